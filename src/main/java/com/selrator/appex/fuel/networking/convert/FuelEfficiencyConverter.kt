/*
 * Converts fuel-efficiency response schemas into score summaries or single trip details, and
 * formats epoch times as day strings; both conversions are declared to throw ConversionException.
 */
package com.selrator.appex.fuel.networking.convert

import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo
import com.selrator.appex.core.api.schema.fuelefficiency.FuelEfficiencySchema

interface FuelEfficiencyConverter {

    @Throws(ConversionException::class)
    fun convertToFuelEfficiencyScoreInfo(schema: FuelEfficiencySchema): FuelEfficiencyScoreInfo

    @Throws(ConversionException::class)
    fun convertToFuelEfficiencyScoreDetail(schema: FuelEfficiencySchema): FuelEfficiencyScoreDetail

    /**
     * Converts an epoch time in milliseconds into a day-level date string.
     */
    fun toDayString(time: Long): String
}
