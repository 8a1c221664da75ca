/*
 * Typed read, write and remove helpers over the app's default SharedPreferences. The runtime type
 * of the supplied default or value picks the matching getter or putter, and an unlisted type is
 * handled as a String through String.valueOf. All three methods are synchronized on the class and
 * catch exceptions and log them. With a null context or key, getPreference returns null and the
 * others return without doing anything. Writes use apply(), so a new value can be read back at
 * once while the disk write happens later.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

public class PreferenceHelper {

    /**
     * The default's type has to match how the key was stored: reading a key stored as a Long with
     * an Integer default makes SharedPreferences throw ClassCastException, which is caught and
     * gives null. A null default goes to the String branch, where String.valueOf turns it into the
     * text "null", so a missing key then returns "null".
     */
    @SuppressWarnings("unchecked")
    public synchronized static <T> T getPreference(Context context, String key, T valueIfEmpty) {

        if ((null == context) || (null == key)) {
            CoreLogger.logDebug("PREF_H", "getFromPreference",
                    "Exception context == null || key == null, context:" + context + ", key: " + key);
            return null;
        }

        try {
            if (valueIfEmpty instanceof Boolean) {
                Boolean booleanDefaultValue = (Boolean) valueIfEmpty;
                return (T) Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences
                        (context).getBoolean(key, booleanDefaultValue));
            } else if (valueIfEmpty instanceof Float) {
                Float floatDefaultValue = (Float) valueIfEmpty;
                return (T) Float.valueOf(PreferenceManager.getDefaultSharedPreferences
                        (context).getFloat(key, floatDefaultValue));
            } else if (valueIfEmpty instanceof Long) {
                Long longDefaultValue = (Long) valueIfEmpty;
                return (T) Long.valueOf(PreferenceManager.getDefaultSharedPreferences
                        (context).getLong(key, longDefaultValue));
            } else if (valueIfEmpty instanceof Integer) {
                Integer intDefaultValue = (Integer) valueIfEmpty;
                return (T) Integer.valueOf(PreferenceManager.getDefaultSharedPreferences
                        (context).getInt(key, intDefaultValue));
            } else if (valueIfEmpty instanceof Set<?>) {
                Set<String> setStringFinalValue;
                Set<String> setStringDefaultValue = (Set<String>) valueIfEmpty;
                // When the key is absent, the caller's own default set instance comes back.
                setStringFinalValue = PreferenceManager.getDefaultSharedPreferences
                        (context).getStringSet(key, setStringDefaultValue);
                return (T) setStringFinalValue;
            } else {
                String stringDefaultValue = String.valueOf(valueIfEmpty);
                return (T) PreferenceManager.getDefaultSharedPreferences(context).getString(key, stringDefaultValue);
            }
        } catch (Exception excep) {
            CoreLogger.logVerbose(true, "PREF_H", "getFromPreference",
                    "Exception: " + excep.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Persistently puts an object to SharedPreferences with specified key and value.
     *
     * @param context the application context
     * @param key     the preferences key
     * @param value   the object to save in preferences
     */
    public synchronized static void putPreference(Context context, String key, Object value) {
        try {
            // A null value is ignored rather than removing the key; removePreference is the way to
            // delete one.
            if ((null == context) || (null == key) || (null == value)) {
                CoreLogger.logVerbose(true, "PREF_H", "putToPreference", "Exception context == null || key == null || value == null || " +
                        "value == '', context:" + context + ", key: " + key + ", value: " + value);
                return;
            }

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Each boxed type must match exactly: a Double or Short is not listed and falls to the
            // last branch, so 1.5 is stored as the text "1.5" and has to be read back with a
            // String default.
            if (value instanceof Boolean) {
                editor.putBoolean(key, ((Boolean) value).booleanValue());
            } else if (value instanceof Float) {
                editor.putFloat(key, ((Float) value).floatValue());
            } else if (value instanceof Long) {
                editor.putLong(key, ((Long) value).longValue());
            } else if (value instanceof Integer) {
                editor.putInt(key, ((Integer) value).intValue());
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Set<?>) {
                // Elements are assumed to be Strings; their type is not checked here.
                @SuppressWarnings("unchecked")
                Set<String> set = (Set<String>) value;
                editor.putStringSet(key, set);
            } else {
                String dataObjectStr = String.valueOf(value);
                editor.putString(key, dataObjectStr);
            }
            // apply() returns before the disk write finishes, and any failure in that write is not
            // reported back here.
            editor.apply();
        } catch (Exception excep) {
            CoreLogger.logVerbose(true, "PREF_H", "putToPreference",
                    "Exception: " + excep.getLocalizedMessage());
        }
    }

    /**
     * Remove the key from Shared Preferences
     * @param context The {@link Context} instance
     * @param key The key corresponding to the attribute we want to remove from Shared Preferences
     */
    public synchronized static void removePreference(Context context, String key) {
        try {
            if ((null == context) || (null == key))
            {
                CoreLogger.logDebug("PREF_H", "removeFromPreference",
                        "Exception context == null || key == null, context:" + context + ", key: " + key);
                return;
            }


            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Only this key is removed; removing a key that is absent changes nothing.
            editor.remove(key);
            editor.apply();
        } catch (Exception excp) {
            CoreLogger.logVerbose(true, "PREF_H", "removeFromPreference",
                    "Exception on Removing key - " + key + " and message - " + excp.getLocalizedMessage());
        }
    }
}
