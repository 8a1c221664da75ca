package app.codes

/** The flags of the models made from a reported cell list: value 0, those of the sum_total sync's request that sends them. */
val ListCode: Flags = Code0.INSTANCE
