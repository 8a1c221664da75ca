package events

import com.onetrust.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason

/** An event of the consent screens, by type (2 close, 3 allow all, 4 reject all, 5 preferences shown, 12 vendor list shown, 17 log, 18 back). */
class UiEvent(val type: Int) {
    var customEvent: String? = null
    var uiEventType: OTUIDisplayReason? = null

    override fun toString() = "UiEvent($type, $customEvent, $uiEventType)"
}

/** Receives the consent screens' events. */
fun interface EventListener {
    fun onEvent(event: UiEvent)
}
