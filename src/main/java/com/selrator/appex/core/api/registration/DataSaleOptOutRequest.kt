package com.selrator.appex.core.api.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
/**
 * Divides milliseconds since the epoch into whole seconds, truncating, so 5,999 ms becomes 5.
 */
const val DATE_FACTOR = 1000L

/**
 * Data class holding details to send for opt out request
 * @property adId      required advertising id
 * @property orgId     required organization id
 * @property userId    required user id
 * @property date      is optional and defaults to current date/time in unix epoch seconds
 */
@JsonClass(generateAdapter = true)
class DataSaleOptOutRequest(
    @Json(name = "adId") val adId: String,
    @Json(name = "orgId") val orgId: String,
    @Json(name = "userId") val userId: String,
    @Json(name = "date") val date: String = (System.currentTimeMillis() / DATE_FACTOR).toString()
) {
    class Builder {
        private var adId: String = ""
        private var orgId: String = ""
        private var userId: String = ""
        /**
         * The timestamp is taken when the Builder is created, not when build() runs. Ids left
         * unset are passed on as empty strings.
         */
        private var date: Long = System.currentTimeMillis() / DATE_FACTOR

        fun adId(adId: String): Builder {
            this.adId = adId
            return this
        }

        fun orgId(orgId: String): Builder {
            this.orgId = orgId
            return this
        }

        fun userId(userId: String): Builder {
            this.userId = userId
            return this
        }

        fun date(date: Long): Builder {
            this.date = date
            return this
        }

        fun build(): DataSaleOptOutRequest {
            return DataSaleOptOutRequest(this.adId, this.orgId, this.userId, this.date.toString())
        }
    }
}
