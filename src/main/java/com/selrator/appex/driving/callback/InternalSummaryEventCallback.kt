/*
 * Implements the driving engine's data-exchange callback and relays what it receives to the
 * PostTripEvent listeners held by BaseObservableImpl. Ad id changes and trip summaries are
 * delivered synchronously, in listener order, on the thread that invoked the callback. Collision
 * summaries are delivered asynchronously, one coroutine per listener on scope, which defaults to
 * Dispatchers.Default. Every listener call is wrapped on its own, so a throwing listener is
 * reported to exceptionManager while the rest still run, and no exception leaves the callbacks.
 */
package com.selrator.appex.driving.callback

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.PostTripEvent
import com.selrator.appex.core.observable.BaseObservableImpl
import com.selrator.coreengine.driving.ICoreEngineDataExchange

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Receives data exchanged by the driving engine and forwards it
 * to the registered [PostTripEvent] listeners.
 */
class InternalSummaryEventCallback(
    override val exceptionManager: ExceptionManager,
    override val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
) : BaseObservableImpl<PostTripEvent>(), ICoreEngineDataExchange {

    /**
     * Forwards the ad id payload to every listener.
     */
    override fun onReceiveAdIdDataExchange(adIdJsonObject: JSONObject?) {
        // Each listener has its own catch, so a failure in one does not stop the loop.
        listeners.forEach { observer ->
            try {
                observer.onAdIdChanged(adIdJsonObject.toString())
            } catch (exception: Exception) {
                exceptionManager.notifyExceptionOccurred(exception)
            }
        }
    }

    /**
     * This method is called when received event data exchange.
     * Only collision events (exchange type 202) are surfaced.
     */
    override fun onReceiveEventDataExchange(
        payload: JSONObject?,
        tripId: String?,
        exchangeType: Int,
        confidence: Float
    ) {
        // Any exchange type other than 202 is ignored without notice.
        when (exchangeType) {
            202 -> {
                try {
                    surfaceAlertOnCollision(tripId, payload, confidence)
                } catch (exception: Exception) {
                    exceptionManager.notifyExceptionOccurred(exception)
                }
            }
        }
    }

    /**
     * Converts the collision payload and notifies every listener on [scope].
     */
    private fun surfaceAlertOnCollision(tripId: String?, payload: JSONObject?, confidence: Float) {
        // A null payload notifies no one. The summary is built once, and the same instance is
        // shared by every listener.
        payload?.also {
            try {
                val collisionSummary = Converters.jsonToCollisionSummary(
                    tripId,
                    it.toString(),
                    confidence
                )

                // The inner catch is needed because an exception thrown inside launch would not
                // reach the surrounding try. With the default scope, listeners may run
                // concurrently, in any order, and after this method has returned.
                listeners.forEach { event ->
                    scope.launch {
                        try {
                            event.onCollision(collisionSummary)
                        } catch (exception: Exception) {
                            exceptionManager.notifyExceptionOccurred(exception)
                        }
                    }
                }
            } catch (exception: Exception) {
                exceptionManager.notifyExceptionOccurred(exception)
            }
        }
    }

    /**
     * This method is called when received trip data exchange.
     */
    override fun onReceiveTripDataExchange(
        payload: JSONObject?,
        tripId: String?
    ) {
        // Outer guard so that nothing thrown while converting or notifying propagates back to the
        // caller.
        try {
            surfaceAlertOnTripSummary(tripId, payload)
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
        }
    }

    /**
     * Converts the trip payload to a trip summary and notifies every listener.
     */
    private fun surfaceAlertOnTripSummary(tripId: String?, payload: JSONObject?) {
        // A null payload notifies no one. Here toString() is the JSONObject's own, so listeners
        // receive its serialized text.
        payload?.run {
            try {
                val json = Converters.jsonToTripSummary(tripId, toString())

                // Listeners are called on the calling thread in listener order; a throwing
                // listener is reported and the loop continues.
                listeners.forEach { observableOnTripSummary ->
                    try {
                        observableOnTripSummary.onTripSummary(json)
                    } catch (exception: Exception) {
                        exceptionManager.notifyExceptionOccurred(exception)
                    }
                }
            } catch (exception: Exception) {
                exceptionManager.notifyExceptionOccurred(exception)
            }
        }
    }
}
