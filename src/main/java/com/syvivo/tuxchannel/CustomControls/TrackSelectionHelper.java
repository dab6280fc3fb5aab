package com.syvivo.tuxchannel.CustomControls;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.util.ArrayList;

/**
 * Reads the audio languages of the current tracks from a track selector and applies the one the
 * user chooses as the preferred audio language.
 */
public class TrackSelectionHelper {

    private final DefaultTrackSelector mSelector;

    /**
     * The adaptive factory is not needed: a language is applied through the selector's parameters,
     * not through a selection override.
     */
    public TrackSelectionHelper(DefaultTrackSelector selector, TrackSelection.Factory adaptiveTrackSelectionFactory) {
        mSelector = selector;
    }

    /**
     * The distinct languages of the audio tracks, in track order ("spa", "eng", …). Empty while the
     * selector knows no tracks; tracks without a language are left out.
     */
    public ArrayList<String> getAudioLanguages() {
        ArrayList<String> languages = new ArrayList<>();
        MappingTrackSelector.MappedTrackInfo trackInfo = mSelector.getCurrentMappedTrackInfo();
        if (trackInfo == null) {
            return languages;
        }
        for (int renderer = 0; renderer < trackInfo.length; renderer++) {
            if (trackInfo.getRendererType(renderer) != C.TRACK_TYPE_AUDIO) {
                continue;
            }
            TrackGroupArray trackGroups = trackInfo.getTrackGroups(renderer);
            for (int group = 0; group < trackGroups.length; group++) {
                for (int track = 0; track < trackGroups.get(group).length; track++) {
                    String language = trackGroups.get(group).getFormat(track).language;
                    if (language != null && !languages.contains(language)) {
                        languages.add(language);
                    }
                }
            }
        }
        return languages;
    }

    /**
     * Makes the given language the preferred audio language of the selector.
     */
    public void setAudioLanguage(String language) {
        mSelector.setParameters(mSelector.getParameters().withPreferredAudioLanguage(language));
    }
}
