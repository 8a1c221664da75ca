package com.nortafen.m2m.internal.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows the M2M web view (the interstitial ad) over the whole screen. While it is on screen the
 * web view's state is SHOWING; closing it tells the web view's listeners.
 */
public class M2MWebViewActivity extends Activity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, M2MWebViewActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public M2MWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = M2MWebView.getInstance(this);
        webView.detach();
        setContentView(webView);
        M2MWebView.setState(M2MWebView.State.SHOWING);
    }

    @Override
    protected void onDestroy() {
        webView.detach();
        M2MWebView.setState(M2MWebView.State.UNDEFINED);
        for (GenericM2MWebViewClientListener listener : webView.getWebViewClient().listeners) {
            listener.removeM2MWebViewActivity(webView);
        }
        super.onDestroy();
    }
}
