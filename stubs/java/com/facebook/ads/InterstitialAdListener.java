// Stand-in for the ad service (com.facebook.ads): the real SDK is an ad network and is not
// rebuilt here. No ad is ever loaded, so every screen takes its no-ad path.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
