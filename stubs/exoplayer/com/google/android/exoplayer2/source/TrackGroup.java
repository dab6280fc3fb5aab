// Stand-in for ExoPlayer r2's TrackGroup, with no decoding.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Format;

/**
 * Tracks that hold the same content, such as the qualities of one video.
 */
public final class TrackGroup {

    public final int length;
    private final Format[] mFormats;

    public TrackGroup(Format... formats) {
        length = formats.length;
        mFormats = formats;
    }

    public Format getFormat(int index) {
        return mFormats[index];
    }
}
