/*
 * Gives typed access to the three Prefs entries in the "Prefs" file, which UserInteractor and
 * PrefsUtil also write with raw keys. The reader methods return field objects that carry a key and
 * a default. edit() returns an editor whose field methods return the editor itself, so several
 * writes can be chained before applying.
 */
package com.braravia.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class Prefs_ extends SharedPreferencesHelper {

    public Prefs_(Context context) {
        super(context.getSharedPreferences("Prefs", Context.MODE_PRIVATE));
    }

    public Prefs_.PrefsEditor_ edit() {
        return new Prefs_.PrefsEditor_(getSharedPreferences());
    }

    /**
     * @return {@link Prefs#firsttime()}
     */
    public BooleanPrefField firsttime() {
        // Reads as true while nothing has been stored under the key.
        return booleanField("firsttime", true);
    }

    /**
     * @return {@link Prefs#videoQuality()}
     */
    public StringPrefField videoQuality() {
        // An unset quality reads as "low".
        return stringField("videoQuality", "low");
    }

    /**
     * @return {@link Prefs#token()}
     */
    public StringPrefField token() {
        // Reads the token that UserInteractor.auth stores; an empty string means none is saved.
        return stringField("token", "");
    }

    /**
     * The key names here must match the reader methods above, or written values will not be seen.
     */
    public static final class PrefsEditor_
            extends EditorHelper<Prefs_.PrefsEditor_> {

        PrefsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * @return {@link Prefs#firsttime()}
         */
        public BooleanPrefEditorField<Prefs_.PrefsEditor_> firsttime() {
            return booleanField("firsttime");
        }

        /**
         * @return {@link Prefs#videoQuality()}
         */
        public StringPrefEditorField<Prefs_.PrefsEditor_> videoQuality() {
            return stringField("videoQuality");
        }

        /**
         * @return {@link Prefs#token()}
         */
        public StringPrefEditorField<Prefs_.PrefsEditor_> token() {
            return stringField("token");
        }

    }

}
