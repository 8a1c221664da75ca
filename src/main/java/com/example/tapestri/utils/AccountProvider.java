/*
 * A BaseInitProvider whose initialize step only passes its context to SdkInitializer.initialize.
 */
package com.example.tapestri.utils;

import android.content.Context;

import sdk.SdkInitializer;

import app.init.BaseInitProvider;

public final class AccountProvider extends BaseInitProvider {

    @Override
    public void initialize(Context context) {
        SdkInitializer.initialize(context);
    }
}
