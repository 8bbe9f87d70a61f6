package com.fenrovo.flowers;

import android.graphics.Bitmap;

import com.fenrovo.opengl.Image;

// count plants of it; they sway swayAngle degrees at swayLevel 100, by sin(millis · swaySpeed + swayPhase)
public class FlowerImage extends Image
{
    public int count;
    public double swayAngle, swayPhase, swaySpeed;

    public FlowerImage(int resource, int count, float width, float height, Bitmap.Config config,
            boolean smooth, double swayAngle, double swayPhase, double swaySpeed)
    {
        super(resource, width, height, config, smooth);
        this.count = count;
        this.swayAngle = swayAngle;
        this.swayPhase = swayPhase;
        this.swaySpeed = swaySpeed;
    }
}
