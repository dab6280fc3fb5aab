// Stand-in for ExoPlayer r2's ExoPlayerFactory, with no decoding.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

/**
 * Builds players.
 */
public final class ExoPlayerFactory {

    private ExoPlayerFactory() {}

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }
}
