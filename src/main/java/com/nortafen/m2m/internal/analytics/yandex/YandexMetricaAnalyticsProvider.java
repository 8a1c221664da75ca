package com.nortafen.m2m.internal.analytics.yandex;

import android.content.Context;

import com.nortafen.m2m.internal.data.LocalData;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.ConnectivityUtils;
import com.nortafen.m2m.internal.util.DebugUtils;

/**
 * The analytics provider the SDK reports its events to. The provider's own library is not part of
 * this app, so the events go to the log.
 */
public class YandexMetricaAnalyticsProvider {
    public static final String TAG = "inmarket.Analytics";

    public final Context context;
    public final LocalData localData;
    public final ConnectivityUtils connectivityUtils;
    public final DebugUtils debugUtils;

    public YandexMetricaAnalyticsProvider(Context context, LocalData localData,
                                          ConnectivityUtils connectivityUtils, DebugUtils debugUtils) {
        this.context = context;
        this.localData = localData;
        this.connectivityUtils = connectivityUtils;
        this.debugUtils = debugUtils;
    }

    public void reportEvent(String name) {
        Log.debug(TAG, "event: " + name);
    }
}
