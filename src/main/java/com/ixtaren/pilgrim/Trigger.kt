package com.ixtaren.pilgrim

import android.text.TextUtils
import com.ixtaren.api.types.Venue

/**
 * Describes which visits trigger:
 *  - The type attribute tells what kind of place is matched.
 *    Note that only "category", "place", and "chain" require the id attribute, "all" requires no attribute.
 *
 *  - The id attribute names the category, place or chain to match.
 *
 *  - The confidence attribute defaults to NONE. A visit only matches if its confidence is at least this minimum.
 */
open class Trigger @JvmOverloads constructor(
    var type: TriggerPlaceType,
    var id: String?,
    private val minConfidence: Confidence = Confidence.NONE
) {

  /**
   * Returns whether place and confidence would trigger this Trigger object
   */
  fun matches(venue: Venue?, confidence: Confidence): Boolean {
    // Both checks must pass. Confidence is checked first, so the venue is only examined when the
    // confidence is high enough.
    return matchesTrigger(confidence) && matchesTrigger(venue)
  }

  /**
   * Returns whether confidence would trigger this Trigger object
   */

  fun matchesTrigger(confidence: Confidence): Boolean {
    // Ranking follows Confidence's declaration order, so reordering that enum changes which visits
    // match.
    return confidence.ordinal >= minConfidence.ordinal
  }


  /**
   * Returns whether venue would trigger this Trigger object
   */
  fun matchesTrigger(venue: Venue?): Boolean {
    return when (type) {
      // Matches a direct category or any category in the venue hierarchy, ignoring case. A null
      // venue or list gives false.
      TriggerPlaceType.CATEGORY -> venue?.categories?.any { it.id.equals(id, true) } ?: false
               || venue?.hierarchy?.any { it.categories.any {it.id.equals(id, true)}
              } ?: false
      // Place ids are compared ignoring case. Chain ids below must match exactly, and a null id
      // never matches a chain.
      TriggerPlaceType.PLACE -> venue?.id?.equals(id, true) ?: false
      TriggerPlaceType.CHAIN -> id != null && venue?.venueChains?.any { it.id == id } ?: false
      // ALL matches every visit, even a null venue.
      TriggerPlaceType.ALL -> true
    }
  }

  class Builder {
    private var type: TriggerPlaceType? = null
    private var id: String? = null
    private var minConfidence: Confidence = Confidence.NONE

    constructor()

    constructor(type: TriggerPlaceType) {
      this@Builder.type = type
    }

    fun id(id: String): Builder {
      this.id = id
      return this
    }

    fun type(type: TriggerPlaceType): Builder {
      this.type = type
      return this
    }

    fun minConfidence(minConfidence: Confidence): Builder {
      this.minConfidence = minConfidence
      return this
    }

    fun build(): Trigger {
      when (type) {
        // PLACE, CATEGORY and CHAIN need a non-empty id. ALL accepts any id, including none.
        TriggerPlaceType.PLACE, TriggerPlaceType.CATEGORY, TriggerPlaceType.CHAIN -> if (TextUtils.isEmpty(id)) {
          throw IllegalArgumentException("For category or place types, you need to pass an ID")
        }
        else -> {}
      }

      // A builder whose type was never set fails here with NullPointerException.
      return Trigger(type!!, id, minConfidence)
    }
  }
}
