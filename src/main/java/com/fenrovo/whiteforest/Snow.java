/*
 * Batches every SnowFlakeFuzz sprite of the host engine into one GL_POINTS draw with textured
 * point sprites. Each frame draw calls transferPointsToBuffers, which copies each flake's
 * position, tint and alpha, and point size into direct native-order float buffers;
 * setParticleCount sizes those buffers to the current flake count and is re-run whenever the fill
 * overflows or ends short. The fill locks the host, the same lock FinalEngine.plantFlowers takes,
 * while sizing locks this object.
 */
package com.fenrovo.whiteforest;

import android.graphics.Color;

import com.fenrovo.opengl.Sprite;
import com.fenrovo.opengl.Texture;
import com.kaleghis.game.Util;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Snow
{
    public Texture texture = null;
    /**
     * Three floats per flake (x, y, z); capacity() / 3 is taken as the flake count throughout.
     */
    private FloatBuffer vertexBuffer = null;
    private FloatBuffer sizeBuffer = null;
    /**
     * Four floats per flake: red, green, blue and alpha.
     */
    private FloatBuffer colorBuffer = null;
    public FinalEngine host;

    public Snow(FinalEngine host)
    {
        this.host = host;
    }

    public void setParticleCount()
    {
        synchronized (this)
        {
            // only reallocate the buffers when the particle count has changed
            int count = 0;

            // count the number of active sprites first
            for (Sprite sprite : host.sprites)
                if (sprite instanceof SnowFlakeFuzz)
                    count++;

            // For example, 400 flakes give 4800 bytes of vertices, 1600 of sizes and 6400 of
            // colours.
            if (vertexBuffer == null || vertexBuffer.capacity() / 3 != count)
            {
                ByteBuffer vbb;
                vbb = ByteBuffer.allocateDirect(count * 3 * 4);
                // Native byte order is required for buffers handed to GL.
                vbb.order(ByteOrder.nativeOrder());
                vertexBuffer = vbb.asFloatBuffer();

                vbb = ByteBuffer.allocateDirect(count * 4);
                vbb.order(ByteOrder.nativeOrder());
                sizeBuffer = vbb.asFloatBuffer();

                vbb = ByteBuffer.allocateDirect(count * 4 * 4);
                vbb.order(ByteOrder.nativeOrder());
                colorBuffer = vbb.asFloatBuffer();
            }
        }
    }

    public void setTexture(Texture texture)
    {
        this.texture = texture;
    }

    public void draw(GL10 gl)
    {
        if (vertexBuffer == null)
            setParticleCount();

        if (vertexBuffer == null)
            return;

        transferPointsToBuffers();

        gl.glFrontFace(GL10.GL_CCW);

        if (texture != null)
        {
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texture.buffer);

            ((GL11)gl).glTexEnvi(GL11.GL_POINT_SPRITE_OES, GL11.GL_COORD_REPLACE_OES, GL11.GL_TRUE);
            // With COORD_REPLACE set above, each point is covered by the whole texture.
            gl.glEnable(GL11.GL_POINT_SPRITE_OES);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);
        }

        gl.glEnable(GL10.GL_POINT_SMOOTH);

        // Point to our vertices
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

        // Point to our point size buffer
        gl.glEnableClientState(GL11.GL_POINT_SIZE_ARRAY_OES);
        ((GL11)gl).glPointSizePointerOES(GL10.GL_FLOAT, 0, sizeBuffer);

        // Point to our color buffer
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);

        gl.glPushMatrix();
        gl.glTranslatef(0, 0, 0);

        // Draw the vertices as points
        gl.glDrawArrays(GL10.GL_POINTS, 0, vertexBuffer.capacity() / 3);

        // Texturing, point sprites, alpha test and blending are turned off, and so are the client
        // arrays enabled above.
        gl.glDisable(GL10.GL_POINT_SMOOTH);
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glDisable(GL11.GL_POINT_SPRITE_OES);
        gl.glDisable(GL10.GL_ALPHA_TEST);
        gl.glDisable(GL10.GL_BLEND);

        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glDisableClientState(GL11.GL_POINT_SIZE_ARRAY_OES);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

        gl.glPopMatrix();
    }

    public void transferPointsToBuffers()
    {
        if (vertexBuffer == null)
            setParticleCount();

        // Positions go back to 0 so put() writes from the first slot.
        vertexBuffer.position(0);
        colorBuffer.position(0);
        sizeBuffer.position(0);
        int count = 0;

        synchronized (host)
        {
            // Fill buffers
            for (Sprite sprite : host.sprites)
            {
                if (sprite instanceof SnowFlakeFuzz)
                {
                    count++;

                    try
                    {
                        // x is made relative to realOffsetX, the same shift SnowFlakeStar applies
                        // with glTranslatef.
                        vertexBuffer.put(sprite.x - host.realOffsetX);
                        vertexBuffer.put(sprite.y);
                        vertexBuffer.put(sprite.z);

                        colorBuffer.put(Color.red(host.flowerColor) / 255.0f);
                        colorBuffer.put(Color.green(host.flowerColor) / 255.0f);
                        colorBuffer.put(Color.blue(host.flowerColor) / 255.0f);
                        // Alpha comes from the flake's depth -z measured against startZ * 0.5 and
                        // startZ * 0.3 by Util.invertedRangePercent.
                        colorBuffer.put(Util.invertedRangePercent(-sprite.z, host.startZ * 0.5f,
                                host.startZ * 0.3f));

                        // point size shrinks with distance, but never below 4
                        sizeBuffer.put(Math.max(4f, host.particleSize * 2f / (-sprite.z)));
                    }

                    // more flakes than the buffers hold: grow them and refill
                    catch (BufferOverflowException ex)
                    {
                        // Reallocation matches the current count and the recursive call refills
                        // from the start; return stops this loop from writing into the new
                        // buffers.
                        setParticleCount();
                        transferPointsToBuffers();
                        return;
                    }
                }
            }
        }

        // shrink the buffers when fewer flakes are active
        if (count < vertexBuffer.capacity() / 3)
        {
            // Buffers are resized down and refilled so glDrawArrays, which takes its count from
            // capacity, draws no stale points.
            setParticleCount();
            transferPointsToBuffers();
        }

        // Positions are reset again so the GL pointers read from index 0.
        vertexBuffer.position(0);
        colorBuffer.position(0);
        sizeBuffer.position(0);
    }
}
