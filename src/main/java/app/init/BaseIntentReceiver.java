/*
 * Base broadcast receiver that drops any broadcast whose context or intent is null, and ignores
 * every broadcast while TimeoutKt.isDisabled() is true. Otherwise it passes both, now known to be
 * non-null, to the subclass's onReceiveIntent.
 */
package app.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.functions.Function0;

import log.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.sync2.TimeoutKt;

public abstract class BaseIntentReceiver extends BroadcastReceiver {
    @NotNull
    public static final Logger logger = Logger.INSTANCE;
    @NotNull
    public Function0 handlerFactory = DefaultLoggerProvider.INSTANCE;

    @Override
    public void onReceive(@Nullable Context context, @Nullable Intent intent) {
        if (context != null && intent != null) {
            // The disabled check runs on each broadcast, so handling resumes as soon as it returns
            // false.
            if (TimeoutKt.isDisabled()) {
                return;
            }
            onReceiveIntent(context, intent);
        }
    }

    public abstract void onReceiveIntent(@NotNull Context context, @NotNull Intent intent);
}
