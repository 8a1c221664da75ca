package app.messenger

/**
 * The session value that the config stage (sync4/ConfigSyncJob) reports. No file gives its number:
 * it is 9, the index of its letter j, as a value is its index (indexed/LazyInitializer).
 */
object ConfigIntJ : AbstractValueProvider() {
    override fun value(): Int = 9
}
