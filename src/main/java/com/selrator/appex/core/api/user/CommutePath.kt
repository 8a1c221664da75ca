/*
 * Holds one recorded commute path with its trip count and probability; it can be parceled or
 * serialized.
 */
package com.selrator.appex.core.api.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class CommutePath(
    val id: Int,
    val lastTrip: String,
    val count: Int,
    val probability: Double
) : Parcelable
