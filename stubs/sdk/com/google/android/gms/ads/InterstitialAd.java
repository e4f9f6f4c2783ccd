// Stand-in for Google Mobile Ads (play-services-ads is not served here); ad services are not rebuilt, no network: the interstitial. loadAd answers onAdLoaded and
// show() answers onAdOpened, on the main looper, to the listener set by then.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        main.post(() -> {
            if (listener != null) listener.onAdLoaded();
        });
    }

    public void show() {
        main.post(() -> {
            // Never calls onAdClosed, which the real ad sends.
            if (listener != null) listener.onAdOpened();
        });
    }
}
