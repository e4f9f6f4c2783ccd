// Stand-in for ExoPlayer 2.9's API (the registry serves only 2.19.1, which lacks these calls): opens an address over HTTP with the given user agent.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class DefaultDataSourceFactory {
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        // Ignores context; ExoPlayer's uses it for content URIs.
        this.userAgent = userAgent;
    }

    /** An unreachable host or an HTTP error status throws. */
    public InputStream open(Uri uri) throws IOException {
        URLConnection connection = new URL(uri.toString()).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        return connection.getInputStream();
    }
}
