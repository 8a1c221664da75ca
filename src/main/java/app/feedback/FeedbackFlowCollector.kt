package app.feedback

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FeedbackFlowCollector(flow: FlowCollector<*>,
                                           owner: ItemFlowSource) {
    // The end time is read once, before the scope starts.
    val timeMillis = owner.endTime
    coroutineScope {
        SharingLaunchLambda(flow, owner, timeMillis)
    }
}
