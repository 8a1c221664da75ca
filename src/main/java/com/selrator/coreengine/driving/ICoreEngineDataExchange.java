package com.selrator.coreengine.driving;

import org.json.JSONObject;

/**
 * Receives trip, event and ad id data produced by the engine.
 */
public interface ICoreEngineDataExchange {
    /**
     * Transmits an event payload from the engine.
     *
     * @param eventInfo    - event information in JSONObject
     * @param userToken    - user token as String
     * @param vehicleId    - vehicle id as int
     * @param drivingScore - score as float
     */
    void onReceiveEventDataExchange(JSONObject eventInfo, String userToken, int vehicleId, float drivingScore);

    /**
     * Transmits a trip data payload from the engine.
     *
     * @param tripInfo  - trip information in JSONObject
     * @param userToken - user token as String
     */
    void onReceiveTripDataExchange(JSONObject tripInfo, String userToken);

    /**
     * Delivers an ad id payload. Unlike the other callbacks it carries no user token.
     */
    void onReceiveAdIdDataExchange(JSONObject adIdInfo);
}
