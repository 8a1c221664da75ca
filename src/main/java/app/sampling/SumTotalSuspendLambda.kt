/*
 * Invoking runs outer.onSumTotal through Retrier.execute and passes the outcome to User.resolve.
 * The call uses a Tracker tagged SUM_TOTAL and "sum_total", with the given delay and JobCode.
 */
package app.sampling

import app.codes.JobCode
import app.config2.User
import app.faq.Tracker
import app.report.ErrorEvent
import app.retry.Retrier

class SumTotalSuspendLambda(private val delayMillis: Long, private val outer: PayloadBuilder) {

    suspend operator fun invoke() = User.resolve(
        Retrier.execute(Tracker(ErrorEvent.SUM_TOTAL, "sum_total", delayMillis, scheduler = JobCode)) { tracker ->
            outer.onSumTotal(tracker)
        })
}
