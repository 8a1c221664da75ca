/*
 * Handles broadcasts with the action answer_some_question unless isDisabled() returns true. In
 * that case it launches DailyReceiverContinuation, given the intent and this receiver, on the
 * scope that handlerFactory returns.
 */
package com.example.tapestri.receiver

import android.content.Context
import android.content.Intent
import app.init.BaseIntentReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import app.location.DailyReceiverContinuation
import app.sync2.isDisabled

class DailyReceiver : BaseIntentReceiver() {


    override fun onReceiveIntent(
        context: Context,
        intent: Intent
    ) {
        if (intent.action == "answer_some_question" && !isDisabled()) {
            val eventBus = handlerFactory.invoke() as CoroutineScope
            eventBus.launch(block = DailyReceiverContinuation(intent, this))
        }
    }

    companion object {

        /**
         * Buffered with the default capacity, so senders suspend only once that buffer is full.
         */
        internal val answerChannel = Channel<Any>(Channel.BUFFERED)
    }

}
