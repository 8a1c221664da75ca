package app.location3

import android.content.Context

/** A module of the engine: made with the engine, started and stopped with it. */
interface EngineListener {
    val isEnabled: Boolean
        get() = true

    fun initialize(context: Context, engine: PilgrimEngine, component: PilgrimComponent)

    fun onStop(context: Context) {}

    fun onDetach() {}
}
