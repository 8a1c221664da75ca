/*
 * Lists the seven days, Sunday first; CommuteRequest parcels them by name.
 */
package com.selrator.appex.core.api.user

enum class DayOfWeek {
    SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY,
}
