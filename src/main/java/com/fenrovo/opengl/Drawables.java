/*
 * Keeps the planes loaded for each class key, replacing a key's planes and deleting their textures
 * when that key is loaded again. Sprites find their planes by class through getPlanes.
 */
package com.fenrovo.opengl;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class Drawables
{
    public Context context;
    public Map<Class<?>, Plane[]> planes = new HashMap<>();

    public Drawables(Context context)
    {
        this.context = context;
    }

    // the images as the class's planes, in place of its old ones
    public Plane[] load(GL10 gl, Class<?> c, Image[] images)
    {
        // Only the textures of this key are deleted; other keys' planes are untouched.
        Plane[] old = planes.get(c);
        if (old != null)
            for (Plane p : old)
                gl.glDeleteTextures(1, new int[] {p.texture.textureId}, 0);

        // Planes keep the images' order, and an empty image array stores an empty array, not null.
        Plane[] loaded = new Plane[images.length];
        for (int i = 0; i < images.length; i++)
            loaded[i] = new Plane(new Texture(gl, context, images[i]), images[i].width, images[i].height);

        planes.put(c, loaded);
        return loaded;
    }

    public Plane[] getPlanes(Class<?> c)
    {
        // Null until load has run for this class, which FlowerEngine uses to tell whether flowers
        // exist.
        return planes.get(c);
    }
}
