package app.sampling

/** Told of each sample event while it is among the state holder's listeners. */
fun interface SampleListener {
    fun onSample(event: SampleEvent)
}

/** A listener as the flows that relay its events name it. */
typealias SampleSink = SampleListener
