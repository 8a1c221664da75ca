/*
 * Holds private defaults for trip requests: starting page, page step and page size.
 */
@file:JvmName("TripIntelInfoKt")

package com.selrator.appex.core.api.trips

private const val DEFAULT_TRIPS_PAGE = 1

private const val DEFAULT_TRIPS_PAGE_INCREMENT = 1

private const val DEFAULT_TRIPS_PAGE_SIZE = 25
