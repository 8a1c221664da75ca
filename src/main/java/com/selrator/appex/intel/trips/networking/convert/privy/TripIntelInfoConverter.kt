/*
 * Declares two ways to turn trip summary schemas into TripIntelInfo: merging a list of pages, or
 * converting one numbered page.
 */
package com.selrator.appex.intel.trips.networking.convert.privy

import com.selrator.appex.core.api.schema.trips.TripSummarySchema
import com.selrator.appex.core.api.trips.TripIntelInfo

interface TripIntelInfoConverter {

    fun convert(pages: List<TripSummarySchema>): TripIntelInfo
    fun convert(schema: TripSummarySchema, pageNumber: Int): TripIntelInfo

}
