/*
 * Wraps an outcome: Success holds data with a default code of 200, while both error kinds carry
 * only a code and a message and can be built only inside this module.
 */
package com.selrator.appex.core.data

sealed class ArityResponse<T>(val code: Int, val message: String? = null) {
    class Success<T>(val data: T, code: Int = 200) : ArityResponse<T>(code)
    class ErrorNoBody<T> internal constructor(code: Int, message: String?) : ArityResponse<T>(code, message)
    class ErrorNotOk<T> internal constructor(code : Int, message: String?): ArityResponse<T>(code, message)
}
