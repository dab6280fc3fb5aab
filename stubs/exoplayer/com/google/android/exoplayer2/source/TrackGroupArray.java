// Stand-in for ExoPlayer r2's TrackGroupArray, with no decoding.
package com.google.android.exoplayer2.source;

/**
 * The track groups of a source.
 */
public final class TrackGroupArray {

    public final int length;
    private final TrackGroup[] mTrackGroups;

    public TrackGroupArray(TrackGroup... trackGroups) {
        length = trackGroups.length;
        mTrackGroups = trackGroups;
    }

    public TrackGroup get(int index) {
        return mTrackGroups[index];
    }
}
