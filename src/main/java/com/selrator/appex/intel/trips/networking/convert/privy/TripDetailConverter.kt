package com.selrator.appex.intel.trips.networking.convert.privy

import android.location.Location
import com.selrator.appex.core.api.schema.trips.TripDetailsSchema
import com.selrator.appex.core.api.schema.trips.TripGeopointSchema
import com.selrator.appex.core.api.trips.TripDetail

/**
 * Maps trip detail and GPS trail payloads into app models.
 */
interface TripDetailConverter {

    /**
     * Converts [TripDetailsSchema] into a [TripDetail] model representation.
     * @param schema - Schema payload response
     * @throws ConversionException if unable to convert the Schema into [TripDetail]
     */
    fun convert(schema: TripDetailsSchema): TripDetail

    /**
     * Converts [TripGeopointSchema] into a [List]<[Location]> model representation.
     * @param gpsEndpoints - Schema payload response
     */
    fun convert(gpsEndpoints: TripGeopointSchema): List<Location>
}
