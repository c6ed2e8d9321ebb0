/*
 * A lazily created shared instance changes the flags and system UI bits of whatever window each
 * call passes in. Its only state is whether the last setTransparent call turned transparency on,
 * whichever window that call targeted.
 */
package com.lorvidor.elvetor.uikit.statusbar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar of an activity's window: its height, whether content is drawn under it
 * (transparent), the colour of its icons and of the bar.
 */
public class StatusBarHelper {
    private static StatusBarHelper sInstance;
    private boolean immersive;

    public int getHeight(Context context) {
        // getIdentifier returns 0 when the platform has no dimen by this name; the height is then
        // 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public void setTransparent(Window window, boolean transparent) {
        View decor = window.getDecorView();
        // Reads the current bits and changes only the two it owns, so other bits, such as the
        // light status bar flag, survive.
        int flags = decor.getSystemUiVisibility();
        if (transparent) {
            // The bar colour takes effect only with the translucent flag cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // LAYOUT_FULLSCREEN lays content out under the status bar; LAYOUT_STABLE keeps the
            // reported insets steady while bars change.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            // Clears only the layout bits; the transparent colour and the window flags set above
            // stay as they were.
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        decor.setSystemUiVisibility(flags);
        immersive = transparent;
    }

    /** dark: dark icons and text, for a light bar. */
    public void setTextColor(Window window, boolean dark) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // The light status bar bit has an effect from API 23 on and is ignored below that.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void setColor(Window window, int color) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static synchronized StatusBarHelper getInstance() {
        if (sInstance == null) {
            sInstance = new StatusBarHelper();
        }
        return sInstance;
    }

    public boolean isImmersive() {
        return immersive;
    }

    public int getStatusBarHeight(Context context) {
        return getHeight(context);
    }
}
