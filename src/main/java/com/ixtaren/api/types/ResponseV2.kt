package com.ixtaren.api.types

/** The server's reply: its meta (status) and the result. */
class ResponseV2<T> {
    var meta: Meta? = null
    var result: T? = null

    class Meta {
        var code: Int = 0
        var errorType: String? = null
        var errorDetail: String? = null
    }
}
