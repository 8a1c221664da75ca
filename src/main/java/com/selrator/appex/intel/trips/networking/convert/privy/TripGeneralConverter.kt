/*
 * Contract for turning app-side trip update properties into the schema sent to the API.
 */
package com.selrator.appex.intel.trips.networking.convert.privy

import com.selrator.appex.core.api.schema.trips.TripUpdatePropertiesSchema
import com.selrator.appex.core.api.trips.TripUpdateProperties

interface TripGeneralConverter {
    fun convert(properties: TripUpdateProperties): TripUpdatePropertiesSchema
}
