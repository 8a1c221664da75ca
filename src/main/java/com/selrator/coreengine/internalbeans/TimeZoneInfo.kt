package com.selrator.coreengine.internalbeans

import kotlinx.serialization.Serializable

/**
 * Time zone information.
 */
@Serializable
data class TimeZoneInfo(
    val epoch: Long = 0L,
    val offset: String = ""
)
