/*
 * Stores the owner as this view's tag under ViewTags.SAVED_STATE_OWNER.
 */
package app.savedstate

import android.view.View

fun View.setSavedStateOwner(owner: SavedStateOwner?) {
    setTag(ViewTags.SAVED_STATE_OWNER, owner)
}
