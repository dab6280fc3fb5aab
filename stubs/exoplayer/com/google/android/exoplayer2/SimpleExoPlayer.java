// Stand-in for ExoPlayer r2's SimpleExoPlayer, with no decoding: it renders nothing, becomes ready
// as soon as it is prepared and moves its position with the clock while it plays.
package com.google.android.exoplayer2;

import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceView;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A player without renderers. Every source it is given is logged with its URIs.
 */
public class SimpleExoPlayer implements Player {

    private static final String TAG = "ExoPlayerStandIn";

    private final CopyOnWriteArraySet<Player.EventListener> mListeners = new CopyOnWriteArraySet<>();
    private int mState = STATE_IDLE;
    private boolean mPlayWhenReady = false;
    /**
     * Position at mPositionTime (elapsedRealtime). While playing, the time since then is added.
     */
    private long mPosition = 0;
    private long mPositionTime = 0;

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        mListeners.add(listener);
    }

    public void setAudioDebugListener(AudioRendererEventListener listener) {
    }

    public void setVideoDebugListener(VideoRendererEventListener listener) {
    }

    public void setMetadataOutput(MetadataRenderer.Output output) {
    }

    /**
     * Called by the view that shows this player; null detaches it.
     */
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        Log.i(TAG, "surface " + surfaceView);
    }

    /**
     * Starts over at position 0 with the given source and is ready at once.
     */
    public void prepare(MediaSource mediaSource) {
        Log.i(TAG, "prepare " + mediaSource);
        mPosition = 0;
        mPositionTime = SystemClock.elapsedRealtime();
        setState(STATE_READY);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (playWhenReady != mPlayWhenReady) {
            mPosition = getCurrentPosition();
            mPositionTime = SystemClock.elapsedRealtime();
            mPlayWhenReady = playWhenReady;
            notifyListeners();
        }
    }

    public void seekTo(long positionMs) {
        Log.i(TAG, "seekTo " + positionMs);
        mPosition = positionMs;
        mPositionTime = SystemClock.elapsedRealtime();
    }

    public long getCurrentPosition() {
        if (mPlayWhenReady && mState == STATE_READY) {
            return mPosition + SystemClock.elapsedRealtime() - mPositionTime;
        }
        return mPosition;
    }

    public void release() {
        Log.i(TAG, "release at " + getCurrentPosition());
        mPosition = getCurrentPosition();
        mState = STATE_IDLE;
        mListeners.clear();
    }

    private void setState(int state) {
        mState = state;
        notifyListeners();
    }

    private void notifyListeners() {
        for (Player.EventListener listener : mListeners) {
            listener.onPlayerStateChanged(mPlayWhenReady, mState);
        }
    }
}
