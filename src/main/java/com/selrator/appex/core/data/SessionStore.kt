/*
 * Declares storage for the session, the device identifier, the ad id and the metadata, each with
 * fetch, store and forget operations, plus a refresh that returns a Session built from an old one
 * and two tokens.
 */
package com.selrator.appex.core.data

import com.selrator.appex.core.api.common.Session

interface SessionStore {
    fun storeSession(session: Session)
    fun fetchSession(): Session?
    fun fetchSessionIdentifier(): String?
    fun forgetSession()
    /**
     * Unlike the other fetches, this one is declared non-null.
     */
    fun fetchUniqueDeviceIdentifier(): String
    fun storeUniqueDeviceIdentifier(identifier: String)
    fun forgetUniqueDeviceIdentifier()
    fun fetchAdId(): String?
    fun storeAdId(adId: String)
    fun forgetAdId()
    fun fetchMetaData(): String?
    fun storeMetaData(metaData: String?)
    fun forgetMetaData()
    fun refreshSession(oldSession: Session, mobileToken: String, refreshToken: String): Session
    fun clearAllData()
}
