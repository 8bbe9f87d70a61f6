/*
 * Holds an ARGB colour and gives its red, green and blue as floats from 0 to 1, as glClearColor
 * takes them.
 */
package com.fenrovo.opengl;

import android.graphics.Color;

public class ColorFader
{
    public int color;

    public ColorFader(int color)
    {
        this.color = color;
    }

    public float r()
    {
        return Color.red(color) / 255f;
    }

    public float g()
    {
        return Color.green(color) / 255f;
    }

    public float b()
    {
        return Color.blue(color) / 255f;
    }
}
