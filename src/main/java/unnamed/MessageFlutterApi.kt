/*
 * Sends three notifications from the host side to Flutter over separate channels, which share one
 * lazily created StandardMessageCodec. Each method opens a channel, sends its argument list or
 * null, and translates the reply for the caller's callback. The reply handling is identical in all
 * three methods, so a change to one should be matched in the others.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import app.coroutines2.Result2
import app.coroutines2.ResultUtils

class MessageFlutterApi(private val binaryMessenger: BinaryMessenger) {
    fun onArityInitializationFailure(messageArg: String, callback: (Result2<Unit>) -> Unit) {
        val channelName: String = "dev.flutter.pigeon.com.tapestri.arity.MessageFlutterApi.onArityInitializationFailure"
        val channel = BasicMessageChannel<Any?>(
            binaryMessenger, channelName, codec)
        // A list of more than one element is read as an error triple of code, message and details,
        // with null details replaced by an empty string. A shorter list, such as the one-element
        // list from ErrorWrapper.wrapResult, counts as success.
        channel.send(listOf(messageArg)) {
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(Result2.success(ResultUtils.failure(ArityApiError(it[0] as String, it[1] as String, it[2] as String? ?: ""))))
                } else {
                    callback(Result2.success(Unit))
                }
            } else {
                // A reply that is not a list, for example null when nothing answers on this
                // channel, becomes a failure that carries the channel name.
                callback(Result2.success(ResultUtils.failure(StringFailure.of(channelName))))
            }
        }
    }

    fun onArityInitializationSuccess(callback: (Result2<Unit>) -> Unit) {
        val channelName: String = "dev.flutter.pigeon.com.tapestri.arity.MessageFlutterApi.onArityInitializationSuccess"
        val channel = BasicMessageChannel<Any?>(
            binaryMessenger, channelName, codec)
        channel.send(null) {
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(Result2.success(ResultUtils.failure(ArityApiError(it[0] as String, it[1] as String, it[2] as String? ?: ""))))
                } else {
                    callback(Result2.success(Unit))
                }
            } else {
                callback(Result2.success(ResultUtils.failure(StringFailure.of(channelName))))
            }
        }
    }

    fun onArityShutdownCompleted(callback: (Result2<Unit>) -> Unit) {
        val channelName: String = "dev.flutter.pigeon.com.tapestri.arity.MessageFlutterApi.onArityShutdownCompleted"
        val channel = BasicMessageChannel<Any?>(
            binaryMessenger, channelName, codec)
        channel.send(null) {
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(Result2.success(ResultUtils.failure(ArityApiError(it[0] as String, it[1] as String, it[2] as String? ?: ""))))
                } else {
                    callback(Result2.success(Unit))
                }
            } else {
                callback(Result2.success(ResultUtils.failure(StringFailure.of(channelName))))
            }
        }
    }
    companion object {
        val codec: MessageCodec<Any?> by lazy {
            StandardMessageCodec()
        }
    }
}
