package app.sync3

import app.consent.Loader

internal class ScanStep(
    private val owner: Loader,
) {
    /**
     * Lets owner.refresh() run as a step; its errors reach the caller.
     */
    suspend operator fun invoke() {
        owner.refresh()
    }
}
