package app.foursquare

import com.ixtaren.internal.network.FoursquareError
import errors.NetworkException

/** What a call to the SDK's server gave: its HTTP code, the result, or why there is none. */
class ApiResponse<T>(val code: Int, val result: T?, private val failure: FoursquareError?) {
    val isSuccessful: Boolean
        get() = failure == null && result != null

    fun getError(): FoursquareError? = failure

    fun getData(): T? = result

    /** The result, null when the server gave none; throws NetworkException when the server could not be reached. */
    fun result(): T? {
        if (failure == FoursquareError.NETWORK_UNAVAILABLE) {
            throw NetworkException("The SDK's server could not be reached")
        }
        return result
    }
}
