/*
 * Binds a Flutter BasicMessageChannel to each of the three interface methods, and all three
 * channels share one StandardMessageCodec. A caller passes an implementation to setUp once the
 * messenger exists. Each incoming message is unpacked from a positional list and forwarded to the
 * implementation. The handler then answers with a list built by ErrorWrapper: one element on
 * success, or the error triple on failure. Passing null instead removes the handlers from all
 * three channels.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import app.coroutines2.Result2

interface CytatroApi {
    fun initialize(clientId: String, secret: String, isS2S: Boolean, userId: String)

    fun showSurveys(callback: (Result2<Unit>) -> Unit)

    fun areSurveysAvailable(callback: (Result2<Boolean>) -> Unit)
    companion object {
        /** The codec used by CytatroApi. */
        val codec: MessageCodec<Any?> by lazy {
            StandardMessageCodec()
        }

        /**
         * Sets up an instance of `CytatroApi` to handle messages through the `binaryMessenger`.
         */
        fun setUp(binaryMessenger: BinaryMessenger, api: CytatroApi?) {
          // Each run block builds its own channel, so the local name channel can repeat without
          // clashing.
          run {
            val channel: BasicMessageChannel<Any?> =
                BasicMessageChannel<Any?>(
                    binaryMessenger,
                    "dev.flutter.pigeon.flutter_cytatro.CytatroApi.initialize",
                    codec,
                )
            if (api != null) {
                channel.setMessageHandler { message, reply ->
                    val args = message as List<Any?>
                    // Arguments arrive in declaration order: clientId, secret, isS2S, userId.
                    // These casts happen before the try block, so only exceptions thrown by
                    // initialize itself are turned into an error reply.
                    val clientIdArg = args[0] as String
                    val secretArg = args[1] as String
                    val isS2SArg = args[2] as Boolean
                    val userIdArg = args[3] as String
                    val wrapped: List<Any?> =
                        try {
                            api.initialize(clientId = clientIdArg, secret = secretArg, isS2S = isS2SArg, userId = userIdArg)
                            // A single null element tells the caller that initialize finished with
                            // no return value.
                            listOf(null)
                        } catch (exception: Throwable) {
                            ErrorWrapper.wrapError(exception)
                        }
                    reply.reply(wrapped)
                  }
                }
            else {
                channel.setMessageHandler(null)
            }
          }
          run {
            val channel: BasicMessageChannel<Any?> =
                BasicMessageChannel<Any?>(
                    binaryMessenger,
                    "dev.flutter.pigeon.flutter_cytatro.CytatroApi.showSurveys",
                    codec,
                )
            if (api != null) {
                // The reply is sent from inside the callback, so the channel answer waits until
                // the implementation reports completion, however late that is.
                channel.setMessageHandler { _, reply ->
                    api.showSurveys { result ->
                        val exception = Result2.exceptionOrNull(result.value)
                        val wrapped: List<Any?> =
                            if (exception != null) {
                                ErrorWrapper.wrapError(exception)
                            } else {
                                ErrorWrapper.wrapResult(null)
                            }
                        reply.reply(wrapped)
                    }
                }
            } else {
                channel.setMessageHandler(null)
            }
          }
          run {
            val channel: BasicMessageChannel<Any?> =
                BasicMessageChannel<Any?>(
                    binaryMessenger,
                    "dev.flutter.pigeon.flutter_cytatro.CytatroApi.areSurveysAvailable",
                    codec,
                )
            if (api != null) {
                channel.setMessageHandler { _, reply ->
                    api.areSurveysAvailable { result ->
                        val exception = Result2.exceptionOrNull(result.value)
                        val wrapped: List<Any?> =
                            if (exception != null) {
                                ErrorWrapper.wrapError(exception)
                            } else {
                                // On success the Boolean itself becomes the single reply element.
                                // For example, a result holding true is answered with a
                                // one-element list containing true.
                                val data = if (Result2.isFailure(result.value)) null else result.value
                                ErrorWrapper.wrapResult(data as Boolean?)
                            }
                        reply.reply(wrapped)
                    }
                }
            } else {
                channel.setMessageHandler(null)
            }
          }
        }
    }
}
