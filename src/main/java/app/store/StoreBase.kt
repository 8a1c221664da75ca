package app.store

/** Takes each value it is handed, as a flow's collector does. */
interface StoreBase {
    suspend fun apply(value: Any?)
}
