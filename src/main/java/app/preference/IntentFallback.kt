package app.preference

/** An intent reaching another process is not handled there. */
class IntentFallback : suspend (ForeignProcess) -> Unit {
    override suspend fun invoke(process: ForeignProcess) {}
}
