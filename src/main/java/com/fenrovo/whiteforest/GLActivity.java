/*
 * Settings screen for the snow wallpaper: it names the engine and settings classes before the base
 * activity is created, then wires two seek bars for fog thickness and snowflake density. Moving a
 * bar only updates its label; releasing it writes the value into the engine's settings and saves
 * them. setValues pushes stored values back into the bars, and the engine calls
 * setMaxParticleCount when the particle model changes.
 */
package com.fenrovo.whiteforest;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenrovo.flowers.FlowerActivity;
import com.fenrovo.glwallpaper.GLWallpaperEngine;

public class GLActivity extends FlowerActivity
{	
    public SeekBar sbFogThickness;
    public TextView txtFogThickness;

    public SeekBar sbSnowFlakeDensity;
    public TextView txtSnowFlakeDensity;

    /**
     * Assigned in registerEngine; the listeners and setValues read settings through it.
     */
    public FinalEngine e;
    public FinalEngine engine;
    
    @Override
    public void onCreate(Bundle bundle)
    {
    	fullVersionURL = "https://play.google.com/store/apps/details?id=com.example.whiteforestfull&referrer=utm_source%3Dwallpaper%26utm_medium%3Dfull_version_button%26utm_campaign%3Dfull_version_click";
    	
        // Set before super.onCreate so they are already in place when it runs.
        engineClass = FinalEngine.class;
        settingsClass = FinalSettings.class;
        
        super.onCreate(bundle);
    }

    @Override
    public void registerEngine(GLWallpaperEngine engine)
    {
        e = (FinalEngine)engine;
        super.registerEngine(engine);
    }
    
    @Override
    public void initControls()
    {
        super.initControls();

        txtFogThickness = findViewById(R.id.txtFogThickness);

        // Listeners are attached only the first time, so repeated initControls calls don't rebuild
        // them; the labels are looked up again on every call.
        if (sbFogThickness == null)
        {
            sbFogThickness = findViewById(R.id.sbFogThickness);
            sbFogThickness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {
                @Override
                public void onStopTrackingTouch(SeekBar bar)
                {
                    // Written only when the drag ends, then persisted through saveSettings.
                    e.s.fogThickness = bar.getProgress();
                    saveSettings();
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) { }

                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
                {
                    txtFogThickness.setText(getString(R.string.fogThickness) + ": " + progress);
                }
            });
        }

        txtSnowFlakeDensity = findViewById(R.id.txtSnowFlakeDensity);

        if (sbSnowFlakeDensity == null)
        {
            sbSnowFlakeDensity = findViewById(R.id.sbSnowFlakeDensity);
            sbSnowFlakeDensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {
                @Override
                public void onStopTrackingTouch(SeekBar bar)
                {
                    e.s.snowFlakeDensity = bar.getProgress();
                    saveSettings();
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) { }

                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
                {
                    txtSnowFlakeDensity.setText(getString(R.string.snowFlakeDensity) + ": " + progress);
                }
            });
        }

        // Loads stored values into the bars; setProgress fires onProgressChanged, which fills in
        // the labels.
        setValues();
    }
    
    @Override
    public void setValues()
    {
        super.setValues();

        sbFogThickness.setProgress(e.s.fogThickness);
        sbSnowFlakeDensity.setProgress(e.s.snowFlakeDensity);
    }
    
    public void setMaxParticleCount(int count)
    {
        // Max is set first so the following setProgress is clamped to the new range, 1500 for fuzz
        // or 400 for stars.
        sbParticleCount.setMax(count);
        sbParticleCount.setProgress(e.s.particleCount);
    }    
}
