/*
 * Defines an observable owner of the shared OkHttpClient and its cache. Listeners hear of
 * refreshed sessions and are asked to start a refresh, which suspends and may return null or throw
 * AcquireException.
 */
package com.selrator.appex.registration.networking

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.observable.BaseObservable
import com.selrator.appex.registration.networking.data.ArityErrorListener
import okhttp3.OkHttpClient

interface ClientAuthOkHttp : BaseObservable<ClientAuthOkHttp.Listener> {

  val client: OkHttpClient

  fun clearCache()

  interface Listener : ArityErrorListener {

    fun onSessionRefreshed(session: Session)

    @Throws(RegistrationRepository.AcquireException::class)
    suspend fun onInitiateRefresh(): Session?
  }
}
