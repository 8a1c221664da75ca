package app.preference

import android.content.Context
import android.content.Intent
import com.example.tapestri.model.preference.ParcelableOption
import local.LocalTarget

/** In the "_io" process: an option that came as a broadcast is handled as a message would be. */
class IntentHandler(val sync: PreferenceSync, val context: Context, val intent: Intent) : suspend (LocalTarget) -> Unit {
    override suspend fun invoke(target: LocalTarget) {
        val option = sync.getPreferenceFromIntent(intent) as? ParcelableOption ?: return
        sync.handleMessage(target, context, option)
    }
}
