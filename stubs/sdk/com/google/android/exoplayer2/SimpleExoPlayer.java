// Stand-in for ExoPlayer 2.9's API (the registry serves only 2.19.1, which lacks these calls): the player. It does the network part for real:
// prepare() opens the source over HTTP and reads the stream until stop() or its end, reporting
// BUFFERING, READY, ENDED, or an error and IDLE. Decoding and sound output (a device) are not rebuilt.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    /** Each prepare or stop starts a new load generation; older loads stop and report nothing. */
    private volatile int generation;

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // Only stored; unlike ExoPlayer, no state-change callback follows.
        this.playWhenReady = playWhenReady;
    }

    @Override
    public void prepare(final ExtractorMediaSource mediaSource) {
        final int gen = ++generation;
        setState(gen, STATE_BUFFERING, null);
        new Thread(() -> load(gen, mediaSource), "SimpleExoPlayer-load").start();
    }

    @Override
    public void stop() {
        setState(++generation, STATE_IDLE, null);
    }

    private void load(int gen, ExtractorMediaSource mediaSource) {
        try (InputStream in = mediaSource.open()) {
            byte[] buf = new byte[8192];
            int n;
            boolean ready = false;
            while (gen == generation && (n = in.read(buf)) != -1) {
                // READY comes on the first bytes read; ExoPlayer waits for enough buffered media.
                if (!ready && n > 0) {
                    ready = true;
                    setState(gen, STATE_READY, null);
                }
            }
            setState(gen, STATE_ENDED, null);
        } catch (IOException | RuntimeException e) {
            setState(gen, STATE_IDLE, new ExoPlaybackException(e));
        }
    }

    /** Runs on the main looper; a change from an older generation, or no change, is dropped. */
    private void setState(int gen, int newState, ExoPlaybackException error) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(() -> setState(gen, newState, error));
            return;
        }
        if (gen != generation || (newState == state && error == null)) return;
        state = newState;
        for (EventListener listener : listeners) {
            if (error != null) listener.onPlayerError(error);
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
    }
}
