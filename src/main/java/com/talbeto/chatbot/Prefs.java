package com.talbeto.chatbot;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Every call reopens "MyAppSettings" and stores it in the static prefs field.
 */
public final class Prefs {

    public static SharedPreferences prefs;

    /**
     * Reads a string preference; when isSet is true, stores setValue first.
     * @param context parent context
     * @param key of the preference
     * @param value default returned when the key is missing
     */
    public static String getOrPutString(Context context, String key, String value, Boolean isSet, String setValue) {
        prefs = context.getSharedPreferences("MyAppSettings", Context.MODE_PRIVATE);
        if (!isSet) {
            return prefs.getString(key, value);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, setValue);
        // commit writes synchronously, so the read below returns the stored value. A null setValue
        // removes the key, and the default is returned instead.
        editor.commit();
        return prefs.getString(key, value);
    }

    public static Boolean getOrPutBoolean(Context context, String key, Boolean value, Boolean isSet, Boolean setValue) {
        prefs = context.getSharedPreferences("MyAppSettings", Context.MODE_PRIVATE);
        if (!isSet) {
            return prefs.getBoolean(key, value);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, setValue);
        editor.commit();
        return(prefs.getBoolean(key, value));
    }

    public static int getOrPutInt(Context context, String key, int value, Boolean isSet, int setValue) {
        prefs = context.getSharedPreferences("MyAppSettings", Context.MODE_PRIVATE);
        if (!isSet) {
            return prefs.getInt(key, value);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, setValue);
        editor.commit();
        return prefs.getInt(key, value);
    }

    public static ArrayList loadModels(Context context) {
        prefs = context.getSharedPreferences("MyAppSettings", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // A missing key gives null JSON. Gson then returns null, which becomes an empty list.
        String json = prefs.getString("models", null);
        TypeToken<ArrayList<Integer>> token = new TypeToken<ArrayList<Integer>>() {};
        ArrayList models = gson.fromJson(json, token.getType());
        if (models == null) {
            models = new ArrayList();
        }
        return models;
    }


}
