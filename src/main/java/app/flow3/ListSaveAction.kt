package app.flow3

import app.availability.FailedState
import app.bluetooth.launchTask
import app.resume.SuspendedResume

/** A fetch's success callback: saves each record of the list it gave in the record service. */
class ListSaveAction(private val repo: WalletRepository) : (List<*>, Any?) -> Unit {
    override fun invoke(records: List<*>, state: Any?) {
        repo.scope.launchTask {
            records.filterNotNull().forEach { EventCollector(repo)(SuspendedResume(it, FailedState)) }
        }
    }
}
