/*
 * Shows a full-width popup at the bottom of an activity's window, with two option buttons and a
 * cancel button. Choosing option 0 or 1 hands the number first to the OnAvatarActionListener and
 * then to the OptionListener, whichever are set, and closes the popup. Cancel only closes it. The
 * popup is focusable and is dismissed by a touch outside it.
 */
package com.lorvidor.elvetor;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.io.File;

/**
 * The avatar choice at the bottom of the profile screens: from the album (0), with the camera (1),
 * or cancel. The choice goes to the screen's listener, then the popup closes.
 */
public class AvatarPopupWindow extends PopupWindow {
    public static final int OPTION_ALBUM = 0;
    public static final int OPTION_CAMERA = 1;

    public interface OnAvatarActionListener {
        void onPermissionResult(int type);
    }

    public interface OptionListener {
        default void onOptionSelected(int option) {
        }

        default void onPicturePicked(File file) {
        }
    }

    private final Activity activity;
    private OnAvatarActionListener actionListener;
    private OptionListener optionListener;

    public AvatarPopupWindow(Activity activity) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(button("从相册选择", () -> choose(OPTION_ALBUM)));
        root.addView(button("拍照", () -> choose(OPTION_CAMERA)));
        // Cancel goes straight to dismiss, so neither listener hears of it.
        root.addView(button("取消", this::dismiss));
        setContentView(root);
        setFocusable(true);
        setOutsideTouchable(true);
        // On some platform versions an outside touch dismisses a popup only when it has a
        // background drawable, so a transparent one is set.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private Button button(String text, Runnable action) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        return button;
    }

    /**
     * The two setListener overloads fill separate fields, so both listeners can be set at once;
     * both receive the same option, and the popup closes afterwards.
     */
    private void choose(int option) {
        if (actionListener != null) {
            actionListener.onPermissionResult(option);
        }
        if (optionListener != null) {
            optionListener.onOptionSelected(option);
        }
        dismiss();
    }

    public void setListener(OnAvatarActionListener listener) {
        actionListener = listener;
    }

    public void setListener(OptionListener listener) {
        optionListener = listener;
    }

    public void show() {
        // The popup is not shown while the activity is finishing, because adding a window to such
        // an activity can fail.
        if (!activity.isFinishing()) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }
}
