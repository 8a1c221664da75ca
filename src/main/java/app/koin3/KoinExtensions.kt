package app.koin3

import `is`.a_2
import es.d_2

/**
 * Includes hashCode, so two equal instances print the same string.
 */
fun <T : Any> T.toDebugString(): String = a_2.a(this::class) + "@" + hashCode()

fun <T : Any> T.qualifierOf(): d_2 = d_2(this::class)
