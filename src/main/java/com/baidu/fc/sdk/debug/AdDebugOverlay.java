/*
 * Process-wide floating debug panel, added straight to the WindowManager as an overlay window.
 * show first syncs visibility with DebugFlags.showAlsPanel, and builds and attaches the panel only
 * on the first call that needs it. Later calls just hide or reveal the same view. The toggle both
 * collapses the scroll area and acts as the drag handle. The close button clears the flag and
 * hides everything.
 */
package com.baidu.fc.sdk.debug;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.ToggleButton;

import com.baidu.fc.res.R;

public class AdDebugOverlay {

    public WindowManager windowManager = null;
    public WindowManager secondaryWindowManager = null;
    public Context mContext = null;
    public LinearLayout billboardLayout;
    public ScrollView scrollView;
    public ToggleButton toggle;
    public ImageView closeButton;

    public LinearLayout infoContainer;
    /**
     * Set once the panel is added to the window manager and never cleared in this class, so the
     * view is added at most once.
     */
    public boolean attached = false;
    public int infoCount;

    public boolean hasPendingUpdate = false;

    public View hintView;

    private AdDebugOverlay() {
    }

    public static AdDebugOverlay getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static final AdDebugOverlay instance = new AdDebugOverlay();
    }

    /**
     * Returns true when show should go on: the flag is on, and the panel is either not built yet
     * or was hidden and has just been made visible. Returns false when the panel is already
     * visible, or when the flag is off; in that case the panel and hint are hidden.
     */
    private boolean updateVisibility(){
        if (DebugFlags.showAlsPanel) {
            if (billboardLayout == null){
                return true;
            }

            if (billboardLayout.getVisibility() == View.GONE) {
                billboardLayout.setVisibility(View.VISIBLE);
                return true;
            }else {
                // already visible, ignore
                return false;
            }
        } else {
            if (billboardLayout != null && billboardLayout.getVisibility() == View.VISIBLE) {
                billboardLayout.setVisibility(View.GONE);
            }

            if (hintView != null && hintView.getVisibility() == View.VISIBLE) {
                hintView.setVisibility(View.GONE);
            }

            return false;
        }
    }

    public void show(Context context) {
        if (!updateVisibility()) {
            return;
        }

        // Reached when a hidden panel has just been made visible again; it is already in the
        // window, so nothing more is added.
        if (attached) {
            return;
        }

        attached = true;
        mContext = context.getApplicationContext();

        // The window manager comes from the application context; inflation uses the application
        // context too.
        windowManager = (WindowManager) mContext.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);

        WindowManager.LayoutParams params = createLayoutParams();

        initViews();

        // The views must exist before addView. The drag listener gets the same params object so it
        // can move the window by updating its x and y.
        windowManager.addView(billboardLayout, params);
        makeDraggable(toggle, windowManager, billboardLayout, params);
    }


    private void initViews() {
        billboardLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.als_billboard_layout, null);

        scrollView = billboardLayout.findViewById(R.id.als_sv);
        closeButton = billboardLayout.findViewById(R.id.im_close);
        toggle = billboardLayout.findViewById(R.id.als_tb);
        infoContainer = billboardLayout.findViewById(R.id.als_info);

        toggle.setOnClickListener(v -> onToggleChanged(v));
        closeButton.setOnClickListener(v -> onCloseClicked(v));
    }

    private void onToggleChanged(View v){
        if (!toggle.isChecked()) {
            scrollView.setVisibility(View.VISIBLE);
        } else {
            scrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the flag off, hides the panel and hint, and drops the info rows. The window stays
     * attached, so a later show only makes it visible again.
     */
    private void onCloseClicked(View v){
        DebugFlags.showAlsPanel = false;
        if (billboardLayout != null){
            billboardLayout.setVisibility(View.GONE);
        }

        if (infoContainer != null){
            infoContainer.removeAllViews();
        }

        if (hintView != null){
            hintView.setVisibility(View.GONE);
        }
    }

    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // 设置浮层的大小等属性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for app overlay windows;
            // older versions use TYPE_PHONE.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Not focusable and not touch modal: key input stays with the app below, and touches
        // outside the panel pass through to other windows.
        params.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Top-left gravity makes params.x and params.y offsets from the screen's top-left corner,
        // which the drag code writes directly.
        params.gravity = Gravity.START | Gravity.TOP;

        return params;
    }

    private void makeDraggable(View target, WindowManager windowManager,
                               View billboard, WindowManager.LayoutParams params) {
        target.setOnTouchListener(new View.OnTouchListener() {
            public int downX, downY, newX, newY;
            public float downRawX, downRawY;
            public boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Offset of the finger inside the touched view, kept so the same point
                        // stays under the finger while the window moves.
                        downX = (int) ev.getX();
                        downY = (int) ev.getY();
                        downRawX = ev.getRawX();
                        downRawY = ev.getRawY();
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Movement beyond the system touch slop marks the gesture as a drag. The
                        // window still follows the finger below the slop.
                        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                        if (Math.abs(ev.getRawX() - downRawX) > slop
                                || Math.abs(ev.getRawY() - downRawY) > slop) {
                            moved = true;
                        }
                        // The window origin is the raw finger position minus the grab offset. For
                        // example, a grab at x 20 with the finger at raw x 300 puts the window at
                        // x 280.
                        newX = (int) ev.getRawX() - downX;
                        newY = (int) ev.getRawY() - downY;

                        params.x = newX;
                        params.y = newY;
                        windowManager.updateViewLayout(billboard, params);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (moved) {
                            // After a drag, the up event becomes a cancel. The toggle's own click
                            // handling still runs because false is returned, but it does not
                            // toggle the button.
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Clears the counter and the info rows, and leaves the panel attached with its visibility as
     * it is.
     */
    public void reset() {
        infoCount = 0;
        if (infoContainer != null) {
            infoContainer.removeAllViews();
        }
    }
}
