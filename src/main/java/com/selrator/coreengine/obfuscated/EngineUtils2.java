/*
 * Stateless static helpers that convert engine records into kernel bean types: distance and unit
 * conversions, an activity-code mapping, date parsing and formatting through a fresh
 * SimpleDateFormat per call, field-by-field copies of event and trip beans, and alphanumeric
 * filtering. The date and conversion helpers take a RuntimeEnvironment2 for logging failures,
 * which they report instead of throwing; formatting also takes its time zone from it.
 */
package com.selrator.coreengine.obfuscated;

import com.selrator.drivingenginekernel.beans.EventInfo2;
import com.selrator.drivingenginekernel.beans.LocationInfo;
import com.selrator.drivingenginekernel.beans.TripInfo2;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utility Methods
 */
public class EngineUtils2 {
    private static final SecureRandom secureRandom = new SecureRandom();


    /**
     * Calculates the distance on the surface of the earth in between two coordinates using the
     * Haversine formula.
     *
     * @param lat1 Latitude in decimal degrees of first point.
     * @param lon1 Longitude in decimal degrees of first point.
     * @param lat2 Latitude in decimal degrees of second point.
     * @param lon2 Longitude in decimal degrees of second point.
     * @return The distance in meters (m) between points (lat1,lon1) and (lat2,lon2).
     */
    public static float distanceMeters(double lat1, double lon1, double lat2, double lon2) {

        // The result is computed in kilometres and scaled to metres on return; e.g. points one
        // degree of latitude apart give dLat ≈ 0.017453 rad, c ≈ 0.017453 and 6371 × 0.017453 ≈
        // 111.19 km, returned as about 111195 m.
        Double earthRadiusKm = 6371.0;

        Double dLat = toRadians(lat2 - lat1);
        Double dLon = toRadians(lon2 - lon1);

        // a is the haversine of the central angle; it goes from 0 for identical points to 1 for
        // antipodal points.
        Double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(toRadians(lat1)) * Math.cos(toRadians(lat2)) *
                        Math.sin(dLon / 2) * Math.sin(dLon / 2);

        Double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return Double.valueOf(earthRadiusKm * c).floatValue() * 1000;

    }

    /**
     * Converts a float value to it's rounded integer value.
     *
     * @param val The float value.
     * @return The rounded value of the given float.
     */
    public static int roundToInt(float val) {
        // Math.round rounds half up, so 2.5 gives 3 and -2.5 gives -2.
        return Math.round(val);
    }

    /**
     * Converts distance in meters to distance in miles.
     *
     * @param distMeters Distance in meters to convert.
     * @return The distance in miles.
     */
    public static float metersToMiles(float distMeters) {
        // Converts to kilometres first, then applies the kilometre-to-mile factor; 1609.34 m gives
        // 1.60934 × 0.621371 ≈ 1.0 mile.
        return (distMeters / 1000f) * 0.621371f;
    }

    /**
     * Translates a record status into the event type stored on EventInfo2: 3 stays 3, 2 becomes 1,
     * 4 becomes 2, and any other code, including 0 and 1, becomes 0.
     */
    public static int mapActivityCode(int originalCode) {
        if (originalCode == 3) {
            return 3;
        } else if (originalCode == 2) {
            return 1;
        } else if (originalCode == 4) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Returns the epoch milliseconds of dateStr read with the given pattern, or 0 after logging
     * through engineConfig when the pattern or text cannot be parsed. No time zone is set, so text
     * without an offset is read in the device default zone.
     */
    public static long parseTimeMillis(String dateStr, String format, RuntimeEnvironment2 engineConfig) {
        long generatedTime = 0;
        SimpleDateFormat formatter = newDateFormat();
        try {
            formatter.applyPattern(format);
            Date date = formatter.parse(dateStr);
            return date.getTime();
        } catch (Exception e) {
            engineConfig.logMessage(true, "Utils","getTimeFromString", new String[]{"Exception: "+e.getLocalizedMessage()});
        }

        return generatedTime;
    }

    /**
     * Copies a TripRecord into an EventInfo2 field by field. Three string fields are parsed as
     * floats, each in its own try, so one bad number leaves only that field unset and the rest
     * still copy.
     */
    public static EventInfo2 convertToTripEventInfo(TripRecord activityInfo, RuntimeEnvironment2 engineConfig) {
        EventInfo2 eventInfo = new EventInfo2();
        eventInfo.setEventType(mapActivityCode(activityInfo.getStatus()));

        eventInfo.setGpsSignalStrength(activityInfo.getSampleCount());
        eventInfo.setSensorDetectionMethod(activityInfo.getEventType());
        try {
            // Null or empty strings are skipped rather than parsed; Float.parseFloat throws
            // NullPointerException on null, which these catches do not handle.
            if (!StringUtils.isNullOrEmpty(activityInfo.getTrackId()))
                eventInfo.setSampleSpeed(Float.parseFloat(activityInfo.getTrackId()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            engineConfig.logMessage(true, "UTIL", "convertToTripEventInfo", new String[]{"Number Format Exception while fetching sampleSpeed: "+e.getLocalizedMessage()});
        }
        try {
            if (!StringUtils.isNullOrEmpty(activityInfo.getSource()))
                eventInfo.setSensorStartReading(Float.parseFloat(activityInfo.getSource()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            engineConfig.logMessage(true, "UTIL", "convertToTripEventInfo", new String[]{"Number Format Exception while fetching sampleStartValue: " + e.getLocalizedMessage()});
        }
        try {
            if (!StringUtils.isNullOrEmpty(activityInfo.getMode()))
                eventInfo.setSensorEndReading(Float.parseFloat(activityInfo.getMode()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            engineConfig.logMessage(true, "UTIL", "convertToTripEventInfo", new String[]{"Number Format Exception while fetching SampleEndValue: " + e.getLocalizedMessage()});
        }

        eventInfo.setTripId(String.valueOf(activityInfo.getAccuracy()));
        eventInfo.setMilesDriven(activityInfo.getSpeed());

        eventInfo.setEventStartTime(EngineUtils2.formatTimeW3C(activityInfo.getStartTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", engineConfig));
        // A zero end time leaves the event end time unset rather than formatting epoch zero.
        if (activityInfo.getEndTime() != 0)
            eventInfo.setEventEndTime(EngineUtils2.formatTimeW3C(activityInfo.getEndTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", engineConfig));
        eventInfo.setEventStartLocation(activityInfo.getVehicle());
        eventInfo.setEventEndLocation(activityInfo.getDeviceModel());
        // Distance is divided by 1000 before storing; 2500 becomes 2.5.
        eventInfo.setDuration(activityInfo.getDistance()/1000.0);
        eventInfo.setTripId(activityInfo.getTripName());
        // A positive heading becomes the confidence; otherwise status 3 (event type 3 after
        // mapActivityCode) gets 0 and every other status gets -1, the same rule copyTripEventInfo
        // applies.
        if (activityInfo.getHeading() > 0) {
            eventInfo.setEventConfidence(activityInfo.getHeading());
        } else if (activityInfo.getStatus() == 3) {
            eventInfo.setEventConfidence(0f);
        } else {
            eventInfo.setEventConfidence(-1);
        }
        return eventInfo;
    }

    /**
     * Builds a new EventInfo2 from the given one; null input yields an empty EventInfo2 rather
     * than null.
     */
    public static EventInfo2 copyTripEventInfo(EventInfo2 tripEventInfo) {
        EventInfo2 eventInfo = new EventInfo2();
        if (tripEventInfo != null) {
            eventInfo.setSensorStartReading(tripEventInfo.getSensorStartReading());
            eventInfo.setSensorEndReading(tripEventInfo.getSensorEndReading());
            eventInfo.setTripId(tripEventInfo.getTripId());
            eventInfo.setGpsSignalStrength(tripEventInfo.getGpsSignalStrength());
            eventInfo.setSensorDetectionMethod(tripEventInfo.getSensorDetectionMethod());
            eventInfo.setSampleSpeed(tripEventInfo.getSampleSpeed());
            eventInfo.setSpeedChange(tripEventInfo.getSpeedChange());
            eventInfo.setMilesDriven(tripEventInfo.getMilesDriven());
            eventInfo.setEventStartTime(tripEventInfo.getEventStartTime());
            eventInfo.setEventEndTime(tripEventInfo.getEventEndTime());
            eventInfo.setEventStartLocation(tripEventInfo.getEventStartLocation());
            eventInfo.setEventEndLocation(tripEventInfo.getEventEndLocation());
            eventInfo.setDuration(tripEventInfo.getDuration());
            eventInfo.setEventType(tripEventInfo.getEventType());
            // Re-applies the confidence rule: a positive value is kept, and a non-positive one
            // becomes 0 for event type 3 and -1 otherwise, so a 0 on any other type turns into -1.
            if (tripEventInfo.getEventConfidence() > 0) {
                eventInfo.setEventConfidence(tripEventInfo.getEventConfidence());
            } else if (tripEventInfo.getEventType() == 3) {
                eventInfo.setEventConfidence(0);
            } else {
                eventInfo.setEventConfidence(-1);
            }
        }
        return eventInfo;
    }

    /**
     * Converts a location fix to LocationInfo. The combined location string joins latitude and
     * longitude with a comma using Java's double formatting, so 12.5 and 77.25 give "12.5,77.25".
     * The timestamp uses the millisecond pattern, unlike the seconds-only pattern used for trip
     * events.
     */
    public static LocationInfo convertToSensorInfo(LocationFix location, RuntimeEnvironment2 engineConfig) {
        LocationInfo sensorInfo = new LocationInfo();
        sensorInfo.setTimeStamp(formatTimeW3C(location.getGpsTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", engineConfig));
        sensorInfo.setTime(location.getGpsTime());
        sensorInfo.setLocation(location.getLatitude() + "," + location.getLongitude());
        sensorInfo.setLatitude(location.getLatitude());
        sensorInfo.setLongitude(location.getLongitude());
        sensorInfo.setSpeed(location.getAdjustedSpeed());
        sensorInfo.setAccuracy(location.getAccuracy());
        sensorInfo.setAltitude(location.getAltitude());
        sensorInfo.setBearing((double) location.getBearing());
        return sensorInfo;
    }

    /**
     * Creates a new Java object with different memory references from the one within
     * the {@link TripInfo2} object.
     * <p>
     * The parameter object will not be altered when calling this method.
     *
     * @param tripSummary Trip Summary object to copy.
     * @return new instance of {@link TripInfo2} with identical data as the parameter object.
     */
    public static TripInfo2 copyTripSummary(TripInfo2 tripSummary) {
        TripInfo2 tripSummaryToReturn = new TripInfo2();

        // Null input returns a blank TripInfo2, as copyTripEventInfo does for events.
        if (tripSummary != null) {
            tripSummaryToReturn.setTripId(tripSummary.getTripId());
            tripSummaryToReturn.setStartTime(tripSummary.getStartTime());
            tripSummaryToReturn.setEndTime(tripSummary.getEndTime());
            tripSummaryToReturn.setTripStartEpoch(tripSummary.getTripStartEpoch());
            tripSummaryToReturn.setTripEndEpoch(tripSummary.getTripEndEpoch());
            tripSummaryToReturn.setStartDate(tripSummary.getStartDate());
            tripSummaryToReturn.setEndDate(tripSummary.getEndDate());
            tripSummaryToReturn.setStartLocation(tripSummary.getStartLocation());
            tripSummaryToReturn.setEndLocation(tripSummary.getEndLocation());
            tripSummaryToReturn.setDistance(tripSummary.getDistance());
            tripSummaryToReturn.setDuration(tripSummary.getDuration());
            tripSummaryToReturn.setAverageSpeed(tripSummary.getAverageSpeed());
            tripSummaryToReturn.setMaximumSpeed(tripSummary.getMaximumSpeed());
            // Idle time is read in seconds and set in milliseconds, so the copy keeps the same value.
            tripSummaryToReturn.setIdleTime(tripSummary.getIdleTime() * 1000d);
            tripSummaryToReturn.setTerminationId(tripSummary.getTerminationId());
            tripSummaryToReturn.setTerminationType(tripSummary.getTerminationType());
            tripSummaryToReturn.setEventInfoList(tripSummary.getEventInfoList());
            tripSummaryToReturn.setMileageWhileSpeeding(tripSummary.getMileageWhileSpeeding());
            tripSummaryToReturn.setGpsTrails(tripSummary.getGpsTrails());
            tripSummaryToReturn.setSpeedingCount(tripSummary.getSpeedingCount());
            tripSummaryToReturn.setBrakingCount(tripSummary.getBrakingCount());
            tripSummaryToReturn.setAccelerationCount(tripSummary.getAccelerationCount());
            tripSummaryToReturn.setDekVersion(tripSummary.getDekVersion());
            tripSummaryToReturn.setSegments(tripSummary.getSegments());
            tripSummaryToReturn.setTimestampMillis(tripSummary.getTimestampMillis());
        }
        return tripSummaryToReturn;
    }

    /**
     * Converts a degree angle to radians value.
     *
     * @param degree Degree angle to convert to radians.
     * @return The radians value of the given degree.
     */
    private static Double toRadians(Double degree) {
        // 180 degrees gives π and 90 gives π/2.
        return (degree * Math.PI) / ((double) 180);
    }

    /**
     * Formats an epoch-millisecond timestamp with the given pattern in engineConfig's time zone.
     * On any failure, such as an invalid pattern, it logs and returns an empty string because
     * nothing was appended.
     */
    public static String formatTimeW3C(long timestamp, String format, RuntimeEnvironment2 engineConfig) {
        StringBuilder w3cDate = new StringBuilder();
        SimpleDateFormat formatter = newDateFormat();
        try {
            formatter.applyPattern(format);
            formatter.setTimeZone(engineConfig.getTimeZone());
            Date date = new Date(timestamp);
            w3cDate.append(formatter.format(date));
        } catch (Exception e) {
            engineConfig.logMessage(true, "UTIL", "getTimeW3C", new String[]{"Exception: "+e.getLocalizedMessage()});
        }
        return w3cDate.toString();
    }

    /**
     * Removes every character outside ASCII letters and digits, so "AB-12 c" becomes "AB12c";
     * input must be non-null or replaceAll throws.
     */
    public static String stripNonAlphanumeric(String input) {
        return input.replaceAll("[^a-zA-Z0-9]", "");
    }

    /**
     * Each call gets its own formatter because SimpleDateFormat keeps mutable state and is not
     * thread-safe, and callers reconfigure it with applyPattern.
     */
    private static SimpleDateFormat newDateFormat() {
        return new SimpleDateFormat();
    }
}
