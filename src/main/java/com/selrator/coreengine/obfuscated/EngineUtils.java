/*
 * Static helpers for a driving engine on Android: time formatting and time-zone conversion,
 * device, app, permission and sensor queries, log-file and trip-file housekeeping, unit
 * conversions, and mapping between trip-event types. Most methods stand alone, but the time
 * helpers build on one another: createDateFormat feeds formatTime, parseTimeMillis and
 * formatTimeInZone, and the event converters use those to write and read the same RFC 3339
 * pattern. Several helpers read and write persisted flags through DataStore and PreferenceHelper.
 * Faults are published as CoreEngineError through ErrorPublisher, and most methods catch
 * exceptions, log them, and return a fallback value such as "", "---", 0, -1 or false rather than
 * throwing.
 */
package com.selrator.coreengine.obfuscated;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.beans.CoreEngineEventInfo;
import com.selrator.coreengine.beans.CoreEngineTripInfo;
import com.selrator.coreengine.driving.CoreEngineManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.ContextCompat;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class EngineUtils {

    static SecureRandom secureRandom = new SecureRandom();

    /**
     * Shared formatter used only by formatUtcTime. It has no time zone set, so it prints in the
     * device's default zone with a numeric offset, for example "2024-01-02 10:00:00 +0100".
     */
    private static SimpleDateFormat dateTimeFormat = createDateFormat("yyyy-MM-dd HH:mm:ss Z");


    /**
     * Always passes EngineConstants.locale, so the locale fallback in createLocalizedDateFormat
     * only matters when that constant is null. An empty or null pattern becomes the default
     * ISO-style pattern there.
     */
    public static SimpleDateFormat createDateFormat(final String format) {
        return createLocalizedDateFormat(format, EngineConstants.locale);
    }

    /**
     * Treats any value below 10^12 as already in seconds and anything else as milliseconds. For
     * example, 1700000000000 becomes 1700000000, while 1700000000 is returned unchanged.
     */
    public static long normalizeEpochSeconds(long epoch) {
        return epoch - 1000000000000L < 0 ? epoch: epoch / 1000;
    }

    /**
     * Formats the current moment in the device's default zone, because createDateFormat sets no
     * time zone.
     */
    public static String formatCurrentTime(final String pattern) {
        SimpleDateFormat dateFormat = createDateFormat(pattern);
        return dateFormat.format(new Date());
    }

    /**
     * Parses the text as an instant using the pattern, then reformats that instant in the target
     * zone with the same pattern. If parsing fails, parseTimeMillis returns 0, so the result is
     * the epoch instant rendered in the target zone.
     */
    public static String convertDateTimeZone(String dateTime, String pattern, String targetTimeZone) {
        long timeMillis = parseTimeMillis(dateTime, pattern);

        return formatTimeInZone(timeMillis, pattern, targetTimeZone);
    }

    /**
     * Formats the instant in UTC, parses that text back to a Date, then switches the same
     * formatter to the target zone and formats again. getTimeZone returns GMT for an unknown zone
     * ID. If the round-trip parse fails, it falls back to formatTime, which uses the device's
     * default zone.
     */
    public static String formatTimeInZone(final long timeInMillis, final String pattern, final String timeZone) {
        DateFormat dateFormat = createDateFormat(pattern);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = dateFormat.format(new Date(timeInMillis));

        Date d = null;
        try {
            d = dateFormat.parse(date);
        } catch (Exception e) {
            CoreLogger.logInfo(true, "UTS", "getTimeW3C", "Exception :" + e.getLocalizedMessage());
        }
        dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        // A pattern without milliseconds loses them in the round trip, but the output pattern
        // drops them anyway, so the final text is unchanged.
        return (d != null) ? dateFormat.format(d) : formatTime(timeInMillis, pattern);
    }

    /**
     * Empty or null inputs are replaced rather than rejected. Each call builds a new
     * SimpleDateFormat, so callers never share these instances.
     */
    public static SimpleDateFormat createLocalizedDateFormat(final String pattern, final Locale locale) {
        String lPattern = pattern;
        if (TextUtils.isEmpty(lPattern)) {
            lPattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";
        }
        Locale lLocale = locale;
        if (lLocale == null) {
            lLocale = EngineConstants.locale;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(lPattern, lLocale);
        return formatter;
    }

    /**
     * Returns "---" when formatting throws. applyPattern overwrites any default pattern chosen by
     * createDateFormat, so a null pattern throws inside the try and also yields "---".
     */
    public static String formatTime(final long time, final String pattern) {
        final String default_time = "---";
        String actualTime = default_time;
        SimpleDateFormat formatter = createDateFormat(pattern);
        try {
            formatter.applyPattern(pattern);
            Date rScheduledTriggerTime = new Date(time);
            actualTime = formatter.format(rScheduledTriggerTime);
        } catch (Exception e) {
            CoreLogger.logInfo(true, "UTS", "getTimeW3C", "Exception :" + e.getLocalizedMessage());
        }
        return actualTime;
    }

    /**
     * The "Z" pattern yields five characters such as "+0530" or "-0800". Splitting after the third
     * character inserts a colon, giving "+05:30".
     */
    public static String getTimeZoneOffset() {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        SimpleDateFormat utcOffset = new SimpleDateFormat("Z");
        String unformatted = utcOffset.format(cal.getTime());
        return unformatted.substring(0, 3) + ":" + unformatted.substring(3, 5);
    }

    /**
     * Returns 0 for empty input, for an unparsable string, and when parse returns null. Callers
     * cannot tell these cases apart from a real epoch-zero time.
     */
    public static long parseTimeMillis(String timeStamp, String dateTimeFormat) {
        if (!TextUtils.isEmpty(timeStamp)) {
            SimpleDateFormat format = EngineUtils.createDateFormat(dateTimeFormat);
            try {
                format.applyPattern(dateTimeFormat);
                Date dateTime = format.parse(timeStamp);
                if (null != dateTime) {
                    return dateTime.getTime();
                } else {
                    CoreLogger.logInfo(true, "UTS", "getTimeFromString", "dateTime is null!");
                }
            } catch (Exception e) {
                CoreLogger.logInfo(true, "UTS", "getTimeFromString", "DateTime: " + timeStamp + ". Pattern: " + dateTimeFormat + ". Exception :" + e.getLocalizedMessage());
            }
        }
        return 0;
    }


    /**
     * Deletes the temp upload copy and then tries to remove its parent directory. File.delete on a
     * directory succeeds only when it is empty, so a parent that holds other files stays.
     */
    public static void deleteTempUploadLogFile() {
        try {
            File feedbackLogFile = new File(StoragePaths.getTempUploadLogFile());
            if (feedbackLogFile.exists()) {
                feedbackLogFile.delete();
                File parentFile = feedbackLogFile.getParentFile();
                if (parentFile.exists()) {
                    parentFile.delete();
                }
            }
        } catch (Exception ex) {
            CoreLogger.logInfo(true, "UTS", "deleteTempUploadCoreEngineLogFile", "Exception: " + ex.getLocalizedMessage());
        }
    }


    /**
     * Defaults to true, so an unmounted medium or any exception reports storage as inadequate.
     * Free space is available blocks times block size in whole megabytes. For example, 10000 free
     * blocks of 4096 bytes is 39 MB, which is below 50 and so counts as inadequate.
     */
    public static boolean hasInadequateExternalStorage() {
        boolean hasInadequateStorage = true;

        try {
            String state = Environment.getExternalStorageState();

            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getAbsolutePath());
                long blockSize = stat.getBlockSizeLong();
                long availableBlocks = stat.getAvailableBlocksLong();
                long megAvailable = availableBlocks * blockSize / 1024 / 1024;

                if (megAvailable < 50) {
                    hasInadequateStorage = true;
                } else {
                    hasInadequateStorage = false;
                }

            } else {
                Log.d("UTS", "hasInadequateSpaceInExtStorage Media not yet mounted");
            }
        } catch (Exception e) {
            CoreLogger.logMessage("UTS", "hasInadequateSpaceInExtStorage : Exception :" + e.getLocalizedMessage());
        }

        return hasInadequateStorage;
    }


    /**
     * Reads the stored host SDK string, or "" if none was saved.
     */
    public static String getHostSdk(Context context) {
        return PreferenceHelper.getPreference(context, "hostSDK", "");
    }

    /**
     * Reads ANDROID_ID through the engine's global context from CoreEngineManager. It returns null
     * when the setting is absent.
     */
    public static String getAndroidId() {
        String id = Settings.Secure.getString(CoreEngineManager.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String deviceId = null;
        if (id != null) {
            deviceId = deviceId + id;
        }
        return deviceId;
    }

    /**
     * Builds an upload copy of the engine log: a "UserId:" header line with the decrypted user id,
     * followed by the log contents. It returns the copy's absolute path, or "" when the source log
     * is missing or any step fails.
     */
    public static String prepareTempUploadLogFile() {

        String strTempFileName = StoragePaths.getTempUploadLogFile();
        File tempFile = new File(strTempFileName);
        File originalFile = new File(StoragePaths.getCoreEngineLogFile());

        if (!originalFile.exists()) {
            CoreLogger.logVerbose(true, "UTS", "prepareTempUploadCoreEngineLogFile",
                    "Could not find CoreEngineLog file");
            return "";
        }

        try {
            // The writer below opens in append mode, so the old copy must be removed first or its
            // contents would be kept ahead of the new header. Because deleteTempUploadLogFile may
            // also remove the parent directory, the next step recreates it.
            if (tempFile.exists()) {
                deleteTempUploadLogFile();
            }

            if (!tempFile.getParentFile().exists()) {
                tempFile.getParentFile().mkdirs();
            }
            tempFile.createNewFile();

            if (tempFile.exists() && originalFile.exists()) {
                FileWriter fw = new FileWriter(tempFile, true);
                BufferedWriter bw = new BufferedWriter(fw);

                bw.write("UserId:" + EncryptedStreamUtils.INSTANCE.decryptString(DataStore.getUserId(CoreEngineManager.getContext()), 5) + "\n");

                FileInputStream fis = new FileInputStream(originalFile);

                try {
                    InputStreamReader reader = new InputStreamReader(fis);
                    int bit;
                    // Copies one character at a time through the default charset. The writer is
                    // buffered, so this does not cost one disk write per character.
                    while ((bit = reader.read()) != -1) {
                        bw.write(bit);
                    }

                } catch (Exception e) {
                    CoreLogger.logInfo(true, "UTS", "prepareTempUploadCoreEngineLogFile",
                            "Exception ex1: " + e.getLocalizedMessage());
                    return "";
                } finally {
                    fis.close();
                    bw.close();
                }
            } else {
                return "";
            }
        } catch (Exception ex) {
            CoreLogger.logInfo(true, "UTS", "prepareTempUploadCoreEngineLogFile",
                    "Exception ex2: " + ex.getLocalizedMessage());
            return "";
        }

        return tempFile.getAbsolutePath();
    }

    /**
     * The build number is fixed text and matches the number that getEngineVersion appends in
     * staging.
     */
    public static String getBuildNumber() {
        return String.valueOf(202408051);
    }

    /**
     * The stored advertising id is kept encrypted. It is decrypted only when present, and "" is
     * returned otherwise.
     */
    public static String getAdId(Context context) {

        String adId = "";
        adId = PreferenceHelper.getPreference(context, "adId", adId);

        if (!TextUtils.isEmpty(adId)) {
            adId = EncryptedStreamUtils.INSTANCE.decryptString(adId, 6);
            return adId;
        }
        return "";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Persists whatever getDeviceCountry returns, including "" when every lookup fails.
     */
    public static void storeDeviceLocale(Context context, LocationSample mEnrichedLocation) {
        String storedLocale = "";
        storedLocale = getDeviceCountry(context, mEnrichedLocation);
        DataStore.setDeviceLocale(context, storedLocale);

    }

    /**
     * Tries three sources in order until one gives a country code: the default locale, then the
     * resource configuration locale, then a reverse geocode of the sample's current location with
     * one result. With a null context only the default locale is used. Any exception, including a
     * Geocoder I/O failure, is logged and the value found so far is returned.
     */
    public static String getDeviceCountry(Context context, LocationSample mEnrichedLocation) {
        String country = "";
        try {
            country = Locale.getDefault().getCountry();

            if (null != context) {
                if (TextUtils.isEmpty(country)) {
                    country = context.getResources().getConfiguration().locale.getCountry();
                }

                if (TextUtils.isEmpty(country)) {
                    if (mEnrichedLocation != null) {
                        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                        List<Address> addresses = geocoder.getFromLocation(mEnrichedLocation.getCurrentLocation().getLatitude(), mEnrichedLocation.getCurrentLocation().getLongitude(), 1);
                        if (null != addresses && addresses.size() > 0) {
                            country = addresses.get(0).getLocale().getCountry();
                        }
                    }
                }
                CoreLogger.logDebug("UTS", "getDeviceLocale", "locale :" + country);
            }
        } catch (Exception e) {
            CoreLogger.logMessage("UTS", "getDeviceLocale", "Exception: " + e.getLocalizedMessage());
        }
        return country;
    }

    /**
     * Reports whether a PIN, pattern or password lock is set. It returns false when the service is
     * missing or the call throws.
     */
    public static boolean isDeviceSecure(final Context context) {
        boolean isSecurityEnabled = false;
        try {
            KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

            if (myKM != null) {
                isSecurityEnabled = myKM.isDeviceSecure();
            }
        } catch (Exception e) {
            CoreLogger.logInfo(true, "UTS", "getSecurityEnabled", "Exception while Getting SecurityEnabled : " + e.getLocalizedMessage());
        }

        return isSecurityEnabled;
    }


    /**
     * Returns false both when the permission is denied and when the check throws, for example on a
     * null context.
     */
    public static boolean hasPermission(String permissionName, Context context) {
        boolean availability = false;
        try {
            if ((ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED)) {
                availability = true;
            }
        } catch (Exception e) {
            CoreLogger.logInfo(true, "UTS", "hasPermission", "Exception: " + e.getLocalizedMessage());
        }

        return availability;
    }


    /**
     * Returns the standby bucket value from UsageStatsManager, or -1 when that service is
     * unavailable.
     */
    public static int getAppStandbyBucket(Context context) {
        int eDABucketValue = -1;
        UsageStatsManager usageStatsManager =
                (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);

        if (usageStatsManager != null) {
            eDABucketValue = usageStatsManager.getAppStandbyBucket();
        }

        return eDABucketValue;
    }

    /**
     * Below Android R there is no exit history, so -1 is returned. On R and later, passing a null
     * package, pid 0 and max 0 asks for every recorded exit of this app, and the code reads only
     * the first entry. For example, reason 6 maps to -11. An empty list or a reason above 14
     * leaves -1.
     */
    public static int getAppExitReason(Context context) {
        int exitReason = -1;
        String msg;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            msg = "VERSION.SDK_INT < R: exitReason=";
        } else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ApplicationExitInfo> exitReasons = activityManager.getHistoricalProcessExitReasons(null, 0, 0);
            if (exitReasons != null && exitReasons.size() > 0) {
                // Maps the latest ApplicationExitInfo reason code to the engine's negative exit codes
                switch (exitReasons.get(0).getReason()) {
                    case 0:
                        exitReason = -23;
                        break;
                    case 1:
                        exitReason = -16;
                        break;
                    case 2:
                        exitReason = -22;
                        break;
                    case 3:
                        exitReason = -19;
                        break;
                    case 4:
                        exitReason = -12;
                        break;
                    case 5:
                        exitReason = -13;
                        break;
                    case 6:
                        exitReason = -11;
                        break;
                    case 7:
                        exitReason = -18;
                        break;
                    case 8:
                        exitReason = -21;
                        break;
                    case 9:
                        exitReason = -15;
                        break;
                    case 10:
                        exitReason = -24;
                        break;
                    case 11:
                        exitReason = -25;
                        break;
                    case 12:
                        exitReason = -14;
                        break;
                    case 13:
                        exitReason = -20;
                        break;
                    case 14:
                        exitReason = -17;
                        break;
                    default:
                        break;
                }
            }
            msg = "Exit Reason: ";
        }
        CoreLogger.logDebug("UTS", "getAppExitReason", msg + exitReason);
        return exitReason;
    }

    /**
     * Returns the app's display label, or "" when the context is null or the package lookup fails.
     */
    public static String getApplicationName(Context context) {
        PackageManager pkgManager = null;
        ApplicationInfo applicationInfo = null;
        if (null != context) {
            pkgManager = context.getPackageManager();
            try {
                applicationInfo = pkgManager.getApplicationInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                CoreLogger.logInfo(true, "UTS", "getApplicationName", "Exception: " + e.getLocalizedMessage());
            }
        }

        // getApplicationLabel returns a CharSequence. The cast to String assumes the label is a
        // plain String.
        return (String) ((applicationInfo != null && pkgManager != null) ? pkgManager.getApplicationLabel(applicationInfo) : "");
    }

    /**
     * Falls back to the engine's own package name when the engine context is not set, so the
     * test-app check below still works before initialisation.
     */
    public static String getPackageNameOrDefault() {
        if (CoreEngineManager.getContext() != null) {
            return CoreEngineManager.getContext().getPackageName();
        } else {
            return "com.selrator.coreengine";
        }
    }

    public static boolean isEngineTestApp() {
        boolean isEngineTestApp = false;
        final String TEST_APP_PACKAGE = "com.example.enginetest2K";
        if (TEST_APP_PACKAGE.equals(getPackageNameOrDefault())) {
            isEngineTestApp = true;
        }
        return isEngineTestApp;
    }

    /**
     * The base version is returned as is, except in the staging environment inside the test app,
     * where the build number and a fixed suffix are appended, giving "4.5.0_202408051_" followed
     * by that suffix.
     */
    public static String getEngineVersion() {
        String engineVersion = "4.5.0";
        if (CoreEngineManager.isStagingEnv() && isEngineTestApp()) {
            engineVersion = engineVersion + "_" + 202408051;
            engineVersion = engineVersion + "_8ab555ee9";
        }
        return engineVersion;
    }

    /**
     * Strips every non-digit from the version and right-pads with zeros to at least four
     * characters. For example, "4.5.0" becomes "450" and then "4500". A version that already has
     * four or more digits is not cut down.
     */
    public static String getEngineVersionDigits() {
        StringBuilder digitsOnly = new StringBuilder("4.5.0".replaceAll("[^0-9]", ""));
        if (digitsOnly.length() < 4) {
            for (int i = digitsOnly.length(); i < 4; i++) {
                digitsOnly.append('0');
            }
        }

        return digitsOnly.toString();
    }

    /**
     * Returns "0" only when the package is not found. Otherwise it returns versionName as stored,
     * which can be null if the manifest does not set it.
     */
    public static String getApplicationVersion(final Context context) {

        String versionName = "0";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            CoreLogger.logInfo(true, "UTS", "getApplicationVersion", "NameNotFoundException :" + e.getLocalizedMessage());
        }

        return versionName;
    }



    // Haversine distance between two coordinates, in meters
    public static float calculateDistanceMeters(double fromLatitude, double fromLongitude, double latitude, double longitude) {
        // Earth radius is in kilometres. The result is converted to metres at the end. Worked
        // example: one degree of latitude gives dLat 0.017453 rad, a 7.615e-5 and c 0.017453, so
        // about 111.19 km, or roughly 111195 m.
        Double EARTH_RADIUS = 6371.0;
        Double dLat = toRadians(latitude - fromLatitude);
        Double dLon = toRadians(longitude - fromLongitude);

        Double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                        Math.cos(toRadians(fromLatitude)) * Math.cos(toRadians(latitude)) *
                                Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // atan2 of sqrt(a) and sqrt(1-a) gives the central angle. It stays accurate for both very
        // short and near-antipodal distances.
        Double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // The kilometre value is cast to float before multiplying by 1000, so the precision is
        // that of a float.
        return (float) (EARTH_RADIUS * c) * 1000;
    }

    /**
     * Plain degree-to-radian conversion. For example, 180 becomes PI. The boxed Double parameter
     * will throw if passed null.
     */
    private static Double toRadians(Double degree) {
        double dDegToRad = degree * (Math.PI) / 180;
        return dDegToRad;
    }

    /**
     * Checks the system feature flag, not a live GPS fix. When issuePubRequire is true and GPS is
     * missing, error 99990 is published every time the method is called.
     */
    public static boolean isGpsSensorAvailable(final Context context, boolean issuePubRequire) {
        if (null == context) {
            return false;
        }
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
            return true;
        } else {
            if (issuePubRequire) {
                final int errorCode = 99990;
                final String errorDesc =
                        "WARNING: GPS sensor is unavailable. Hence Driving Engine will be disabled";
                EngineUtils.sendEngineError(errorDesc, errorCode);
                CoreLogger.logVerbose(true, "UTS", "isGPSSensorAvailable", "Gps sensor not available");
            }
            return false;
        }
    }

    /**
     * Checks the default sensor of the given type and, when found, records availability in
     * DataStore. Stored flags are only ever set to true here, never cleared. An unsupported type,
     * a missing service or an exception returns false.
     */
    public static boolean isSensorAvailable(final Context context, int type, boolean issuePubRequire) {
        if (null == context) {
            return false;
        }

        boolean sensorAvailable = false;

        try {
            SensorManager sensorManager = (SensorManager) context.getSystemService(context.SENSOR_SERVICE);
            if (null == sensorManager) {
                return false;
            }

            switch (type) {
                case Sensor.TYPE_ACCELEROMETER:
                    if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
                        sensorAvailable = true;
                        if (!(DataStore.isAccelerometerSensorAvailable(context))) {
                            DataStore.setAccelerometerSensorAvailable(context, true);
                        }
                    } else if (issuePubRequire && !(DataStore.isCollisionSupportVerified(context))) {
                        final int errorCode = 99991;
                        final String errorDesc =
                                "WARNING: Accelerometer sensor is unavailable. Hence this device " +
                                        "does not support collision event detection.";

                        EngineUtils.sendEngineError(errorDesc, errorCode);
                        CoreLogger.logVerbose(true, "UTS", "isSensorAvailable", "collision sensor not available");
                    }
                    // Runs whether or not the sensor exists. After the first call the verified
                    // flag is true, so the 99991 warning is published only on that first call. A
                    // call with issuePubRequire false still sets the flag, which suppresses the
                    // warning on later calls.
                    DataStore.setCollisionSupportVerified(context, true);
                    break;

                case Sensor.TYPE_GYROSCOPE:
                    if (sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null) {
                        sensorAvailable = true;
                        if (!(DataStore.isGyroscopeSensorAvailable(context))) {
                            DataStore.setGyroscopeSensorAvailable(context, true);
                        }
                    }
                    break;

                case Sensor.TYPE_PRESSURE:
                    if (sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE) != null) {
                        sensorAvailable = true;
                        if (!(DataStore.isBarometerSensorAvailable(context))) {
                            DataStore.setBarometerSensorAvailable(context, true);
                        }
                    }
                    break;

                // Same pattern as the accelerometer case: the 99992 warning is limited by the
                // phone-movement verified flag, which is set whatever the outcome.
                case Sensor.TYPE_GRAVITY:
                    if (sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) != null) {
                        sensorAvailable = true;
                        if (!(DataStore.isGravitySensorAvailable(context))) {
                            DataStore.setGravitySensorAvailable(context, true);
                        }
                    } else if (issuePubRequire && !(DataStore.isPhoneMovementSupportVerified(context))) {
                        final int errorCode = 99992;
                        final String errorDesc =
                                "WARNING: Gravity sensor is unavailable. Hence this device does not " +
                                        "support Phone Movement Event detection.";

                        EngineUtils.sendEngineError(errorDesc, errorCode);
                        CoreLogger.logVerbose(true, "UTS", "isSensorAvailable", "gravity sensor not available");
                    }
                    DataStore.setPhoneMovementSupportVerified(context, true);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            CoreLogger.logInfo(true, "UTS", "isSensorAvailable", e.getLocalizedMessage());
        }

        return sensorAvailable;
    }

    /**
     * Despite its name, it returns the Google Play services availability status code for this
     * context, not a location mode.
     */
    public static int getLocationModeValue(final Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    /**
     * Reads the Settings.Secure location mode. It returns 0, the same value as location off, when
     * the setting cannot be read.
     */
    public static int getLocationMode(final Context context) {
        int locationModeValue = 0;
        try {
            locationModeValue = Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.LOCATION_MODE);
            CoreLogger.logDebug("UTS", "isGpsEnabled", "Location Mode - " +
                    locationModeValue + " \n [ LOCATION_MODE_OFF : 0, LOCATION_MODE_SENSORS_ONLY : 1, " +
                    "LOCATION_MODE_BATTERY_SAVING : 2, LOCATION_MODE_HIGH_ACCURACY : 3 ]");
        } catch (Exception e) {
            CoreLogger.logInfo(true, "Utils", "isGPSEnabled", "Exception :" + e.getMessage());
        }
        return locationModeValue;
    }




    /**
     * A null context returns false. Otherwise it returns the app-wide notification setting, not
     * the setting of any single channel.
     */
    public static boolean areNotificationsEnabled(Context context) {

        boolean isEnabled = false;
        if (null != context) {
            isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        return isEnabled;
    }

    /**
     * Publishes error 11005 when the client notification's channel importance is below
     * IMPORTANCE_DEFAULT, that is, LOW, MIN or NONE. Nothing is returned, and a channel at default
     * importance or above produces no output.
     */
    public static void checkNotificationChannelImportance(Notification clientNotification, Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(clientNotification.getChannelId());
        if (notificationChannel.getImportance() < NotificationManager.IMPORTANCE_DEFAULT) {
            String errMsg =
                "Warning: The Notification must be set to a priority of default or above " +
                    "in order to let the Driving Engine run without OS interference";
            ErrorPublisher.getInstance().publishError(new CoreEngineError(11005, errMsg));

        }
    }

    /**
     * Chooses the exported or not-exported flag and uses the flags overload of registerReceiver.
     * An exception is logged with the receiver's class name, and registration is left undone.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, boolean exported) {
        int flags = exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED;
        try {
            context.registerReceiver(receiver, filter, flags);
        } catch (Exception e) {
            CoreLogger.logMessage("UTS", "contextRegisterReceiver",
                    receiver.getClass().getName() + " Exception: " + e.getLocalizedMessage());
        }
    }


    public static void sendUserFriendlyLog(final String message, Context context) {
        try {
            sendLogBroadcast(message,context);
        } catch (Exception e) {
            CoreLogger.logMessage("UTS", "handleUserFriendlyLogs", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Sends the message as the "message" extra on a "LogMessage" action through
     * LocalBroadcastManager. Only receivers registered with that manager in this process receive
     * it.
     */
    public static void sendLogBroadcast(final String message, Context context) {
        try {
            Intent intent = new Intent("LogMessage");
            intent.putExtra("message", message);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        } catch (Exception e) {
            CoreLogger.logInfo(true, "UTS", "sendMessageBroadcast", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Shared path for the sensor warnings above: wraps the code and text in a CoreEngineError and
     * hands it to the ErrorPublisher singleton.
     */
    private static void sendEngineError(String errorMessage, int errorCode) {
        CoreEngineError coreEngineError;
        coreEngineError = new CoreEngineError(errorCode, errorMessage);
        ErrorPublisher.getInstance().publishError(coreEngineError);
    }

    /**
     * Returns a random version 4 UUID with its hyphens removed, giving 32 hex characters. The
     * time-zone lookup has no effect on the result.
     */
    public static String generateRandomId() {
        TimeZone timeZone = TimeZone.getDefault();
        String deviceTimeZone = timeZone.getID();
        UUID uuid = UUID.randomUUID();
        return uuid.toString().replaceAll("-", "");
    }

    public static String generateUniqueId() {
        // Same output shape as generateRandomId: 32 hex characters from a random UUID.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * A missing setting defaults to 0, meaning off. Any read error is logged and also reported as
     * off.
     */
    public static boolean isAirplaneModeOn(Context context){

        try {
            return Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        } catch (Exception e) {
            CoreLogger.logInfo(true, "UTS", "isAirplaneModeOn", "Exception: " + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * For example, "1_2_3" becomes "123". Null or empty input returns "", never null.
     */
    public static String removeUnderscores(String hostSdkVersion) {
        if (!TextUtils.isEmpty(hostSdkVersion)) {
            return hostSdkVersion.replace("_", "");
        }
        return "";
    }

    /**
     * Deletes only files in the current environment directory that both end in .json and are
     * hidden. deleteUploadedTripJson marks a trip file hidden by prefixing a dot to its name, so
     * visible trip JSON files are kept.
     */
    public static void deleteUploadedTrips(){
        try {
            CoreLogger.logDebug("UTS","deleteUploadedTrips", "deleteUploadedTrips has been called");
            File currentDir = new File(StoragePaths.getCurrentEnvDir());
            if (currentDir.exists()) {
                File files[] = currentDir.listFiles((dir, name) -> isJsonFile(dir, name));
                if (files != null) {
                    for (File file : files) {
                        if (file.isHidden()) {
                            if (file.delete()) {
                                CoreLogger.logVerbose(true, "UTS", "deleteUploadedTrips", "Deleted " + file.getName());
                            } else {
                                CoreLogger.logVerbose(true, "UTS", "deleteUploadedTrips", "Pending to delete " + file.getName());
                                // When an immediate delete fails, deletion is queued for when the
                                // JVM exits. On Android that exit usually comes from process
                                // death, so the file may never be removed this way.
                                file.deleteOnExit();
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e){
            CoreLogger.logInfo(true, "UTS", "deleteUploadedTrips", "Exception :" + e.getLocalizedMessage());
        }
    }

    /**
     * The suffix test ignores case, so "TRIP.JSON" also matches. The directory argument is not
     * used.
     */
    private static boolean isJsonFile(File dir, String name) {
        String fileName = name.toLowerCase(Locale.getDefault());

        return fileName.endsWith(".json");
    }

    /**
     * Wall-clock time minus elapsed realtime estimates the boot moment. The first call only stores
     * that estimate and returns false. A later estimate more than 100 ms past the stored one
     * counts as a reboot and replaces it. Example: stored 1,000,000 and now 5,000,000 gives true.
     * The check is one-sided, so an estimate that moved earlier never counts as a reboot.
     */
    public static boolean isDeviceRebooted(Context mContext) {
        try {
            long currentTimeElepsed = System.currentTimeMillis() - SystemClock.elapsedRealtime();
            long presentTimeDiffrence = PreferenceHelper.getPreference(mContext,"current_and_elapsed_time_diff",0L);
            if (presentTimeDiffrence == 0) {
                PreferenceHelper.putPreference(mContext,"current_and_elapsed_time_diff",currentTimeElepsed);
            } else if (currentTimeElepsed - presentTimeDiffrence > 100) {
                sendUserFriendlyLog("Rebooted = " + currentTimeElepsed + "\n",mContext);
                CoreLogger.logDebug("UTS", "isDeviceRebooted", "Device rebooted, timeDifference " + currentTimeElepsed);

                PreferenceHelper.putPreference(mContext,"current_and_elapsed_time_diff",currentTimeElepsed);

                return true;
            } else {
                sendUserFriendlyLog("NOT Rebooted = " + currentTimeElepsed + "\n",mContext);
                CoreLogger.logDebug("UTS", "isDeviceRebooted", "Device is not rebooted, timeDifference "
                        + currentTimeElepsed);
            }
        }
        catch (Exception e) {
            CoreLogger.logMessage("UTS", "isDeviceRebooted", "Exception: " + e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * Copies each field into a new CoreEngineTripInfo, and returns an empty one for null input.
     * Duration and idle time are multiplied by 1000 on the way, for example 12.5 becomes 12500.0.
     * Every other field is passed through unchanged.
     */
    public static CoreEngineTripInfo copyTripInfo(CoreEngineTripInfo tripInfo) {
        CoreEngineTripInfo info = new CoreEngineTripInfo();

        if (tripInfo != null) {
            info.setReferenceData(tripInfo.getReferenceData());
            info.setTripID(tripInfo.getTripID());
            info.setStartTime(tripInfo.getStartTime());
            info.setEndTime(tripInfo.getEndTime());
            info.setTripStartDateTime(tripInfo.getTripStartDateTime());
            info.setTripEndDateTime(tripInfo.getTripEndDateTime());
            info.setStartLocation(tripInfo.getStartLocation());
            info.setEndLocation(tripInfo.getEndLocation());
            info.setDistanceCovered(tripInfo.getDistanceCovered());
            info.setDuration(tripInfo.getDuration() * 1000.0);
            info.setAverageSpeed(tripInfo.getAverageSpeed());
            info.setMaximumSpeed(tripInfo.getMaximumSpeed());
            info.setIdleTime(tripInfo.getIdleTime() * 1000.0);
            info.setTerminationId(tripInfo.getTerminationId());
            info.setTerminationType(tripInfo.getTerminationType());
            info.setEventList(tripInfo.getEventList());
            info.setMileageWhileSpeeding(tripInfo.getMileageWhileSpeeding());
            info.setGpsTrailArray(tripInfo.getGpsTrailArray());
            info.setTripPreambleArray(tripInfo.getTripPreambleArray());
            info.setMetadata(tripInfo.getMetadata());
            info.setVersion(tripInfo.getVersion());
            info.setStartBatteryLevel(tripInfo.getStartBatteryLevel());
            info.setEndBatteryLevel(tripInfo.getEndBatteryLevel());
            info.setBatteryChargingStatus(tripInfo.getBatteryChargingStatus());
        }

        return info;
    }

    /**
     * Requires both background and fine location, checked against the engine's global context.
     * Either missing returns false.
     */
    public static boolean hasLocationPermissions() {

        return hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION, CoreEngineManager.getContext())
                && hasPermission(Manifest.permission.ACCESS_FINE_LOCATION, CoreEngineManager.getContext());
    }

    /**
     * Before Android Q, activity recognition was not a runtime permission, so older versions
     * always report it as held.
     */
    public static boolean hasActivityRecognitionPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || EngineUtils.hasPermission(Manifest.permission.ACTIVITY_RECOGNITION, context);
    }

    /**
     * Integer division rounds down, so 1500 bytes gives 1. A null or missing file, whose length is
     * 0, gives 0.
     */
    public static long getFileSizeKb( final File inFile ) {
        long fileSize = 0;
        if ( inFile != null ) {
            fileSize = ( inFile.length() > 0 ) ? inFile.length() / 1024 : 0;
        }
        return fileSize;
    }


    /**
     * Synchronized on the class, so concurrent calls run one at a time. It decrypts the stored
     * device id and publishes error 60011 when the result is null or blank. Nothing else is
     * changed.
     */
    public static synchronized void checkReferenceData(Context context) {

        String deviceID = DataStore.getDeviceId(context);
        String refData = EncryptedStreamUtils.INSTANCE.decryptString(deviceID, 5);

        if (refData == null || refData.trim().length() == 0) {
            String errMsg = "Warning: Reference data not set. You must set the reference data before calling startEngine()";
            CoreEngineError coreEngineError =
                    new CoreEngineError(60011, errMsg);
            ErrorPublisher.getInstance().publishError(coreEngineError);
            CoreLogger.logVerbose(true, "UTS",
                    "checkReferenceData",
                    "Reference Data is empty");
        }
    }


    /**
     * Marks the trip's summary file as uploaded by renaming it to a dot-prefixed name, which makes
     * it hidden, then runs the hidden-JSON sweep. If the rename fails, the file stays visible and
     * is not deleted.
     */
    public static void deleteUploadedTripJson(TripManager summaryMgmt){
        String tripID  = summaryMgmt.getTripId();
        CoreLogger.logVerbose(true, "UTS", "deleteUploadedTripJson", "tripId="+ tripID);

        try {
            File tripSummaryFile = new File(summaryMgmt.getSummaryPath());
            File finalFile =  new File(tripSummaryFile.getParent(), "."+tripSummaryFile.getName());
            if (tripSummaryFile.exists()){
                if(tripSummaryFile.renameTo(finalFile)){
                    // The sweep covers only the StoragePaths.getCurrentEnvDir() directory. A
                    // renamed file elsewhere stays on disk.
                    deleteUploadedTrips();
                }
                else {
                    CoreLogger.logVerbose(true, "UTS", "deleteUploadedTripJson", "Unable to rename the file");
                }
            } else {
                CoreLogger.logInfo(true, "UTS", "deleteUploadedTripJson", "File doesn't exist for Trip-ID - " + tripID);
            }
        }
        catch (Exception e){
            CoreLogger.logInfo(true, "UTS", "deleteUploadedTripJson", "Exception :" + e.getLocalizedMessage());
        }
    }

    /**
     * Produces one newline-terminated CSV row in a fixed column order: time, altitude, bearing,
     * accuracy, latitude, longitude, speed. Numbers use Java's default toString. A null location
     * throws.
     */
    public static String locationToCsv(final Location location) {
        StringBuilder locationAsCsv = new StringBuilder();
        final String delim = ",";

        locationAsCsv.append(formatUtcTime(location.getTime())).append(delim)
                .append(location.getAltitude()).append(delim)
                .append(location.getBearing()).append(delim)
                .append(location.getAccuracy()).append(delim)
                .append(location.getLatitude()).append(delim)
                .append(location.getLongitude()).append(delim)
                .append(location.getSpeed()).append('\n');

        return locationAsCsv.toString();
    }

    /**
     * Despite its name, it formats with the shared dateTimeFormat in the device's default zone. It
     * returns "---" if formatting throws.
     */
    private static String formatUtcTime(long timeMillis) {
        String logTS = "---";
        try {
            logTS = dateTimeFormat.format(timeMillis);
        } catch (Exception e) {
            CoreLogger.logInfo(true, "UTS", "getUTCTime", "Exception :" + e.getLocalizedMessage());
        }
        return logTS;
    }

    /**
     * 2.23694 is the metres-per-second to miles-per-hour factor. For example, 10 m/s gives about
     * 22.37 mph.
     */
    public static float toMilesPerHour(double speedMetersPerSec) {
        float speedMilesPerHr = (float) (speedMetersPerSec * 2.23694);

        return speedMilesPerHr;
    }

    /**
     * Converts metres to kilometres, then applies 0.621371 miles per kilometre. For example,
     * 1609.34 m gives 1.60934 km, which is about 1.0 mile.
     */
    public static float convertMetersToMiles(float DistanceInMeters) {
        float distanceMeterToKm = DistanceInMeters / 1000.0f;

        return distanceMeterToKm * 0.621371f;
    }

    /**
     * Scales, truncates toward zero through an int cast, then scales back. For example, 3.14159
     * with 2 places gives 3.14, and -1.239 gives -1.23. The scaled value must fit in an int.
     */
    public static double truncateDecimals(double value, int decimal) {
        double factor = Math.pow(10, decimal);
        return ((int) (value * factor)) / factor;
    }

    /**
     * Scales, rounds half up through Math.round into a long, then divides back. For example,
     * 3.14159 with 2 places gives 3.14. The fallback to the unrounded value applies only if
     * something throws.
     */
    public static double roundToDecimals(double value, int decimal) {
        try {
            long temp = Math.round(value * Math.pow(10, decimal));
            return (((double) temp) / Math.pow(10, decimal));
        } catch (Exception e) {
            CoreLogger.logInfo(true, "UTS",
                    "getDecimalFormat",
                    "Exception :" + e.getLocalizedMessage());
        }
        return value;
    }

    /**
     * Math.round rounds half up, so 2.5f gives 3 and -2.5f gives -2.
     */
    public static int roundToInt(float val) {

        int result;

        result = Math.round(val);

        return result;
    }

    /**
     * Delegates to NetworkMonitor and reports not connected when that call throws.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            isConnected = NetworkMonitor.isConnected(context);

        } catch (Exception e) {
            CoreLogger.logInfo(true, "UTS", "isNetworkAvailable", "Exception :" + e.getLocalizedMessage());
        }
        return isConnected;

    }

    /**
     * Formats in the device's default zone through formatTime, using the RFC 3339 pattern the
     * event converters also use. The Calendar built here does not affect the output.
     */
    public static String formatTimestampW3C(final long timestamp) {
        String logTS = "---";
        try {
            Calendar cal =
                    Calendar.getInstance(TimeZone.getTimeZone("UTC"), EngineConstants.locale);

            final String RFC3339UTCFormat = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";

            logTS = formatTime(timestamp, RFC3339UTCFormat);

        } catch (Exception e) {
            CoreLogger.logMessage("UTS", "getCurrentTimeStampInW3C", "Exception :" + e.getLocalizedMessage());
        }
        return logTS;
    }

    /**
     * Copies TripSummary2 fields into event-info slots one by one, as the code pairs them, for
     * example vehicle into start location and distance divided by 1000 into duration. Times are
     * formatted in the default zone. If a step throws, such as the Float.valueOf on a non-numeric
     * or null app version, the rest is skipped and a partly filled object is returned.
     */
    public static CoreEngineEventInfo convertPhoneEventToTripEventInfo(TripSummary2 phoneEvents) {
        CoreEngineEventInfo eventInfo = new CoreEngineEventInfo();

        try {
            eventInfo.setEventType(phoneEvents.getStatus());
            final String RFC3339UTCFormat = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";

            eventInfo.setEventStartTime(EngineUtils.formatTime(phoneEvents.getStartTime(),
                    RFC3339UTCFormat));
            eventInfo.setEventEndTime(EngineUtils.formatTime(phoneEvents.getEndTime(),
                    RFC3339UTCFormat));
            eventInfo.setStartDateTime(new Date(phoneEvents.getStartTime()));
            eventInfo.setEndDateTime(new Date(phoneEvents.getEndTime()));
            eventInfo.setEventStartLocation(phoneEvents.getVehicle());
            eventInfo.setEventEndLocation(phoneEvents.getDeviceModel());
            eventInfo.setGpsStrength(phoneEvents.getSampleCount());
            eventInfo.setSensorType(phoneEvents.getEventType());
            eventInfo.setSampleSpeed(Float.valueOf(phoneEvents.getAppVersion()));
            eventInfo.setMilesDriven(phoneEvents.getSpeed());
            eventInfo.setEventDuration(phoneEvents.getDistance() / 1000.0);
            eventInfo.setTripID(phoneEvents.getTripName());
            eventInfo.setEventId(phoneEvents.getLabel());
        } catch (Exception e) {
            CoreLogger.logInfo(true, "UTS",
                    "convertPhoneEventToTripEventInfo",
                    "Exception: " + e.getLocalizedMessage());
        }
        return eventInfo;
    }

    /**
     * Unlike convertPhoneEventToTripEventInfo, each numeric text field is parsed in its own try. A
     * bad or empty value leaves only that field unset, and times are formatted in the given time
     * zone.
     */
    public static CoreEngineEventInfo convertToTripEventInfo(TripSummary2 phoneEvent, String timeZone) {
        CoreEngineEventInfo eventInfo = new CoreEngineEventInfo();
        eventInfo.setEventType(phoneEvent.getStatus());
        eventInfo.setGpsStrength(phoneEvent.getSampleCount());
        eventInfo.setSensorType(phoneEvent.getEventType());
        try {
            if (!TextUtils.isEmpty(phoneEvent.getAppVersion())) {
                eventInfo.setSampleSpeed(Float.parseFloat(phoneEvent.getAppVersion()));
            }
        } catch (NumberFormatException e) {
            CoreLogger.logInfo(true, "UTS", "convertToTripEventInfo",
                    "Number Format Exception while fetching sampleSpeed :" + e.getLocalizedMessage());
        }
        try {
            if (!TextUtils.isEmpty(phoneEvent.getSource())) {
                eventInfo.setSensorStartReading(Float.parseFloat(phoneEvent.getSource()));
            }
        } catch (NumberFormatException e) {
            CoreLogger.logInfo(true, "UTS", "convertToTripEventInfo",
                    "Number Format Exception while fetching sampleStartValue :" + e.getLocalizedMessage());
        }
        try {
            if (!TextUtils.isEmpty(phoneEvent.getMode())) {
                eventInfo.setSensorEndReading(Float.parseFloat(phoneEvent.getMode()));
            }
        } catch (NumberFormatException e) {
            CoreLogger.logInfo(true, "UTS", "convertToTripEventInfo",
                    "Number Format Exception while fetching SampleEndValue:" + e.getLocalizedMessage());
        }
        eventInfo.setSpeedChange(phoneEvent.getAccuracy());
        eventInfo.setMilesDriven(phoneEvent.getSpeed());
        final String RFC3339UTCFormat = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
        eventInfo.setEventStartTime(formatTimeInZone(phoneEvent.getStartTime(), RFC3339UTCFormat, timeZone));
        eventInfo.setStartDateTime(new Date(phoneEvent.getStartTime()));
        // An end time of 0 or less is treated as absent, so the end text and end Date stay unset.
        if (phoneEvent.getEndTime() > 0) {
            eventInfo.setEventEndTime(formatTimeInZone(phoneEvent.getEndTime(), RFC3339UTCFormat, timeZone));
            eventInfo.setEndDateTime(new Date(phoneEvent.getEndTime()));
        }
        eventInfo.setEventStartLocation(phoneEvent.getVehicle());
        eventInfo.setEventEndLocation(phoneEvent.getDeviceModel());
        // Durations of some event types are already in seconds, the others are in milliseconds
        boolean durationInSeconds = EventTypeHelper.isDurationInSeconds(phoneEvent.getStatus());
        double duration = phoneEvent.getDistance();
        // For example, a millisecond duration of 2500 is stored as 2.5.
        eventInfo.setEventDuration(!durationInSeconds ? duration * 0.001 : duration);
        eventInfo.setTripID(phoneEvent.getTripName());
        eventInfo.setEventId(phoneEvent.getLabel());
        float confidence;
        // A positive heading value is used as confidence. Otherwise event type 3 gets 0.0 and
        // returns at once, and every other type gets -1.0. For example, heading 0.8 gives 0.8, and
        // heading 0 with type 1 gives -1.0.
        if (phoneEvent.getHeading() > 0.0f) {
            confidence = phoneEvent.getHeading();
        } else {
            if (eventInfo.getEventType() == 3) {
                eventInfo.setEventConfidence(0.0f);
                return eventInfo;
            }
            confidence = -1.0f;
        }
        eventInfo.setEventConfidence(confidence);
        return eventInfo;
    }

    /**
     * Copies the event info into an EventDetail2. A null sensor array becomes an empty array, so
     * the output field is never null.
     */
    public static EventDetail2 convertToPhoneEvent(CoreEngineEventInfo tripInfo, float[] sensorData) {
        EventDetail2 phoneEvent = new EventDetail2();

        phoneEvent.setEventConfidence(tripInfo.getEventConfidence());
        phoneEvent.setSensorStartReading(tripInfo.getSensorStartReading());
        phoneEvent.setSensorEndReading(tripInfo.getSensorEndReading());
        phoneEvent.setTripID(tripInfo.getTripID());
        phoneEvent.setEventId(tripInfo.getEventId());
        phoneEvent.setGpsStrength(tripInfo.getGpsStrength());
        phoneEvent.setSensorType(tripInfo.getSensorType());
        phoneEvent.setSampleSpeed(tripInfo.getSampleSpeed());
        phoneEvent.setSpeedChange(tripInfo.getSpeedChange());
        phoneEvent.setMilesDriven(tripInfo.getMilesDriven());
        phoneEvent.setEventStartTime(tripInfo.getEventStartTime());
        phoneEvent.setEventEndTime(tripInfo.getEventEndTime());
        phoneEvent.setEventStartLocation(tripInfo.getEventStartLocation());
        phoneEvent.setEventEndLocation(tripInfo.getEventEndLocation());
        phoneEvent.setEventDuration(tripInfo.getEventDuration());
        phoneEvent.setEventType(tripInfo.getEventType());
        if (null != sensorData) {
            phoneEvent.setOutput(sensorData);
        } else {
            phoneEvent.setOutput(new float[] {});
        }
        // Prefers the stored Date objects. When one is null, the epoch is parsed from the matching
        // RFC 3339 text, and parseTimeMillis yields 0 for empty or unparsable text.
        long startEpoch, endEpoch;
        if (tripInfo.getStartDateTime() == null) {
            startEpoch = EngineUtils.parseTimeMillis(tripInfo.getEventStartTime(),
                    "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        } else {
            startEpoch = tripInfo.getStartDateTime().getTime();
        }

        if (tripInfo.getEndDateTime() == null) {
            endEpoch = EngineUtils.parseTimeMillis(tripInfo.getEventEndTime(),
                    "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        } else {
            endEpoch = tripInfo.getEndDateTime().getTime();
        }
        phoneEvent.setStartEpoch(startEpoch);
        phoneEvent.setEndEpoch(endEpoch);

        return phoneEvent;
    }

    public static boolean isNullOrEmpty(CharSequence charSequence){
        return charSequence == null || charSequence.length() == 0;
    }

    public static boolean isEmptyList(List<?> listItems){
        return listItems == null || listItems.isEmpty();
    }

    // Maps DetectedActivity type codes to their names
    public static String getActivityName(int type) {
        // Code 4 has no case here, so it falls through to "unknown" along with every other
        // unlisted value.
        switch (type) {
            case 0:
                return "in_vehicle";
            case 1:
                return "on_bicycle";
            case 2:
                return "on_foot";
            case 3:
                return "still";
            case 5:
                return "tilting";
            default:
                return "unknown";
        }
    }

    /**
     * Falls back to Android S when the package lookup throws, so callers always get a version
     * number.
     */
    public static int getTargetSdkVersion(final Context context) {
        int targetSdkVersion = Build.VERSION_CODES.S;

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).applicationInfo;
            targetSdkVersion = appInfo.targetSdkVersion;
        } catch (Exception e) {
            CoreLogger.logMessage("UTS", "getTargetSdkVersion",
                "Exception: " + e.getLocalizedMessage());
        }

        return targetSdkVersion;
    }

    /**
     * Always false below Android R, where isAutoRevokeWhitelisted does not exist. The
     * short-circuit && stops the call from running on those versions.
     */
    public static boolean isAutoRevokeWhitelisted2(final Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && context.getPackageManager().isAutoRevokeWhitelisted();
    }


}
