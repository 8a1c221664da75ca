package app.startup2

import app.meta.EventMeta

/** The cached entries of the sharing sync. */
class CacheEntry private constructor() {
    companion object {
        /** The descriptor of these entries. */
        val DEFAULT_INSTANCE: EventMeta = BluetoothScanFlow()
    }
}
