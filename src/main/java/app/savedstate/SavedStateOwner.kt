package app.savedstate

import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

/**
 * Representation of an entity with saved instance state.
 * You can use [SavedStateController] to save a state to a [Bundle].
 */
interface SavedStateOwner : LifecycleOwner {

    /**
     * Returns the [SavedStateRegistry] that controls and provides an access to the state.
     */
    val savedStateRegistry: SavedStateRegistry
}
