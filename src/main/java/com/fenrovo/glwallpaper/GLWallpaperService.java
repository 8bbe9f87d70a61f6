/*
 * Runs a GLWallpaperEngine as an Android live wallpaper. Each engine the system asks for creates
 * its own renderer from engineClass and drives a GLSurfaceView subclass whose holder is the
 * wallpaper's surface. Visibility pauses and resumes the GL thread and is passed to the renderer,
 * touches are passed on too, and onDestroy stops the renderer and ends the GL thread.
 */
package com.fenrovo.glwallpaper;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

// A live wallpaper that renders a new engineClass through a GLSurfaceView on its surface
public class GLWallpaperService extends WallpaperService
{
    /**
     * Must be set by a subclass before engines are created, as FinalService does in onCreate.
     */
    public Class<? extends GLWallpaperEngine> engineClass;

    @Override
    public Engine onCreateEngine()
    {
        // The home screen and a preview get separate engines, each with its own renderer and GL
        // thread.
        return new GLEngine();
    }

    public class GLEngine extends Engine
    {
        public GLWallpaperEngine engine;
        public WallpaperView view;

        @Override
        public void onCreate(SurfaceHolder holder)
        {
            super.onCreate(holder);
            setTouchEventsEnabled(true);

            engine = GLWallpaperEngine.create(engineClass);
            engine.start(GLWallpaperService.this);

            view = new WallpaperView();
            // Keeps the EGL context, and with it the textures, while paused.
            view.setPreserveEGLContextOnPause(true);
            view.setRenderer(engine);
        }

        @Override
        public void onVisibilityChanged(boolean visible)
        {
            if (visible)
                view.onResume();
            else
                view.onPause();

            engine.visibilityChanged(visible);
        }

        @Override
        public void onTouchEvent(MotionEvent event)
        {
            engine.touch(event);
        }

        @Override
        public void onDestroy()
        {
            super.onDestroy();
            engine.stop();
            view.end();
        }

        // a GLSurfaceView on the wallpaper's surface
        public class WallpaperView extends GLSurfaceView
        {
            public WallpaperView()
            {
                super(GLWallpaperService.this);
            }

            @Override
            public SurfaceHolder getHolder()
            {
                // GLSurfaceView attaches to the holder it gets here, so it renders into the
                // wallpaper's surface instead of a window.
                return getSurfaceHolder();
            }

            public void end()
            {
                // This view is never attached to a window, so the detach handling is called
                // directly; it stops the GL thread.
                super.onDetachedFromWindow();
            }
        }
    }
}
