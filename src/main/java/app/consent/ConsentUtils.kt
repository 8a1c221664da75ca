/*
 * Expands consent entry types into lists of lazy types, and counts consent-required failures along
 * with successes as personalized.
 */
package app.consent

import app.codes.ConsentRequiredException
import app.display.EntryType
import app.display.LazyIntValueA
import app.display.LazyIntValueB
import app.display.LazyIntValueC
import app.display.LazyIntValueD

/**
 * The when has no else branch, so these four cases are every EntryType. Each list starts with the
 * receiver's lazy form and ends with LazyIntValueC; for example, IntValueA yields LazyIntValueA,
 * then LazyIntValueC.
 */
fun EntryType.expandConsentTypes(): List<EntryType> = when (this) {
    app.display.IntValueD -> listOf(
        LazyIntValueD,
        LazyIntValueB,
        LazyIntValueA,
        LazyIntValueC,
    ).toList()
    app.display.IntValueB -> listOf(
        LazyIntValueB,
        LazyIntValueC,
    )
    app.display.IntValueA -> listOf(
        LazyIntValueA,
        LazyIntValueC,
    )
    app.display.IntValueC -> listOf(LazyIntValueC)
}

/**
 * True for every success, and for failures whose error is a [ConsentRequiredException].
 */
val app.display.OutcomeBase.isPersonalized
    get() = when (this) {
        is app.display.FailureResult -> when (throwable) {
            is app.codes.ConsentRequiredException -> true
            else -> false
        }
        is app.display.SuccessResult -> true
    }
