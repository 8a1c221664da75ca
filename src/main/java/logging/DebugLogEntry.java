/*
 * Holds one diagnostic snapshot behind the PilgrimLogEntry interface: a location fix, the battery
 * level, motion details with speed thresholds copied from the StopDetectConfig, and free-text
 * notes. Callers fill it through the setters in any order. toString then renders the fields as
 * labelled lines, printing the location block only after setLocationInfo has set hasLocation, and
 * appending the notes in both cases.
 */
package logging;

import com.ixtaren.api.FoursquareLocation;
import com.ixtaren.internal.api.types.StopDetect;
import com.ixtaren.pilgrim.PilgrimLogEntry;

import java.text.DateFormat;
import java.text.DecimalFormat;

import org.jetbrains.annotations.NotNull;

import app.location3.StopDetectConfig;

public final class DebugLogEntry implements PilgrimLogEntry {
    @NotNull
    public final StopDetectConfig config;
    /**
     * Wall-clock milliseconds taken at construction; the Time line in toString prints this value,
     * not locationTime.
     */
    public final long createdAt;
    public long locationTime;
    public double latitude;
    public double longitude;
    public double accuracy;
    public int batteryLevel;
    public long pollingInterval;
    public double speed;
    public double lowSpeedThreshold;
    public double highSpeedThreshold;
    public boolean hasLocation;
    public String trigger;
    public String motion;
    public String stopAlgo;
    public String notes;
    public final boolean includedInSpeed;

    public DebugLogEntry(@NotNull StopDetectConfig config) {
        this.config = config;
        this.createdAt = System.currentTimeMillis();
        this.latitude = 0.0d;
        this.longitude = 0.0d;
        this.accuracy = 0.0d;
        this.batteryLevel = 0;
        this.speed = 0.0d;
        this.lowSpeedThreshold = 0.0d;
        this.highSpeedThreshold = 0.0d;
        this.trigger = null;
        this.motion = null;
        this.hasLocation = false;
        this.includedInSpeed = true;
    }

    @Override
    public void addNote(String note) {
        String str2 = this.notes;
        // Null and empty notes both count as no notes, so the first note is stored bare. Later
        // notes are joined with a newline and a space: "a" then "b" gives "a\n b".
        if (str2 == null || str2.length() == 0) {
            this.notes = note;
        } else {
            this.notes += "\n " + note;
        }
    }

    public void resetTrigger(String ignored) {
        this.trigger = null;
    }

    public void resetMotion(String ignored) {
        this.motion = null;
    }

    /**
     * Setting hasLocation is what makes toString print the location block; without this call, only
     * the notes are rendered.
     */
    @Override
    public void setLocationInfo(FoursquareLocation locationData) {
        this.latitude = locationData.getLat();
        this.longitude = locationData.getLng();
        this.accuracy = locationData.getAccuracy();
        this.locationTime = locationData.getTime();
        this.hasLocation = true;
    }

    @Override
    public void setBatteryLevel(int i) {
        this.batteryLevel = i;
    }

    /**
     * Builds a new object on each call from the stored coordinates and time, leaving accuracy out.
     * Before setLocationInfo runs, these are 0.0, 0.0 and 0.
     */
    @Override
    @NotNull
    public FoursquareLocation getLocation() {
        return new FoursquareLocation(this.latitude, this.longitude).time(this.locationTime);
    }

    /**
     * Copies the polling interval and both thresholds from config at call time, so later config
     * changes leave a filled entry as it is. When getStopDetect returns null, both thresholds stay
     * 0.0.
     */
    @Override
    public void setMotionStatus(String trigger, double speed, String motion, String stopAlgo) {
        long pollingIntervalInSeconds = config.getPollingIntervalSeconds();
        this.pollingInterval = pollingIntervalInSeconds;
        StopDetect stopDetect = this.config.getStopDetect();
        // This local is the 0.0 default for highSpeedThreshold. It is replaced only when the
        // second getStopDetect call returns non-null.
        double lowSpeedThreshold = 0.0d;
        this.lowSpeedThreshold = stopDetect == null ? 0.0d : stopDetect.getLowThres();
        StopDetect stopDetect2 = this.config.getStopDetect();
        if (stopDetect2 != null) {
            lowSpeedThreshold = stopDetect2.getHighThres();
        }
        this.highSpeedThreshold = lowSpeedThreshold;
        this.trigger = trigger;
        this.speed = speed;
        this.motion = motion;
        this.stopAlgo = stopAlgo;
    }

    /**
     * Stores nothing, so the flag never shows up in toString.
     */
    @Override
    public void setDidPingServer(boolean didPingServer) {}

    @Override
    public String getMotion() {
        return this.motion;
    }

    @Override
    public String getTrigger() {
        return this.trigger;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.hasLocation) {
            // Keeps at most six decimals and drops trailing zeros: 51.5074 prints as 51.5074, and
            // 0.12345678 prints as 0.123457.
            DecimalFormat decimalFormat = new DecimalFormat("#.######");
            sb.append("Time: ");
            // Style 2 is DateFormat.MEDIUM for both date and time, in the default locale.
            String format = DateFormat.getDateTimeInstance(2, 2).format(Long.valueOf(this.createdAt));
            sb.append(format);
            sb.append("\n");
            long j = this.locationTime;
            // A locationTime of 0 or less counts as absent and omits this line.
            if (j > 0) {
                sb.append("Location Time: ");
                sb.append(DateFormat.getDateTimeInstance(2, 2).format(Long.valueOf(j)));
                sb.append("\n");
            }
            sb.append("Accuracy: ");
            sb.append(decimalFormat.format(this.accuracy));
            sb.append(" meters\n");
            sb.append("Battery Level: ");
            sb.append(this.batteryLevel);
            sb.append("%\n");
            sb.append("Location: (");
            sb.append(decimalFormat.format(this.latitude));
            sb.append(", ");
            sb.append(decimalFormat.format(this.longitude));
            sb.append(")\n");
            sb.append("Speed: ");
            sb.append(decimalFormat.format(this.speed));
            sb.append("\n");
            sb.append("LowSpeedThres: ");
            sb.append(decimalFormat.format(this.lowSpeedThreshold));
            sb.append("\n");
            sb.append("HighSpeedThres: ");
            sb.append(decimalFormat.format(this.highSpeedThreshold));
            sb.append("\n");
            sb.append("Polling interval in seconds: ");
            sb.append(this.pollingInterval);
            sb.append("\n");
            sb.append("Motion state: ");
            sb.append(this.motion);
            sb.append("\n");
            sb.append("Trigger: ");
            sb.append(this.trigger);
            sb.append("\n");
            sb.append("Stop algo: ");
            sb.append(this.stopAlgo);
            sb.append("\n");
            if (!this.includedInSpeed) {
                sb.append("Ignored this location in the speed calculations.");
            }
        }
        String str = this.notes;
        if (!(str == null || str.length() == 0)) {
            // The header only separates the notes from a location block. Without a location the
            // output is the notes text alone, and with no notes either it is empty.
            if (this.hasLocation) {
                sb.append("Notes:\n");
            }
            sb.append(this.notes);
        }
        return sb.toString();
    }
}
