/*
 * Builds a flat string-to-string snapshot of device, app, battery, memory, storage and locale
 * details, plus entries from collectors registered for the init life-cycle stage. The Context
 * constructor reads the app's manifest meta-data, stores the context and then runs collect.
 * collect calls each getter and stores its result under a short key through put. put drops null
 * values, so a key stays absent when its getter yields null. The map-copying constructor leaves
 * context and metaData null. The collected values are read back through getParam, toMap, or
 * toString as JSON.
 */
package app.tracker;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.tapestri.io.tracker.LifeCycle;

import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import app.device3.DeviceInfoCollector;

public class DeviceInfo2 implements Printable {

    /**
     * Shared by every instance; getListenersForCycle filters entries by their life-cycle stage,
     * and collect reads them through that method.
     */
    public static List<DeviceInfoCollector> lifeCycleListeners = new ArrayList<>();

    /**
     * Manifest meta-data of the host app, filled by the Context constructor; stays null if the
     * lookup throws or the app declares none.
     */
    public Bundle metaData;
    public HashMap<String, String> extraParams = new HashMap<>();
    /**
     * ConcurrentHashMap rejects null values, which is why put returns early on null instead of
     * storing it.
     */
    public ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();

    public Context context;

    /**
     * Set only through setTimestamp; neither constructor nor collect assigns it, so it is 0 until
     * then.
     */
    public long timestamp;

    public DeviceInfo2(Context ctx) {
        try {
            // GET_META_DATA is required for appInfo.metaData to be populated.
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            metaData = appInfo.metaData;
        }
        catch(Exception e) {
            Log.e("TAPS", e.getMessage());
        }

        this.context = ctx;
        // collect runs after the context is stored, because most getters read it.
        collect();
    }

    /**
     * Builds a new list on each call, in registration order, with the listeners whose lifeCycle is
     * the same enum constant; it is empty when none match.
     */
    public static List<DeviceInfoCollector> getListenersForCycle(LifeCycle cycle) {
        List<DeviceInfoCollector> relevantListeners = new ArrayList<>();
        for (DeviceInfoCollector listener : lifeCycleListeners) {
            if (listener.lifeCycle == cycle) {
                relevantListeners.add(listener);
            }
        }
        return relevantListeners;
    }


    public static void addListener(DeviceInfoCollector listener) {
        lifeCycleListeners.add(listener);
    }

    public String getLocale() {
        // Joins language and country with a hyphen, e.g. en and US give en-US; with no country set
        // the result ends in a bare hyphen, such as en-.
        return Locale.getDefault().getLanguage() + '-' + Locale.getDefault().getCountry();
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Parses /proc/meminfo line by line: the key is the text before the first colon and the value
     * is the last run of digits on the line, so MemTotal: 3891234 kB yields MemTotal -> 3891234. A
     * line with no digits maps to 0. On a read failure the entries gathered so far are still
     * returned.
     */
    public Map<String, Long> readMemInfo() {
        Map<String, Long> info = new HashMap<>();
        try (RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r")) {
            String load = "";
            while ( (load = reader.readLine()) != null) {
                String key = load.split(":")[0];
                java.util.regex.Pattern p = java.util.regex.Pattern.compile("(\\d+)");
                Matcher m = p.matcher(load);
                long val = 0;
                while (m.find()) {
                    val = Long.parseLong(m.group());
                }
                info.put(key, val);
            }

        } catch (Exception e) {
            Log.e("TAPS", (e.getMessage() == null) ? "Error in retrieving memory" : e.getMessage());
        }
        return info;
    }

    public String getModel() {
        return (Build.MODEL);
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getProcessorCount() {
        int cores = Runtime.getRuntime().availableProcessors();
        // Returns null when no processors are reported, so put then leaves out the proc key.
        return (cores > 0) ? Integer.toString(cores) : null;
    }

    public String getProduct() {
        return (Build.PRODUCT);
    }

    /**
     * Fixed values reported as the SDK build and version, independent of the device.
     */
    public String getSdkBuild() {
        return String.valueOf(56L);
    }

    public String getSdkVersion() {
        return "3.3.0";
    }

    /**
     * Prefers the SIM's ISO country code and falls back to the network's code, which is consulted
     * only on non-CDMA phones. Only two-letter codes are accepted, lowercased with Locale.US.
     * Returns null when neither qualifies or when the telephony lookup throws.
     */
    public String getSimCountryCode() {
        TelephonyManager tm = null;
        try {
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) {
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }
        catch(Exception e) {
            Log.e("TAPS", (e.getMessage() == null) ? "Error in getting user country code" : e.getMessage());
        }
        return null;
    }

    public String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    public String getMemTotal() {
        // Returns MemTotal from /proc/meminfo, in the file's kB units, as text, or "0" when the
        // key is missing.
        if (readMemInfo().containsKey("MemTotal")) {
            return String.valueOf(readMemInfo().get("MemTotal"));
        }
        return "0";
    }

    /**
     * Converts uptime, which excludes deep sleep, to hours. Below one hour it keeps two decimals:
     * 1800 s gives 0.50 hours. From one hour on it rounds to a whole number: 5400 s, which is 1.5
     * h, gives 2 hours. String.format uses the default locale, so the decimal separator may be a
     * comma.
     */
    public String getUptime() {
        long millis = SystemClock.uptimeMillis();
        // Integer division truncates to whole seconds before the float conversion.
        millis /= 1000;
        float hours = millis/60f/60f;
        return ((hours < 1) ? String.format("%.2f", hours) : String.valueOf(Math.round(hours))) + " hours";
    }

    /**
     * Uses the default locale's country when no two-letter telephony code is found. The result is
     * therefore lowercase from telephony, or the locale's form, which may be empty.
     */
    public String getCountry() {
        String code = getSimCountryCode();
        if (code == null || code.length() != 2) {
            return getDefaultCountry();
        }
        return code;
    }


    /**
     * checkSelfPermission returns 0 when granted and -1 when denied; only a denial is logged, and
     * true is returned only for a grant.
     */
    public boolean hasPermission(String permission) {
        int result = ContextCompat.checkSelfPermission(context, permission);
        if(result == -1) {
            // missing permission!
            Log.w("TAPS", "Missing Permission: " + permission);
        }
        return (result == 0); // 0 means granted
    }

    /**
     * Copies each entry of the collector's map through put, so null values are skipped and any
     * existing key is overwritten.
     */
    public void putCollectorData(DeviceInfoCollector collector) {
        Map<String, String> extraDeviceInfo = collector.collect();
        for (Map.Entry<String, String> entry : extraDeviceInfo.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Returns this so the call can be chained with put.
     */
    public DeviceInfo2 setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }
    public DeviceInfo2 put(String key, String val) {
        if (val == null) {
            return this;
        }
        // Round-trips the string through UTF-8, so malformed text such as an unpaired surrogate is
        // replaced and the stored value always encodes cleanly.
        byte[] bytes = val.getBytes(StandardCharsets.UTF_8);
        val = new String(bytes, StandardCharsets.UTF_8);
        this.params.put(key, val);
        return this;
    }

    /**
     * Any exception from a getter stops the rest of the sequence, keeping only the keys stored
     * before it; the exception is logged and not rethrown.
     */
    public void collect() {
        try {
            put("dev_type", getDeviceType());
            put("pkg", getPackageName());
            put("aid", getAndroidId()); // android id
            put("aver", getOsVersion());
            put("mfg", getManufacturer());
            put("prod", getProduct());
            put("arch", getArch());
            put("bat_lvl", getBatteryLevel());
            put("proc", getProcessorCount());
            put("lang", getLocale());
            put("country", getCountry());
            put("tz", getTimeZoneId());
            put("model", getModel());
            put("mem_alloc", getMemUsed());
            put("mem_total", getMemTotal());
            put("uptime", getUptime());
            put("storage_int_available", getInternalAvailable());
            put("storage_int_total", getInternalTotal());
            put("storage_ext_available", getExternalAvailable());
            put("storage_ext_total", getExternalTotal());
            put("bat_charging", getBatteryStatus());
            put("bat_current", getBatteryCurrent());
            put("bat_temp", getBatteryTemperature());
            put("cpu_name", getCpuName());
            put("sdk_version", getSdkVersion());
            put("sdk_build", getSdkBuild());
            put("app_name", getAppName());
            put("app_version", getVersionName());
            put("app_build", getVersionCode());
            // Fixed labels rather than device readings.
            put("platform", "AAID");
            put("datatype", "usage");

            // Collector entries are stored after the built-in keys, so a collector that returns
            // one of the same keys replaces the built-in value.
            List<DeviceInfoCollector> finalCycles = getListenersForCycle(LifeCycle.EVENT_INIT);
            for (DeviceInfoCollector teardown : finalCycles) {
                putCollectorData(teardown);
            }
        }
        catch(Exception e) {
            Logger2.error("Event", (e.getMessage()==null) ? "Error in gathering details": e.getMessage());
        }
    }

    public String getMemUsed() {
        Map<String, Long> memInfo = readMemInfo();
        if (memInfo.containsKey("MemTotal") && memInfo.containsKey("MemAvailable")) {
            // Used memory in kB as MemTotal minus MemAvailable, e.g. 4000000 - 1500000 = 2500000;
            // "0" when either key is missing.
            return String.valueOf(memInfo.get("MemTotal") - memInfo.get("MemAvailable"));
        }
        return "0";
    }

    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public String getVersionCode() {
        try {
            // Any package lookup failure is logged and returns null, which put then drops.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(pInfo.versionCode);
        }
        catch(Exception e) {
            Logger2.error("TAPS", e.getMessage());
            return null;
        }
    }

    public String getAppName() {
        ApplicationInfo appInfo = context.getApplicationInfo();
        int stringId = appInfo.labelRes;
        // A label resource id of 0 means no resource, so the literal nonLocalizedLabel is used, or
        // null when that is absent too.
        if (stringId == 0) {
            return appInfo.nonLocalizedLabel == null ? null : appInfo.nonLocalizedLabel.toString();
        }
        return context.getString(stringId);
    }

    public String getVersionName() {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        }
        catch(Exception e) {
            Logger2.error("TAPS", e.getMessage());
            return null;
        }
    }

    public String getArch() {
        return System.getProperty("os.arch");
    }

    public String getBatteryStatus() {
        Intent batteryStatus = getBatteryIntent();

        // -1 means the extra was missing; it and any status not listed below map to unknown.
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        switch (status) {
            case BatteryManager.BATTERY_STATUS_FULL: return "full";
            case BatteryManager.BATTERY_STATUS_CHARGING: return "charging";
            case BatteryManager.BATTERY_STATUS_DISCHARGING: return "discharging";
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING: return "not charging";
            default: return "unknown";
        }
    }

    public String getBatteryCurrent() {
        BatteryManager bm = (BatteryManager)context.getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CURRENT_NOW is in microamperes and is passed through as text without
        // conversion.
        return String.valueOf(bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW));
    }

    public String getBatteryLevel() {

        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for the sticky battery broadcast returns the last battery
        // intent without subscribing to updates.
        Intent batteryStatus = context.registerReceiver(null, ifilter);

        if (batteryStatus != null && batteryStatus.hasExtra(BatteryManager.EXTRA_LEVEL)) {
            // The raw level is not divided by EXTRA_SCALE, so it is a percentage only when the
            // scale is 100.
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            return Integer.toString(level);
        }
        return null;
    }

    public Intent getBatteryIntent() {
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        return context.registerReceiver(null, iFilter);
    }

    public String getBatteryTemperature() {
        Intent batteryStatus = getBatteryIntent();
        // Temperature is in tenths of a degree Celsius, e.g. 312 means 31.2 °C; -1 means the extra
        // was absent.
        int temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        return temperature+"";
    }

    public Context getContext() {
        return context;
    }

    public String getDefaultCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Splits each /proc/cpuinfo line on colons and keeps the trimmed first two parts. A repeated
     * key, such as one block per core, keeps its last value, and any text after a second colon is
     * dropped.
     */
    public Map<String, String> readCpuInfo() {
        Map<String, String> info = new HashMap<>();
        try (RandomAccessFile reader = new RandomAccessFile("/proc/cpuinfo", "r")) {
            String load = "";
            while ( (load = reader.readLine()) != null) {
                String[] data = load.split(":");
                if (data.length > 1) {
                    info.put(data[0].trim(), data[1].trim());
                }
            }
        } catch (Exception e) {
            Log.e("TAPS", (e.getMessage() == null) ? "Error in getting cpu info" : e.getMessage());
        }
        return info;
    }

    public String getCpuName() {
        Map<String, String> map = readCpuInfo();
        // Returns null when /proc/cpuinfo has no model name line, which makes put leave out
        // cpu_name.
        if (map.containsKey("model name")) {
            return String.valueOf(map.get("model name"));
        }
        return null;
    }

    public String getParam(String key) {
        return params.get(key);
    }

    /**
     * Returns a copy, so callers can modify it without touching params.
     */
    public synchronized HashMap<String, String> toMap() {
        return new HashMap<>(params);
    }

    @Override
    public String toString() {
        // Serialises params as one flat JSON object of string values; timestamp and metaData are
        // not part of it.
        return new JSONObject(params).toString();
    }

    public String getDeviceType() {
        // Model and brand joined by a hyphen, so two brands sharing a model name stay distinct.
        return Build.MODEL + "-" + Build.BRAND;
    }

    public String getExternalAvailable() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());

        long Bsize = statFs.getBlockSizeLong();
        long availableB = statFs.getAvailableBlocksLong();

        // Block size times available blocks gives bytes; dividing by 1024 gives KiB. For example,
        // 4096-byte blocks × 1000 = 4096000 bytes = 4000 KiB. The total and internal variants
        // below compute the same way.
        return String.valueOf(Bsize*availableB/1024);
    }

    public String getExternalTotal() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());

        long Bsize = statFs.getBlockSizeLong();
        long totalNumberOfB = statFs.getBlockCountLong();

        return String.valueOf(Bsize*totalNumberOfB/1024);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getInternalAvailable() {
        // Internal figures come from the data partition, external ones from the primary shared
        // storage directory.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());

        long Bsize = statFs.getBlockSizeLong();
        long availableB = statFs.getAvailableBlocksLong();

        return String.valueOf(Bsize*availableB/1024);
    }

    public String getInternalTotal() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());

        long Bsize = statFs.getBlockSizeLong();
        long totalNumberOfB = statFs.getBlockCountLong();

        return String.valueOf(Bsize*totalNumberOfB/1024);
    }

    /**
     * Rebuilds an instance from an existing map without collecting anything. context and metaData
     * stay null, timestamp stays 0, and null values are skipped by put.
     */
    public DeviceInfo2(HashMap<String, String> claims) {
        for (Map.Entry<String, String> entry : claims.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }
}
