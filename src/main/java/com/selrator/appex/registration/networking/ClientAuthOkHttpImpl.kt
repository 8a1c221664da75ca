package com.selrator.appex.registration.networking

import com.selrator.appex.core.observable.BaseObservableImpl
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * Implementation of [ClientAuthOkHttp]
 *
 * @param clientBuilder builder which will be used to build [OkHttpClient]
 * @param interceptors collection of interceptors which will be applied to the [OkHttpClient]
 *
 */
internal class ClientAuthOkHttpImpl(
  var clientBuilder: OkHttpClient.Builder,
  interceptors: List<Interceptor>
) : ClientAuthOkHttp, BaseObservableImpl<ClientAuthOkHttp.Listener>() {

  /** the ok http client used to perform HTTP requests  */
  override val client: OkHttpClient by lazy {
    // The client is built once, on first access. Builder changes made after that do not reach it.
    clientBuilder.build()
  }

  init {
    // Interceptors are added in list order, before any access to client can build it.
    interceptors.forEach {
      clientBuilder = clientBuilder.addInterceptor(it)
    }
  }

  /**
   * Clears the cache of the [client] if available
   */
  override fun clearCache() {
    // Reading client here builds it if it has not been built yet. When there is no cache, nothing
    // is evicted.
    client.run {
      cache?.evictAll()
    }
  }
}
