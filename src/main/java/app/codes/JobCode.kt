package app.codes

/** The flags of the sampling jobs' requests: no file gives their value, so 0, as the feature syncs' own requests. */
val JobCode: Flags = Code0.INSTANCE
