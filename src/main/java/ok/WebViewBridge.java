/*
 * Interface for the JavaScript bridge of a WebView. The methods marked with JavascriptInterface
 * are the ones a page loaded in the WebView can call, covering closing, opening sites, server
 * exchange, consent data, survey completion, toasts and text-field focus. startSurvey, showSurvey
 * and finishSurvey have no such annotation, so they are reachable only from app code.
 */
package ok;

import android.webkit.JavascriptInterface;

import org.jetbrains.annotations.NotNull;

public interface WebViewBridge extends WebBridgeBase {

    void startSurvey();

    @Override @JavascriptInterface void close();
    @Override @JavascriptInterface void closeAndNoShow();
    void showSurvey();
    void finishSurvey();
    /**
     * These two String getters hand their values back to the calling script and are marked
     * non-null.
     */
    @Override @JavascriptInterface @NotNull String getDeviceInfo();
    @Override @JavascriptInterface @NotNull String getFromServer();
    @Override @JavascriptInterface void hideMediationViews();
    @Override @JavascriptInterface void noSurveyFound();
    @Override @JavascriptInterface void notifyVideoEnd();
    @Override @JavascriptInterface void openWeb();
    @Override @JavascriptInterface void openWebsite(@NotNull String s);
    @Override @JavascriptInterface void openWebsiteInWebview(@NotNull String s);
    @Override @JavascriptInterface void sendToServer(@NotNull String s, @NotNull String s1, boolean b);
    @Override @JavascriptInterface void sentDataOfUserConsentToServer(@NotNull String s, @NotNull String s1);
    @Override @JavascriptInterface void sentDataOfUserConsentToServer(@NotNull String s, @NotNull String s1, @NotNull String s2);
    /**
     * Exists both with one argument and with none, and the one-argument form is not marked
     * non-null.
     */
    @Override @JavascriptInterface void setSurveyCompleted(String s);
    @Override @JavascriptInterface void setSurveyCompleted();
    @Override @JavascriptInterface void showToastMsg(@NotNull String s);
    @Override @JavascriptInterface void textFieldFocus();
    @Override @JavascriptInterface void textFieldUnFocus();
    @Override @JavascriptInterface void userNotEligible();
    @Override @JavascriptInterface void userRejectedSurvey();
    @Override @JavascriptInterface void webViewLoaded();

}
