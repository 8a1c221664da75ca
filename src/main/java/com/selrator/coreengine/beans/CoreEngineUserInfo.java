/*
 * Holds user, device, token and organization ids as public fields; the constructor takes userId,
 * deviceId, token, orgId in that order.
 */
package com.selrator.coreengine.beans;

public class CoreEngineUserInfo {
    public String deviceId;
    public String orgId;
    public String token;
    public String userId;

    public CoreEngineUserInfo(String userId, String deviceId, String token, String orgId) {
        this.userId = userId;
        this.orgId = orgId;
        this.token = token;
        this.deviceId = deviceId;
    }
}
