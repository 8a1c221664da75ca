/*
 * Keeps the device locale's language tag both in memory and in private shared preferences, so
 * callers can tell whether the system locale differs from the last saved one. loadLanguage reads
 * the stored tag only while the in-memory value is null, and saveLanguage overwrites both copies
 * with the current default.
 */
package com.nortafen

import android.content.Context
import com.nortafen.m2m.internal.State
import java.util.Locale

object UserLanguage {
    @JvmField
    var language: String? = null

    fun getLanguage(): String? {
        if (language == null) loadLanguage()
        return language
    }

    /**
     * @return true if the language has changed (otherwise false when the language is the same) or the first time you have loaded.
     */
    fun hasLanguageChanged(): Boolean {
        // Compares before saving, so a null or different stored tag yields true, and repeat calls
        // return false until the locale changes again.
        val result = !language.equals(Locale.getDefault().toLanguageTag())
        saveLanguage()
        return result
    }

    fun loadLanguage() {
        try {
            if (language == null) {
                language = State.getInstance().appContext.getSharedPreferences("m2m_keywords", Context.MODE_PRIVATE)
                    .getString("language", null)
                // With nothing stored yet, the current locale is recorded as the baseline for
                // later comparisons.
                if (language == null) saveLanguage()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun saveLanguage() {
        language = Locale.getDefault().toLanguageTag()
        try {
            State.getInstance().appContext.getSharedPreferences("m2m_keywords", Context.MODE_PRIVATE)
                .edit()
                .putString("language", language)
                .commit()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
