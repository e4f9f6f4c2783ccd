// Stand-in for Facebook Audience Network (audience-network-sdk is not served here); ad services are not rebuilt, no network: the ad type listeners receive.
package com.facebook.ads;

public interface Ad {
}
