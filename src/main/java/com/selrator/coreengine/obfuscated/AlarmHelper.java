/*
 * Static helpers that set and cancel one-shot broadcast alarms through AlarmManager and register
 * or unregister the receivers that catch them. scheduleAlarm wraps the caller's Intent in a
 * broadcast PendingIntent keyed by the request code. cancelAlarm rebuilds that PendingIntent from
 * the same code and a matching Intent, which is how the platform finds the pending alarm. An exact
 * alarm is used only when canScheduleExact allows it. A null Context makes the scheduling,
 * cancelling and receiver methods log and return, and all but unregisterAlarmBroadcast and
 * canScheduleExact catch exceptions and log them instead of throwing.
 */
package com.selrator.coreengine.obfuscated;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class AlarmHelper
{

    /**
     * Sets a wake-up alarm futureInMills milliseconds from now in wall-clock time; for example
     * 60000 gives System.currentTimeMillis() plus one minute. The caller's intent is changed in
     * place by adding the request-code extra.
     */
    public static void scheduleAlarm(Context context, int requestCode, long futureInMills, Intent intent)
    {
        try
        {
            if (null == context)
            {
                CoreLogger.logVerbose(true, "ALM_H", "registerNewAlarm", "context == null");
                return;
            }
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The request code goes in as an extra so the receiver can tell which alarm fired; the
            // same code is also the PendingIntent request code that identifies the alarm.
            intent.putExtra("AlarmRequestCode", requestCode);
            // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with the same request code and
            // matching Intent and replaces its extras, so scheduling again with the same code
            // replaces the earlier alarm. From Android 12 (S) a mutability flag is required, hence
            // FLAG_IMMUTABLE there.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context, requestCode, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent
                            .FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
            long futureTime = System.currentTimeMillis() + futureInMills;
            // When exact alarms are not allowed, set() is used instead and the system may deliver
            // the alarm later than futureTime.
            if (canScheduleExact(context))
            {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, futureTime, pendingIntent);
            }
            else
            {
                alarmManager.set(AlarmManager.RTC_WAKEUP, futureTime, pendingIntent);
            }

        } catch (SecurityException sExc)
        {
            // SecurityException is logged apart from other exceptions, and both logs include the
            // intent action for context.
            CoreLogger.logInfo(true, "ALM_H", "registerNewAlarm", "SecurityException: " +
                    sExc.getLocalizedMessage() + "\n from " + intent.getAction());
        } catch (Exception excep)
        {
            CoreLogger.logInfo(true, "ALM_H", "registerNewAlarm", "Exception: " +
                    excep.getLocalizedMessage() + "\n from " + intent.getAction());
        }
    }

    /**
     * Cancels an alarm set by scheduleAlarm. requestCode and the intent's action, data, type,
     * component and categories must match those used when scheduling; extras play no part in that
     * matching.
     */
    public static void cancelAlarm(Context context, int requestCode, Intent intent)
    {
        try
        {
            if (null == context)
            {
                CoreLogger.logVerbose(true, "ALM_H", "unRegisterAlarm", "context == null");
                return;
            }
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            intent.putExtra("AlarmRequestCode", requestCode);
            PendingIntent pendingIntent =
                    PendingIntent.getBroadcast(
                            context, requestCode, intent,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT :
                                    PendingIntent.FLAG_UPDATE_CURRENT);
            if (null != pendingIntent)
            {
                // Cancels the alarm in AlarmManager first, then the PendingIntent itself so it can
                // no longer be sent.
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
            }
        } catch (Exception excep)
        {
            CoreLogger.logInfo(true, "ALM_H", "unRegisterAlarm", "Exception: " +
                    excep.getLocalizedMessage());
        }
    }

    public static void unregisterAlarmBroadcast(Context context, BroadcastReceiver alarmBroadcastReceiver)
    {
        if (null == context)
        {
            CoreLogger.logVerbose(true, "ALM_H", "unRegisterAlarmBroadcast", "context == null");
            return;
        }
        // Exceptions are not caught here; unregisterReceiver throws IllegalArgumentException for a
        // receiver that is not registered, and that reaches the caller.
        context.unregisterReceiver(alarmBroadcastReceiver);
    }

    /**
     * Registers the receiver for every action in a filter the caller builds, for cases where one
     * action is not enough.
     */
    public static void registerAlarmBroadcastWithIntentFilter(Context context, BroadcastReceiver alarmBroadcastReceiver, IntentFilter intentFilter)
    {
        try
        {
            if (null == context)
            {
                CoreLogger.logDebug("ALM_H", "registerAlarmBroadcastWithIntentFilter", "context == null");
                return;
            }
            EngineUtils.registerReceiver(context, alarmBroadcastReceiver, intentFilter, true);
        } catch (Exception excep)
        {
            CoreLogger.logMessage("ALM_H", "registerAlarmBroadcastWithIntentFilter", "Exception: " +
                    excep.getLocalizedMessage());
        }
    }

    public static void registerAlarmBroadcast(Context context, BroadcastReceiver alarmBroadcastReceiver, String actionToRegister)
    {
        try
        {
            if (null == context)
            {
                CoreLogger.logVerbose(true, "ALM_H", "registerAlarmBroadcast", "context == null");
                return;
            }
            // The action has to equal the action of the Intent given to scheduleAlarm for the
            // alarm broadcast to reach this receiver.
            IntentFilter intentFilter = new IntentFilter(actionToRegister);
            EngineUtils.registerReceiver(context, alarmBroadcastReceiver, intentFilter, true);
        } catch (Exception excep)
        {
            CoreLogger.logInfo(true, "ALM_H", "registerAlarmBroadcast", "Exception: " +
                    excep.getLocalizedMessage());
        }
    }

    /**
     * Returns true below Android 12, where no special permission gates exact alarms, and also when
     * context is null; otherwise returns AlarmManager.canScheduleExactAlarms().
     */
    public static boolean canScheduleExact(Context context)
    {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && null != context)
        {
            AlarmManager alarmManager = (AlarmManager)
                    context.getSystemService(Context.ALARM_SERVICE);
            result = alarmManager.canScheduleExactAlarms();
        }
        return result;
    }

}
