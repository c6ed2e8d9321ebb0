/*
 * Shows a numeric keyboard as a popup window pinned to the bottom of an activity, and reports key
 * presses, deletes, showing and dismissal to a KeyboardListener. The constructor fills the 12 key
 * labels from a style code, builds the grid with KeyboardAdapter over the same array, and sizes
 * the window from a dimension resource. show and dismiss work as a pair: show registers a back-key
 * callback on a SwanAppActivity and dismiss unregisters it, so the back-key handler is in place
 * from show until dismiss.
 */
package com.baidu.swan.apps.inlinewidget.keyboard.view;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.SwanAppActivity;
import com.baidu.swan.apps.framework.FrameworkCallback;
import com.baidu.swan.apps.util.HandlerUtils;

public class KeyboardPopup extends PopupWindow {
    public Activity mActivity;

    /**
     * Height in pixels read from the total-height dimension; it is used as the window height and
     * passed to onKeyboardShown.
     */
    public int keyboardHeight;
    /**
     * Shared with KeyboardAdapter, so the labels set in initKeys are what the grid shows. Index 11
     * is never assigned and is drawn as the delete image.
     */
    public String[] keys = new String[12];

    public KeyboardListener listener;

    /**
     * Registered only between show and dismiss. It consumes the back key by dismissing the popup,
     * and returns false for every other key so that key passes through.
     */
    public FrameworkCallback keyEventListener = new FrameworkCallback() {
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                KeyboardPopup.this.dismiss();
                return true;
            }
            return false;
        }
    };

    public KeyboardPopup(Activity activity, int keyboardStyle, KeyboardListener listener) {
        super(activity);
        this.listener = listener;
        initKeys(keyboardStyle);
        initView(activity);
    }

    private void initKeys(int keyboardStyle) {
        for (int i = 0; i < 9; i++) {
            keys[i] = String.valueOf(i + 1);
        }
        // The style picks the bottom-left key: 1 gives X, 0 gives an empty key, and 2 gives a
        // decimal point. Any other value leaves the key null, which TextUtils.isEmpty in the
        // adapter treats the same as empty.
        if (keyboardStyle == 1) {
            keys[9] = "X";
        } else if (keyboardStyle == 0) {
            keys[9] = "";
        } else if (keyboardStyle == 2) {
            keys[9] = ".";
        }
        keys[10] = "0";
    }

    private void initView(Activity activity) {
        mActivity = activity;
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.aiapps_keyboard_layout, null);
        Resources res = activity.getResources();
        keyboardHeight = res.getDimensionPixelOffset(R.dimen.aiapps_keyboard_total_height);

        LinearLayout.LayoutParams rootViewParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(rootViewParam);

        final GridView gridView = (GridView) rootView.findViewById(R.id.keyboard_grid_view);
        KeyboardAdapter adapter = new KeyboardAdapter(activity, keys);
        gridView.setAdapter(adapter);
        final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 11 maps to delete, and any other position forwards its label; tapping
                // the empty key at 9 in style 0 therefore sends an empty string.
                if (i >= 0 && (i <= keys.length)) {
                    if (i == 11) {
                        if (listener != null) {
                            listener.onDeleteClick();
                        }
                    } else if (listener != null) {
                        listener.onKeyClick(keys[i]);
                    }
                }
            }
        };
        // 已布局出子 view 时直接给每个键设置点击监听，否则退回到 item 点击监听
        HandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int count = gridView.getChildCount();
                if (count > 0) {
                    gridView.setClickable(false);
                    for (int i = 0; i < count; i++) {
                        View view = gridView.getChildAt(i);
                        // The child index is used as the adapter position, and both click routes
                        // end in the same itemClickListener, with the id equal to the position.
                        view.setTag(i);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int position = (Integer) v.getTag();
                                itemClickListener.onItemClick(gridView, v, position, position);
                            }
                        });
                    }
                } else {
                    gridView.setOnItemClickListener(itemClickListener);
                }
            }
        });

        ImageView closeBtn = (ImageView) rootView.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeBtn.setClickable(true);

        setContentView(rootView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(keyboardHeight);
        setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    public void dismiss() {
        // After the window closes, this drops the back-key callback and notifies the listener. It
        // runs whether the popup was closed by the back key, the close button or a direct call.
        super.dismiss();
        if (mActivity instanceof SwanAppActivity) {
            ((SwanAppActivity) mActivity).unregisterCallback(keyEventListener);
        }
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public void show() {
        // The isShowing guard keeps repeated calls from re-registering the callback or reporting
        // onKeyboardShown twice.
        if (!isShowing()) {
            showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            if (mActivity instanceof SwanAppActivity) {
                ((SwanAppActivity) mActivity).registerCallback(keyEventListener);
            }
            if (listener != null) {
                // Reports the height taken from the resource, not a measured one.
                listener.onKeyboardShown(keyboardHeight);
            }
        }
    }

    /**
     * Callbacks to the keyboard's owner; onKeyClick receives the label string taken from keys.
     */
    public interface KeyboardListener {
        void onKeyClick(String key);

        void onDeleteClick();

        void onDismiss();

        void onKeyboardShown(int keyboardHeight);
    }
}
