// Stand-in for ExoPlayer r2's MimeTypes, with no decoding: the subtitle type the app uses.
package com.google.android.exoplayer2.util;

/**
 * MIME types of media.
 */
public final class MimeTypes {

    public static final String APPLICATION_SUBRIP = "application/x-subrip";

    private MimeTypes() {}
}
