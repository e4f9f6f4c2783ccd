// Stand-in for ExoPlayer 2.9's API (the registry serves only 2.19.1, which lacks these calls): only the type the listener names.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
