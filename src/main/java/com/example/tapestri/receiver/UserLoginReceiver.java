package com.example.tapestri.receiver;

import android.content.Context;
import android.content.Intent;

import intents.IntentDispatchCoroutine;

import gate.ReceiverGate;

import rq.i_2;
import rq.m0_2;

import app.init.BaseIntentReceiver;

public final class UserLoginReceiver extends BaseIntentReceiver {

    @Override
    public void onReceiveIntent(Context context, Intent intent) {
        // While ReceiverGate reports disabled, the intent is dropped silently. Otherwise it is
        // handed to IntentDispatchCoroutine.
        if (!ReceiverGate.isDisabled()) {
            i_2.d((m0_2) handlerFactory.invoke(), null, null, new IntentDispatchCoroutine(intent, null), 3, null);
        }
    }
}
