package extensions

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import com.onetrust.otpublishers.headless.Public.DataModel.OTConfiguration
import org.json.JSONObject
import styling.ViewStyler
import uiconfig.ButtonConfig
import uiconfig.TextConfig
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** A fragment's view binding, made from its view on first use and made anew for a new view. */
fun <T> viewBinding(bind: (View) -> T) = object : ReadOnlyProperty<Fragment, T> {
    private var view: View? = null
    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val current = thisRef.requireView()
        if (view !== current) {
            binding = bind(current)
            view = current
        }
        @Suppress("UNCHECKED_CAST")
        return binding as T
    }
}

/** Colours a button: background and border as a rounded shape, then text colour and font. */
fun styleButton(
    button: Button,
    config: ButtonConfig,
    backgroundColor: String?,
    textColor: String?,
    borderColor: String?,
    otConfiguration: OTConfiguration?,
) {
    val shape = GradientDrawable()
    shape.cornerRadius = 8 * button.resources.displayMetrics.density
    if (!backgroundColor.isNullOrEmpty()) shape.setColor(Color.parseColor(backgroundColor))
    if (!borderColor.isNullOrEmpty()) shape.setStroke(2, Color.parseColor(borderColor))
    button.background = shape
    if (!textColor.isNullOrEmpty()) button.setTextColor(Color.parseColor(textColor))
    ViewStyler.applyFont(button, config.font, otConfiguration)
}

fun hasText(text: TextConfig) = !text.text.isNullOrEmpty()

fun readString(json: JSONObject, key: String): String = json.optString(key)

/** Null where the key is missing or empty. */
fun readOptionalString(json: JSONObject, key: String): String? = json.optString(key).ifEmpty { null }

fun readBoolean(json: JSONObject, key: String) = json.optBoolean(key)

fun toBooleanOrDefault(value: String?, default: Boolean) = if (value.isNullOrEmpty()) default else value.toBoolean()
