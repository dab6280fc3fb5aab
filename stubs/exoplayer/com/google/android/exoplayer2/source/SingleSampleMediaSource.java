// Stand-in for ExoPlayer r2's SingleSampleMediaSource, with no decoding: it keeps the sample's URI
// and format.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * A source made of one sample, such as a subtitle file.
 */
public final class SingleSampleMediaSource implements MediaSource {

    private final Uri mUri;
    private final Format mFormat;

    public SingleSampleMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Format format, long durationUs) {
        mUri = uri;
        mFormat = format;
    }

    @Override
    public String toString() {
        return "SingleSampleMediaSource(" + mUri + ", " + mFormat + ")";
    }
}
