// Stand-in for ExoPlayer r2's MetadataRenderer, with no decoding: only its Output interface, which
// receives nothing since no stream is read.
package com.google.android.exoplayer2.metadata;

/**
 * Renders timed metadata.
 */
public final class MetadataRenderer {

    /**
     * Receives the metadata of the played stream.
     */
    public interface Output {
    }

    private MetadataRenderer() {}
}
