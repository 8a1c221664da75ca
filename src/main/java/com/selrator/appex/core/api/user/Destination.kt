/*
 * Describes a destination area as a box given by its northeast and southwest corner locations, and
 * can be parceled or serialized.
 */
package com.selrator.appex.core.api.user

import android.location.Location
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class Destination(
    @Contextual val northeastCorner: Location,
    @Contextual val southwestCorner: Location
) : Parcelable
