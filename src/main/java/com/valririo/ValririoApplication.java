/*
 * Runs once per process, before any activity is created, so the setup in onCreate is in place for
 * every screen that later reads preferences or tracks events.
 */
package com.valririo;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;
import com.valririo.utils.PreferenceManager;

/**
 * Gives PreferenceManager its context and the default analytics tracker before any screen starts.
 */
public class ValririoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The Application instance lives as long as the process, so any context PreferenceManager
        // keeps from this call stays valid for the whole run.
        PreferenceManager.init(this, new Tracker());
    }
}
