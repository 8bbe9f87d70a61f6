package com.fenrovo.flowers;

import com.fenrovo.opengl.Plane;
import com.fenrovo.opengl.Sprite;

public class Particle extends Sprite
{
    public double sway, swaySpeed;
    public int swayOffset;
    public float xBaseDir, yBaseDir, zBaseDir;

    // one of the planes loaded for this class, at random
    public void generateRandomPlane()
    {
        Plane[] planes = e.drawables.getPlanes(getClass());
        plane = planes[e.rand.nextInt(planes.length)];
    }
}
