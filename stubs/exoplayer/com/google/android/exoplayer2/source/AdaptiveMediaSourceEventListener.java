// Stand-in for ExoPlayer r2's AdaptiveMediaSourceEventListener, with no decoding: nothing is
// loaded, so it declares no events.
package com.google.android.exoplayer2.source;

/**
 * Listener of an adaptive source's loads.
 */
public interface AdaptiveMediaSourceEventListener {
}
