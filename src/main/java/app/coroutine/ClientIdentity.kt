package app.coroutine

/** The client's identifying values, by name. */
interface ClientIdentity {
    suspend fun fetch(key: String): String?
}
