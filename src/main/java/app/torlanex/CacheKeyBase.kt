package app.torlanex

import app.referral.BaseSettings

/**
 * Sealed, so every subclass must be in this package and module.
 */
internal sealed class CacheKeyBase() : BaseSettings() {
    abstract val cacheKey: String
}
