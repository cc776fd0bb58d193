/*
 * Drives fullscreen through the view's system UI visibility flags. show() and hide() only write
 * precomputed flag sets. The visibility state and the listener notification change only when the
 * system reports back through the callback registered by setUp(), so setUp() must run first or
 * isShown() stays true. Below API 16 the callback also toggles the action bar and the window
 * fullscreen flag.
 */
package sg.com.brabera.mcdonalds.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Fullscreen controller that uses system UI visibility flags on the view.
 * Below API 16 the action bar and the window fullscreen flag are switched
 * together with the system bars.
 */
@TargetApi(11)
public class ImmersiveFullscreenController extends LegacyFullscreenController
{
    /**
     * Tracked separately from the superclass's visible field, which this class's overrides never
     * update.
     */
    private boolean visible2 = true;
    private View.OnSystemUiVisibilityChangeListener uiVisibilityListener = new View.OnSystemUiVisibilityChangeListener()
    {
        @Override
        public void onSystemUiVisibilityChange(int visibility)
        {
            if ((visibility & visibilityMask) != 0)
            {
                // The system bars are hidden.
                if (Build.VERSION.SDK_INT < 16) {
                    activity.getActionBar().hide();
                    activity.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                listener.onVisibilityChanged(false);
                visible2 = false;
            }
            else
            {
                // The system bars are visible.
                view.setSystemUiVisibility(shownFlags);
                if (Build.VERSION.SDK_INT < 16) {
                    activity.getActionBar().show();
                    activity.getWindow().setFlags(
                            0,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }

                listener.onVisibilityChanged(true);
                visible2 = true;
            }
        }
    };
    private int shownFlags = 0;
    private int hiddenFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
    /**
     * Any masked bit reported as set counts as hidden; LOW_PROFILE is always in the mask, and
     * HIDE_NAVIGATION joins it when navigation hiding is enabled.
     */
    private int visibilityMask = View.SYSTEM_UI_FLAG_LOW_PROFILE;

    protected ImmersiveFullscreenController(Activity activity, View view, int flags)
    {
        super(activity, view, flags);

        // Bit 2 adds status-bar hiding. The mask 6 matches bit 2 or bit 4, so flags 2 enables
        // navigation hiding as well, while flags 4 enables navigation hiding alone.
        if((this.flags & 2) != 0)
        {
            shownFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            hiddenFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if((this.flags & 6) != 0)
        {
            shownFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            hiddenFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            visibilityMask |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
    }

    @Override
    public void show()
    {
        view.setSystemUiVisibility(shownFlags);
    }

    @Override
    public boolean isShown()
    {
        return visible2;
    }

    @Override
    public void setUp()
    {
        view.setOnSystemUiVisibilityChangeListener(uiVisibilityListener);
    }

    @Override
    public void hide()
    {
        view.setSystemUiVisibility(hiddenFlags);

    }
}
