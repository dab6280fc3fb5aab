package com.syvivo.tuxchannel.CusomClasses;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

/**
 * Logs the player's state changes and errors. One instance is given to the player as its listener
 * and debug listeners, and to the media sources as their event listener.
 */
public class EventLogger implements Player.EventListener, AudioRendererEventListener,
        VideoRendererEventListener, MetadataRenderer.Output, AdaptiveMediaSourceEventListener,
        ExtractorMediaSource.EventListener {

    private static final String TAG = "EventLogger";
    private final MappingTrackSelector mTrackSelector;

    public EventLogger(MappingTrackSelector trackSelector) {
        mTrackSelector = trackSelector;
    }

    /**
     * On the ready state it also logs how many renderers the selector mapped tracks to, or that it
     * knows no tracks yet.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d(TAG, "state [" + playWhenReady + ", " + getStateString(playbackState) + "]");
        if (playbackState == Player.STATE_READY) {
            MappingTrackSelector.MappedTrackInfo trackInfo = mTrackSelector.getCurrentMappedTrackInfo();
            Log.d(TAG, "tracks [" + (trackInfo == null ? "none" : trackInfo.length + " renderers") + "]");
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e(TAG, "playerFailed", error);
    }

    private static String getStateString(int state) {
        switch (state) {
            case Player.STATE_BUFFERING:
                return "B";
            case Player.STATE_ENDED:
                return "E";
            case Player.STATE_IDLE:
                return "I";
            case Player.STATE_READY:
                return "R";
            default:
                return "?";
        }
    }
}
