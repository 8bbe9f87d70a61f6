package com.fenrovo.opengl;

import android.graphics.Bitmap;

// A drawable and its size: world units, or for backgrounds fractions of the view's width
public class Image
{
    public int resource;
    public float width, height;
    public Bitmap.Config config;
    // linear texture filtering, else nearest
    public boolean smooth;

    public Image(int resource, float width, float height, Bitmap.Config config, boolean smooth)
    {
        this.resource = resource;
        this.width = width;
        this.height = height;
        this.config = config;
        this.smooth = smooth;
    }

    public Image(int x, int y, int resource, float width, float height)
    {
        this(resource, width, height, Bitmap.Config.ARGB_8888, true);
    }
}
