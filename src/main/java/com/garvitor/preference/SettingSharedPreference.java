/*
 * A lazily created singleton over one private SharedPreferences file, opened on the first get or
 * save call from whatever Context that call passes. String and boolean values are read with a
 * caller-supplied default and written one key per call with a synchronous commit.
 */
package com.garvitor.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingSharedPreference {

    private static SettingSharedPreference instance;
    private SharedPreferences sp;

    private SettingSharedPreference()
    {

    }

    public static SettingSharedPreference getSharedPreferenceUtils()
    {
        if(instance == null)
        {
            instance = new SettingSharedPreference();
        }
        return instance;
    }

    public String getData(Context context, String key, String defvalue)
    {
        // The handle is cached after the first call, so the Context passed on any later call is
        // ignored.
        if(sp == null)
            sp= context.getSharedPreferences("beechat_setting", Context.MODE_PRIVATE);

        return sp.getString(key, defvalue);
    }

    public void saveData(Context context, String key, String value)
    {
        if(sp == null)
            sp = context.getSharedPreferences("beechat_setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes to storage before returning and reports success as a boolean, which is
        // discarded here.
        editor.commit();
    }

    public boolean getData(Context context, String key, boolean defvalue)
    {
        if(sp == null)
            sp= context.getSharedPreferences("beechat_setting", Context.MODE_PRIVATE);

        return sp.getBoolean(key, defvalue);
    }

    public void saveData(Context context, String key, boolean value)
    {
        if(sp == null)
            sp = context.getSharedPreferences("beechat_setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}
