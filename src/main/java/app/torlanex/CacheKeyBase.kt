package app.torlanex

import app.referral.BaseSettings

/**
 * Open to subclasses in other packages, such as referral's TaggedKey.
 */
abstract class CacheKeyBase() : BaseSettings() {
    abstract val cacheKey: String
}
