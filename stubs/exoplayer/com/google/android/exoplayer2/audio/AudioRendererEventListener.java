// Stand-in for ExoPlayer r2's AudioRendererEventListener, with no decoding: without an audio
// renderer there are no audio events, so it declares none.
package com.google.android.exoplayer2.audio;

/**
 * Listener of the audio renderer's debug events.
 */
public interface AudioRendererEventListener {
}
