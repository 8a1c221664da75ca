/*
 * Holds heartbeat settings decoded with kotlinx.serialization; each default applies when the input
 * omits that field.
 */
package com.selrator.coreengine.remoteconfig.beans

import kotlinx.serialization.Serializable

@Serializable
data class HeartbeatConfig(
  val enabled: Boolean = false,
  val uploadIntervalHrs: Int = 24,
  val ttlHours: Int = 72,
  val limitPerDay: Int = 3
)
