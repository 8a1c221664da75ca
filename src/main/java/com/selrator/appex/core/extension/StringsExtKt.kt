/*
 * Provides character-set constants, a filter that keeps only allowed characters, a random string
 * generator and a seedable pseudo-random source. generateRandomString draws from SecureRandom,
 * while randomizer returns a kotlin Random seeded from the given value or the current time.
 */
package com.selrator.appex.core.extension

import java.security.SecureRandom
import java.util.Date
import kotlin.random.Random
import kotlin.random.asKotlinRandom

const val START_POSITION: Int = 1
const val RANDOM_MINIMUM: Int = 0

const val CHARS_ALPHA_UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
const val CHARS_ALPHA_LOWER = "abcdefghijklmnopqrstuvwxyz"
const val CHARS_SPECIAL = "!@#\$%&*?"
const val CHARS_NUMERIC = "0123456789"

const val CHARS_ALPHA: String = "$CHARS_ALPHA_LOWER$CHARS_ALPHA_UPPER"
const val CHARS_ALPHA_NUMERIC: String = "$CHARS_ALPHA$CHARS_NUMERIC"
const val CHARS_ALL: String = "$CHARS_ALPHA_NUMERIC$CHARS_SPECIAL"

fun String.filterIllegalChars(legalCharacters: String, allowSpaces: Boolean = true): String {
    val result = StringBuilder()
    for (i in 0 until length) {
        val char: Char = this[i]
        // && binds tighter than ||, so a character is kept if it is legal, or if spaces are
        // allowed and it is a plain space; tabs and other whitespace still need to be listed.
        if (legalCharacters.contains(char) || allowSpaces && char.toString() == " ") {
            result.append(char)
        }
    }
    return result.toString()
}


fun generateDateSeed(): Long = Date().time
fun generateRandomNumberGenerator(seed: Long): Random =
    Random(seed)

fun generateRandomString(length: Int, charSet: String = CHARS_ALPHA_NUMERIC): String {
    val randomNumber: Random = SecureRandom().asKotlinRandom()
    val stringBuilder: StringBuilder = StringBuilder()
    // 1..length holds length values, so a length of 8 gives 8 characters, and zero or a negative
    // length gives an empty string.
    val range: IntRange = START_POSITION..length
    val count: Int = range.count()
    for (ii in 0 until count) {
        // Draw every character from a cryptographic random source
        val random
                = randomNumber.nextInt(RANDOM_MINIMUM, charSet.length)
        stringBuilder.append(charSet.toCharArray()[random])
    }
    return stringBuilder.toString()
}

/**
 * Without a seed it uses the current epoch milliseconds; the same seed always reproduces the same
 * sequence.
 */
fun randomizer(seed: Long? = null): Random
    = generateRandomNumberGenerator(seed ?: generateDateSeed())
