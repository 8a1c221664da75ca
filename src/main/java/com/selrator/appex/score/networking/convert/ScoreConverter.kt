package com.selrator.appex.score.networking.convert

import com.selrator.appex.core.api.schema.score.ScoreSchema
import com.selrator.appex.core.api.score.Score

/**
 * Used to convert [ScoreSchema] to a corresponding [Score] to be consumed by the
 * public API.
 */
interface ScoreConverter {

    /**
     * Transforms the [ScoreSchema] data into a [Score]
     * @param schema The [ScoreSchema] returned from the server
     * @return The corresponding [Score]
     * @throws ConversionException the specific problem encountered during the conversion process
     */
    @Throws(ConversionException::class)
    fun toScore(schema: ScoreSchema): Score
}
