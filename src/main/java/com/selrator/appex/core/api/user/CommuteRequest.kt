package com.selrator.appex.core.api.user

private const val MIN_COUNT = 0

private const val HOURS_IN_A_DAY = 23

/**
 * One hour is 60 * 60 = 3600 seconds using these factors.
 */
private const val MINUTES_IN_AN_HOUR = 60

private const val SECONDS_IN_A_MINUTE = 60
