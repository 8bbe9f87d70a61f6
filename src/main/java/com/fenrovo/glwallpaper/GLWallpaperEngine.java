/*
 * Base renderer for both the wallpaper service and the preview screen: GLSurfaceView callbacks go
 * to init, a projection setup and draw, which subclasses override. start supplies the Context and
 * comes before rendering; create builds engines and sprites from a class by reflection.
 */
package com.fenrovo.glwallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLWallpaperEngine implements GLSurfaceView.Renderer
{
    public Context context;
    public float aspect = 1f;

    /**
     * Uses the declared no-argument constructor; any reflection failure, such as no such
     * constructor, is rethrown unchecked.
     */
    public static <T> T create(Class<T> c)
    {
        try
        {
            return c.getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException ex)
        {
            throw new RuntimeException(ex);
        }
    }

    public void start(Context context)
    {
        this.context = context;
    }

    public void init(GL10 gl) { }

    public void draw(GL10 gl) { }

    public void touch(MotionEvent event) { }

    public void visibilityChanged(boolean visible) { }

    public void stop() { }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        // Runs each time the GL thread creates a surface, before the first draw on it.
        init(gl);
    }

    // a 45° vertical field of view
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        // Width over height, which OpenGLEngine uses for the view's half width at a depth: 1080 by
        // 1920 gives 0.5625.
        aspect = (float)width / height;
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Depths from 0.1 to 100 are drawn; sprites beyond them are clipped.
        GLU.gluPerspective(gl, 45f, aspect, 0.1f, 100f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
        draw(gl);
    }
}
