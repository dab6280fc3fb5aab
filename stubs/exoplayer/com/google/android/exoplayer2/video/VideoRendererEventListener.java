// Stand-in for ExoPlayer r2's VideoRendererEventListener, with no decoding: without a video
// renderer there are no video events, so it declares none.
package com.google.android.exoplayer2.video;

/**
 * Listener of the video renderer's debug events.
 */
public interface VideoRendererEventListener {
}
