/*
 * Adds fog thickness, snowflake density and tree model to the persisted flower settings, loading
 * and saving them under fixed preference keys after the base class handles its own.
 */
package com.fenrovo.whiteforest;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrovo.flowers.FlowerSettings;

public class FinalSettings extends FlowerSettings
{
    public int fogThickness;
    public int snowFlakeDensity;
    public int treeModel;

    public FinalSettings(Context context)
    {
        super(context);
    }

    @Override
    public void loadCustom(SharedPreferences settings)
    {
        super.loadCustom(settings);

        // Keys must match those in saveCustom; an absent key yields model 0, fog 50 and density
        // 50.
        treeModel = settings.getInt("tree_model", 0);
        fogThickness = settings.getInt("fog_thickness", 50);
        snowFlakeDensity = settings.getInt("snowflake_density", 50);
    }

    @Override
    public void saveCustom(SharedPreferences.Editor editor)
    {
        super.saveCustom(editor);

        editor.putInt("tree_model", treeModel);
        editor.putInt("fog_thickness", fogThickness);
        editor.putInt("snowflake_density", snowFlakeDensity);
    }
}
