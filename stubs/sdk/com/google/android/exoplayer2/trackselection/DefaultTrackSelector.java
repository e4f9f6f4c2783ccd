// Stand-in for ExoPlayer 2.9's API (the registry serves only 2.19.1, which lacks these calls): only the type the factory takes.
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
