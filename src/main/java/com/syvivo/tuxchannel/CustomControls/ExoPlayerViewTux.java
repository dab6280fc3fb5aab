package com.syvivo.tuxchannel.CustomControls;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Shows the video of a SimpleExoPlayer on a black surface that fills the view. It has no controls;
 * the activities handle the keys themselves.
 */
public class ExoPlayerViewTux extends FrameLayout {

    private SurfaceView mSurfaceView;
    private SimpleExoPlayer mPlayer;

    public ExoPlayerViewTux(Context context) {
        this(context, null);
    }

    public ExoPlayerViewTux(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Moves the surface from the previous player, if any, to the given one. Null only detaches.
     */
    public void setPlayer(SimpleExoPlayer player) {
        if (mPlayer != null) {
            mPlayer.setVideoSurfaceView(null);
        }
        mPlayer = player;
        if (mPlayer != null) {
            mPlayer.setVideoSurfaceView(mSurfaceView);
        }
    }
}
