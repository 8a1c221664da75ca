package com.ixtaren.pilgrim;

import com.ixtaren.api.FoursquareLocation;

/** One debug log entry, filled while a location update is handled. */
public interface PilgrimLogEntry {

    void addNote(String note);

    void setLocationInfo(FoursquareLocation location);

    void setBatteryLevel(int level);

    FoursquareLocation getLocation();

    void setMotionStatus(String trigger, double speed, String motion, String stopAlgo);

    void setDidPingServer(boolean didPingServer);

    String getMotion();

    String getTrigger();
}
