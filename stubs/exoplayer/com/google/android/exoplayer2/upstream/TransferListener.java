// Stand-in for ExoPlayer r2's TransferListener, with no decoding: nothing is transferred, so it
// declares no methods.
package com.google.android.exoplayer2.upstream;

/**
 * Told about the transfers of data sources.
 */
public interface TransferListener {
}
