/*
 * Rating levels declared POOR through VERY_GOOD; UNKNOWN comes last, so its ordinal exceeds
 * VERY_GOOD's.
 */
package com.selrator.appex.core.api.fuelefficiency

enum class FuelScore {
    POOR,
    AVERAGE,
    GOOD,
    VERY_GOOD,
    UNKNOWN,
}
