// Stand-in for ExoPlayer r2's C, with no decoding: only the constants the app uses.
package com.google.android.exoplayer2;

/**
 * Constants shared by the player classes.
 */
public final class C {

    /** An unknown or unset time. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /** The track is the one to select by default. */
    public static final int SELECTION_FLAG_DEFAULT = 1;

    public static final int TRACK_TYPE_AUDIO = 1;

    private C() {}
}
