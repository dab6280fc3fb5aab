// Stand-in for ExoPlayer r2's DefaultExtractorsFactory, with no decoding.
package com.google.android.exoplayer2.extractor;

/**
 * The factory of the standard container formats.
 */
public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
