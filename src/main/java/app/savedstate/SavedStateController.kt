/*
 * Ties a SavedStateOwner's lifecycle to a SavedStateRegistry that this controller creates and
 * owns. It is driven by three calls in order: performAttach while the lifecycle is still
 * INITIALIZED, performRestore before it reaches STARTED, then performSave to write state into an
 * outgoing Bundle. The attached flag lets performRestore attach by itself when performAttach was
 * never called.
 */
package app.savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistry

/**
 * Instances come only from create in the companion object.
 */
class SavedStateController private constructor(private val owner: SavedStateOwner) {

    private val savedStateRegistry: SavedStateRegistry = SavedStateRegistry()
    private var attached = false

    fun getSavedStateRegistry(): SavedStateRegistry = savedStateRegistry

    fun performAttach() {
        val lifecycle = owner.lifecycle

        // Fails with IllegalStateException once the owner has moved past INITIALIZED, for example
        // when it is already CREATED.
        check(lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            "Restarter must be created only during owner's initialization stage"
        }

        lifecycle.a(Recreator(owner))
        savedStateRegistry.performAttach(lifecycle)
        attached = true
    }

    fun performRestore(savedState: Bundle?) {
        // This lazy attach still goes through the INITIALIZED check in performAttach.
        if (!attached) performAttach()

        val lifecycle = owner.lifecycle
        // States below STARTED pass; STARTED and RESUMED throw IllegalStateException.
        check(!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            "performRestore cannot be called when owner is ${lifecycle.currentState}"
        }

        savedStateRegistry.f(savedState)
    }

    fun performSave(outBundle: Bundle) {
        savedStateRegistry.g(outBundle)
    }

    companion object {
        @JvmStatic
        fun create(owner: SavedStateOwner): SavedStateController = SavedStateController(owner)
    }
}
