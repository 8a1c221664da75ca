package app.resume

import app.base2.FactoryBase

/** A request for the latest record of a kind, named by its descriptor, under the caller's id. */
data class DelayedResume(val descriptor: FactoryBase, val id: Long)
