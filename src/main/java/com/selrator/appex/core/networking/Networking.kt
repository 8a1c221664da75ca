/*
 * Defines how Retrofit calls are run, suspending or blocking, into ArityResponse results, and how
 * API services are built.
 */
package com.selrator.appex.core.networking

import com.selrator.appex.core.data.ArityResponse
import retrofit2.Call

interface Networking {

    suspend fun <T> call(call: Call<T>): ArityResponse<T>

    fun <T> execute(call: Call<T>): ArityResponse<T>

    fun <T> create(clazz: Class<T>): T
}
