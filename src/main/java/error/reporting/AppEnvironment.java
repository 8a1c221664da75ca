package error.reporting;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import java.io.File;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/** What an error report tells of this device and app, read from Android when it is asked. */
public class AppEnvironment implements EnvironmentInfo {

    private final Context context;
    private final String sessionId = UUID.randomUUID().toString();

    public AppEnvironment(Context context) {
        this.context = context.getApplicationContext();
    }

    private ActivityManager.MemoryInfo memory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    private Intent battery() {
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private DisplayMetrics display() {
        return context.getResources().getDisplayMetrics();
    }

    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static StatFs stat(File dir) {
        return dir == null ? null : new StatFs(dir.getPath());
    }

    @Override public String getDeviceName() { return Build.MODEL; }
    @Override public String getDeviceId() { return Build.ID; }
    @Override public String getCpuArchitecture() { return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : null; }
    @Override public String getLanguage() { return Locale.getDefault().getLanguage(); }
    @Override public String getCountry() { return Locale.getDefault().getCountry(); }
    @Override public Long getMemoryUsed() { ActivityManager.MemoryInfo m = memory(); return m.totalMem - m.availMem; }
    @Override public String getTimezone() { return TimeZone.getDefault().getID(); }
    @Override public Long getFreeMemory() { return memory().availMem; }

    @Override
    public Double getBatteryLevel() {
        Intent battery = battery();
        if (battery == null) {
            return null;
        }
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return scale <= 0 ? null : 100.0 * battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) / scale;
    }

    @Override public Long getStorageTotal() { return stat(Environment.getDataDirectory()).getTotalBytes(); }
    @Override public Long getTotalMemory() { return memory().totalMem; }
    @Override public Integer getScreenHeight() { return display().heightPixels; }
    @Override public int getScreenWidth() { return display().widthPixels; }

    @Override
    public Boolean isCharging() {
        Intent battery = battery();
        return battery == null ? null : battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    @Override
    public String getNetworkType() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network == null ? null : network.getTypeName();
    }

    @Override
    public String getCarrier() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony == null ? null : telephony.getNetworkOperatorName();
    }

    @Override public Long getStorageFree() { return stat(Environment.getDataDirectory()).getAvailableBytes(); }
    @Override public Long getBootTime() { return System.currentTimeMillis() - SystemClock.elapsedRealtime(); }
    @Override public String getManufacturer() { return Build.MANUFACTURER; }
    @Override public String getBrand() { return Build.BRAND; }
    @Override public String getModel() { return Build.MODEL; }
    @Override public String getAppName() { return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(); }
    @Override public int getOrientation() { return context.getResources().getConfiguration().orientation; }
    @Override public Boolean isEmulator() { return Build.FINGERPRINT.contains("generic") || Build.FINGERPRINT.contains("robolectric"); }
    @Override public String getUserId() { return null; }
    @Override public String getUsername() { return null; }
    @Override public Boolean isRooted() { return new File("/system/xbin/su").exists() || new File("/system/bin/su").exists(); }
    @Override public String getSessionId() { return sessionId; }
    @Override public String getAppVersion() { PackageInfo p = packageInfo(); return p == null ? null : p.versionName; }
    @Override public String getAppBuild() { PackageInfo p = packageInfo(); return p == null ? null : String.valueOf(p.getLongVersionCode()); }
    @Override public Long getUptime() { return SystemClock.elapsedRealtime(); }
    @Override public String getSdkVersion() { return String.valueOf(Build.VERSION.SDK_INT); }
    @Override public String getAppPackage() { return context.getPackageName(); }
    @Override public String getLogger() { return "tapestri"; }
    @Override public String getModelId() { return Build.ID; }
    @Override public String getScreenResolution() { return display().heightPixels + "x" + display().widthPixels; }
    @Override public Long getUsableMemory() { return Runtime.getRuntime().maxMemory(); }
    @Override public Long getExternalStorageSize() { StatFs s = stat(context.getExternalFilesDir(null)); return s == null ? null : s.getTotalBytes(); }
    @Override public Long getExternalFreeStorage() { StatFs s = stat(context.getExternalFilesDir(null)); return s == null ? null : s.getAvailableBytes(); }
    @Override public Integer getProcessorCount() { return Runtime.getRuntime().availableProcessors(); }

    @Override
    public String getDeviceType() {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
    }
}
