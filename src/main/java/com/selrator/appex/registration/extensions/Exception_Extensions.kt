package com.selrator.appex.registration.extensions

import kotlin.reflect.KClass

fun <T> Exception.multiCatch(
  vararg types: KClass<out Throwable>,
  result: (Exception) -> T
): T {
  // Only the exact class matches, so subclasses of the listed types are rethrown.
  if (this::class in types) {
    return result(this)
  }
  else {
    throw this
  }
}
