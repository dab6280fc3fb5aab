// Stand-in for ExoPlayer r2's ExtractorMediaSource, with no decoding: it keeps the file's URI.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * A media file read with extractors, such as an MP4 or MKV file.
 */
public final class ExtractorMediaSource implements MediaSource {

    /**
     * Listener of the source's loads. Nothing is loaded, so it declares no events.
     */
    public interface EventListener {
    }

    private final Uri mUri;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        mUri = uri;
    }

    @Override
    public String toString() {
        return "ExtractorMediaSource(" + mUri + ")";
    }
}
