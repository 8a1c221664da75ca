package com.selrator.appex.intel.user.networking.convert

import com.selrator.appex.core.api.schema.user.UserBehaviorRequestSchema
import com.selrator.appex.core.api.schema.user.UserBehaviorSchema
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserCommutes

/**
 * Provides methods to convert between a [UserBehaviorSchema] and a [UserCommutes].
 */
interface UserConverter {

    /**
     * Converts a [UserBehaviorSchema] into a [UserCommutes].
     *
     * @param schema The [UserBehaviorSchema] to be converted.
     * @return The converted [UserCommutes].
     * @throws ConversionException If an error occurs during conversion.
     */
    @Throws(ConversionException::class)
    fun convert(schema: UserBehaviorSchema): UserCommutes

    /**
     * Converts a [CommuteRequest] into a [UserBehaviorRequestSchema].
     *
     * @param request The [CommuteRequest] to be converted.
     * @return The converted [UserBehaviorRequestSchema].
     */
    fun convert(request: CommuteRequest): UserBehaviorRequestSchema

}
