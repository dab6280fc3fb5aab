package com.syvivo.tuxchannel.CusomClasses;

import com.syvivo.tuxchannel.R;
import com.syvivo.tuxchannel.TUXApplicaiton;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Static calls of the web service. Each one is a blocking GET, so it must run off the UI thread.
 * On failure a call returns the very literal its callers compare with: "", "error" or false.
 */
public class HttpHelper {

    private static final OkHttpClient mClient = new OkHttpClient();

    /**
     * GETs url followed by the URL-encoded name/value pairs in params. Returns the trimmed body,
     * or failure for a non-2xx answer, an empty body, a bad address or an IOException.
     */
    private static String get(String failure, String url, String... params) {
        try {
            StringBuilder address = new StringBuilder(url);
            for (int i = 0; i < params.length; i += 2) {
                address.append(i == 0 ? "?" : "&").append(params[i]).append("=")
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            try (Response response = mClient.newCall(new Request.Builder().url(address.toString()).build()).execute()) {
                String body = response.isSuccessful() ? response.body().string().trim() : "";
                return body.isEmpty() ? failure : body;
            }
        } catch (IOException | IllegalArgumentException e) {
            return failure;
        }
    }

    /**
     * The address of a service call: the service_url setting followed by the call's name.
     */
    private static String service(String name) {
        return TUXApplicaiton.getAppContext().getString(R.string.service_url) + name;
    }

    public static String validExpireDate(String serial) {
        return get("", service("validDate"), "serialNumber", serial);
    }

    public static String getRegistrationCode(String serial, String deviceName, String force) {
        return get("", service("registrationCode"), "serialNumber", serial, "deviceName", deviceName, "force", force);
    }

    public static boolean linkDevice(String serial, String code, String deviceName) {
        return "ok".equals(get("", service("link"), "serialNumber", serial, "code", code, "deviceName", deviceName));
    }

    public static String getLinkedDevices(String serial) {
        return get("", service("linkedDevices"), "serialNumber", serial);
    }

    public static boolean validatePinCode(String serial, String code) {
        return "ok".equals(get("", service("validatePin"), "serialNumber", serial, "code", code));
    }

    public static String getCategories(String serial, String type) {
        return get("", service("categories"), "serialNumber", serial, "type", type);
    }

    public static String getContent(String serial, String page, String categoryId, String type) {
        return get("error", service("content"), "serialNumber", serial, "page", page, "categoryId", categoryId, "type", type);
    }

    public static String getRecentContent(String serial, String page, String type) {
        return getContent(serial, page, "-1", type);
    }

    public static String getNewReleasesContent(String serial, String page, String type) {
        return getContent(serial, page, "-2", type);
    }

    public static String getFavoritesContent(String serial, String page, String type) {
        return getContent(serial, page, "-3", type);
    }

    public static String getViewedContent(String serial, String page, String type) {
        return getContent(serial, page, "-4", type);
    }

    public static String getSearchContent(String serial, String search, String type) {
        return get("error", service("search"), "serialNumber", serial, "search", search, "type", type);
    }

    public static Boolean addToFavorites(String serial, String id, String type) {
        return "ok".equals(get("", service("addFavorite"), "serialNumber", serial, "id", id, "type", type));
    }

    public static Boolean removeFromFavorites(String serial, String id, String type) {
        return "ok".equals(get("", service("removeFavorite"), "serialNumber", serial, "id", id, "type", type));
    }

    /**
     * The URL of the item's subtitle file in lang, or "" when there is none or subtitles are
     * disabled ("1").
     */
    public static String gerSubtitleUrl(String id, String lang, String disabled, String serial, String type) {
        return get("", service("subtitleUrl"), "id", id, "lang", lang, "disabled", disabled, "serialNumber", serial, "type", type);
    }

    public static String getSeasons(String serieId) {
        return get("error", service("seasons"), "id", serieId);
    }

    public static String getEpisodes(String serial, String seasonId) {
        return get("error", service("episodes"), "serialNumber", serial, "id", seasonId);
    }

    /**
     * Asks the Roku at ip (ECP port 8060) for its device-info XML.
     */
    public static String getRokuInformation(String ip) {
        return get("", "http://" + ip + ":8060/query/device-info");
    }
}
