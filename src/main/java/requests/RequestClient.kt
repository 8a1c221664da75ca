package requests

/** Where the SDK's calls go: the server's base URL, set once by init. */
class RequestClient private constructor(val baseUrl: String) {

    companion object {
        private var instance: RequestClient? = null

        @JvmStatic
        fun getInstance(): RequestClient? = instance

        @JvmStatic
        fun init(baseUrl: String) {
            instance = RequestClient(baseUrl.trimEnd('/'))
        }
    }
}
