package com.fenrovo.flowers;

import com.fenrovo.opengl.Image;
import com.fenrovo.opengl.Sprite;

public class Background extends Sprite
{
    public Image image;
    // raises the background by this many heights of the farthest plant
    public float offset;
}
