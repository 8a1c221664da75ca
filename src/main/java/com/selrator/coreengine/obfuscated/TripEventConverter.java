/*
 * Converts driving-kernel EventInfo2 objects into CoreEngineEventInfo beans and defines two
 * broadcast action strings built from the package name. toEventInfoList maps a list in order by
 * calling toEventInfo on each item and returns the results as the first element of a Pair.
 */
package com.selrator.coreengine.obfuscated;

import android.util.Pair;

import com.selrator.coreengine.beans.CoreEngineEventInfo;
import com.selrator.drivingenginekernel.beans.EventInfo2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A utility class to convert kernel event info into CoreEngineEventInfo.
 */
public class TripEventConverter {
    /**
     * Built once, at class initialization, from the package name or its default.
     */
    public static final String STOP_TRIP_ACTION = EngineUtils.getPackageNameOrDefault()
            + ".driving.ACTION_STOP_TRIP";
    public static final String ADD_OBJECTION_ACTION = EngineUtils.getPackageNameOrDefault()
            + ".driving.ACTION_ADD_OBJECTION";

    public static Pair<List<CoreEngineEventInfo>, List<EventDetail2>> toEventInfoList(
            List<EventInfo2> eventInfoList) {

        final List<CoreEngineEventInfo> coreEngineEventInfoList = new ArrayList<>();
        final List<EventDetail2> detailList = new ArrayList<>();

        // Null and empty input both give an empty first list and a debug log.
        if (null != eventInfoList && eventInfoList.size() > 0) {
            // Output order matches input order; a null element fails inside toEventInfo.
            for (EventInfo2 eventInfo : eventInfoList) {
                CoreEngineEventInfo coreEngineEventInfo = toEventInfo(eventInfo);
                coreEngineEventInfoList.add(coreEngineEventInfo);
            }
        } else {

            CoreLogger.logDebug("UTK", "convertToDEMEventInfoList", "eventInfoList is null");
        }
        return new Pair<>(coreEngineEventInfoList, detailList);
    }

    /**
     * Copies fields one to one except the event id, which is newly generated, so converting the
     * same kernel event twice yields two different ids.
     */
    public static CoreEngineEventInfo toEventInfo(EventInfo2 eventInfo) {
        final CoreEngineEventInfo coreEngineEventInfo = new CoreEngineEventInfo();
        coreEngineEventInfo.setSensorStartReading(eventInfo.getSensorStartReading());
        coreEngineEventInfo.setSensorEndReading(eventInfo.getSensorEndReading());
        coreEngineEventInfo.setTripID(eventInfo.getTripId());
        coreEngineEventInfo.setEventId(EngineUtils.generateUniqueId());
        coreEngineEventInfo.setGpsStrength(eventInfo.getGpsSignalStrength());
        coreEngineEventInfo.setSensorType(eventInfo.getSensorDetectionMethod());
        coreEngineEventInfo.setSampleSpeed(eventInfo.getSampleSpeed());
        coreEngineEventInfo.setSpeedChange(eventInfo.getSpeedChange());
        coreEngineEventInfo.setMilesDriven(eventInfo.getMilesDriven());
        coreEngineEventInfo.setEventStartTime(eventInfo.getEventStartTime());
        coreEngineEventInfo.setEventEndTime(eventInfo.getEventEndTime());
        // Start and end strings are parsed with a pattern that has whole seconds and a zone offset
        // but no fraction, and are kept both as text and as Date.
        coreEngineEventInfo.setStartDateTime(new Date(EngineUtils.parseTimeMillis(
                eventInfo.getEventStartTime(),
                "yyyy-MM-dd'T'HH:mm:ssZZZZZ")));
        coreEngineEventInfo.setEndDateTime(new Date(EngineUtils.parseTimeMillis(
                eventInfo.getEventEndTime(),
                "yyyy-MM-dd'T'HH:mm:ssZZZZZ")));
        coreEngineEventInfo.setEventStartLocation(eventInfo.getEventStartLocation());
        coreEngineEventInfo.setEventEndLocation(eventInfo.getEventEndLocation());
        coreEngineEventInfo.setEventDuration(eventInfo.getDuration());
        coreEngineEventInfo.setEventType(eventInfo.getEventType());
        coreEngineEventInfo.setEventConfidence(eventInfo.getEventConfidence());
        return coreEngineEventInfo;
    }
}
