/*
 * Builds a debug label from the full class name, '@' and hashCode, and a type qualifier from the
 * receiver's runtime class.
 */
package app.koin3

import org.koin.core.qualifier.TypeQualifier
import org.koin.ext.getFullName

fun <T : Any> T.toDebugString(): String = this::class.getFullName() + "@" + hashCode()

fun <T : Any> T.qualifierOf(): TypeQualifier = TypeQualifier(this::class)
