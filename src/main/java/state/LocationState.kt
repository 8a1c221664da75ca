package state

import com.ixtaren.pilgrim.LocationType

/** Where the user is, as far as the SDK knows: the kind of place. */
data class LocationState(val locationType: LocationType?)
