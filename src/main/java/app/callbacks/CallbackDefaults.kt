package app.callbacks

/** The callback a request starts with: it ignores the result. */
object CallbackDefaults : (Any?) -> Unit {
    override fun invoke(result: Any?) {}
}
