package app.survey

/**
 * Cancellation takes no arguments, so implementers get no survey details.
 */
interface SurveyCancelListener {
    /**
     * Method called when the survey is cancelled.
     */
    fun onCancelled()
}
