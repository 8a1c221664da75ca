package app.codes

/** The flags of the entries made from sample events: no file gives their value, so 0. */
val EventFlags: Flags = Code0.INSTANCE
