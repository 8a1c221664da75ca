package app.savedstate

import androidx.savedstate.R

/** The view tag under which a view tree keeps its saved-state owner: the savedstate library's own id. */
internal object ViewTags {
    val SAVED_STATE_OWNER = R.id.view_tree_saved_state_registry_owner
}
