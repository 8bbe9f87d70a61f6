/*
 * Snow particle for the fuzz model: it moves and respawns like SnowFlakeStar but draws nothing
 * itself, since Snow reads its x, y and z to draw all such flakes as points.
 */
package com.fenrovo.whiteforest;

import com.fenrovo.flowers.Particle;
import com.fenrovo.opengl.OpenGLEngine;

import javax.microedition.khronos.opengles.GL10;

public class SnowFlakeFuzz extends Particle
{
    FinalEngine finalEngine;

    @Override
    public void registerEngine(OpenGLEngine engine)
    {
        super.registerEngine(engine);
        finalEngine = (FinalEngine)engine;
    }

    @Override
    public void tick()
    {
        sway = Math.sin(e.millis * swaySpeed * 0.01);
        x += xBaseDir * e.tf;
        // Fall speed is scaled by snowFlakeDensity / 120 + 0.2: density 0 gives 0.2, 60 gives 0.7,
        // 100 about 1.03.
        y += yBaseDir * e.tf * (finalEngine.s.snowFlakeDensity / 120f + 0.2f);
        z += zBaseDir * e.tf;

        if (!e.isVisible(this))
        {
            if (e.realOffsetX < e.offsetX)
                 x = e.realOffsetX + Math.abs(z) * e.aspect * 0.415f + plane.width * 0.5f;
            else
                x = e.realOffsetX - Math.abs(z) * e.aspect * 0.415f - plane.width *
                        0.5f;
        }

        // Below e.getPlantY for this flake it is re-initialised, which puts y back at getY(1f, z,
        // 0).
        if (y < e.getPlantY(this))
            init();
    }

    @Override
    public void draw(GL10 gl)
    {
        // these flakes are not drawn one by one; Snow draws them all as
        // point sprites
    }

    @Override
    public void init()
    {
        generateRandomPlane();

        z = -e.rand.nextFloat() * (e.plantMaxDistance * 0.6f) - e.startZ * 0.2f;
        x = e.realOffsetX + e.getX(e.rand.nextFloat(), z, 0);
        y = e.getY(1f, z, 0);

        // Drift is in [-0.003, 0.003), narrower than the star's, and fall between 0.0137 and
        // 0.0209, both scaled by e.tf.
        xBaseDir = e.rand.nextFloat() * 0.006f - 0.003f;
        yBaseDir = -0.0137f - e.rand.nextFloat() * 0.0072f;
        zBaseDir = e.rand.nextFloat() * 0.01f;

        swayOffset = e.rand.nextInt(1000000);
        swaySpeed = e.rand.nextDouble() * 0.1 + 0.1;
    }
}
