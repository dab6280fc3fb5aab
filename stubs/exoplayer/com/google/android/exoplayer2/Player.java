// Stand-in for ExoPlayer r2's Player, with no decoding: the states and the event listener.
package com.google.android.exoplayer2;

/**
 * Playback states and the listener told about them.
 */
public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /**
     * Told when playWhenReady or the playback state changes, and when playback fails.
     */
    interface EventListener {

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);
    }
}
