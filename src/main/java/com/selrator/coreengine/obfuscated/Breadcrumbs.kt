package com.selrator.coreengine.obfuscated

import kotlinx.serialization.json.JsonElement
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Process-wide store. addEvent fills events and eventExes in step, and addPayload fills the three
 * payload queues in step, so the same position in each queue belongs to one entry.
 */
object Breadcrumbs {
    private val eventTypes: MutableSet<Int> = CopyOnWriteArraySet()
    private val events = ConcurrentLinkedQueue<TripSummary2>()
    private val eventExes = ConcurrentLinkedQueue<EventDetail2>()
    private val payloadEvents = ConcurrentLinkedQueue<TripSummary2>()
    private val payloadEventData = ConcurrentLinkedQueue<JsonElement>()
    private val payloadMemsData = ConcurrentLinkedQueue<JsonElement>()
    /**
     * Starts empty. Per-module recording works only after clear() has created a deque for every
     * AmdEventType.
     */
    private val eventsByModule = ConcurrentHashMap<AmdEventType, ConcurrentLinkedDeque<TripSummary2>>()
        /**
         * Returns a copy of the internal set of event types.
         */
        @JvmStatic
        fun getEventTypes(): Set<Int> = eventTypes.toSet()

        /**
         * Returns a copy of the internal list of event details.
         */
        @JvmStatic
        fun getEventExes(): List<EventDetail2> = eventExes.toList()

        /**
         * Returns a copy of the internal list of event data.
         */
        @JvmStatic
        fun getEvents(): List<TripSummary2> = events.toList()

        /**
         * Returns a copy of the internal payload event data.
         */
        @JvmStatic
        fun getPayloadEventData(): List<JsonElement> = payloadEventData.toList()

        /**
         * Returns a copy of the internal list of payload events.
         */
        @JvmStatic
        fun getPayloadEvents(): List<TripSummary2> = payloadEvents.toList()

        /**
         * Returns a copy of the internal payload mems data.
         */
        @JvmStatic
        fun getPayloadMemsData(): List<JsonElement> = payloadMemsData.toList()

        /**
         * Clears the event containers and sets up an empty queue for every module.
         */
        @JvmStatic
        fun clear() {
            eventTypes.clear()
            events.clear()
            eventExes.clear()
            payloadEvents.clear()
            payloadEventData.clear()
            payloadMemsData.clear()
            eventsByModule.clear()

            // Refills the map after clearing so every module has a deque. Without one, addEvent
            // only logs, and addPayload finds no event.
            AmdEventType.values()
                .forEach {
                    eventsByModule[it] = ConcurrentLinkedDeque()
                }
        }

        /**
         * Clears N entries from the event data containers.
         * @param num Number of entries to remove.
         */
        @JvmStatic
        fun drainEvents(num: Int) {
            // Polls both queues together to keep them aligned. A num of zero or less removes
            // nothing. Once eventExes is empty the loop stops, after one more poll of events.
            for (i in 0 until num) {
                events.poll()
                if (eventExes.poll() == null) {
                    // Don't continue dequeuing from an empty queue
                    break
                }
            }
        }

        /**
         * Clears N entries from the payload event data containers.
         * @param num Number of entries to remove.
         */
        @JvmStatic
        fun drainPayloads(num: Int) {
            // Keeps the three payload queues aligned. The loop stops on the first pass where
            // payloadMemsData is already empty.
            for (i in 0 until num) {
                payloadEvents.poll()
                payloadEventData.poll()
                if (payloadMemsData.poll() == null) {
                    // Don't continue dequeuing from an empty queue
                    break
                }
            }
        }

        /**
         * Checks if the event type is present in the set.
         */
        @JvmStatic
        fun containsEventType(eventType: Int): Boolean {
            return eventTypes.contains(eventType)
        }

        /**
         * Injects the common events into the bread crumb queues.
         */
        fun addEvent(
            commonEventModule: AmdEventType,
            event: TripSummary2,
            eventEx: EventDetail2
        ) {
            // The set keeps each status once, while the queues keep every event, so
            // containsEventType can answer without scanning.
            eventTypes.add(event.status)
            events.add(event)
            eventExes.add(eventEx)
            // A missing module deque is only logged. The event stays in the shared queues.
            eventsByModule[commonEventModule]?.add(event) ?: CoreLogger.logMessage(
                "COM_EVNT_DATA_MGR",
                "addEvent",
                "No ${commonEventModule.name} enum value found in data map."
            )
            CoreLogger.logDebug(
                "COM_EVNT_DATA_MGR",
                "addEvent",
                "Event and EventEx for \"${commonEventModule.name}\" is added. " +
                        "CoreEngineEventType: ${event.status}. Trip ID: ${event.tripName}. " +
                        "Event ID: ${event.label}"
            )
        }

        /**
         * Injects a payload into the bread crumb queues, paired with the module's latest event.
         */
        fun addPayload(
            commonEventModule: AmdEventType,
            eventData: JsonElement,
            memsData: JsonElement
        ) {
            // Pairs the payload with the module's most recent event. If there is none, a default
            // TripSummary2 is added so the three payload queues stay the same length.
            val event = eventsByModule[commonEventModule]?.peekLast() ?: TripSummary2().also {
                CoreLogger.logMessage(
                    "COM_EVNT_DATA_MGR",
                    "addPayload",
                    "No Event found for payload!"
                )
            }

            payloadEvents.add(event)
            payloadEventData.add(eventData)
            payloadMemsData.add(memsData)

            CoreLogger.logDebug(
                "COM_EVNT_DATA_MGR",
                "addPayload",
                "Added \"${commonEventModule.name}\" payload to payloads list. " +
                        "Type: ${event.status}. Trip ID: ${event.tripName}. Event ID: ${event.label}"
            )
        }

}
