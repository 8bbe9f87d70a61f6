package com.fenrovo.flowers;

import com.fenrovo.opengl.Sprite;

import javax.microedition.khronos.opengles.GL10;

// A plant standing on the ground and swaying about its foot
public class Flower extends Sprite
{
    public FlowerImage image;
    // how deep the foot stands in the ground
    public float yOffset;

    @Override
    public void tick()
    {
        // out of view, it comes in past the edge the view moves toward
        if (!e.isVisible(this))
        {
            if (e.realOffsetX < e.offsetX)
                x = e.realOffsetX + Math.abs(z) * e.aspect * 0.415f + plane.width * 0.5f;
            else
                x = e.realOffsetX - Math.abs(z) * e.aspect * 0.415f - plane.width * 0.5f;
        }
    }

    @Override
    public void draw(GL10 gl)
    {
        y = e.getPlantY(this) - yOffset;

        gl.glPushMatrix();
        gl.glTranslatef(x - e.realOffsetX, y, z);
        gl.glRotatef((float)(image.swayAngle * ((FlowerEngine)e).s.swayLevel / 100
                * Math.sin(e.millis * image.swaySpeed + image.swayPhase + x)), 0, 0, 1);
        gl.glTranslatef(0, plane.height * 0.5f, 0);

        plane.setColor(e.flowerColor);
        plane.draw(gl);

        gl.glPopMatrix();
    }
}
