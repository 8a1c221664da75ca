package actions

/** One step of a pipeline, run on the pipeline's value. */
interface Action {
    suspend fun perform(value: Any?)
}
