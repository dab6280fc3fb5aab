// Stand-in for ExoPlayer r2's Format, with no decoding: the fields of a text sample format.
package com.google.android.exoplayer2;

/**
 * Describes a track's media.
 */
public final class Format {

    public final String id;
    public final String sampleMimeType;
    public final int selectionFlags;
    /** ISO 639 code of the track's language, or null. */
    public final String language;

    private Format(String id, String sampleMimeType, int selectionFlags, String language) {
        this.id = id;
        this.sampleMimeType = sampleMimeType;
        this.selectionFlags = selectionFlags;
        this.language = language;
    }

    public static Format createTextSampleFormat(String id, String sampleMimeType, int selectionFlags, String language) {
        return new Format(id, sampleMimeType, selectionFlags, language);
    }

    @Override
    public String toString() {
        return "Format(" + id + ", " + sampleMimeType + ", " + language + ")";
    }
}
