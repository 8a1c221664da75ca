/*
 * Reads and writes single values in a named SharedPreferences file opened in private mode. The
 * typed accessor is chosen from the runtime class of the default or stored value. Both methods are
 * static and synchronized on the class, so calls within the process run one at a time. Both
 * methods catch their own errors: a null context or key, or any exception, is logged. In those
 * cases a read returns null, not the default. Types with no accessor fall back to strings.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class PreferenceHelper2
{
    public static synchronized <T> T getPreference(Context context, String szPrefs,
                                                   String key, T defaultValue)
    {
        try
        {
            if (context != null && key != null)
            {
                // The default's type picks the getter, so it must match the stored type. Reading
                // an int entry with 5L as the default makes getLong throw ClassCastException,
                // which is caught below and gives null.
                if (defaultValue instanceof Boolean)
                {
                    return (T) Boolean.valueOf(context.getSharedPreferences(szPrefs,
                            Context.MODE_PRIVATE).getBoolean(key, ((Boolean) defaultValue).booleanValue()));
                } else if (defaultValue instanceof Float)
                {
                    return (T) Float.valueOf(context.getSharedPreferences(szPrefs,
                            Context.MODE_PRIVATE).getFloat(key, ((Float) defaultValue).floatValue()));
                } else if (defaultValue instanceof Long)
                {
                    return (T) Long.valueOf(context.getSharedPreferences(szPrefs,
                            Context.MODE_PRIVATE).getLong(key, ((Long) defaultValue).longValue()));
                } else if (defaultValue instanceof Integer)
                {
                    return (T) Integer.valueOf(context.getSharedPreferences(szPrefs,
                            Context.MODE_PRIVATE).getInt(key, ((Integer) defaultValue).intValue()));
                } else if (defaultValue instanceof Set<?>)
                {
                    return (T) context.getSharedPreferences(szPrefs, Context.MODE_PRIVATE)
                            .getStringSet(key, (Set<String>) defaultValue);
                } else
                {
                    // The default becomes text through String.valueOf, so a null default reads
                    // back as "null" when the key is absent. Other default types, such as Double,
                    // also read a String, whatever T is.
                    return (T) context.getSharedPreferences(szPrefs, Context.MODE_PRIVATE)
                            .getString(key, String.valueOf(defaultValue));
                }
            } else
            {
                CoreLogger.logDebug("PRI_PREF_H", "getFromPreference",
                        "Exception context == null || key == null, " + "context:" + context + ", key: " + key);
                // Returns null here rather than the default.
                return null;
            }
        } catch (Exception e)
        {
            CoreLogger.logInfo(true, "PRI_PREF_H",
                    "getFromPreference", "Exception: " + e.getLocalizedMessage());
            return null;
        }
    }

    public static synchronized void putPreference(Context context, String szPrefs,
                                                  String key, Object value)
    {
        try
        {
            if (context != null && key != null)
            {
                SharedPreferences prefs = context.getSharedPreferences(szPrefs, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Strings and sets get their own putters; any other object is stored as its
                // String.valueOf text, so a null value is stored as "null". Reading that text back
                // needs a String default.
                if (value instanceof Boolean)
                {
                    editor.putBoolean(key, (boolean) value);
                } else if (value instanceof Float)
                {
                    editor.putFloat(key, (float) value);
                } else if (value instanceof Long)
                {
                    editor.putLong(key, (long) value);
                } else if (value instanceof Integer)
                {
                    editor.putInt(key, (int) value);
                } else if (value instanceof String)
                {
                    editor.putString(key, (String) value);
                } else if (value instanceof Set<?>)
                {
                    editor.putStringSet(key, (Set<String>) value);
                } else
                {
                    editor.putString(key, String.valueOf(value));
                }
                // apply updates the in-memory values at once and writes to disk in the background
                // without returning a result.
                editor.apply();

            } else
            {
                CoreLogger.logDebug("PRI_PREF_H", "putToPreference",
                        "Exception context == null || key == null, " + "context:" + context + ", key: " + key);
            }
        } catch (Exception e)
        {
            CoreLogger.logInfo(true, "PRI_PREF_H",
                    "putToPreference", "Exception: " + e.getLocalizedMessage());
        }
    }
}
