/*
 * Supplies the engine's images and the settings screen's labels; each int argument is an index,
 * such as the settings' particleModels or background.
 */
package com.fenrovo.flowers;

import android.content.Context;

import com.fenrovo.opengl.Image;

public abstract class FlowerHelper
{
    public Context context;

    public FlowerHelper(Context context)
    {
        this.context = context;
    }

    public abstract String[] getBackgroundStrings();

    public abstract Image getBackgroundImage(int i);

    public abstract Image[] getFlowerImages(int i);

    public abstract Image[] getGrassImages(int i);

    public abstract String[] getParticleStrings();

    public abstract Image[] getParticleImages(int i);
}
