/*
 * Stores lists as JSON strings in the "Prefs" file under a key the caller chooses, and reads them
 * back as integer lists.
 */
package com.braravia.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PrefsUtil {

    public static final String PLAYLIST = "playlist";

    /**
     * Writes any element type, while getList reads back integers only.
     */
    public static <T> void setList(Context context, String key, List<T> list) {
        SharedPreferences prefs = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = gson.toJson(list);
        prefs.edit().putString(key, json).apply();
    }

    public static ArrayList<Integer> getList(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).create();
        Type type = new TypeToken<ArrayList<Integer>>(){}.getType();
        // A missing key yields "", which Gson parses to null, so the caller gets an empty list
        // rather than null. For example, a stored "[4,9]" returns [4, 9].
        ArrayList<Integer> playlist = gson.fromJson(prefs.getString(key, ""), type);
        if (playlist == null) {
            playlist = new ArrayList<>();
        }
        return playlist;
    }

}
