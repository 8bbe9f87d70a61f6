/*
 * Builds a settings screen whose preview renders an engine of engineClass, and ties each control
 * to one field of that engine's FlowerSettings. onCreate creates and starts the engine, hands it
 * to the preview view as its renderer, then wires the controls. A control change writes its field
 * through an IntConsumer, saves the preferences and clears engine.loaded, so the preview's next
 * frame reloads on its GL thread. setValues goes the other way, copying the stored settings into
 * the controls.
 */
package com.fenrovo.flowers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.fenrovo.glwallpaper.GLWallpaperEngine;
import com.fenrovo.opengl.OpenGLSettings;

import java.util.function.IntConsumer;

// The settings screen over a live preview of engineClass
public class FlowerActivity extends Activity
{
    public Class<? extends GLWallpaperEngine> engineClass;
    public Class<? extends OpenGLSettings> settingsClass;
    public String fullVersionURL;

    public FlowerEngine engine;

    public Spinner spParticleModel, spBackground;
    public SeekBar sbParticleCount, sbFlowerSize, sbBackgroundDistance;
    public CheckBox cbShowBackground, cbSilhouette;

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.main);

        // The engine is built by reflection, so engineClass must name a class with a no-argument
        // constructor and be set before onCreate; registerEngine then casts it, so it must also be
        // a FlowerEngine.
        GLWallpaperEngine engine = GLWallpaperEngine.create(engineClass);
        engine.start(this);
        registerEngine(engine);

        // its GL thread waits, keeping the textures, while the surface is gone
        ((GLSurfaceView)findViewById(R.id.preview)).setRenderer(engine);

        // initControls reads engine.helper and engine.s, so both must be set on the engine by this
        // point.
        initControls();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters the engine's sensor listener, if start registered one.
        engine.stop();
    }

    public void registerEngine(GLWallpaperEngine engine)
    {
        this.engine = (FlowerEngine)engine;
    }

    public void initControls()
    {
        // Spinner positions are stored as indices, so the helper's strings must be in the same
        // order as the images that getParticleImages and getBackgroundImage pick by index.
        spParticleModel = initSpinner(R.id.spParticleModel, engine.helper.getParticleStrings(), v -> engine.s.particleModels = v);
        spBackground = initSpinner(R.id.spBackground, engine.helper.getBackgroundStrings(), v -> engine.s.background = v);
        sbParticleCount = initSeekBar(R.id.sbParticleCount, v -> engine.s.particleCount = v);
        sbFlowerSize = initSeekBar(R.id.sbFlowerSize, v -> engine.s.flowerSize = v);
        sbBackgroundDistance = initSeekBar(R.id.sbBackgroundDistance, v -> engine.s.backgroundDistance = v);
        // Checkboxes pass 1 for checked and 0 otherwise, and these lambdas turn that back into a
        // boolean.
        cbShowBackground = initCheckBox(R.id.cbShowBackground, v -> engine.s.showBackground = v == 1);
        cbSilhouette = initCheckBox(R.id.cbSilhouette, v -> engine.s.silhouette = v == 1);

        findViewById(R.id.btnFullVersion).setOnClickListener(
                v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fullVersionURL))));
    }

    /**
     * Copies the stored settings into the controls; setProgress and setChecked do not reach the
     * seek bar and checkbox listeners below, which act only on a finished touch or a click, so
     * those controls do not save here.
     */
    public void setValues()
    {
        spParticleModel.setSelection(engine.s.particleModels);
        spBackground.setSelection(engine.s.background);
        sbParticleCount.setProgress(engine.s.particleCount);
        sbFlowerSize.setProgress(engine.s.flowerSize);
        sbBackgroundDistance.setProgress(engine.s.backgroundDistance);
        cbShowBackground.setChecked(engine.s.showBackground);
        cbSilhouette.setChecked(engine.s.silhouette);
    }

    // saves, and the preview loads the change
    public void saveSettings()
    {
        engine.s.save();
        // Makes the next FlowerEngine.draw call load on the GL thread, which reads the already
        // updated fields of engine.s.
        engine.loaded = false;
    }

    // each control stores its value, saves, and the preview loads it
    private Spinner initSpinner(int id, String[] choices, final IntConsumer store)
    {
        Spinner spinner = findViewById(id);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, choices);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The selected position is the value stored, so position 2 stores 2.
                store.accept(position);
                saveSettings();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        return spinner;
    }

    private SeekBar initSeekBar(int id, final IntConsumer store)
    {
        SeekBar bar = findViewById(id);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStopTrackingTouch(SeekBar bar)
            {
                // Only the value at the end of a drag is stored and saved, so dragging does not
                // reload the preview at every step.
                store.accept(bar.getProgress());
                saveSettings();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) { }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) { }
        });
        return bar;
    }

    private CheckBox initCheckBox(int id, final IntConsumer store)
    {
        final CheckBox box = findViewById(id);
        box.setOnClickListener(v ->
        {
            // CompoundButton toggles its state before the click listener runs, so isChecked
            // already gives the new value.
            store.accept(box.isChecked() ? 1 : 0);
            saveSettings();
        });
        return box;
    }
}
