package network

import com.ixtaren.internal.network.FoursquareError

/** A call to the SDK's server that gave no result, with why. */
class RequestException(message: String, val error: FoursquareError?) : Exception(message)
