// Stand-in for the survey SDK's web-page bridge (the SDK is not served): the calls a survey page
// makes on the app.
package ok;

public interface WebBridgeBase {

    void close();
    void closeAndNoShow();
    String getDeviceInfo();
    String getFromServer();
    void hideMediationViews();
    void noSurveyFound();
    void notifyVideoEnd();
    void openWeb();
    void openWebsite(String s);
    void openWebsiteInWebview(String s);
    void sendToServer(String s, String s1, boolean b);
    void sentDataOfUserConsentToServer(String s, String s1);
    void sentDataOfUserConsentToServer(String s, String s1, String s2);
    void setSurveyCompleted(String s);
    void setSurveyCompleted();
    void showToastMsg(String s);
    void textFieldFocus();
    void textFieldUnFocus();
    void userNotEligible();
    void userRejectedSurvey();
    void webViewLoaded();
}
