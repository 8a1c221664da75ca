/*
 * On every intent, starts a SuspendBlock coroutine in the scope from handlerFactory and returns at
 * once; context and intent go unused, and no isDisabled check is made.
 */
package com.example.tapestri.receiver;

import android.content.Context;
import android.content.Intent;

import app.codes.SuspendBlock;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import app.init.BaseIntentReceiver;

public final class AcquireReceiver extends BaseIntentReceiver {

    @Override
    public void onReceiveIntent(Context context, Intent intent) {
        BuildersKt.launch((CoroutineScope) handlerFactory.invoke(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SuspendBlock(null));
    }
}
