package actions

/** Told by a consent sheet what happened to it: 1 consent saved, 2 preferences closed, 3 vendor list closed. */
fun interface OnActionListener {
    fun onAction(actionType: Int)
}
