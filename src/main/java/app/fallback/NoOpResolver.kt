package app.fallback

import app.parcel.Resolver

/** The resolver when the record's syncs are off: there is nothing to sync, so it reports done. */
class NoOpResolver : Resolver {
    override suspend fun isEnabled(): Boolean = true

    override suspend fun resolve(): Boolean = true
}
