/*
 * Emits one fixed value into the EmitChannel each time it runs.
 */
package app.sync3

import app.flow3.EmitChannel
import rq.l2_2

internal class EmptyEmitCoroutine(
    private val channel: EmitChannel,
) {
    suspend operator fun invoke() {
        channel.emit(value = l2_2.b)
    }
}
