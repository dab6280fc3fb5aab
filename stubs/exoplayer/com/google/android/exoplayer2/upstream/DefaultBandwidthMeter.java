// Stand-in for ExoPlayer r2's DefaultBandwidthMeter, with no decoding.
package com.google.android.exoplayer2.upstream;

/**
 * A bandwidth meter that listens to the transfers it measures.
 */
public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {
}
