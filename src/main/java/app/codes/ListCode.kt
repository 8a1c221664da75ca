package app.codes

/** The flags of the models made from a reported cell list: value 1, as they are throttled (Code0 is not). */
val ListCode: Flags = Code1.INSTANCE
