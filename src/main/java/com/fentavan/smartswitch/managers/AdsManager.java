package com.fentavan.smartswitch.managers;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/***
 * Ads are a service that is not rebuilt here: the banner goes to the AdView stand-in in stubs/,
 * which serves no ad, and the native and interstitial calls show nothing.
 */
public class AdsManager {
    private static AdsManager adsManager;

    public static AdsManager getInstance() {
        if (adsManager == null) {
            adsManager = new AdsManager();
        }
        return adsManager;
    }

    public void showAdMobLargeBanner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void showFacebookNativeAd(ViewGroup container, Object listener) {
    }

    public void loadNativeAppInstall(Activity activity, ViewGroup container) {
    }

    public void showInterstitialAd() {
    }

    public void showFacebookInterstitialAd() {
    }
}
