// Stand-in for ExoPlayer r2's DataSource, with no decoding: nothing is read, so it declares no
// methods.
package com.google.android.exoplayer2.upstream;

/**
 * Reads the bytes of media.
 */
public interface DataSource {

    /**
     * Makes data sources for media sources.
     */
    interface Factory {
    }
}
