/*
 * Pairs packet metadata with an event summary as one serializable message.
 */
package com.selrator.commonevent.beans

import kotlinx.serialization.Serializable

@Serializable
data class Payload(val packetMetaData: PacketMetaData, val eventSummary: EventSummary)
