/*
 * Runs FinalEngine as the wallpaper, setting engineClass in onCreate before the system asks for
 * engines.
 */
package com.fenrovo.whiteforest;

import com.fenrovo.glwallpaper.GLWallpaperService;

public class FinalService extends GLWallpaperService
{
    @Override
    public void onCreate()
    {
        engineClass = FinalEngine.class;
        super.onCreate();
    }
}
