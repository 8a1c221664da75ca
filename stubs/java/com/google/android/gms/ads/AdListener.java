// Stand-in for Google Mobile Ads' AdListener (the ads SDK is not served): an ad's events, ignored by default.
package com.google.android.gms.ads;

public abstract class AdListener {
}
