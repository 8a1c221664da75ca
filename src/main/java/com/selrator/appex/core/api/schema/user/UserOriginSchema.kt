package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
/**
 * Represents an origin, including location details and dwell duration.
 *
 * This class is used to define the origin's bounding box using `northeast` and `southwest`
 * coordinates, as well as the dwell duration at the origin.
 *
 * @property northeast The northeastern corner coordinates of the origin's bounding box.
 * @property southwest The southwestern corner coordinates of the origin's bounding box.
 * @property dwellDuration The duration spent at the origin.
 */
@JsonClass(generateAdapter = true)
public class UserOriginSchema(
    @Json(name = "northeast")
    public val northeast: UserLocationSchema,
    @Json(name = "southwest")
    public val southwest: UserLocationSchema,
    @Json(name= "dwellDuration")
    public val dwellDuration: UserDurationSchema,
)
