/*
 * A textured quad: one unit square shared by every plane, scaled to width and height, tinted by
 * color and alpha, and drawn as a four-vertex triangle strip with its texture's coordinates.
 */
package com.fenrovo.opengl;

import android.graphics.Color;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

// A textured quad centred on 0, 0
public class Plane
{
    /**
     * Corners in strip order bottom-left, bottom-right, top-left, top-right.
     */
    private static final FloatBuffer VERTICES = Texture.floatBuffer(new float[] {
            -0.5f, -0.5f, 0, 0.5f, -0.5f, 0, -0.5f, 0.5f, 0, 0.5f, 0.5f, 0});

    public Texture texture;
    /**
     * origWidth and origHeight stay as built, while setSize changes only width and height.
     */
    public float width, height, origWidth, origHeight;
    public float alpha = 1f;
    public int color = Color.WHITE;

    public Plane(Texture texture, float width, float height)
    {
        this.texture = texture;
        origWidth = width;
        origHeight = height;
        setSize(width, height);
    }

    public void setSize(float width, float height)
    {
        this.width = width;
        this.height = height;
    }

    public void setColor(int color)
    {
        this.color = color;
    }

    public void draw(GL10 gl)
    {
        gl.glPushMatrix();
        // Scaling the unit square gives the plane its size: width 2 and height 3 span -1 to 1 by
        // -1.5 to 1.5.
        gl.glScalef(width, height, 1f);

        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);
        // The colour multiplies the texture, and alpha scales only the colour's alpha channel.
        gl.glColor4f(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f,
                Color.alpha(color) / 255f * alpha);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, VERTICES);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texture.buffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        gl.glPopMatrix();
    }
}
