// Stand-in for ExoPlayer 2.9's API (the registry serves only 2.19.1, which lacks these calls): only the factory type the track selector takes.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {
    public static final class Factory {
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
