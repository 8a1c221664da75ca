package com.onetrust.otpublishers.headless.Public.OTUIDisplayReason;

/** Stand-in for the consent SDK's reason a screen is shown (the SDK is not served): a code and its message. */
public class OTUIDisplayReason {
    private final int responseCode;
    private final String responseMessage;

    public OTUIDisplayReason(int responseCode, String responseMessage) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
    }

    public static String getResponseMessage(int responseCode) {
        return "UI shown, reason " + responseCode;
    }

    @Override
    public String toString() {
        return responseCode + ": " + responseMessage;
    }
}
