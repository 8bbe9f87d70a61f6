/*
 * run makes a FakeGL, passes it to surface creation and sizing, then hands off to frames. The
 * preferences carry settings from save to the engine, and first and drawn read the running engine
 * afterwards.
 */
package com.fenrovo.stubs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenrovo.glwallpaper.GLWallpaperEngine;
import com.fenrovo.glwallpaper.GLWallpaperService;
import com.fenrovo.opengl.Plane;
import com.fenrovo.whiteforest.FinalEngine;
import com.fenrovo.whiteforest.FinalService;
import com.fenrovo.whiteforest.GLActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Starts FinalService (-Dstart=wallpaper) or GLActivity (-Dstart=settings) under Robolectric as
 * Android would, after saving each -Dpref.KEY=VALUE, and stands in for the GL thread: a 1080x1920
 * surface and 60 frames on FakeGL. Surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher
{
    @Test
    public void start()
    {
        for (String key : System.getProperties().stringPropertyNames())
            if (key.startsWith("pref."))
                save(key.substring(5), System.getProperty(key));

        GLActivity activity = "settings".equals(System.getProperty("start")) ? Robolectric.setupActivity(GLActivity.class) : null;
        FinalEngine engine = activity != null ? activity.e : (FinalEngine)wallpaper().engine;
        FakeGL fake = run(engine, 60);
        if (activity != null)
            System.out.println("controls: " + controls(activity));
        System.out.println("last frame: " + drawn(engine, fake) + ", sky " + Arrays.toString(fake.clearColor) + ", fog end "
                + fake.fog.get(GL10.GL_FOG_END) + ", trees #" + Integer.toHexString(engine.flowerColor));
    }

    public static String controls(GLActivity a)
    {
        return a.spParticleModel.getSelectedItem() + " " + a.sbParticleCount.getProgress() + "/" + a.sbParticleCount.getMax()
                + ", " + a.txtSnowFlakeDensity.getText() + ", " + a.txtFogThickness.getText() + ", tree size "
                + a.sbFlowerSize.getProgress() + ", " + a.spBackground.getSelectedItem() + " at " + a.sbBackgroundDistance.getProgress()
                + ", shown " + a.cbShowBackground.isChecked() + ", silhouette " + a.cbSilhouette.isChecked();
    }

    // key, value pairs; values are true, false or numbers
    public static void save(String... settings)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (int i = 0; i < settings.length; i += 2)
            if (settings[i + 1].matches("true|false"))
                editor.putBoolean(settings[i], Boolean.parseBoolean(settings[i + 1]));
            else
                editor.putInt(settings[i], Integer.parseInt(settings[i + 1]));
        editor.commit();
    }

    public static GLWallpaperService.GLEngine wallpaper()
    {
        GLWallpaperService.GLEngine wallpaper = (GLWallpaperService.GLEngine)Robolectric.setupService(FinalService.class).onCreateEngine();
        // onCreate is called here by hand, whereas Android calls the engine's onCreate itself when
        // the wallpaper attaches.
        wallpaper.onCreate(wallpaper.getSurfaceHolder());
        return wallpaper;
    }

    public static <T> T first(FinalEngine engine, Class<T> c)
    {
        return c.cast(engine.sprites.stream().filter(c::isInstance).findFirst().get());
    }

    public static FakeGL run(GLWallpaperEngine engine, int frames)
    {
        FakeGL fake = new FakeGL();
        engine.onSurfaceCreated(fake.gl, null);
        engine.onSurfaceChanged(fake.gl, 1080, 1920);
        frames(engine, fake, frames);
        return fake;
    }

    // frames 16 ms apart; fake keeps the last one's draws
    public static void frames(GLWallpaperEngine engine, FakeGL fake, int frames)
    {
        for (int i = 0; i < frames; i++)
        {
            fake.draws.clear();
            // Each frame moves Robolectric's clock by exactly 16 ms, unlike frames paced by a real
            // display.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            engine.onDrawFrame(fake.gl);
        }
    }

    // quads or points drawn with each sprite class's textures, as "Flower quads fogged" = 20
    public static Map<String, Integer> drawn(FinalEngine engine, FakeGL fake)
    {
        Map<String, Integer> drawn = new TreeMap<>();
        for (FakeGL.Draw draw : fake.draws)
            for (Map.Entry<Class<?>, Plane[]> planes : engine.drawables.planes.entrySet())
                for (Plane plane : planes.getValue())
                    if (plane.texture.textureId == draw.texture())
                        drawn.merge(planes.getKey().getSimpleName() + (draw.mode() == 0 ? " points" : " quads")
                                + (draw.fog() ? " fogged" : ""), draw.mode() == 0 ? draw.count() : 1, Integer::sum);
        return drawn;
    }
}
