/*
 * Chooses how to process a list from the outcome: ReadyState keeps the items the repository treats
 * as valid, and FailedState returns a sorted copy.
 */
package app.limits

import app.availability.FailedState
import app.availability.Outcome
import app.availability.ReadyState
import app.query.EarningsDao

fun applyFilter(
    repository: EarningsDao,
    items: List<*>,
    outcome: Outcome
): List<*> {
    return when (outcome) {
        ReadyState -> repository.filterValid(items)
        FailedState -> repository.sortedCopy(items)
    }
}
