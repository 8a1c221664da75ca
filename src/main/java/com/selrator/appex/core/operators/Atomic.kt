/*
 * Holds a value in an AtomicReference and lets it serve as a Kotlin property delegate.
 */
package com.selrator.appex.core.operators

import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KProperty

class Atomic<V>(value: V? = null) : AtomicReference<V>(value) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>) = get()

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: V) = set(value)
}
