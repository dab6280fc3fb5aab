// Stand-in for ExoPlayer r2's MappingTrackSelector, with no decoding: a player without renderers
// knows no tracks, so there is no mapped track info.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

/**
 * A selector that maps the track groups of a source to the player's renderers.
 */
public abstract class MappingTrackSelector extends TrackSelector {

    /**
     * The track groups mapped to each renderer.
     */
    public static final class MappedTrackInfo {

        /** The number of renderers. */
        public final int length;
        private final int[] mRendererTrackTypes;
        private final TrackGroupArray[] mTrackGroups;

        public MappedTrackInfo(int[] rendererTrackTypes, TrackGroupArray[] trackGroups) {
            length = rendererTrackTypes.length;
            mRendererTrackTypes = rendererTrackTypes;
            mTrackGroups = trackGroups;
        }

        /**
         * The renderer's track type, one of C.TRACK_TYPE_*.
         */
        public int getRendererType(int rendererIndex) {
            return mRendererTrackTypes[rendererIndex];
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return mTrackGroups[rendererIndex];
        }
    }

    /**
     * Null until a player has mapped the tracks of a source, which the stand-in never does.
     */
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return null;
    }
}
