// Stand-in for Google Mobile Ads (play-services-ads is not served here); ad services are not rebuilt, no network: the initialisation listener.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
