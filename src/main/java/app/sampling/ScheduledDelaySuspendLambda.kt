/*
 * Invoking runs outer.onScheduled through Retrier.execute and passes the outcome to User.resolve.
 * The call is described by a TargetedSource labelled "scheduled" with the default FallbackRecord,
 * outer.delayMillis and JobCode.
 */
package app.sampling

import app.codes.JobCode
import app.config.TargetedSource
import app.config2.User
import app.fallback.FallbackRecord
import app.retry.Retrier

class ScheduledDelaySuspendLambda(private val outer: ScheduledConfig) {

    suspend operator fun invoke() = User.resolve(
        Retrier.execute(
            TargetedSource(
                FallbackRecord.DEFAULT_INSTANCE,
                "scheduled",
                outer.delayMillis,
                JobCode
            )
        ) { tracker ->
            outer.onScheduled(tracker)
        })
}
