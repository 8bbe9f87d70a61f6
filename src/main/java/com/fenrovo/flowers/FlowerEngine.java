/*
 * Builds and keeps up the flower scene: plants, rows of ground, one background sprite and a set of
 * particle sprites. draw loads on the GL thread whenever loaded is false, which happens on the
 * first frame, when the wallpaper becomes visible, and after the settings screen saves. Flowers
 * and ground are created only once, while particles and the background are reloaded from the
 * settings each time. Every frame, emitParticles brings the number of particle sprites to
 * s.particleCount before the base draw ticks and draws all sprites.
 */
package com.fenrovo.flowers;

import android.graphics.Color;

import com.fenrovo.glwallpaper.GLWallpaperEngine;
import com.fenrovo.opengl.Image;
import com.fenrovo.opengl.OpenGLEngine;
import com.fenrovo.opengl.OpenGLSettings;
import com.fenrovo.opengl.Plane;
import com.fenrovo.opengl.Sprite;

import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

// Plants on a ground, a background and particles, loaded after init(gl) and on settings changes
public class FlowerEngine extends OpenGLEngine
{
    public FlowerSettings s;
    public FlowerHelper helper;

    /**
     * Horizontal step between ground tiles, passed to fillDraw in place of the plane's width.
     */
    public float grassXDistance = 1f;
    public int groundColor = Color.WHITE;
    /**
     * Must be set before the first load: it keys the particle planes and is instantiated by
     * reflection, so it needs a no-argument constructor.
     */
    public Class<? extends Particle> particleClass;
    public Class<? extends Background> backgroundClass = Background.class;
    public float particleSize = 10f;

    // false: the next frame loads the settings
    public boolean loaded;

    @Override
    public void registerSettings(OpenGLSettings settings)
    {
        // The cast requires FlowerSettings; any other settings class fails here.
        s = (FlowerSettings)settings;
        super.registerSettings(settings);
    }

    public void registerHelper(FlowerHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public void visibilityChanged(boolean visible)
    {
        if (visible)
        {
            // Reloads the preferences, picking up what the settings screen saved, then forces a
            // reload on the next frame.
            s.load();
            loaded = false;
        }
    }

    @Override
    public void draw(GL10 gl)
    {
        if (!loaded)
        {
            // load needs the GL context, so it runs here on the renderer thread rather than where
            // the flag is cleared.
            loaded = true;
            load(gl);
        }

        // Particles added here are ticked and drawn by the base draw in this same frame.
        emitParticles();
        super.draw(gl);
    }

    public void load(GL10 gl)
    {
        // plants and ground keep their places when the settings change
        if (drawables.getPlanes(Flower.class) == null)
        {
            // Flower planes are loaded before plantFlowers, which reads them back with getPlanes
            // and pairs them with the images by index.
            drawables.load(gl, Flower.class, helper.getFlowerImages(0));
            plantFlowers();
            plantGround(gl);
        }

        setFlowerSize();
        loadParticles(gl);

        // Keeps exactly one background sprite: the old one is removed, and drawables.load deletes
        // its textures before loading the new image.
        removeSprites(backgroundClass);
        Background background = GLWallpaperEngine.create(backgroundClass);
        background.image = helper.getBackgroundImage(s.background);
        background.plane = drawables.load(gl, backgroundClass, new Image[] {background.image})[0];
        addSprite(background);

        initFlowerDraw();
    }

    public void initFlowerDraw()
    {
        // Silhouette mode tints plants a dark colour, otherwise gray; Flower.draw applies this to
        // its plane.
        flowerColor = s.silhouette ? 0xFF404850 : Color.GRAY;
    }

    // planes keep their image's size
    public void setFlowerSize() { }

    public void loadParticles(GL10 gl)
    {
        // Replaces the particle textures with the set chosen by s.particleModels, the planes
        // Particle.generateRandomPlane picks from.
        drawables.load(gl, particleClass, helper.getParticleImages(s.particleModels));
    }

    public void emitParticles()
    {
        synchronized (this)
        {
            // Counts, then adds or removes particle sprites until the count equals
            // s.particleCount. Removal walks the list from its start, which drawSprites last
            // sorted far to near, so with 250 particles and a setting of 200 the 50 farthest go.
            int count = 0;
            for (Sprite sprite : sprites)
                if (particleClass.isInstance(sprite))
                    count++;

            for (; count < s.particleCount; count++)
                addSprite(GLWallpaperEngine.create(particleClass));

            for (Iterator<Sprite> i = sprites.iterator(); count > s.particleCount && i.hasNext();)
                if (particleClass.isInstance(i.next()))
                {
                    i.remove();
                    count--;
                }
        }
    }

    public void addSprite(Sprite sprite)
    {
        // The engine is set before init so init can use e; only the insertion is locked, since
        // draw walks the list under the same lock on the GL thread.
        sprite.registerEngine(this);
        sprite.init();

        synchronized (this)
        {
            sprites.add(sprite);
        }
    }

    public void plantFlowers()
    {
        // Clears earlier flowers so planting again does not double them.
        removeSprites(Flower.class);
        Image[] images = helper.getFlowerImages(0);
        Plane[] planes = drawables.getPlanes(Flower.class);

        // Each FlowerImage yields count flowers sharing its plane: images with counts 3 and 2 give
        // five flowers. Every flower image must be a FlowerImage for the casts.
        for (int i = 0; i < images.length; i++)
            for (int n = 0; n < ((FlowerImage)images[i]).count; n++)
            {
                Flower flower = new Flower();
                flower.image = (FlowerImage)images[i];
                flower.plane = planes[i];
                addSprite(flower);
            }

        rearrangeFlowers();
    }

    public void rearrangeFlowers()
    {
        synchronized (this)
        {
            // Recomputed below as the flower with the smallest, that is farthest, z.
            farthestPlant = null;

            for (Sprite sprite : sprites)
                if (sprite instanceof Flower)
                {
                    // With the defaults startZ 2 and plantMaxDistance 10, z falls between -2 and
                    // -12.
                    sprite.z = -startZ - rand.nextFloat() * plantMaxDistance;
                    // getX keeps the whole plane inside the view's width at that depth, measured
                    // from the current pan.
                    sprite.x = realOffsetX + getX(rand.nextFloat(), sprite.z, sprite.plane.width);

                    if (farthestPlant == null || sprite.z < farthestPlant.z)
                        farthestPlant = sprite;
                }
        }
    }

    // a row of ground each unit of depth, tiled grassXDistance apart
    public void plantGround(GL10 gl)
    {
        // Only the first grass image is used, and all rows share its plane.
        Plane plane = drawables.load(gl, Ground.class, helper.getGrassImages(0))[0];

        // The bound is inclusive: the defaults give 11 rows, at z -2 through -12.
        for (float depth = 0; depth <= plantMaxDistance; depth++)
        {
            Ground ground = new Ground();
            ground.plane = plane;
            ground.z = -startZ - depth;
            addSprite(ground);
        }
    }

    public class Ground extends Sprite
    {
        @Override
        public void draw(GL10 gl)
        {
            // The plane is centred, so lowering it by half its height puts its top edge on the
            // ground line getPlantY gives for this depth.
            y = getPlantY(this) - plane.height * 0.5f;

            plane.setColor(groundColor);
            fillDraw(gl, this, grassXDistance);
        }
    }
}
