// Stand-in for Google Mobile Ads (play-services-ads is not served here); ad services are not rebuilt, no network: the request.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
