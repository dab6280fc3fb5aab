// Stand-in for ExoPlayer r2's AdaptiveTrackSelection, with no decoding: only its Factory.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

/**
 * A selection that adapts the video quality to the measured bandwidth.
 */
public final class AdaptiveTrackSelection implements TrackSelection {

    /**
     * Makes adaptive selections that read the given bandwidth meter.
     */
    public static final class Factory implements TrackSelection.Factory {

        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }

    private AdaptiveTrackSelection() {}
}
