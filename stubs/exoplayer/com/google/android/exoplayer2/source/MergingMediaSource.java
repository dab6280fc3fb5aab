// Stand-in for ExoPlayer r2's MergingMediaSource, with no decoding: it keeps its parts.
package com.google.android.exoplayer2.source;

import java.util.Arrays;

/**
 * Plays several sources together, such as a video and its subtitles.
 */
public final class MergingMediaSource implements MediaSource {

    private final MediaSource[] mMediaSources;

    public MergingMediaSource(MediaSource... mediaSources) {
        mMediaSources = mediaSources;
    }

    @Override
    public String toString() {
        return "MergingMediaSource" + Arrays.toString(mMediaSources);
    }
}
