/*
 * Like AccountProvider, its initialize step only hands the context to SdkInitializer.initialize.
 */
package com.example.tapestri.utils;

import android.content.Context;

import sdk.SdkInitializer;

import app.init.BaseInitProvider;

public final class AnalyticsProvider extends BaseInitProvider {

    @Override
    public void initialize(Context context) {
        SdkInitializer.initialize(context);
    }
}
