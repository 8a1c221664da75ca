package com.selrator.coreengine.internalbeans

import kotlinx.serialization.Serializable

/**
 * Time zone information.
 */
@Serializable
internal data class TimeZoneInfo(
    val epoch: Long = 0L,
    val offset: String = ""
)
