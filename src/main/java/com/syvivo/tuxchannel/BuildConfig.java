package com.syvivo.tuxchannel;

/**
 * Build constants. The build has no product flavors, so FLAVOR is empty.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.syvivo.tuxchannel";
    public static final String FLAVOR = "";
}
