/*
 * Collects the converter, score, endpoint and repository Koin modules into one list for loading
 * together.
 */
package com.selrator.appex.score

import com.selrator.appex.score.networking.convert.getScoreConverterModule
import com.selrator.appex.score.networking.endpoint.fetchScoreEndpointModule
import com.selrator.appex.score.networking.fetchScoreRepoModule

val scoreModules = listOf(
    getScoreConverterModule(),
    fetchScoreModule(),
    fetchScoreEndpointModule(),
    fetchScoreRepoModule()
)
