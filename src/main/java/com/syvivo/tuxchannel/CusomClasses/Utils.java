package com.syvivo.tuxchannel.CusomClasses;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.syvivo.tuxchannel.TUXApplicaiton;

/**
 * Static helpers. The user settings live in one SharedPreferences file reached through the
 * application context, so they can be read from code that has no Context of its own.
 */
public class Utils {
    public static final int REQUEST_WRITE_PERMISSION = 1;

    private static final String PREFERENCES_NAME = "settings";
    private static final String AUDIO_LANGUAGE_KEY = "audio_language";
    private static final String SUBTITLES_ENABLED_KEY = "subtitles_enabled";
    private static final String SUBTITLES_LANGUAGE_KEY = "subtitles_language";
    private static final String RESOLUTION_KEY = "resolution";

    private static final Pattern SERIAL_NUMBER_PATTERN = Pattern.compile("<serial-number>\\s*([^<]*?)\\s*</serial-number>");

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * "spa" or "eng"; "spa" until the user picks another.
     */
    public static String getCurrentAudioLanguage() {
        return getPreferences(TUXApplicaiton.getAppContext()).getString(AUDIO_LANGUAGE_KEY, "spa");
    }

    public static void setCurrentAudioLanguage(String language) {
        getPreferences(TUXApplicaiton.getAppContext()).edit().putString(AUDIO_LANGUAGE_KEY, language).apply();
    }

    /**
     * Never null; subtitles are off until the user enables them.
     */
    public static Boolean getSubtitlesEnabled() {
        return getPreferences(TUXApplicaiton.getAppContext()).getBoolean(SUBTITLES_ENABLED_KEY, false);
    }

    public static void setEnableSubtitles(boolean enable) {
        getPreferences(TUXApplicaiton.getAppContext()).edit().putBoolean(SUBTITLES_ENABLED_KEY, enable).apply();
    }

    /**
     * "spa" or "eng"; "spa" until the user picks another.
     */
    public static String getCurrentSubtitlesLanguage() {
        return getPreferences(TUXApplicaiton.getAppContext()).getString(SUBTITLES_LANGUAGE_KEY, "spa");
    }

    public static void setCurrentSubtitlesLanguage(String language) {
        getPreferences(TUXApplicaiton.getAppContext()).edit().putString(SUBTITLES_LANGUAGE_KEY, language).apply();
    }

    /**
     * "480", "720", "hd" or "fhd"; "hd" until the user picks another.
     */
    public static String getCurrentResolution(Context context) {
        return getPreferences(context.getApplicationContext()).getString(RESOLUTION_KEY, "hd");
    }

    public static void setCurrentResolution(String resolution) {
        getPreferences(TUXApplicaiton.getAppContext()).edit().putString(RESOLUTION_KEY, resolution).apply();
    }

    /**
     * The subtitle code the web service uses. lat shares the Mexican Spanish subtitles; null gives
     * an empty code.
     */
    public static String SubtitlesLangFromLang(Language language) {
        if (language == null) {
            return "";
        }
        switch (language) {
            case eng:
                return "en-us";
            case fra:
                return "fr";
            case spa:
            case lat:
            default:
                return "es-mx";
        }
    }

    /**
     * Manufacturer and model, or the model alone when it already starts with the manufacturer.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return manufacturer + " " + model;
    }

    /**
     * True for large and extra large screens, such as tablets and TVs.
     */
    public static boolean isLargeDevice(Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The serial-number element of a Roku device-info XML, or "" when there is none.
     */
    public static String extractRokuSerialNumber(String deviceInfo) {
        if (deviceInfo == null) {
            return "";
        }
        Matcher matcher = SERIAL_NUMBER_PATTERN.matcher(deviceInfo);
        return matcher.find() ? matcher.group(1) : "";
    }
}
