/*
 * Callback receiving one result; the in modifier lets ResultCallback<Any> serve as
 * ResultCallback<String>.
 */
package com.selrator.coreengine.obfuscated

interface ResultCallback<in T> {

    fun onResult(result: T)
}
