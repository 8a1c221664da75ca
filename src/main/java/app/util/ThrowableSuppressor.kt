package app.util

import java.lang.reflect.Method
import sink.DefaultSuppressionSink
import sink.SuppressionSink

internal open class ThrowableSuppressor {

    /**
     * Adds [suppressed] to the exceptions suppressed by [throwable], if the platform supports it.
     * @param throwable The throwable that suppresses the other one.
     * @param suppressed The throwable to be suppressed.
     */
    internal open fun addSuppressed(throwable: Throwable, suppressed: Throwable) {
        // When the lookup found no addSuppressed, the call is skipped and suppressed is dropped
        // without any error.
        SuppressedMethods.addSuppressedMethod?.invoke(
            throwable,
            suppressed
        )
    }

    /**
     * Returns a new suppression sink.
     *
     * @return A new suppression sink.
     */
    internal open fun createSink(): SuppressionSink = DefaultSuppressionSink()

    // Throwable's suppression methods, looked up by reflection; either may be missing on the platform.
    object SuppressedMethods {

        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            // getMethods lists public methods, inherited ones included; firstOrNull keeps the
            // first match, or null if there is none.
            val methods = Throwable::class.java.methods
            addSuppressedMethod = methods.firstOrNull {
                // Matched on name and parameter types; getSuppressed below is matched on name
                // alone.
                it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
            }
            getSuppressedMethod = methods.firstOrNull {
                it.name == "getSuppressed"
            }
        }
    }
}
