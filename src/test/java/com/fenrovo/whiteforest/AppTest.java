/*
 * Runs the wallpaper engine and its settings activity under Robolectric, using saved preferences,
 * a shadow accelerometer and a recording FakeGL, then checks the last frame drawn. start and open
 * save the settings before they build the engine and render frames. drawn turns the recorded draws
 * into counts for each sprite class. The tests then change engine fields or controls, render
 * again, and read engine fields, FakeGL's fog and clear colour, or the preferences.
 */
package com.fenrovo.whiteforest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.fenrovo.flowers.Flower;
import com.fenrovo.glwallpaper.GLWallpaperService;
import com.fenrovo.opengl.Plane;
import com.fenrovo.opengl.Sprite;
import com.fenrovo.stubs.FakeGL;
import com.fenrovo.stubs.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

// FinalService's wallpaper and GLActivity, started on saved settings
@RunWith(RobolectricTestRunner.class)
public class AppTest
{
    /**
     * start adds this sensor to the shadow sensor manager before it builds the wallpaper, and tilt
     * sends readings from it.
     */
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
    GLWallpaperService.GLEngine wallpaper;
    FinalEngine engine;
    FakeGL fake;
    GLActivity activity;
    SharedPreferences saved;

    /**
     * Saves the pairs, builds the wallpaper engine, then renders 30 frames on a fresh FakeGL.
     * Calling it again in one test builds a new engine, and keys saved earlier stay in the
     * preferences.
     */
    void start(String... saved)
    {
        Launcher.save(saved);
        shadowOf(sensors).addSensor(accelerometer);
        wallpaper = Launcher.wallpaper();
        engine = (FinalEngine)wallpaper.engine;
        fake = Launcher.run(engine, 30);
    }

    /**
     * Counts cover only the last frame, since Launcher.frames clears the recorded draws before
     * each one.
     */
    Map<String, Integer> drawn()
    {
        return Launcher.drawn(engine, fake);
    }

    @Test
    public void treesStandOnSnowUnderTheSky()
    {
        start();
        int[] planted = new int[4];
        for (Sprite tree : engine.sprites)
            if (tree instanceof Flower)
            {
                // Each Flower is counted by the index of its plane among the Flower planes. {8, 8,
                // 1, 3} makes 20 trees, which matches the 20 unfogged Flower quads drawn at fog 0.
                planted[Arrays.asList(engine.drawables.getPlanes(Flower.class)).indexOf(tree.plane)]++;
                assertEquals(engine.getPlantY(tree) - 0.02f, tree.y, 1e-5f);
                assertTrue(tree.z >= engine.farthestPlant.z);
            }
        assertArrayEquals(new int[] {8, 8, 1, 3}, planted);
        assertEquals(8, engine.s.swayLevel);
        assertTrue(drawn().get("Ground quads fogged") >= 11);
        assertEquals(engine.groundColor, engine.drawables.getPlanes(FinalEngine.Ground.class)[0].color);
        assertEquals(engine.skyFaderLow.g(), fake.clearColor[1], 0);
    }

    @Test
    public void starsFallFasterWithDensityAndStartAgainAtTheTop()
    {
        start("particle_models", "0", "particle_count", "150");
        assertEquals(150, (int)drawn().get("SnowFlakeStar quads fogged"));
        SnowFlakeStar flake = Launcher.first(engine, SnowFlakeStar.class);
        engine.tf = 1;
        float y = flake.y;
        flake.tick();
        float fall50 = y - flake.y;
        engine.s.snowFlakeDensity = 100;
        y = flake.y;
        flake.tick();
        // The first tick ran at the default density, taken here as 50. Density 100 therefore
        // scales the fall by (100/120 + 0.2) / (50/120 + 0.2) ≈ 1.0333 / 0.6167 ≈ 1.68.
        assertEquals(fall50 * (100 / 120f + 0.2f) / (50 / 120f + 0.2f), y - flake.y, 1e-5f);

        // A flake just below its plant height must, after one tick, be back at the height that
        // getY(1f, z, 0) gives.
        flake.y = engine.getPlantY(flake) - 0.01f;
        flake.tick();
        assertEquals(engine.getY(1f, flake.z, 0), flake.y, 1e-5f);
    }

    @Test
    public void fuzzAndBallsAreDrawnInOnePointCall()
    {
        start("particle_models", "2", "particle_count", "300");
        // drawn adds the vertex count of each points draw, so 300 fuzz flakes must give 300.
        assertEquals(300, (int)drawn().get("SnowFlakeFuzz points fogged"));
    }

    @Test
    public void fogRunsFromStartZToTheThicknessEndUnlessZero()
    {
        start("fog_thickness", "50");
        // The fog ends in these tests fit 42 − 0.4 × thickness: 50 gives 22, 60 gives 18 and 90
        // gives 6.
        assertEquals(22f, fake.fog.get(GL10.GL_FOG_END), 1e-5f);
        assertEquals(engine.skyFaderLow.b(), fake.fogColor[2], 0);
        // At thickness 0 the keys lose " fogged", because FakeGL saw fog off for these draws.
        start("fog_thickness", "0", "particle_models", "1");
        assertEquals(20, (int)drawn().get("Flower quads"));
        assertEquals(200, (int)drawn().get("SnowFlakeFuzz points"));
    }

    @Test
    public void backgroundFollowsItsChoiceDistanceAndSwitch()
    {
        start("background", "1", "background_distance", "0");
        BackgroundTrees background = Launcher.first(engine, BackgroundTrees.class);
        assertEquals(R.drawable.mountains, background.image.resource);
        assertTrue(background.z <= engine.farthestPlant.z && drawn().containsKey("BackgroundTrees quads fogged"));
        float width = background.plane.width;
        engine.s.backgroundDistance = 100;
        // Fields changed on the running engine show after one more frame: distance 100 narrows the
        // plane, and hiding the background drops its draws.
        Launcher.frames(engine, fake, 1);
        assertTrue(background.plane.width < width);
        engine.s.showBackground = false;
        Launcher.frames(engine, fake, 1);
        assertFalse(drawn().containsKey("BackgroundTrees quads fogged"));
    }

    @Test
    public void treeSizeAndSilhouette()
    {
        start("flower_size", "0", "silhouette", "true");
        Plane pine = engine.drawables.getPlanes(Flower.class)[0];
        // Size 0 gives half the original height, and size 100 gives one and a half times the
        // original width. setFlowerSize and initFlowerDraw are called directly after the field
        // changes.
        assertEquals(pine.origHeight * 0.5f, pine.height, 1e-5f);
        engine.s.flowerSize = 100;
        engine.setFlowerSize();
        assertEquals(pine.origWidth * 1.5f, pine.width, 1e-5f);

        // Silhouette on gives 0xFF404850; after initFlowerDraw runs again with it off, the colour
        // is 0xFFC4C4C4.
        assertEquals(0xFF404850, engine.flowerColor);
        engine.s.silhouette = false;
        engine.initFlowerDraw();
        assertEquals(0xFFC4C4C4, engine.flowerColor);
    }

    void tilt(float x, float y)
    {
        // Sends one accelerometer reading, with x and y first and z as 0, to the listeners
        // registered with the shadow manager.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {x, y, 0}).setTimestamp(1).build());
    }

    @Test
    public void tiltPansTheViewAndMovesTheHorizon()
    {
        start();
        tilt(6, 2);
        // A y of 2 gives 2 / 9.81 ≈ 0.204, yet a full 9.81 gives 0.5 rather than 1, so the level
        // is held there.
        assertEquals(2 / SensorManager.GRAVITY_EARTH, engine.horizonLevel, 1e-5f);
        Launcher.frames(engine, fake, 1);
        // After one frame, realOffsetX has moved only part of the way to offsetX.
        float eased = engine.realOffsetX / engine.offsetX;
        assertTrue(0 < eased && eased < 1);
        tilt(6, SensorManager.GRAVITY_EARTH);
        assertEquals(0.5f, engine.horizonLevel, 0);

        // a tree left behind comes in at the edge ahead
        Flower tree = (Flower)engine.farthestPlant;
        float direction = Math.signum(engine.offsetX - engine.realOffsetX);
        tree.x = engine.realOffsetX - direction * 100;
        tree.tick();
        // A tree set 100 behind must come back at −z × aspect × 0.415 plus half its plane width
        // from the view, on the side the view is heading.
        assertEquals(direction * (-tree.z * engine.aspect * 0.415f + tree.plane.width / 2), tree.x - engine.realOffsetX, 1e-4f);
    }

    void tap(long time)
    {
        wallpaper.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, 500, 0));
        wallpaper.onTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 300, 500, 0));
    }

    @Test
    public void doubleTapRearrangesTheTrees()
    {
        start();
        Sprite tree = engine.farthestPlant;
        float x = tree.x, z = tree.z;
        tap(SystemClock.uptimeMillis());
        // Idling for a second runs due main-looper work and moves the clock on. The lone tap then
        // does nothing, and the later pair starts well after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(x == tree.x && z == tree.z);
        long now = SystemClock.uptimeMillis();
        tap(now);
        tap(now + 150);
        assertTrue(x != tree.x && z != tree.z && engine.sprites.contains(tree));
    }

    @Test
    public void shownAgainItTakesSavedSettingsAndDestroyedItLetsGo()
    {
        start();
        wallpaper.onVisibilityChanged(false);
        // Settings saved while the wallpaper is hidden are taken when it is shown again: thickness
        // 90 gives fog end 6.
        Launcher.save("fog_thickness", "90");
        wallpaper.onVisibilityChanged(true);
        Launcher.frames(engine, fake, 1);
        assertEquals(6f, fake.fog.get(GL10.GL_FOG_END), 1e-4f);
        wallpaper.onDestroy();
        tilt(6, 2);
        assertEquals(0, engine.offsetX, 0);
    }

    // GLActivity on saved settings
    void open()
    {
        // setupActivity creates, starts and resumes GLActivity after a key has been saved for
        // every control.
        Launcher.save("fog_thickness", "35", "snowflake_density", "70", "particle_models", "1", "particle_count", "900",
                "flower_size", "30", "background", "1", "background_distance", "20", "show_background", "false", "silhouette", "true");
        activity = Robolectric.setupActivity(GLActivity.class);
        saved = PreferenceManager.getDefaultSharedPreferences(activity);
        engine = activity.e;
        fake = Launcher.run(engine, 1);
    }

    /**
     * setProgress alone changes only the label, as fogAndDensityAreSavedWhenTheDragEnds shows.
     * Calling onStopTrackingTouch, as a finished drag would, saves the value, and one frame lets
     * the preview draw it.
     */
    void drag(SeekBar bar, int progress)
    {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        Launcher.frames(engine, fake, 1);
    }

    @Test
    public void opensOnTheSavedSettingsOverThePreview()
    {
        open();
        assertEquals("Snow Fuzz 900/1500, Snowflake Density: 70, Fog Thickness: 35, tree size 30, Mountains at 20, shown false,"
                + " silhouette true", Launcher.controls(activity));
        assertEquals(900, (int)drawn().get("SnowFlakeFuzz points fogged"));
    }

    @Test
    public void fogAndDensityAreSavedWhenTheDragEnds()
    {
        open();
        activity.sbFogThickness.setProgress(60);
        assertEquals("Fog Thickness: 60", activity.txtFogThickness.getText().toString());
        assertEquals(35, saved.getInt("fog_thickness", 0));
        drag(activity.sbFogThickness, 60);
        assertEquals(60, saved.getInt("fog_thickness", 0));
        assertEquals(18f, fake.fog.get(GL10.GL_FOG_END), 1e-4f);
        drag(activity.sbSnowFlakeDensity, 10);
        assertEquals(10, engine.s.snowFlakeDensity);
    }

    @Test
    public void chosenSnowAndBackgroundAreSavedAndLoaded()
    {
        open();
        activity.spParticleModel.setSelection(0);
        activity.spBackground.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        activity.cbShowBackground.performClick();
        Launcher.frames(engine, fake, 1);
        assertEquals(0, saved.getInt("particle_models", 1) + saved.getInt("background", 1));
        assertEquals(400, activity.sbParticleCount.getMax());
        // Model 0's maximum is 400, so the saved 900 comes down to 400, which is saved and drawn
        // as 400 star quads.
        assertEquals(400, activity.sbParticleCount.getProgress());
        assertEquals(400, saved.getInt("particle_count", 0));
        assertEquals(400, (int)drawn().get("SnowFlakeStar quads fogged"));
        assertEquals(R.drawable.snowforest, Launcher.first(engine, BackgroundTrees.class).image.resource);
    }

    @Test
    public void eachControlIsSavedAndThePreviewTakesIt()
    {
        open();
        // Each click flips a saved value: the background goes from hidden to shown and the
        // silhouette from on to off.
        activity.cbShowBackground.performClick();
        activity.cbSilhouette.performClick();
        drag(activity.sbParticleCount, 500);
        drag(activity.sbBackgroundDistance, 80);
        drag(activity.sbFlowerSize, 100);
        assertTrue(saved.getBoolean("show_background", false) && !saved.getBoolean("silhouette", true));
        assertEquals(80, saved.getInt("background_distance", 0));
        assertEquals(500, (int)drawn().get("SnowFlakeFuzz points fogged"));
        assertTrue(drawn().containsKey("BackgroundTrees quads fogged"));
        assertEquals(0xFFC4C4C4, engine.flowerColor);
        Plane pine = engine.drawables.getPlanes(Flower.class)[0];
        // Size 100 makes the plane 1.5 times as tall.
        assertEquals(1.5f, pine.height / pine.origHeight, 1e-5f);
    }

    @Test
    public void fullVersionButtonOpensItsPage()
    {
        open();
        activity.findViewById(R.id.btnFullVersion).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + activity.fullVersionURL, intent.getAction() + " " + intent.getDataString());
    }
}
