package app.foursquare

import com.ixtaren.internal.network.FoursquareError

/** What a call to the SDK's server gave: its HTTP code, the result, or why there is none. */
class ApiResponse<T>(val code: Int, val result: T?, private val failure: FoursquareError?) {
    val isSuccessful: Boolean
        get() = failure == null && result != null

    fun getError(): FoursquareError? = failure

    fun getData(): T? = result
}
