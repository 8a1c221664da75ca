package app.codes

/** The flags of a refresh when its data has expired: no file gives their value, so 0. */
val RefreshFlags: Flags = Code0.INSTANCE
