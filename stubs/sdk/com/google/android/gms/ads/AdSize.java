// Stand-in for Google Mobile Ads (play-services-ads is not served here); ad services are not rebuilt, no network: the banner size.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
