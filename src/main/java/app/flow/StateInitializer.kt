package app.flow

import android.app.Application
import app.sync2.withTimeoutDefault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.initializeState(holder: StateHolder, stateProvider: () -> Any?)=
    launch {
        // Runs in parallel; the outer job completes only after this child does.
        launch { uq.h_2.o(holder.stateFlow).collect(HttpRequest(holder)) }

        // If this throws or is not an Application, only the collector above keeps running.
        val application = runCatching { holder.appContext.applicationContext as? Application }
            .getOrNull() ?: return@launch
        withTimeoutDefault(ContactsDao(holder, application, stateProvider), WalletApi(holder, application), 18907L)
    }
