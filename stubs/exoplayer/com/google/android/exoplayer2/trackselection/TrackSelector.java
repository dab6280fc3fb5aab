// Stand-in for ExoPlayer r2's TrackSelector, with no decoding.
package com.google.android.exoplayer2.trackselection;

/**
 * Chooses the tracks a player plays.
 */
public abstract class TrackSelector {
}
