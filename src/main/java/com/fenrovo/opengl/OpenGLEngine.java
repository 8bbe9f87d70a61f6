package com.fenrovo.opengl;

import android.content.Context;
import android.graphics.Color;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.fenrovo.glwallpaper.GLWallpaperEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Sprites in a 45° vertical field of view: half the view's height at depth z is |z|·0.415.
 * Sprites change and are read under synchronized(this).
 */
@SuppressWarnings("deprecation")
public class OpenGLEngine extends GLWallpaperEngine implements SensorListener
{
    public List<Sprite> sprites = new ArrayList<>();
    public Drawables drawables;
    public Random rand = new Random();

    // ms; the time since the last frame in 60ths of a second
    public long millis;
    public float tf = 1f;

    public float offsetX, realOffsetX;

    // plants stand from -startZ to -(startZ + plantMaxDistance)
    public float startZ = 2f;
    public float plantMaxDistance = 10f;

    // the horizon's height in the view: 0 bottom, 1 top
    public float horizonLevel = 0.5f;
    public float maxHorizonLevel = 1f;

    public int flowerColor = Color.WHITE;
    public Sprite farthestPlant;
    public ColorFader skyFaderLow = new ColorFader(0xFFC8D4E0);

    // a SensorManager.SENSOR_* flag
    public int sensorType;
    public SensorManager sensorManager;
    public GestureDetector gestures;
    public boolean initialized;

    @Override
    public void start(Context context)
    {
        super.start(context);
        drawables = new Drawables(context);

        if (sensorType != 0)
        {
            sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.registerListener(this, sensorType);
        }

        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onDoubleTap(MotionEvent event)
            {
                doubleTap(event.getX(), event.getY());
                return true;
            }
        });
    }

    public void registerSettings(OpenGLSettings settings) { }

    @Override
    public void stop()
    {
        if (sensorManager != null)
            sensorManager.unregisterListener(this);
    }

    @Override
    public void touch(MotionEvent event)
    {
        gestures.onTouchEvent(event);
    }

    public void doubleTap(float pixelX, float pixelY) { }

    // tilting sideways pans; tilting back lowers the horizon (this form negates gravity)
    @Override
    public void onSensorChanged(int sensor, float[] values)
    {
        offsetX = values[0] * 0.5f;
        horizonLevel = Math.max(0f, Math.min(maxHorizonLevel, -values[1] / SensorManager.GRAVITY_EARTH));
    }

    @Override
    public void onAccuracyChanged(int sensor, int accuracy) { }

    @Override
    public void init(GL10 gl)
    {
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        initialized = true;
    }

    @Override
    public void draw(GL10 gl)
    {
        long now = SystemClock.uptimeMillis();
        tf = millis == 0 ? 1f : (now - millis) * 0.06f;
        millis = now;

        realOffsetX += (offsetX - realOffsetX) * Math.min(1f, 0.05f * tf);

        gl.glClearColor(skyFaderLow.r(), skyFaderLow.g(), skyFaderLow.b(), 1f);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL10.GL_BLEND);
        gl.glLoadIdentity();

        synchronized (this)
        {
            for (Sprite sprite : sprites)
                sprite.tick();
        }

        drawSprites(gl);
    }

    // far to near
    public void drawSprites(GL10 gl)
    {
        synchronized (this)
        {
            sprites.sort((a, b) -> Float.compare(a.z, b.z));

            for (Sprite sprite : sprites)
                sprite.draw(gl);
        }
    }

    public void removeSprites(Class<?> c)
    {
        synchronized (this)
        {
            sprites.removeIf(c::isInstance);
        }
    }

    public boolean isVisible(Sprite sprite)
    {
        return Math.abs(sprite.x - realOffsetX) <= Math.abs(sprite.z) * aspect * 0.415f + sprite.plane.width * 0.5f;
    }

    // x at level 0 (left) to 1 (right) of the view at depth z, keeping width inside
    public float getX(float level, float z, float width)
    {
        return (level * 2f - 1f) * (Math.abs(z) * aspect * 0.415f - width * 0.5f);
    }

    // y of the centre of what stands at level 0 (bottom) to 1 (top) of the view
    public float getY(float level, float z, float height)
    {
        return (level * 2f - 1f) * Math.abs(z) * 0.415f + height * 0.5f;
    }

    public float getY(float level, float z, Plane plane)
    {
        return getY(level, z, plane.height);
    }

    // the ground rises from the view's bottom at startZ to the horizon at the farthest plants
    public float getPlantY(Sprite sprite)
    {
        float depth = (-sprite.z - startZ) / plantMaxDistance;

        return getY(horizonLevel * Math.max(0f, Math.min(1f, depth)), sprite.z, 0);
    }

    // tiles the sprite's plane across the view at its depth
    public void fillDraw(GL10 gl, Sprite sprite)
    {
        fillDraw(gl, sprite, sprite.plane.width);
    }

    public void fillDraw(GL10 gl, Sprite sprite, float step)
    {
        float half = Math.abs(sprite.z) * aspect * 0.415f + sprite.plane.width * 0.5f;

        for (float x = (float)Math.floor((realOffsetX - half) / step) * step; x <= realOffsetX + half; x += step)
        {
            gl.glPushMatrix();
            gl.glTranslatef(x - realOffsetX, sprite.y, sprite.z);
            sprite.plane.draw(gl);
            gl.glPopMatrix();
        }
    }
}
