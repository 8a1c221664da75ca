package uiconfig

import android.app.Application
import android.content.Context
import org.json.JSONObject

/** Reads the banner's UI JSON, which the app stores with the consent data, into its configuration. */
class BannerJsonParser(val application: Application) {

    /** The stored UI JSON, or null when there is none or it does not parse. */
    fun readUiJson(): JSONObject? {
        val json = application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .getString("OTT_UX_PARAMS_JSON", null) ?: return null
        return try {
            JSONObject(json)
        } catch (e: org.json.JSONException) {
            null
        }
    }

    /** The vendor list theme's link colour, null where the UI JSON gives none. */
    fun readVendorConfig() = VendorConfig(readUiJson()?.optJSONObject("vendorListTheme")?.optString("linkColor", null))

    fun parseText(json: JSONObject) = TextConfig().apply {
        text = json.optString("text", null)
        textColor = json.optString("textColor", null)
        show = json.optString("show", null)
        font = parseFont(json)
    }

    fun parseButton(json: JSONObject) = ButtonConfig().apply {
        textConfig = parseText(json)
        backgroundColor = json.optString("backgroundColor", null)
        borderColor = json.optString("borderColor", null)
        showAsButton = json.optString("showAsButton", null)
    }

    fun parseLink(json: JSONObject) = LinkConfig().apply {
        textConfig = parseText(json)
        showLink = json.optString("show", null)
        url = json.optString("url", null)
    }

    private fun parseFont(json: JSONObject): FontConfig {
        val font = json.optJSONObject("font") ?: return FontConfig()
        return FontConfig(font.optString("fontFamily", null), font.optString("fontSize", null),
            font.optString("fontStyle", null))
    }

    companion object {
        const val PREFERENCES = "com.onetrust.otpublishers.headless.preference" + "OTT_DEFAULT_USER"
    }
}
