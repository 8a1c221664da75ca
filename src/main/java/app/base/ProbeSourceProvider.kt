package app.base

/** The two probe sources of a batch, each with the time that its run may take. */
interface ProbeSourceProvider {
    fun load(): Any?
    fun label(): Long
    fun fetch(): Any?
    fun fetchLabel(): Long
}
