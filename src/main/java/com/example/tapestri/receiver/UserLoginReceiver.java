/*
 * Receives an intent and, unless TimeoutKt.isDisabled() holds, starts a coroutine in the scope
 * from handlerFactory to dispatch it.
 */
package com.example.tapestri.receiver;

import android.content.Context;
import android.content.Intent;

import intents.IntentDispatchCoroutineKt;

import app.sync2.TimeoutKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import app.init.BaseIntentReceiver;

public final class UserLoginReceiver extends BaseIntentReceiver {

    @Override
    public void onReceiveIntent(Context context, Intent intent) {
        // While isDisabled() reports true, the intent is dropped silently. Otherwise it is
        // handed to IntentDispatchCoroutine.
        if (!TimeoutKt.isDisabled()) {
            // CoroutineStart.DEFAULT only schedules the block and launch returns at once, so
            // dispatch may run after onReceiveIntent has returned; the lambda keeps the intent for
            // that.
            BuildersKt.launch((CoroutineScope) handlerFactory.invoke(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> IntentDispatchCoroutineKt.dispatchIntent(scope, intent, continuation));
        }
    }
}
