/*
 * Describes an origin area as a box given by its northeast and southwest corner locations, paired
 * with the Duration estimates for the trip to the destination.
 */
package com.selrator.appex.core.api.user

import android.location.Location
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class Origin(
    @Contextual val northeastCorner: Location,
    @Contextual val southwestCorner: Location,
    @Contextual val duration: Duration
) : Parcelable
