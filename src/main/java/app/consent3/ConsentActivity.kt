package app.consent3

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import events.EventListener
import events.UiEvent

/** Shows the consent banner; the activity ends when the banner closes (close, allow all, reject all). */
class ConsentActivity : AppCompatActivity(), EventListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val banner = supportFragmentManager.findFragmentByTag(TAG) as BannerFragment?
            ?: BannerFragment().also { it.show(supportFragmentManager, TAG) }
        banner.eventListener = this
    }

    override fun onEvent(event: UiEvent) {
        Log.i(TAG, event.toString())
        if (event.type in 2..4) finish()
    }

    companion object {
        const val TAG = "OT_BANNER"
    }
}
