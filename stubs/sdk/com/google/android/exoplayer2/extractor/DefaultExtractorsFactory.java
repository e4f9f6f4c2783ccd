// Stand-in for ExoPlayer 2.9's API (the registry serves only 2.19.1, which lacks these calls): only the type the source takes.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
