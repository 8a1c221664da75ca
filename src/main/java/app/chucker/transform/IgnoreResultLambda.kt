package app.chucker.transform

/** The listener an action holds until one is set: it takes the result and does nothing with it. */
object IgnoreResultLambda : (Any?) -> Unit {
    override fun invoke(result: Any?) {}
}
