/*
 * Keeps the single Application instance in a static field set in onCreate, so getInstance returns
 * null until onCreate has run. EasyPrefs is configured in the same place.
 */
package com.braravia;

import android.app.Application;
import android.content.ContextWrapper;

import com.pixplicity.easyprefs.library.Prefs;

/**
 * The application: keeps the app's accent colour for the toolbars and builds EasyPrefs.
 */
public class Video360App extends Application {

    public static boolean HIDE_LOGIN = false;

    private static Video360App instance;
    private String appAccentColor;

    public static Video360App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // This must run before any Prefs.getString or putString, such as those in
        // SelectLanguageActivity, since those calls use the store built here.
        new Prefs.Builder()
                .setContext(this)
                .setMode(ContextWrapper.MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();
    }

    public String getAppAccentColor() {
        return appAccentColor;
    }

    public void setAppAccentColor(String appAccentColor) {
        this.appAccentColor = appAccentColor;
    }
}
