/*
 * Shared do-nothing completion that shutdown uses when no completion is given.
 */
package com.selrator.appex

internal object ShutdownNoOp : () -> Unit {
    override fun invoke() {}
}

internal fun defaultShutdownCallback(): () -> Unit = ShutdownNoOp
