// Stand-in for ExoPlayer 2.9's API (the registry serves only 2.19.1, which lacks these calls): the error a failed source reports.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
