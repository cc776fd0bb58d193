package sg.com.brabera.mcdonalds.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Common abstract class for fullscreen controllers that uses
 * different means depending on Android version.
 */
public abstract class FullscreenController
{
    protected Activity activity;
    protected View view;
    protected int flags;

    private static VisibilityListener NO_OP_LISTENER = new VisibilityListener()
    {
        @Override
        public void onVisibilityChanged(boolean visible)
        {
        }
    };
    protected VisibilityListener listener = NO_OP_LISTENER;

    /**
     * VisibilityListener is called when nav bars gets shown/hidden
     */
    public static interface VisibilityListener
    {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Factory method to create fullscreen controller according to Android version
     * @param activity - to call flags get/set methods
     * @param view - to set the listener for system ui state change
     * @param flags - bitwise combination of controller option bits
     *
     * @return Immersive fullscreen controller for API 11 and up, legacy otherwise
     */
    public static FullscreenController create(Activity activity, View view, int flags)
    {
        if(Build.VERSION.SDK_INT >= 11)
            return new ImmersiveFullscreenController(activity, view, flags);
        else
            return new LegacyFullscreenController(activity, view, flags);
    }

    protected FullscreenController(Activity activity, View view, int flags)
    {
        this.activity = activity;
        this.view = view;
        this.flags = flags;
    }

    /** Set the visibility listener */
    public void setListener(VisibilityListener listener)
    {
        this.listener = listener == null ? NO_OP_LISTENER : listener;
    }

    /** toggle nav bars */
    public void toggle()
    {
        if(isShown())
            hide();
        else
            show();
    }

    public abstract void show();

    public abstract void hide();

    /** Return true if the system bars are currently visible */
    public abstract boolean isShown();

    /** Prepares the window or view for fullscreen handling */
    public abstract void setUp();
}
