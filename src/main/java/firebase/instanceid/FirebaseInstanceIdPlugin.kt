/*
 * Flutter plugin that answers "getInstanceId" calls on the "firebase_instance_id" channel with
 * Firebase Analytics' app instance id. Attaching registers the plugin as the channel's handler,
 * and detaching removes it. Each call fetches Firebase.analytics, starts an asynchronous lookup
 * and replies from its completion listener. Other method names get notImplemented.
 */
package firebase.instanceid

import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class FirebaseInstanceIdPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    lateinit var channel: MethodChannel

    lateinit var analytics: FirebaseAnalytics

    companion object {
        // Successful lookups are answered with the id; failed or cancelled ones with an error.
        private fun forwardInstanceId(result: MethodChannel.Result, task: Task<*>) {
            if (task.isSuccessful) {
                result.success(task.result)
            } else {
                result.error("getInstanceId", task.exception?.message, null)
            }
        }
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // apply runs on the new channel, so this@ is needed to pass the plugin rather than the
        // channel as the handler.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "firebase_instance_id").apply { setMethodCallHandler(this@FirebaseInstanceIdPlugin) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Reassigned on every call, so it is set before the first lookup uses it.
        analytics = Firebase.analytics
        when (call.method) {
            "getInstanceId" -> analytics.appInstanceId.addOnCompleteListener { task ->
                forwardInstanceId(result, task)
            }
            else -> result.notImplemented()
        }
    }
}
