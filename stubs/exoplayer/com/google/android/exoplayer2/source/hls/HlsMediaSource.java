// Stand-in for ExoPlayer r2's HlsMediaSource, with no decoding: it keeps the playlist URI.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * An HLS stream.
 */
public final class HlsMediaSource implements MediaSource {

    private final Uri mUri;

    public HlsMediaSource(Uri manifestUri, DataSource.Factory dataSourceFactory, int minLoadableRetryCount,
                          Handler eventHandler, AdaptiveMediaSourceEventListener eventListener) {
        mUri = manifestUri;
    }

    @Override
    public String toString() {
        return "HlsMediaSource(" + mUri + ")";
    }
}
