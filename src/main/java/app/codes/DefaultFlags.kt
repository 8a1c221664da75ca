package app.codes

/** The flags a request carries when its caller gives none: value 0. */
val DefaultFlags: Flags = Code0.INSTANCE
