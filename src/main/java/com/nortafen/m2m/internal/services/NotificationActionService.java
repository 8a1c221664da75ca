package com.nortafen.m2m.internal.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.util.NotificationHandler;

/**
 * Handles a tap on one of the SDK's notifications. Only an intent whose signature
 * (M2MServiceUtil.signIntent, keyed with the config's notification secret) checks out is acted on:
 * the notification's deferred actions run and the host app opens.
 */
public class NotificationActionService extends Service {
    public static final String TAG = "inmarket." + NotificationActionService.class.getSimpleName();

    public AnalyticsManager analyticsManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Whether the intent carries a signature made with this install's notification secret. */
    public static boolean isSigned(android.content.Context context, Intent intent) {
        String uuid = intent.getStringExtra("m2m.sign.uuid");
        String hmac = intent.getStringExtra("m2m.sign.hmac");
        if (uuid == null || hmac == null || hmac.isEmpty()) {
            return false;
        }
        String secret = M2MSvcConfig.loadInstance(context).getNotificationSecret();
        return hmac.equals(M2MServiceUtil.computeHmac("HmacSHA1", uuid, secret));
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (analyticsManager == null) {
            ComponentManager.instance.getOrCreateAppComponent(this).inject(this);
        }
        if (intent == null || !isSigned(this, intent)) {
            Log.warn(TAG, "onStartCommand() - ignoring an unsigned notification intent " + intent);
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        analyticsManager.logEvent("notification_tapped_" + intent.getStringExtra(NotificationHandler.EXTRA_TYPE));
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        ExecutorUtil.execute(() -> {
            M2MServiceUtil.awaitDeferredActions(getApplicationContext());
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }
}
