// Stand-in for ExoPlayer r2's DefaultTrackSelector, with no decoding: it keeps its parameters.
package com.google.android.exoplayer2.trackselection;

/**
 * A selector driven by Parameters, such as the preferred audio language.
 */
public class DefaultTrackSelector extends MappingTrackSelector {

    /**
     * Immutable selection constraints. The with* methods return a changed copy.
     */
    public static final class Parameters {

        /** ISO 639 code of the preferred audio language, or null. */
        public final String preferredAudioLanguage;

        public Parameters() {
            this(null);
        }

        private Parameters(String preferredAudioLanguage) {
            this.preferredAudioLanguage = preferredAudioLanguage;
        }

        public Parameters withPreferredAudioLanguage(String preferredAudioLanguage) {
            return new Parameters(preferredAudioLanguage);
        }
    }

    private Parameters mParameters = new Parameters();

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }

    public Parameters getParameters() {
        return mParameters;
    }

    public void setParameters(Parameters parameters) {
        mParameters = parameters;
    }
}
