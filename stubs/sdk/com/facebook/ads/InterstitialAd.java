// Stand-in for Facebook Audience Network (audience-network-sdk is not served here); ad services are not rebuilt, no network: the interstitial. loadAd answers onAdLoaded and
// show() answers onInterstitialDisplayed, on the main looper, to the listener set by then.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd implements Ad {
    private final Handler main = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    public void show() {
        // Never reports onInterstitialDismissed; the real one does on close.
        main.post(() -> {
            if (listener != null) listener.onInterstitialDisplayed(this);
        });
    }
}
