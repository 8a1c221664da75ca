/*
 * Runs SharingLaunchLambda with the owner's end time inside coroutineScope, so this returns only
 * after every coroutine it starts has finished.
 */
package app.feedback

import app.heartbeat.Heartbeat
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FeedbackFlowCollector(flow: FlowCollector<*>,
                                           owner: ItemFlowSource) {
    val timeMillis = owner.endTime
    coroutineScope {
        @Suppress("UNCHECKED_CAST")
        SharingLaunchLambda(flow as FlowCollector<Heartbeat?>, owner, timeMillis)(this)
    }
}
