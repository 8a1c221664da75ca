package app.sync4

/** The sync core's cache holder (scheduler2/DataSyncManager.cache), built with what it holds. */
open class HolderBase(val held: Any?)
