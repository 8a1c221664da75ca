// Stand-in for the survey SDK's device-config step (the SDK is not served).
package ok;

public final class DeviceConfigLoader {

    private final DeviceConfig deviceConfig;

    public DeviceConfigLoader(DeviceConfig deviceConfig) {
        this.deviceConfig = deviceConfig;
    }
}
