/*
 * Switches fullscreen with the window FLAG_FULLSCREEN, applied only when flags bit 2 is set.
 * hide() and show() update visible and notify the listener immediately, whatever the flags.
 * setUp() lays the window out over the whole screen unless bit 1 is set.
 */
package sg.com.brabera.mcdonalds.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Fullscreen controller that uses FLAG_FULLSCREEN to make window fullscreen.
 */
public class LegacyFullscreenController extends FullscreenController
{
    private boolean visible = true;

    protected LegacyFullscreenController(Activity activity, View view, int flags)
    {
        super(activity, view, flags);
    }

    @Override
    public void hide()
    {
        // Set the window flags to enter fullscreen mode.
        if((flags & 2) != 0)
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The listener is the no-op default unless setListener supplied one, so the call needs no
        // null check.
        listener.onVisibilityChanged(false);
        visible = false;
    }

    @Override
    public boolean isShown()
    {
        return visible;
    }

    @Override
    public void setUp()
    {
        if((flags & 1) == 0)
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    public void show()
    {
        // Unset the fullscreen flag.
        if((flags & 2) != 0)
            activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        listener.onVisibilityChanged(true);
        visible = true;
    }
}
