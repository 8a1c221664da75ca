package app.foursquare

import com.ixtaren.internal.network.FoursquareError

/** What a call to the SDK's server gave: its HTTP code, the result, or why there is none. */
class ApiResponse<T>(val code: Int, val result: T?, val error: FoursquareError?) {
    val isSuccessful: Boolean
        get() = error == null && result != null
}
