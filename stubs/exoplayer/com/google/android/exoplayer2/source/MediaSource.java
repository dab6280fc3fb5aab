// Stand-in for ExoPlayer r2's MediaSource, with no decoding: implementations keep their URI and
// name it in toString, which the player logs.
package com.google.android.exoplayer2.source;

/**
 * Media the player can be prepared with.
 */
public interface MediaSource {
}
