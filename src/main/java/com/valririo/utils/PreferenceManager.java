/*
 * Keeps the application context and the tracker in static fields, and reads and writes one private
 * SharedPreferences file through that context. Every get and put uses the static context, so init
 * must run first; otherwise getSharedPreferences is called on null and throws
 * NullPointerException.
 */
package com.valririo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.analytics.Tracker;

/**
 * The app's stored values. The Application gives it its context and analytics tracker at start.
 */
public class PreferenceManager {

    private static final String PREF_NAME = "valririo_pref";

    private static Context context;
    private static Tracker tracker;

    public static void init(Context appContext, Tracker defaultTracker) {
        context = appContext;
        tracker = defaultTracker;
    }

    public static Context getContext() {
        return context;
    }

    public static Tracker getDefaultTracker() {
        return tracker;
    }

    private static SharedPreferences getPreferences(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getValue(String key) {
        // A key never stored reads back as empty text, which Utils.isEmpty counts as empty.
        return getPreferences(context).getString(key, "");
    }

    public static void putValue(String key, String value) {
        // apply() changes the in-memory values at once and writes them to disk in the background.
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * 0 for a key that was never stored.
     */
    public static int getValueInt(String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void putValueInt(String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * Uses the context passed in, not the stored one, so it works before init.
     */
    public static void removePrefValue(Context ctx, String key) {
        getPreferences(ctx).edit().remove(key).apply();
    }
}
