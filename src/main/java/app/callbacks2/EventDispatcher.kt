package app.callbacks2

import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.onetrust.otpublishers.headless.Internal.Log.OTLogger
import com.onetrust.otpublishers.headless.Public.DataModel.OTConfiguration
import events.EventListener
import events.UiEvent
import org.json.JSONObject

/** Inflates the consent screens and hands their events to the app's listener. */
class EventDispatcher {

    fun inflateView(context: Context, inflater: LayoutInflater, container: ViewGroup?, layout: Int): View =
        inflater.cloneInContext(context).inflate(layout, container, false)

    /** Without a listener the event is only logged. */
    fun dispatchEvent(event: UiEvent, listener: EventListener?) {
        OTLogger.a(3, "OTEventDispatcher", "event $event")
        listener?.onEvent(event)
    }

    companion object {
        /** 1 for the dark theme (the night mode of the app), else 0. */
        fun getThemeType(context: Context, otConfiguration: OTConfiguration?) =
            if (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
                Configuration.UI_MODE_NIGHT_YES) 1 else 0

        /** Drops the keys whose value is null, so that reads fall back as for missing keys. */
        fun prepareBannerData(bannerData: JSONObject, dropNulls: Boolean) {
            if (!dropNulls) return
            val nullKeys = bannerData.keys().asSequence().filter { bannerData.isNull(it) }.toList()
            nullKeys.forEach { bannerData.remove(it) }
        }
    }
}
