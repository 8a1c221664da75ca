/*
 * Task handler that sets a tertiary source on its initializer. It then wraps the primary source in
 * a ContentStore with its flag cleared and processes the request for the account.
 */
package app.limits

import android.content.Context
import app.account.AccountScope
import app.bootstrap.ComponentInitializer
import app.core.ReaderOptionsCache
import app.feed.ContentStore
import app.session.BaseTaskHandler

internal class SyncLoader : BaseTaskHandler {
    constructor(context: Context) : super(ComponentInitializer(context), context)

    override suspend fun execute(account: AccountScope) {
        initializer.initTertiarySource(ReaderOptionsCache(true))
        // The !! throws if the initializer has no primary source at this point.
        val ops = ContentStore(initializer.primarySource!!)
        ops.setFlag(false)
        processRequest(ops, account, false)
    }
}
