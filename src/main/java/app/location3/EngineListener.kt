package app.location3

/** A module of the engine: the engine hands it the SDK's events. */
interface EngineListener
