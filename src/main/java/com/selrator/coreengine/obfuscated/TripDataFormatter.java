/*
 * Rounds trip data in place before it is used further. Numbers go through
 * EngineUtils.truncateDecimals, with 3 decimals for distances and mileage and 2 for speeds,
 * bearings, altitudes, accuracies and sensor readings. "latitude,longitude" strings go through
 * formatLocation. formatTripRecord applies this to the summary, every event detail and both
 * location lists, and formatGpsArray does the same for a JSON array of GPS objects.
 */
package com.selrator.coreengine.obfuscated;

import android.util.Log;

import com.selrator.coreengine.beans.CoreEngineEventInfo;
import com.selrator.coreengine.beans.CoreEngineLocation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripDataFormatter {

    /**
     * Formats a "latitude,longitude" location string, truncating positive values to 7 decimals.
     *
     * @param Loc location string
     * @return formatted Location string
     */

    public static String formatLocation(String Loc) {
        // Null text or text without a comma is returned unchanged.
        if (Loc != null && Loc.contains(",")) {
            String[] locArray = Loc.split(",");
            try {
                // Only the first two fields are used, so "1,2,3" comes back as latitude and
                // longitude alone.
                double lat = Double.parseDouble(locArray[0]);
                double longi = Double.parseDouble(locArray[1]);

                // Positive values are truncated to 7 decimals, and zero or negative values keep
                // their original text. Example: "12.345678912,-45.123456789" becomes
                // "12.3456789,-45.123456789".
                String tmpLat = lat > 0 ? String.valueOf(EngineUtils.truncateDecimals(lat, 7)) : locArray[0];
                String tmpLong = longi > 0 ? String.valueOf(EngineUtils.truncateDecimals(longi, 7)) : locArray[1];

                Loc = tmpLat + "," + tmpLong;
            } catch (Exception e) {
                // On a parse failure the exception is logged and the input string is returned as
                // it was.
                Log.d("TU", e.getMessage());
            }
        }
        return Loc;
    }


    /**
     * Replaces each field with its truncated value, changing the payload the caller holds.
     */
    private static void roundTripSummary(TripPayload mTripSummary) {
        // Format location string
        mTripSummary.setStartLocation(formatLocation(mTripSummary.getStartLocation()));
        mTripSummary.setEndLocation(formatLocation(mTripSummary.getEndLocation()));
        mTripSummary.setDistanceCovered(EngineUtils.truncateDecimals(mTripSummary.getDistanceCovered(), 3));
        mTripSummary.setAverageSpeed(EngineUtils.truncateDecimals(mTripSummary.getAverageSpeed(), 2));
        mTripSummary.setMaximumSpeed(EngineUtils.truncateDecimals(mTripSummary.getMaximumSpeed(), 2));
        mTripSummary.setMileageWhileSpeeding(EngineUtils.truncateDecimals(mTripSummary.getMileageWhileSpeeding(), 3));
    }

    /**
     * Edits the JSON objects in place and returns the same array, or null for null input.
     */
    public static JSONArray formatGpsArray(JSONArray gpsJsonArray) {
        if (gpsJsonArray != null) {
            for (int i = 0; i < gpsJsonArray.length(); i++) {
                try {
                    JSONObject gps = gpsJsonArray.getJSONObject(i);
                    // getDouble throws JSONException for a missing or non-numeric key, so an entry
                    // lacking any of these fields ends the loop. Entries before it stay modified
                    // and the rest stay untouched.
                    gps.put("gpsAltitude", EngineUtils.truncateDecimals(gps.getDouble("gpsAltitude"), 2));
                    gps.put("gpsBearing", EngineUtils.truncateDecimals(gps.getDouble("gpsBearing"), 2));
                    gps.put("gpsSpeed", EngineUtils.truncateDecimals(gps.getDouble("gpsSpeed"), 2));
                    gps.put("gpsPosition", formatLocation(gps.getString("gpsPosition")));
                    gps.put("gpsAccuracy", EngineUtils.truncateDecimals(gps.getDouble("gpsAccuracy"), 2));
                } catch (JSONException e) {
                    // stop formatting at the first malformed entry
                    return gpsJsonArray;
                }
            }
        }
        return gpsJsonArray;
    }

    /**
     * Format Event record
     *
     * @param eventDetails event record
     */
    private static void formatEventInfo(CoreEngineEventInfo eventDetails) {
        eventDetails.setEventStartLocation(formatLocation(eventDetails.getEventStartLocation()));
        eventDetails.setEventEndLocation(formatLocation(eventDetails.getEventEndLocation()));
        eventDetails.setMilesDriven(EngineUtils.truncateDecimals(eventDetails.getMilesDriven(), 3));
        eventDetails.setSpeedChange(EngineUtils.truncateDecimals(eventDetails.getSpeedChange(), 2));
        eventDetails.setSampleSpeed((float) EngineUtils.truncateDecimals(eventDetails.getSampleSpeed(), 2));
        eventDetails.setSensorStartReading(EngineUtils.truncateDecimals(eventDetails.getSensorStartReading(), 2));
        eventDetails.setSensorEndReading(EngineUtils.truncateDecimals(eventDetails.getSensorEndReading(), 2));
    }

    /**
     * Format Gps and Preamble Location record
     *
     * @param gpsJsonArray location record
     */
    private static void formatLocationRecord(CoreEngineLocation gpsJsonArray) {
        gpsJsonArray.setAltitude(EngineUtils.truncateDecimals(gpsJsonArray.getAltitude(), 2));
        gpsJsonArray.setBearing(EngineUtils.truncateDecimals(gpsJsonArray.getBearing(), 2));
        gpsJsonArray.setSpeed((float) EngineUtils.truncateDecimals(gpsJsonArray.getSpeed(), 2));
        gpsJsonArray.setAccuracy((float) EngineUtils.truncateDecimals(gpsJsonArray.getAccuracy(), 2));
        // The location is formatted after the numeric fields, so a parse failure in formatLocation
        // still leaves them truncated.
        gpsJsonArray.setLocation(formatLocation(gpsJsonArray.getLocation()));
    }

    /**
     * @param mTripSummary trip record to format, ignored if null
     */
    public static void formatTripRecord(TripPayload mTripSummary) {
        // A null record is ignored; null or empty event, GPS trail and preamble lists are skipped.
        if (mTripSummary == null) return;
        //Format Trip/summary record
        roundTripSummary(mTripSummary);
        // Format the event records
        List<EventDetail2> events = mTripSummary.getEventDetails();
        if (events != null && events.size() > 0) {
            for (EventDetail2 eventDetails : events) {
                formatEventInfo(eventDetails);
            }
        }

        List<CoreEngineLocation> gps = mTripSummary.getGpsTrailArray();
        if (gps != null && gps.size() > 0) {
            for (CoreEngineLocation details : gps) {
                formatLocationRecord(details);
            }
        }

        // The preamble list gets the same per-record rounding as the GPS trail.
        List<CoreEngineLocation> preData = mTripSummary.getTripPreambleArray();
        if (preData != null && preData.size() > 0) {
            for (CoreEngineLocation details : preData) {
                formatLocationRecord(details);
            }
        }


    }
}
