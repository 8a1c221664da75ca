package app.preference

/** Other processes do nothing with the work. */
class IgnoreForeignProcess : suspend (ForeignProcess) -> Unit {
    override suspend fun invoke(process: ForeignProcess) {}
}
