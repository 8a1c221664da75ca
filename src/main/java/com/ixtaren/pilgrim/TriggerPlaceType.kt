/*
 * Names the kinds of place a trigger matches, with a case-insensitive lookup.
 */
package com.ixtaren.pilgrim

import java.util.Locale

enum class TriggerPlaceType {

  CATEGORY, PLACE, CHAIN, ALL;

  companion object {
    @JvmStatic
    internal fun valueOfIgnoreCase(value: String?): TriggerPlaceType? {
      if (value != null) {
        // Locale.US keeps uppercasing independent of the device locale, and unknown names make
        // valueOf throw IllegalArgumentException.
        return TriggerPlaceType.valueOf(value.uppercase(Locale.US))
      }
      return null
    }
  }
}
