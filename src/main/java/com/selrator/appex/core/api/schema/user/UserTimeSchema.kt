/*
 * Holds three required integers, earliest, median and latest, read from and written to same-named
 * JSON members.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
public class UserTimeSchema(
    @Json(name = "earliest")
    public val earliest: Int,
    @Json(name = "median")
    public val median: Int,
    @Json(name = "latest")
    public val latest: Int
)
