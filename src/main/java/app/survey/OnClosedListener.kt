package app.survey

/** Told when the survey panel closes. */
interface OnClosedListener {
    fun onClosed()
}
