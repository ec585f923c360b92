/*
 * Static helpers that read and write single values in one private preferences file named MY_PREF.
 * Every call looks that file up again from the given Context, so a value saved under a label is
 * read back by the loader of the same type.
 */
package com.norvedex.mcpe.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    /**
     * commit persists the change synchronously on the calling thread before returning.
     */
    public static void saveStringPrefs(String label, String val, Context context){
        SharedPreferences.Editor mEditor = context.getSharedPreferences("MY_PREF",Context.MODE_PRIVATE).edit();
        mEditor.putString(label,val);
        mEditor.commit();
    }

    public static void saveIntPrefs(String label, int val, Context context){
        SharedPreferences.Editor mEditor = context.getSharedPreferences("MY_PREF",Context.MODE_PRIVATE).edit();
        mEditor.putInt(label,val);
        mEditor.commit();
    }

    /**
     * Returns defaultVal when the label was never saved; reading a label that was stored as
     * another type throws ClassCastException.
     */
    public static String loadStringPrefs(String label, String defaultVal, Context context){
        SharedPreferences prefs =  context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        return prefs.getString(label, defaultVal);
    }

    public static int loadIntPrefs(String label, int defaultVal, Context context){
        SharedPreferences prefs =  context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        return prefs.getInt(label, defaultVal);
    }

    /**
     * val is unboxed for putBoolean, so passing null throws NullPointerException; saveLongPrefs
     * behaves the same way.
     */
    public static void saveBoolPrefs(String label, Boolean val, Context context){
        SharedPreferences.Editor mEditor = context.getSharedPreferences("MY_PREF",Context.MODE_PRIVATE).edit();
        mEditor.putBoolean(label,val);
        mEditor.commit();
    }

    public static Boolean loadBooleanPrefs(String label, boolean defaultVal, Context context){
        SharedPreferences prefs = context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        return prefs.getBoolean(label, defaultVal);
    }

    public static void saveLongPrefs(String label, Long val, Context context){
        SharedPreferences.Editor mEditor = context.getSharedPreferences("MY_PREF",Context.MODE_PRIVATE).edit();
        mEditor.putLong(label,val);
        mEditor.commit();
    }

    /**
     * defaultVal is unboxed for getLong, so a null default throws NullPointerException even when
     * the label exists.
     */
    public static Long loadLongPrefs(String label, Long defaultVal, Context context){
        SharedPreferences prefs =  context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        return prefs.getLong(label, defaultVal);
    }
}
