// Stand-in for ExoPlayer r2's BandwidthMeter, with no decoding: nothing is transferred, so it
// declares no methods.
package com.google.android.exoplayer2.upstream;

/**
 * Estimates the available bandwidth.
 */
public interface BandwidthMeter {
}
