// Stand-in for ExoPlayer 2.9's API (the registry serves only 2.19.1, which lacks these calls): the player type the app holds.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

public interface ExoPlayer extends Player {
    void prepare(ExtractorMediaSource mediaSource);
}
