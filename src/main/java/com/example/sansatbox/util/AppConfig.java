/*
 * Stores user settings in the private "config" SharedPreferences and builds backend request URLs
 * from serverUrl. Every accessor opens the preferences through MyApplication.instance, so the
 * application must be created first. Writes use apply, so a later read sees the new value at once
 * while the disk write happens in the background. Index settings are stored as ints and turned
 * into labels through the LanguageData arrays. The URL builders append a path and Uri.encode'd
 * query values to serverUrl.
 */
package com.example.sansatbox.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import com.example.sansatbox.MyApplication;
import com.example.sansatbox.data.DataRepository;
import com.example.sansatbox.model.AccountInfo;

/**
 * Settings kept in the application's SharedPreferences, and the backend URLs built from them.
 * The language of a content type is set by saveCategory.
 */
public class AppConfig {
    // The backend address, a server on this machine; a test sets it to the port its server runs
    // on.
    public static String serverUrl = "http://127.0.0.1:8080/";
    public static String userAgent = "Mozilla/5.0 (Linux; Android) sansatbox";
    // The token login retries use: the stored one, or the code typed in the user settings.
    public static String savedUserToken = MyApplication.instance == null ? null : getUserToken();

    private static SharedPreferences prefs() {
        // Looked up on each call; this throws NullPointerException if it runs before the
        // application instance is set.
        return MyApplication.instance.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        return prefs().getString(key, null);
    }

    private static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static String getUserToken() {
        return getString("token");
    }

    public static String getSavedUserCode() {
        return getUserToken();
    }

    public static void saveUserToken(String token) {
        savedUserToken = token;
        // Both the field and the stored value change, so savedUserToken and getUserToken agree
        // afterwards.
        putString("token", token);
    }

    // The chosen server's label or value.
    public static String getServer() {
        return getString("server");
    }

    public static void setServer(String server) {
        putString("server", server);
    }

    public static String getLoginServer() {
        return getString("login_server");
    }

    public static void setLoginServer(String code) {
        putString("login_server", code);
    }

    // null means no parental PIN has been set.
    public static String getSavedPassword() {
        return getString("password");
    }

    public static void setPassword(String password) {
        putString("password", password);
    }

    public static void resetPassword() {
        // Putting null removes the key, so getSavedPassword returns null again, which means no
        // PIN.
        putString("password", null);
    }

    public static void setIptvCache(int index) {
        putInt("cache", index);
    }

    public static String getIptvCache() {
        // The stored int indexes cacheModes: 0 (the default) gives "1s" and 3 gives "5s". A stored
        // value outside 0..4 throws ArrayIndexOutOfBoundsException.
        return LanguageData.cacheModes[prefs().getInt("cache", 0)];
    }

    public static void setPreviewMode(int index) {
        putInt("preview", index);
    }

    public static String getPreviewMode() {
        // Same index scheme over previewModes: 0 gives "ON" and 1 gives "OFF".
        return LanguageData.previewModes[prefs().getInt("preview", 0)];
    }

    public static void setDecodeMode(int index) {
        putInt("decode", index);
    }

    // 1 selects the Baidu player.
    public static int getDecodeMode() {
        return prefs().getInt("decode", 0);
    }

    // The language filter of a content type 0..4; null (no filter) until one is chosen.
    public static String getLanguage(int requestType) {
        // Each type has its own key; request type 2, for example, reads "language2".
        return getString("language" + requestType);
    }

    public static String getLanguageForState(int state) {
        // The play state is mapped to its screen's request type first: state 6 becomes type 2 and
        // reads "language2", while a state with no type reads "language-1".
        return getLanguage(ContentFilter.getRequestType(state));
    }

    public static void saveCategory(String language, int requestType) {
        putString("language" + requestType, language);
    }

    public static String getLastKey() {
        return getString("last_key");
    }

    public static void setLastKey(String key) {
        putString("last_key", key);
    }

    public static int getThemeIndex() {
        return prefs().getInt("theme", 0);
    }

    // 0 top, 1 bottom.
    public static int getSubtitlePos() {
        // Defaults to 1, bottom, when nothing was saved.
        return prefs().getInt("subtitle_pos", 1);
    }

    // 0..2; other values would give invisible subtitles.
    public static int getFontSizeIndex() {
        return prefs().getInt("font_size", 0);
    }

    public static String getSerialNumber(Context context) {
        return Build.SERIAL;
    }

    // True for a value that is no usable URL: blank, or the text "null".
    public static boolean isBlankValue(String value) {
        // Each check runs on the trimmed text, so "  NULL " and "   " both count as blank.
        return value == null || value.trim().length() == 0 || value.trim().equalsIgnoreCase("null");
    }

    // The user id of the signed-in account, null before sign-in.
    public static String getUserId() {
        // Reads the first account of loginList; an empty list gives null.
        return DataRepository.loginList.size() > 0 ? ((AccountInfo) DataRepository.loginList.get(0)).getUserId() : null;
    }

    public static String buildCheckUrl(Context context, String serverUrl) {
        return serverUrl + "servers";
    }

    public static String buildLoginUrl(Context context, String server, String token, String serverCode) {
        // server, serverCode and token go to the server, pid and code parameters. Uri.encode
        // escapes them, so a space becomes %20 and '&' becomes %26.
        return getServerUrl() + "login?server=" + Uri.encode(server) + "&pid=" + Uri.encode(serverCode) + "&code=" + Uri.encode(token);
    }

    public static String getDeviceInfoUrl(Context context, String deviceId, String userId) {
        return getServerUrl() + "devices?user=" + Uri.encode(userId);
    }

    public static String getDeleteDeviceUrl(Context context, String deviceId, String userId) {
        return getServerUrl() + "devices/delete?user=" + Uri.encode(userId) + "&id=" + Uri.encode(deviceId);
    }

    public static String getNotifyUrl(Context context, String unused, String userId) {
        return getServerUrl() + "notifications?user=" + Uri.encode(userId);
    }

    public static String getReportUrl(Context context, String unused, String userId) {
        return getServerUrl() + "report?user=" + Uri.encode(userId);
    }

    // Switches the account's adult flag.
    public static String getAdultUrl(Context context, String unused, String userId) {
        return getServerUrl() + "adult?user=" + Uri.encode(userId);
    }

    /**
     * Favourite kinds: 1 channel, 2 VOD, 3 music, 4 radio, 5 series. The detail screens pass their
     * request type: 1001 for a VOD, 8 for a series.
     */
    private static String favouriteUrl(String action, String id, int kind) {
        // Values other than 1001 and 8 are sent unchanged.
        if (kind == 1001) {
            kind = 2;
        } else if (kind == 8) {
            kind = 5;
        }
        // For example, action "add", kind 1001 and id "42" give favorites/add?user= followed by
        // the user id, then &kind=2&id=42.
        return getServerUrl() + "favorites/" + action + "?user=" + Uri.encode(getUserId()) + "&kind=" + kind + "&id=" + Uri.encode(id);
    }

    public static String buildAddFavouriteUrl(Context context, String unused, String id, int kind) {
        return favouriteUrl("add", id, kind);
    }

    public static String buildRemoveFavouriteUrl(Context context, String unused, String id, int kind) {
        return favouriteUrl("delete", id, kind);
    }
}
