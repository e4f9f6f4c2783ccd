/*
 * Keeps one interstitial ad and one banner ad in static fields. IntAdmob must run first. It stores
 * the activity, starts the Mobile Ads SDK and creates and requests the interstitial. It attaches a
 * listener that sets full_rdy when an ad arrives. It then optionally builds a banner and calls
 * LoadfullAd, which requests again unless the "ad2" preference is "0". ShowAd clears full_rdy and
 * shows the interstitial. loadBnr, LoadfullAd and ShowAd catch and log their own exceptions.
 */
package com.a3b.sana_radio;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class glb_admobAd1 {
    private static String TAG = "admob_ad_";
    private static String full_ad_id = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static String full_ad_id2 = "YOUR_INTERSTITIAL_AD_UNIT_ID_2";
    private static String bnr_ad_id = "YOUR_BANNER_AD_UNIT_ID";
    private static String bnr_ad_id2 = "YOUR_BANNER_AD_UNIT_ID_2";

    public static InterstitialAd mInterstitialAd;
    /**
     * Set by the interstitial's onAdLoaded and cleared by ShowAd, so callers can check whether a
     * loaded ad is waiting.
     */
    public static boolean full_rdy = false;
    public static AdView mAdView;
    /**
     * Set by IntAdmob; LoadfullAd reads preferences through it, so it has to be set before
     * LoadfullAd runs.
     */
    static MainActivity mActivity;

    public static void IntAdmob(MainActivity act, Boolean bln_UseBannerAd) {
        Log.d(TAG, "IntAdmob :" + bln_UseBannerAd);
        mActivity = act;

        MobileAds.initialize(act, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mInterstitialAd = new InterstitialAd(mActivity);
        if (AdUtil.admb_fc.equalsIgnoreCase("1")) {
            mInterstitialAd.setAdUnitId(full_ad_id2);
        } else {
            mInterstitialAd.setAdUnitId(full_ad_id2);
        }
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                full_rdy = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "InterstitialAd onAdFailedToLoad errorCode:" + errorCode);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
            }
        });
        if (bln_UseBannerAd) {
            loadBnr(1, act);
        }
        try {
            // A second load request, made only when the "ad2" preference allows it.
            LoadfullAd();
        } catch (Exception e) {
            Log.d(TAG, "loadAd err:" + e.toString());
        }
    }

    /**
     * bannerType 2 places bnr_ad_id in banner_container2, and type 1 places bnr_ad_id2 in
     * banner_container. act must be an Activity that holds the container; otherwise the cast or a
     * null container throws, and the failure is only logged.
     */
    public static void loadBnr(int bannerType, Context act) {
        try {
            Log.d(TAG, "loadBnr: " + bannerType);
            mAdView = new AdView(act);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            // Default container, replaced below for type 2.
            LinearLayout adContainer = ((Activity) act).findViewById(R.id.banner_container);
            if (bannerType == 1) {
                if (AdUtil.admb_fc.equalsIgnoreCase("1")) {
                    mAdView.setAdUnitId(bnr_ad_id2);
                    adContainer = ((Activity) act).findViewById(R.id.banner_container);
                } else {
                    mAdView.setAdUnitId(bnr_ad_id2);
                    adContainer = ((Activity) act).findViewById(R.id.banner_container);
                }
            }
            if (bannerType == 2) {
                mAdView.setAdUnitId(bnr_ad_id);
                adContainer = ((Activity) act).findViewById(R.id.banner_container2);
            }


            // Clearing first keeps at most one banner in the container when loadBnr runs again;
            // mAdView then points to the newest banner.
            adContainer.removeAllViews();
            adContainer.addView(mAdView);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e(TAG, "AdView onAdFailedToLoad errorCode:" + errorCode);
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when when the ad is closed.
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "loadBnr:" + e.toString());
        }
    }

    public static void LoadfullAd() {
        try {
            Log.d(TAG, "LoadfullAd mActvity:");
            String ad2 = Globalvar.GetPref(mActivity, "ad2");
            Log.d(TAG, "LoadfullAd ad2:" + ad2);
            // Only "0", in any case, skips the reload; any other stored value requests a fresh
            // interstitial.
            if (ad2.equalsIgnoreCase("0")) {
            } else {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception e) {
            Log.e(TAG, "LoadfullAd err:" + e.toString());
        }
    }

    public static void ShowAd() {
        try {
            // Cleared before showing so the ad just shown is not reported as ready again until a
            // later onAdLoaded.
            full_rdy = false;
            mInterstitialAd.show();
        } catch (Exception e) {
            Log.e(TAG, "ShowAd:" + e.toString());
        }
    }
}
