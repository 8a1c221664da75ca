package app.device3;

import com.tapestri.io.tracker.LifeCycle;

import java.util.Map;

/**
 * Adds its own keys to a device snapshot at the given point of the snapshot's life.
 */
public abstract class DeviceInfoCollector {
    public LifeCycle lifeCycle;

    public DeviceInfoCollector(LifeCycle lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    public abstract Map<String, String> collect();
}
