/*
 * Customises the flower wallpaper engine for a snowy forest: it registers the snow settings and
 * helper, swaps in the background and particle classes on first init, and wraps sprite drawing in
 * linear fog. Particle model 0 renders SnowFlakeStar sprites one by one; any other model uses
 * SnowFlakeFuzz sprites, whose positions the Snow renderer batches into one point draw after the
 * base frame. Blend function and fog are switched per pass and put back to GL_ONE,
 * GL_ONE_MINUS_SRC_ALPHA with fog off afterwards. The settings object s is shared with GLActivity,
 * which writes into it from its seek bars.
 */
package com.fenrovo.whiteforest;

import android.content.Context;
import android.graphics.Color;
import android.hardware.SensorManager;

import com.fenrovo.flowers.Flower;
import com.fenrovo.flowers.FlowerEngine;
import com.fenrovo.opengl.OpenGLSettings;
import com.fenrovo.opengl.Plane;
import com.fenrovo.opengl.Sprite;
import com.kaleghis.game.Util;

import javax.microedition.khronos.opengles.GL10;

public class FinalEngine extends FlowerEngine
{
    /**
     * Typed view of the registered settings; set in registerSettings, which start calls before
     * super.start.
     */
    public FinalSettings s;
    /**
     * Non-null only while the fuzz particle model is loaded.
     */
    public Snow snow = null;

    @Override
    public void start(Context context)
    {
        // Settings and helper are registered first so they are in place when super.start runs.
        registerSettings(new FinalSettings(context));
        registerHelper(new FinalHelper(context));

        sensorType = SensorManager.SENSOR_ACCELEROMETER;

        super.start(context);
    }

    @Override
    public void registerSettings(OpenGLSettings settings)
    {
        // The cast is stored before delegating, so s and the base engine hold the same settings
        // object.
        this.s = (FinalSettings)settings;
        super.registerSettings(s);
    }

    @Override
    public void initFlowerDraw()
    {
        super.initFlowerDraw();

        // without silhouette, blend the flower colour halfway towards white
        if (!s.silhouette)
        {
            flowerColor = Util.colorTransition(flowerColor, Color.WHITE, 0.5f);
        }
    }

    @Override
    public void init(GL10 gl)
    {
        // The guard skips both super.init and the overrides below once initialized is set.
        if (!initialized)
        {
            super.init(gl);
            s.swayLevel = 8;
            grassXDistance = 0.7f;
            maxHorizonLevel = 0.5f;
            particleClass = SnowFlakeStar.class;
            groundColor = Color.WHITE;
            backgroundClass = BackgroundTrees.class;
        }
    }

    @Override
    public void doubleTap(float pixelX, float pixelY)
    {
        rearrangeFlowers();
    }

    @Override
    public void draw(GL10 gl)
    {
        super.draw(gl);

        if (snow != null)
        {
            // Fuzz snow is blended with straight alpha and fogged when fog is on. The blend function
            // is then set back to GL_ONE, GL_ONE_MINUS_SRC_ALPHA for the frames that follow.
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

            if (s.fogThickness > 0)
                gl.glEnable(GL10.GL_FOG);
            snow.draw(gl);
            gl.glDisable(GL10.GL_FOG);

            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        }
    }

    @Override
    public void drawSprites(GL10 gl)
    {
        // Fog is linear from startZ and coloured with skyFaderLow's colour at full alpha.
        if (s.fogThickness > 0)
        {
            gl.glFogf(GL10.GL_FOG_MODE, GL10.GL_LINEAR);
            setFogThickness(gl);

            gl.glFogfv(GL10.GL_FOG_COLOR, new float[] { skyFaderLow.r(),
                    skyFaderLow.g(), skyFaderLow.b(), 1.0f }, 0);

            gl.glEnable(GL10.GL_FOG);
        }

        // Sprites use straight alpha during this pass; fog is disabled and the blend function
        // reset afterwards even when fog was never enabled.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        super.drawSprites(gl);

        gl.glDisable(GL10.GL_FOG);

        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    public void setFogThickness(GL10 gl)
    {
        // drawSprites calls this only when fogThickness > 0; fogThickness 50 puts the end at
        // startZ + 2 * plantMaxDistance, and 100 puts it at the start itself.
        gl.glFogf(GL10.GL_FOG_START, startZ);

        // the fog end moves closer as fogThickness grows
        gl.glFogf(GL10.GL_FOG_END, startZ + plantMaxDistance * 4f
                * (1.0f - s.fogThickness / 100.0f));
    }

    @Override
    public void loadParticles(GL10 gl)
    {
        // Sprites of the class loaded so far are removed before particleClass changes.
        removeSprites(particleClass);

        // Model 0 selects stars; every other index, including the third entry of FinalHelper's
        // particle list, uses the fuzz class.
        if (s.particleModels == 0)
            particleClass = SnowFlakeStar.class;
        else
            particleClass = SnowFlakeFuzz.class;

        super.loadParticles(gl);

        if (particleClass == SnowFlakeFuzz.class)
        {
            // init the snow thingie
            snow = new Snow(this);
            // Snow uses the texture of the first fuzz plane for all of its point sprites.
            snow.setTexture(drawables.getPlanes(SnowFlakeFuzz.class)[0].texture);

            // The particle count slider is capped only when the context is the settings activity:
            // 1500 for fuzz points, 400 for star sprites.
            if (context instanceof GLActivity)
            {
                ((GLActivity)context).setMaxParticleCount(1500);
            }
        }
        else
        {
            snow = null;

            if (context instanceof GLActivity)
            {
                ((GLActivity)context).setMaxParticleCount(400);
                // A stored count above 400 is clamped and saved so the star model keeps to that
                // cap.
                s.particleCount = Math.min(s.particleCount, 400);
                s.save();
            }

        }
    }

    @Override
    public void emitParticles()
    {
        super.emitParticles();
    }

    @Override
    public void setFlowerSize()
    {
        for (Plane p : drawables.getPlanes(Flower.class))
        {
            // flowerSize 0 gives half the original size, 50 the original size, 100 one and a half
            // times.
            p.setSize(p.origWidth * 0.5f + p.origWidth * (s.flowerSize / 100f), p.origHeight
                    * 0.5f + p.origHeight * (s.flowerSize / 100f));
        }
    }

    /**
     * Sprite that tilts slightly about the base of its plane while drawn.
     */
    public class Tree extends Sprite
    {
        public Tree(FinalEngine engine)
        {
            super();

            registerEngine(engine);
        }

        @Override
        public void tick()
        {
            super.tick();

            if (!isVisible(this))
            {
                // An off-screen tree is moved to |z| * aspect * 0.415 plus half its width from
                // realOffsetX, on the side chosen by comparing realOffsetX with offsetX.
                if (realOffsetX < offsetX)
                     x = realOffsetX + Math.abs(z) * aspect * 0.415f + plane.width * 0.5f;
                else
                    x = realOffsetX - Math.abs(z) * aspect * 0.415f - plane.width * 0.5f;
            }
        }

        @Override
        public void draw(GL10 gl)
        {
            y = getPlantY(this);

            gl.glPushMatrix();

            // the plane draw center is at 0, 0, so we need to pivot the
            // trunk in the center by translating x, y, and z by plane height /
            // 2.
            gl.glTranslatef(x - realOffsetX, y - plane.height * 0.5f, z);

            // The tilt is sin(millis * 0.001) degrees, so it stays within one degree either way
            // and repeats about every 6.3 seconds.
            gl.glRotatef((float)Math.sin(millis * 0.001), 0, 0, 1);
            gl.glTranslatef(0, plane.height * 0.5f, 0);

            plane.setColor(flowerColor);
            plane.draw(gl);

            gl.glPopMatrix();
        }
    }

    @Override
    public void plantFlowers()
    {
        super.plantFlowers();

        // Sprites are iterated under the engine lock, the same lock Snow takes while reading them.
        synchronized (this)
        {
            for (Sprite s : sprites)
                if (s instanceof Flower)
                    ((Flower)s).yOffset = 0.02f;
        }
    }
}
