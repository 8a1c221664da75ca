package com.selrator.commonevent.beans

import kotlinx.serialization.Serializable

/**
 *
 * Error reported by the CommonEvent operation.
 */
@Serializable
data class EventError(
    val category: String,
    val errorCode: Int,
    val errorMessage: String,
    val isWarning: Boolean = false
)
