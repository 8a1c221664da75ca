/*
 * Declares a Koin module with one lazily created, shared ScoreConverterImpl that is resolvable by
 * the ScoreConverter interface.
 */
@file:JvmName("ScoreConverterImplKt")

package com.selrator.appex.score.networking.convert

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

private val scoreConverterModule =
    module {
        single {
            ScoreConverterImpl()
        } bind ScoreConverter::class
    }

/**
 * Get the score converter binding module
 */
internal fun getScoreConverterModule(): Module = scoreConverterModule
