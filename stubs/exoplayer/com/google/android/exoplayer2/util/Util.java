// Stand-in for ExoPlayer r2's Util, with no decoding: the two members the app uses.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Miscellaneous helpers.
 */
public final class Util {

    /** The device's API level. */
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private Util() {}

    /**
     * "applicationName/versionName (Linux;Android release) ExoPlayerLib/2.5.4".
     */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.5.4";
    }
}
