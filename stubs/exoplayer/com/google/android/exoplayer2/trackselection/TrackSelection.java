// Stand-in for ExoPlayer r2's TrackSelection, with no decoding: no tracks are ever selected, so it
// declares no methods.
package com.google.android.exoplayer2.trackselection;

/**
 * The tracks selected from one track group.
 */
public interface TrackSelection {

    /**
     * Makes track selections.
     */
    interface Factory {
    }
}
