/*
 * A drawable object at x, y, z with one plane; FlowerEngine.addSprite calls registerEngine then
 * init, and each frame the engine calls tick then draw.
 */
package com.fenrovo.opengl;

import javax.microedition.khronos.opengles.GL10;

public class Sprite
{
    public float x, y, z;
    public Plane plane;
    public OpenGLEngine e;

    public void registerEngine(OpenGLEngine engine)
    {
        e = engine;
    }

    public void init() { }

    public void tick() { }

    public void draw(GL10 gl)
    {
        gl.glPushMatrix();
        // x is taken relative to the engine's smoothed pan, so panning moves every sprite
        // together.
        gl.glTranslatef(x - e.realOffsetX, y, z);
        plane.draw(gl);
        gl.glPopMatrix();
    }
}
