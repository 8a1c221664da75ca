package com.onetrust.otpublishers.headless.Public.DataModel;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the consent SDK's UI configuration (the SDK is not served): the banner's Back
 * handling flags and its offline logo, as the app hands them in.
 */
public class OTConfiguration {
    private final boolean bannerBackButtonDisabled;
    private final boolean bannerBackButtonDismissUi;
    private final boolean bannerBackButtonCloseBanner;
    private final Drawable bannerLogo;

    public OTConfiguration(boolean bannerBackButtonDisabled, boolean bannerBackButtonDismissUi,
                           boolean bannerBackButtonCloseBanner, Drawable bannerLogo) {
        this.bannerBackButtonDisabled = bannerBackButtonDisabled;
        this.bannerBackButtonDismissUi = bannerBackButtonDismissUi;
        this.bannerBackButtonCloseBanner = bannerBackButtonCloseBanner;
        this.bannerLogo = bannerLogo;
    }

    public boolean isBannerBackButtonDisabled() {
        return bannerBackButtonDisabled;
    }

    public boolean isBannerBackButtonDisMissUI() {
        return bannerBackButtonDismissUi;
    }

    public boolean isBannerBackButtonCloseBanner() {
        return bannerBackButtonCloseBanner;
    }

    public Drawable getBannerLogo() {
        return bannerLogo;
    }
}
