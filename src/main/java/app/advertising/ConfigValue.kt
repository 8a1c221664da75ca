package app.advertising

import android.content.Context
import app.adinfo.ServiceConfig
import java.util.UUID

/** The app's own id for this device, made once and kept in the app's preferences. */
internal fun loadConfigValue(): ServiceConfig {
    val prefs = AdIdRepository.client.context.getSharedPreferences("consent_id", Context.MODE_PRIVATE)
    val id = prefs.getString("id", null) ?: UUID.randomUUID().toString().also {
        prefs.edit().putString("id", it).apply()
    }
    return ServiceConfig(id, "app")
}
