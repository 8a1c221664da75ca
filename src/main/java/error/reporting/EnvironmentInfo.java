/*
 * Supplies the device, OS, app and user facts that the reporting classes copy into their JSON
 * contexts. EventContext hands one provider to DeviceInfo2, OsContext and AppContext, and
 * UserContext reads the user id and name from it. Most getters return boxed types so a value can
 * be absent; OsContext, for example, leaves "rooted" out of its JSON when isRooted returns null.
 */
package error.reporting;

public interface EnvironmentInfo {
    String getDeviceName();

    String getDeviceId();

    String getCpuArchitecture();

    String getLanguage();

    String getCountry();

    Long getMemoryUsed();

    String getTimezone();

    Long getFreeMemory();

    Double getBatteryLevel();

    Long getStorageTotal();

    Long getTotalMemory();

    Integer getScreenHeight();

    /**
     * Unlike the boxed getters, this getter returns a primitive and so can never report a missing
     * value.
     */
    int getScreenWidth();

    Boolean isCharging();

    String getNetworkType();

    String getCarrier();

    Long getStorageFree();

    Long getBootTime();

    String getManufacturer();

    String getBrand();

    String getModel();

    String getAppName();

    int getOrientation();

    Boolean isEmulator();

    String getUserId();

    String getUsername();

    Boolean isRooted();

    String getSessionId();

    String getAppVersion();

    String getAppBuild();

    Long getUptime();

    String getSdkVersion();

    String getAppPackage();

    String getModelId();

    String getScreenResolution();

    Long getUsableMemory();

    Long getExternalStorageSize();

    Long getExternalFreeStorage();

    Integer getProcessorCount();

    String getDeviceType();

    String getLogger();
}
