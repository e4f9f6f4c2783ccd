// Stand-in for Facebook Audience Network (audience-network-sdk is not served here); ad services are not rebuilt, no network: the banner size.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
