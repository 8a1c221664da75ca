/*
 * Holds one session's identity, token, timing, device, profile and referral values, with
 * appVersion and platform fixed after construction.
 */
package app.account

import app.referral.BaseSettings

/**
 * equals, hashCode and copy cover all eighteen constructor properties, and most of them are var,
 * so changing one alters the hash of a record already kept in a hash-based set or map.
 */
data class SessionRecord(var userId: String, var token: String, var locale: String, var attempts: Int, var region: String, var retryLimit: Int, var startedAt: Long, var expiresAt: Long, var deviceId: String, var remember: Boolean, var verified: Boolean, var email: String, var displayName: String, var avatarUrl: String, val appVersion: String, val platform: String, var referrer: String, var origin: String) : BaseSettings() {

    init {
        emptyList<Any>()
    }

    // Uses the inherited representation instead of the generated one.
    override fun toString(): String = super.toString()
}
