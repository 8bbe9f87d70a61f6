/*
 * Snow particle for the star model, drawn one by one as a tumbling textured plane. tick moves the
 * flake by its base directions scaled by e.tf, wraps it to the other side when it leaves view and
 * respawns it once it falls below e.getPlantY; init picks random depth, position, drift and spin.
 */
package com.fenrovo.whiteforest;

import com.fenrovo.flowers.Particle;
import com.fenrovo.opengl.OpenGLEngine;
import com.kaleghis.game.Util;

import javax.microedition.khronos.opengles.GL10;

public class SnowFlakeStar extends Particle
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
        y += yBaseDir * e.tf * (finalEngine.s.snowFlakeDensity / 120f + 0.2f);            
        z += zBaseDir * e.tf;

        // Wrapping puts the flake |z| * aspect * 0.415 plus half its width from realOffsetX, on
        // the side chosen by comparing realOffsetX with offsetX.
        if (!e.isVisible(this))
        {
           if (e.realOffsetX < e.offsetX)
                x = e.realOffsetX + Math.abs(z) * e.aspect * 0.415f + plane.width * 0.5f;
            else
                x = e.realOffsetX - Math.abs(z) * e.aspect * 0.415f - plane.width * 0.5f;
        }
        
        if (y < e.getPlantY(this))
            init();
    }

    @Override
    public void draw(GL10 gl)
    {
        gl.glPushMatrix();
        // The 0.05 added to z sets the flake slightly in front of its tracked depth.
        gl.glTranslatef(x - e.realOffsetX, y, z + 0.05f);

        // The angle grows with time: swaySpeed 0.15 turns 150 degrees per 1000 ms, offset per
        // flake by swayOffset.
        gl.glRotatef((float)((e.millis + swayOffset) * swaySpeed % 360), 1, 0, 0);

        // this translation trick is used to get the flake to rotate about z
        // access but while they also rotate about x (therefore fluttering)
        gl.glTranslatef(0, 0, -0.12f);

        gl.glRotatef((float)((e.millis + swayOffset) * swaySpeed % 360), 0, 0.5f, 0);

        plane.setColor(e.flowerColor);
        // Alpha depends on depth through Util.invertedRangePercent, as Snow does for fuzz points.
        plane.alpha = Util.invertedRangePercent(-z, e.startZ * 0.5f, e.startZ * 0.3f);        
        plane.draw(gl);

        gl.glPopMatrix();        
    }

    @Override
    public void init()
    {
    	generateRandomPlane();
    	    	    	
        // z lies between -startZ * 0.2 and that value minus 0.6 * plantMaxDistance.
        z = -e.rand.nextFloat() * (e.plantMaxDistance * 0.6f) - e.startZ * 0.2f;
        x = e.realOffsetX + e.getX(e.rand.nextFloat(), z, 0);
        y = e.getY(1f, z, 0);

        xBaseDir = e.rand.nextFloat() * 0.01f - 0.005f;
        yBaseDir = -0.0137f - e.rand.nextFloat() * 0.0072f;
        zBaseDir = e.rand.nextFloat() * 0.01f;

        swayOffset = e.rand.nextInt(1000000);
        swaySpeed = e.rand.nextDouble() * 0.1 + 0.1;
    }
}
