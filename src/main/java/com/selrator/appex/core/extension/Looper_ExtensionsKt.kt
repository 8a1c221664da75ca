/*
 * Tells whether this Looper is the application's main looper.
 */
package com.selrator.appex.core.extension

import android.os.Looper

internal fun Looper.isMainThread(): Boolean =
    this == Looper.getMainLooper()
