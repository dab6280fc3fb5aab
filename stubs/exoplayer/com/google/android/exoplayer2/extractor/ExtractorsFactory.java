// Stand-in for ExoPlayer r2's ExtractorsFactory, with no decoding: nothing is extracted, so it
// declares no methods.
package com.google.android.exoplayer2.extractor;

/**
 * Makes the extractors an ExtractorMediaSource tries on its file.
 */
public interface ExtractorsFactory {
}
