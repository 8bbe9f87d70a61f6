/*
 * Persists the flower wallpaper's options in the default shared preferences under fixed keys. The
 * base constructor calls load, which reaches loadCustom, so the fields hold stored values or the
 * defaults given there once construction ends; saveCustom writes the same keys back.
 */
package com.fenrovo.flowers;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrovo.opengl.OpenGLSettings;

// No initialisers: they would run after the base constructor loads the fields.
public class FlowerSettings extends OpenGLSettings
{
    /**
     * Percent of each FlowerImage's swayAngle that Flower.draw applies: 50 gives half the angle.
     */
    public int swayLevel;
    public boolean silhouette;
    public boolean showBackground;
    // indices into the helper's strings
    public int particleModels;
    public int background;
    public int particleCount;
    // 0..100
    public int flowerSize;
    public int backgroundDistance;

    public FlowerSettings(Context context)
    {
        super(context);
    }

    @Override
    public void loadCustom(SharedPreferences settings)
    {
        // Defaults apply when a key is missing, as on first run: 200 particles, size and distance
        // at 50, background shown.
        silhouette = settings.getBoolean("silhouette", false);
        showBackground = settings.getBoolean("show_background", true);
        particleModels = settings.getInt("particle_models", 0);
        background = settings.getInt("background", 0);
        particleCount = settings.getInt("particle_count", 200);
        flowerSize = settings.getInt("flower_size", 50);
        backgroundDistance = settings.getInt("background_distance", 50);
    }

    @Override
    public void saveCustom(SharedPreferences.Editor editor)
    {
        editor.putBoolean("silhouette", silhouette);
        editor.putBoolean("show_background", showBackground);
        editor.putInt("particle_models", particleModels);
        editor.putInt("background", background);
        editor.putInt("particle_count", particleCount);
        editor.putInt("flower_size", flowerSize);
        editor.putInt("background_distance", backgroundDistance);
    }
}
