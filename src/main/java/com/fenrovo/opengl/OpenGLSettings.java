/*
 * Base for settings kept in the app's default shared preferences; subclasses read and write their
 * own fields in loadCustom and saveCustom.
 */
package com.fenrovo.opengl;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class OpenGLSettings
{
    public SharedPreferences preferences;

    public OpenGLSettings(Context context)
    {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Runs during construction, before any subclass field initialisers.
        load();
    }

    public void load()
    {
        loadCustom(preferences);
    }

    public void save()
    {
        SharedPreferences.Editor editor = preferences.edit();
        saveCustom(editor);
        // apply commits in memory at once and writes to disk in the background.
        editor.apply();
    }

    public void loadCustom(SharedPreferences settings) { }

    public void saveCustom(SharedPreferences.Editor editor) { }
}
