/*
 * Decodes an image resource into a bitmap, uploads it as a new GL texture with the image's
 * filtering, and keeps the texture id and the quad's texture coordinates. It needs a current GL
 * context.
 */
package com.fenrovo.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Texture
{
    public int textureId;
    // texture coordinates of a triangle strip quad
    public FloatBuffer buffer;

    public Texture(GL10 gl, Context context, Image image)
    {
        // t runs down the bitmap from 0 at its top, so 1 goes on the bottom corners of Plane's
        // strip and the picture stands upright.
        buffer = floatBuffer(new float[] {0, 1, 1, 1, 0, 0, 1, 0});

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = image.config;
        // Keeps the bitmap's pixel size rather than scaling it for screen density.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), image.resource, options);

        int[] ids = new int[1];
        gl.glGenTextures(1, ids, 0);
        textureId = ids[0];

        int filter = image.smooth ? GL10.GL_LINEAR : GL10.GL_NEAREST;
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, filter);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, filter);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        // GL holds its own copy after upload, so the bitmap is freed at once.
        bitmap.recycle();
    }

    public static FloatBuffer floatBuffer(float[] values)
    {
        // GL pointer calls need a direct buffer in native byte order, four bytes per float;
        // position 0 makes GL read from the start.
        FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(values).position(0);
        return b;
    }
}
