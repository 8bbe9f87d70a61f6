/*
 * Positions and sizes a backdrop plane behind the farthest plants, shown only while the background
 * setting is on; draw re-runs init every frame so the plane follows setting and view changes
 * before it is tinted with the flower colour and fill-drawn.
 */
package com.fenrovo.whiteforest;

import com.fenrovo.flowers.Background;
import com.fenrovo.flowers.FlowerEngine;

import javax.microedition.khronos.opengles.GL10;

public class BackgroundTrees extends Background {

    @Override
    public void draw(GL10 gl) {
        if (((FlowerEngine)e).s.showBackground) {
            init();

            plane.setColor(e.flowerColor);

            e.fillDraw(gl, this);
        }
    }

    @Override
    public void init() {
        z = -e.startZ - Math.abs(e.plantMaxDistance);

        // aproximate parallax value
        float squash = 1.0f - ((FlowerEngine)e).s.backgroundDistance / 100f;
        // With backgroundDistance 40, squash is 0.6 and realZ lies 30 units beyond z; only the
        // plane size uses realZ, while y is still computed from z.
        float realZ = z - squash * 50f;

        // recompute plane size
        plane.setSize(Math.abs(realZ)* e.aspect * 0.415f * 2 * image.width, Math.abs(realZ) * e.aspect * 0.415f * 2 * image.height);

        // compute y
        y = e.getY(e.horizonLevel, z, plane);

        if (e.farthestPlant != null) {
            y += offset * e.farthestPlant.plane.height;
        }
    }
}
