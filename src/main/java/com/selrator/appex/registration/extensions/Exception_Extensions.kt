/*
 * Lets a caught Exception be handled only when its exact class is among the given types, and
 * otherwise rethrows it unchanged.
 */
package com.selrator.appex.registration.extensions

import kotlin.reflect.KClass

fun <T> multiCatch(
  e: Exception,
  types: Array<KClass<out Throwable>>,
  result: (Exception) -> T
): T {
  // The match is on the exact class, so a subclass of a listed type is rethrown.
  if (e::class in types) {
    return result(e)
  }
  else {
    throw e
  }
}

@JvmName("multiCatchOf")
fun <T> Exception.multiCatch(vararg types: KClass<out Throwable>, result: (Exception) -> T): T =
  multiCatch(this, arrayOf(*types), result)
