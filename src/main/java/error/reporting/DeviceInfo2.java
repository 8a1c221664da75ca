/*
 * Captures device hardware, memory, storage, battery, locale and screen facts once, at
 * construction, into immutable fields, and serializes them as a JSON object. Most values come from
 * the EnvironmentInfo passed in, but name, family, arch and manufacturer are read from
 * android.os.Build. toJson always writes name and writes every other key only when its field is
 * non-null, so absent readings drop out of the output.
 */
package error.reporting;

import android.os.Build;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is final and set in the constructor, so an instance never changes after creation; a
 * null field is left out of the JSON.
 */
public class DeviceInfo2 implements JsonConvertible {

    /**
     * Device type.
     */
    public final String deviceType;

    /**
     * Current screen height in pixels
     */
    public final Integer screenHeightPixels;

    /**
     * Current screen width in pixels.
     */
    public final Integer screenWidthPixels;

    /**
     * Manufacturer of the device.
     */
    public final String manufacturer;

    /**
     * Processor count of the device.
     */
    public final Integer processorCount;

    /**
     * System boot time.
     */
    public final String bootTime;

    /**
     * Total memory size.
     */
    public final Long memorySize;

    /**
     * Device model name ({@link Build#MODEL}).
     */
    @NonNull
    public final String name;

    /**
     * Device family ({@link Build#BRAND}).
     */
    public final String family;

    /**
     * Device model, same value as {@link #name}.
     */
    public final String model;

    /**
     * Device model identifier.
     */
    public final String modelId;

    /**
     * CPU architecture.
     */
    public final String arch;

    /**
     * Always reported as online.
     */
    public final Boolean online;

    /**
     * The device charging state at the time of the event.
     */
    public final Boolean charging;

    /**
     * Comes from EnvironmentInfo as a ready-made string, separate from the numeric height and
     * width fields.
     */
    public final String screenResolution;

    public final String language;

    public final String timezone;

    /**
     * Written as-is under battery_level; JSONObject.put rejects NaN or infinite doubles with a
     * JSONException, which toJson passes to its caller.
     */
    public final Double batteryLevel;


    /**
     * Reported separately from freeMemory; both are copied straight from EnvironmentInfo without
     * conversion.
     */
    public final Long usableMemory;

    /**
     * Free memory.
     */
    public final Long freeMemory;

    /**
     * Whether the device is a simulator.
     */
    public final Boolean simulator;

    /**
     * Storage sizes are copied unchanged from EnvironmentInfo; no unit conversion happens here.
     */
    public final Long storageSize;

    public final Long freeStorage;

    public final Long externalStorageSize;

    public final Long externalFreeStorage;


    /**
     * Reads every value once, so an instance reflects the device state when it was constructed,
     * not when it is serialized.
     */
    public DeviceInfo2(@NonNull EnvironmentInfo environmentInfo) {
        // Results of these calls are not used; the values are taken from Build directly.
        environmentInfo.getDeviceName();
        name = Build.MODEL;
        environmentInfo.getBrand();
        family = Build.BRAND;
        environmentInfo.getModel();
        // model reuses Build.MODEL through name, so the name and model keys always carry the same
        // string.
        model = name;
        modelId = environmentInfo.getModelId();
        environmentInfo.getCpuArchitecture();
        arch = Build.CPU_ABI;
        batteryLevel = environmentInfo.getBatteryLevel();
        environmentInfo.getManufacturer();
        // manufacturer is assigned Build.BRAND through family, so the manufacturer and family keys
        // hold equal values.
        manufacturer = family;
        screenResolution = environmentInfo.getScreenResolution();
        screenHeightPixels = environmentInfo.getScreenHeight();
        screenWidthPixels = environmentInfo.getScreenWidth();
        // online is fixed to true, so the online key is always present in the JSON.
        online = Boolean.TRUE;
        charging = environmentInfo.isCharging();
        simulator = environmentInfo.isEmulator();
        memorySize = environmentInfo.getTotalMemory();
        freeMemory = environmentInfo.getFreeMemory();
        usableMemory = environmentInfo.getUsableMemory();
        storageSize = environmentInfo.getStorageTotal();
        freeStorage = environmentInfo.getStorageFree();
        externalStorageSize = environmentInfo.getExternalStorageSize();
        externalFreeStorage = environmentInfo.getExternalFreeStorage();
        final Object rawBootTime = environmentInfo.getBootTime();
        // Converts whatever EnvironmentInfo returns into its string form and keeps null as null,
        // so boot_time is then omitted; for example a Long 5000 becomes the string 5000.
        bootTime = rawBootTime != null ? String.valueOf(rawBootTime) : null;
        timezone = environmentInfo.getTimezone();
        language = environmentInfo.getLanguage();
        processorCount = environmentInfo.getProcessorCount();
        deviceType = environmentInfo.getDeviceType();
    }

    /**
     * Builds a fresh JSONObject on each call; name is put unconditionally because it is non-null,
     * and keys use snake_case, for example screenWidthPixels becomes screen_width_pixels.
     */
    @NonNull
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject()
                .put("name", name);

        if (family != null) {
            jsonObject.put("family", family);
        }
        if (model != null) {
            jsonObject.put("model", model);
        }
        if (modelId != null) {
            jsonObject.put("model_id", modelId);
        }
        if (arch != null) {
            jsonObject.put("arch", arch);
        }
        if (batteryLevel != null) {
            jsonObject.put("battery_level", batteryLevel);
        }
        if (manufacturer != null) {
            jsonObject.put("manufacturer", manufacturer);
        }
        if (screenResolution != null) {
            jsonObject.put("screen_resolution", screenResolution);
        }
        if (screenHeightPixels != null) {
            jsonObject.put("screen_height_pixels", screenHeightPixels);
        }
        if (screenWidthPixels != null) {
            jsonObject.put("screen_width_pixels", screenWidthPixels);
        }
        if (online != null) {
            jsonObject.put("online", online);
        }
        if (charging != null) {
            jsonObject.put("charging", charging);
        }
        if (simulator != null) {
            jsonObject.put("simulator", simulator);
        }
        if (memorySize != null) {
            jsonObject.put("memory_size", memorySize);
        }
        if (freeMemory != null) {
            jsonObject.put("free_memory", freeMemory);
        }
        if (usableMemory != null) {
            jsonObject.put("usable_memory", usableMemory);
        }
        if (storageSize != null) {
            jsonObject.put("storage_size", storageSize);
        }
        if (freeStorage != null) {
            jsonObject.put("free_storage", freeStorage);
        }
        if (externalStorageSize != null) {
            jsonObject.put("external_storage_size", externalStorageSize);
        }
        if (externalFreeStorage != null) {
            jsonObject.put("external_free_storage", externalFreeStorage);
        }
        if (bootTime != null) {
            jsonObject.put("boot_time", bootTime);
        }
        if (timezone != null) {
            jsonObject.put("timezone", timezone);
        }
        if (language != null) {
            jsonObject.put("language", language);
        }
        if (processorCount != null) {
            jsonObject.put("processor_count", processorCount);
        }
        if (deviceType != null) {
            jsonObject.put("device_type", deviceType);
        }

        return jsonObject;
    }
}
