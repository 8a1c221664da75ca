package com.nortafen.m2m.internal.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.nortafen.m2m.internal.data.M2MSvcConfig;

public class M2MUtil {

    public static final String TAG = "inmarket." + M2MUtil.class.getSimpleName();
    public Context context;

    public M2MUtil(Context context) {
        this.context = context;
    }

    /**
     * False when there is no config, the channel id is empty, the channel does not exist, or its
     * importance is IMPORTANCE_NONE.
     */
    public boolean isNotificationChannelEnabled() {
        Boolean retval = false;
        M2MSvcConfig config = M2MSvcConfig.loadInstance(context);
        if (config != null) {
            String channelId = config.getNotificationChannelId();
            if(!TextUtils.isEmpty(channelId)) {
                NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = manager.getNotificationChannel(channelId);

                if (channel != null && channel.getImportance() != 0) {
                    retval = true;
                }
            }
        }
        return retval;
    }

    public final boolean hasBluetoothLe(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Returns a Boolean, or the caught exception itself, so callers must check the type.
     */
    public Object checkBluetoothSupport() {
        try {
            if(!hasBluetoothLe(context)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return e;
        }
    }
}
