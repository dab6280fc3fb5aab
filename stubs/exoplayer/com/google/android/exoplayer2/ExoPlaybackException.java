// Stand-in for ExoPlayer r2's ExoPlaybackException, with no decoding.
package com.google.android.exoplayer2;

/**
 * An error that stopped playback. Player.EventListener.onPlayerError receives it.
 */
public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
