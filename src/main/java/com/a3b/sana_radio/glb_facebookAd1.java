/*
 * Sets up Audience Network ads for MainActivity: one interstitial and up to two 50-dp-high
 * banners. IntFacebook initialises the SDK and creates the interstitial with a listener whose
 * onAdLoaded sets full_rdy. It then optionally fills banner_container and requests an
 * interstitial. ShowAd clears full_rdy and shows the ad, so full_rdy becomes true again only after
 * a later LoadfullAd call succeeds. IntiBnr and LoadfullAd use the activity stored by IntFacebook,
 * so IntFacebook must run first.
 */
package com.a3b.sana_radio;

import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class glb_facebookAd1 {
    private static String TAG = "face_ad_";
    private static MainActivity mActvity;
    public static AdView adView;
    public static AdView adView2;
    public static int bnr_typ = 1;

    private static String bnr_ad_id = "YOUR_BANNER_PLACEMENT_ID";
    private static String full_ad_id = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    /**
     * Set only by the interstitial listener's onAdLoaded and cleared only by ShowAd.
     */
    public static boolean full_rdy = false;
    public static InterstitialAd interstitialAd;

    public static void IntFacebook(MainActivity actvity, Boolean b) {
        mActvity = actvity;
        Log.d(TAG, "IntFacebook: " + b);
        AudienceNetworkAds.initialize(actvity);
        interstitialAd = new InterstitialAd(actvity, full_ad_id);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                glb_facebookAd1.full_rdy = true;
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };
        interstitialAd.setAdListener(interstitialAdListener);

        try {
            // The flag decides whether the first banner goes into banner_container. The
            // interstitial request follows either way unless this step throws, in which case the
            // exception is logged.
            if (b) IntiBnr(actvity.findViewById(R.id.banner_container), 1);
            LoadfullAd();
        } catch (Exception e) {
            Log.d(TAG, "loadAd err:" + e.toString());
        }
    }

    /**
     * no picks the slot: 1 fills adView, 2 fills adView2, and any other value does nothing. Each
     * call creates a new banner and empties the container first, so the container then holds only
     * that banner.
     */
    public static void IntiBnr(LinearLayout container, int no) {

        Log.d(TAG, "LoadBnr : " + no);
        try {
            if (no == 1) {
                adView = new AdView(mActvity, bnr_ad_id, AdSize.BANNER_HEIGHT_50);
                adView.loadAd();
                container.removeAllViews();
                container.addView(adView);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.d(TAG, "adView onError: " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.d(TAG, "bnr onAdLoaded: " + no);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        Log.d(TAG, "onLoggingImpression: " + no);

                    }
                });
            }
            if (no == 2) {
                adView2 = new AdView(mActvity, bnr_ad_id, AdSize.BANNER_HEIGHT_50);
                adView2.loadAd();
                container.removeAllViews();

                container.addView(adView2);
                adView2.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.d(TAG, "adView onError: " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.d(TAG, "bnr onAdLoaded: ");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            }
        } catch (Exception e) {
            Log.e(TAG, "IntiBnr err:" + e.toString());
        }

    }

    public static void LoadfullAd() {
        try {
            String ad1 = Globalvar.GetPref(mActvity, "ad1");
            Log.d(TAG, "LoadfullAd ad1:" + ad1);
            // A stored "ad1" of "0" turns interstitial loading off, and any other value requests
            // one. An exception from reading or loading is only logged.
            if (!ad1.equalsIgnoreCase("0")) interstitialAd.loadAd();
        } catch (Exception e) {
            Log.d(TAG, "LoadfullAd err:" + e.toString());
        }
    }

    public static void ShowAd() {
        // Clearing the flag first keeps it false until onAdLoaded fires for a later load.
        full_rdy = false;
        interstitialAd.show();

    }
}
