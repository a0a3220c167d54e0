package com.brareto.sa.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brareto.sa.data.Model.UserData.UserData;
import com.google.gson.Gson;

/**
 * The signed-in user and the last known location, kept in SharedPreferences. Java, because callers use
 * both getLat() and .lat. Until a location is stored, lat/lang are Riyadh's.
 */
public class PreferancesHelper {
    /**
     * These key names are what is on disk. Renaming one makes existing installs lose that stored
     * value.
     */
    private static final String LOGIN_STATUS = "login_status", USER_DATA = "user_data", LAT = "lat", LANG = "lang";
    private final SharedPreferences preferences;

    public PreferancesHelper(Context context) {
        // Every instance opens the same private file, so helpers created in different places read
        // and write the same values.
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public boolean getLoginStatus() { return preferences.getBoolean(LOGIN_STATUS, false); }

    /**
     * apply() writes to disk later, but a read right after it, through any instance, already sees
     * the new value.
     */
    public void setLoginStatus(boolean loginStatus) { preferences.edit().putBoolean(LOGIN_STATUS, loginStatus).apply(); }

    /** The stored user, or null when none is stored. */
    public UserData getUserData() {
        String json = preferences.getString(USER_DATA, null);
        return json == null ? null : new Gson().fromJson(json, UserData.class);
    }

    /** Stores the user; null removes it. */
    public void setUserData(UserData userData) {
        // Putting null under a key removes it, so getUserData then returns null.
        preferences.edit().putString(USER_DATA, userData == null ? null : new Gson().toJson(userData)).apply();
    }

    public String getLat() { return preferences.getString(LAT, "24.7136"); }

    public void setLat(String lat) { preferences.edit().putString(LAT, lat).apply(); }

    public String getLang() { return preferences.getString(LANG, "46.6753"); }

    public void setLang(String lang) { preferences.edit().putString(LANG, lang).apply(); }

    /** Forgets the user; the stored location stays. */
    public void LogOut() {
        // With LOGIN_STATUS removed, getLoginStatus falls back to false.
        preferences.edit().remove(USER_DATA).remove(LOGIN_STATUS).apply();
    }
}
