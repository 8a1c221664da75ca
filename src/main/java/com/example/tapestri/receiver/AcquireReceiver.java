package com.example.tapestri.receiver;

import android.content.Context;
import android.content.Intent;

import app.codes.SuspendBlock;

import rq.i_2;
import rq.m0_2;

import app.init.BaseIntentReceiver;

public final class AcquireReceiver extends BaseIntentReceiver {

    @Override
    public void onReceiveIntent(Context context, Intent intent) {
        // Runs for every intent with no gate check, and uses neither the context nor the intent.
        i_2.d((m0_2) handlerFactory.invoke(), null, null, new SuspendBlock(null), 3, null);
    }
}
