// Stand-in for ExoPlayer 2.9's API (the registry serves only 2.19.1, which lacks these calls): only the type the track selection takes.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
