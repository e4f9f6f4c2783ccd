// Stand-in for Facebook Audience Network (audience-network-sdk is not served here); ad services are not rebuilt, no network: initialising has nothing to set up.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
