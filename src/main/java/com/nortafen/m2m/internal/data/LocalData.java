/*
 * Reads and writes loose values in the SharedPreferences file "m2m_misc". Each key is formed by
 * joining a prefix and a name. Writes use apply(), so they return before the disk write finishes.
 */
package com.nortafen.m2m.internal.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Class used for Misc Data stored locally.
 */
public class LocalData {

    public Context context;

    public LocalData(Context context) {
        this.context = context;
    }

    /**
     * Opens the preferences again on each call instead of caching them.
     */
    public final SharedPreferences getPreferences() {
        return this.context.getSharedPreferences("m2m_misc", Context.MODE_PRIVATE);
    }

    /**
     * Keys are plain concatenations, so prefix "a" with key "bc" and prefix "ab" with key "c" both
     * use "abc".
     */
    public boolean getBoolean2(String prefix, String key, boolean defaultValue) {
        return getPreferences().getBoolean(prefix + key, defaultValue);
    }

    public void putBoolean2(String prefix, String key, boolean value) {
        getPreferences().edit()
                .putBoolean(prefix + key, value)
                .apply();
    }

    public int getInt2(String prefix, String key, int defaultValue) {
        return getPreferences().getInt(prefix + key, defaultValue);
    }

    public void putInt2(String prefix, String key, int value) {
        getPreferences().edit()
                .putInt(prefix + key, value)
                .apply();
    }

    public String getString2(String prefix, String key) {
        return getPreferences().getString(prefix + key, null);
    }

    public void putString2(String prefix, String key, String value) {
        getPreferences().edit()
                .putString(prefix + key, value)
                .apply();
    }

    /**
     * Treats an empty stored string the same as a missing one.
     */
    public String getStringOrDefault(String prefix, String key, String defaultValue) {
        String v = getString2(prefix, key);
        return !TextUtils.isEmpty(v) ? v : defaultValue;
    }

    /**
     * Splits on commas, so an element that contains a comma comes back as two elements. A stored
     * "a,b" returns [a, b], and an empty or missing value returns defaultValue.
     */
    public ArrayList<String> getStringList(String prefix, String key, ArrayList<String> defaultValue) {
        String temp = getStringOrDefault(prefix, key, "");
        return !temp.isEmpty()
                ? new ArrayList<>(Arrays.asList(temp.split(",")))
                : defaultValue;
    }

    public void putStringList(String prefix, String key, @NonNull ArrayList<String> list) {
        putString2(prefix, key, TextUtils.join(",", list));
    }

}
