package request

import java.lang.reflect.Type

/** One call to the SDK's server: its path, its form parameters and the type of the reply's result. */
class Request<T>(val path: String, val params: Map<String, String>, val resultType: Type) {

    class Builder<T>(private val path: String, private val resultType: Type) {
        private val params = LinkedHashMap<String, String>()

        fun addParam(name: String, value: String) = apply { params[name] = value }

        fun build(): Request<T> = Request(path, params, resultType)
    }
}
