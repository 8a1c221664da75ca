package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 *PrivacyEventSummary class represents the summary of privacy event data.
 *@param adId A unique identifier for the device.
 *@param trackingEnabled Indicates whether tracking is enabled (true) or not (false).
 *@param eventTs A timestamp representing the occurrence time of the event.
 */
@Serializable
@SerialName("com.selrator.coreengine.privacy.beans.PrivacyEventSummary")
data class PrivacyEventSummary(
    val adId: String? = "",
    val trackingEnabled: Boolean = false,
    val eventTs: Long = 0
)
