/*
 * Builds its card in code on each onCreateView from the fields set by the static factories and the
 * chainable setters, so settings must be made before the view is created. Overrides of the base
 * class setters return ConfirmDialog so that calls chain. The three click-listener setters all
 * store one DialogClickListener in the base class. A confirm tap reports to the base listener,
 * then the confirm listener, then the button listener; a cancel tap skips the confirm listener.
 */
package com.lorvidor.elvetor.uikit.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.lorvidor.elvetor.uikit.dialog.DialogListener.DialogClickListener;

/**
 * A question with a cancel and a confirm button: the click listeners are told which was pressed,
 * and the dialog then closes. An empty title or content is not shown; setCancelVisibility(GONE)
 * leaves the confirm button alone.
 */
public class ConfirmDialog extends DialogFragment {
    {
        // A card as wide as its words, not the base's screen-wide default.
        width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Shown only when non-empty; a CharSequence, so styled text keeps its spans.
     */
    private CharSequence title;
    private CharSequence content;
    /**
     * Default labels, kept when a factory gets null for a label; a setter replaces them with
     * whatever it is given.
     */
    private String cancelText = "取消";
    private String confirmText = "确定";
    /**
     * Applies only to the cancel button; GONE lets confirm take the whole row.
     */
    private int cancelVisibility = View.VISIBLE;
    /**
     * A drawable resource id; 0 means no icon view is added.
     */
    private int iconRes;
    /**
     * Called on confirm only, before buttonListener.
     */
    private ConfirmListener confirmListener;
    private OnButtonClickListener buttonListener;

    /** Told which button was pressed. */
    public interface OnButtonClickListener {
        default void onConfirmClick(View v, DialogFragment dialog) {
        }

        default void onCancelClick(View v, DialogFragment dialog) {
        }
    }

    /**
     * A null cancel or confirm keeps the default label; a null title or content is stored as is
     * and then left out of the card.
     */
    public static ConfirmDialog newInstance(String title, CharSequence content, String cancel, String confirm) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.title = title;
        dialog.content = content;
        if (cancel != null) {
            dialog.cancelText = cancel;
        }
        if (confirm != null) {
            dialog.confirmText = confirm;
        }
        return dialog;
    }

    /** Title, content and one button. */
    public static ConfirmDialog newInstance(String title, CharSequence content, String confirm) {
        // Passes null for cancel, so the default stays, then hides the cancel button.
        ConfirmDialog dialog = newInstance(title, content, null, confirm);
        dialog.cancelVisibility = View.GONE;
        return dialog;
    }

    /** A title and one button. */
    public static ConfirmDialog newInstance(String title, String confirm) {
        // Content is null, so only the title and the confirm button show, plus an icon if one is
        // set later.
        return newInstance(title, null, confirm);
    }

    /**
     * Same as the four-argument newInstance.
     */
    public static ConfirmDialog create(String title, CharSequence content, String cancel, String confirm) {
        return newInstance(title, content, cancel, confirm);
    }

    /**
     * An empty dialog with the default labels; fill it through the setters.
     */
    public static ConfirmDialog create() {
        return new ConfirmDialog();
    }

    /**
     * Same as create().
     */
    public static ConfirmDialog builder() {
        return new ConfirmDialog();
    }

    /** Makes the dialog; it shows when given a fragment manager. */
    public static ConfirmDialog show(String title, CharSequence content, String cancel, String confirm) {
        return newInstance(title, content, cancel, confirm);
    }

    public ConfirmDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public ConfirmDialog setConfirmText(String text) {
        confirmText = text;
        return this;
    }

    public ConfirmDialog setCancelText(String text) {
        cancelText = text;
        return this;
    }

    /**
     * Takes a View visibility constant: INVISIBLE keeps cancel's half of the row empty, while GONE
     * gives that half to confirm.
     */
    public ConfirmDialog setCancelVisibility(int visibility) {
        cancelVisibility = visibility;
        return this;
    }

    /**
     * Pass 0 to drop the icon.
     */
    public ConfirmDialog setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    /**
     * Replaces any earlier button listener; only one is kept.
     */
    public ConfirmDialog setOnButtonClickListener(OnButtonClickListener listener) {
        buttonListener = listener;
        return this;
    }

    public ConfirmDialog setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
        return this;
    }

    /**
     * setClickListener, setDialogClickListener and setListener fill the same slot, so the last
     * call of any of them wins.
     */
    @Override
    public ConfirmDialog setClickListener(DialogClickListener listener) {
        super.setClickListener(listener);
        return this;
    }

    @Override
    public ConfirmDialog setDialogClickListener(DialogClickListener listener) {
        super.setClickListener(listener);
        return this;
    }

    @Override
    public ConfirmDialog setListener(DialogClickListener listener) {
        super.setClickListener(listener);
        return this;
    }

    @Override
    public ConfirmDialog setType(int type) {
        super.setType(type);
        return this;
    }

    @Override
    public ConfirmDialog setRememberKey(String key) {
        super.setRememberKey(key);
        return this;
    }

    /**
     * onCreateView reads this value, and only when there is content text, so call it before the
     * view is made.
     */
    @Override
    public ConfirmDialog setContentVisibility(int visibility) {
        super.setContentVisibility(visibility);
        return this;
    }

    /**
     * Returns this for chaining; showDialog makes the same call.
     */
    @Override
    public ConfirmDialog show(FragmentManager manager) {
        super.show(manager);
        return this;
    }

    public ConfirmDialog showDialog(FragmentManager manager) {
        return show(manager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sizes are in dp: at density 2.0, pad is 40 px and the minimum width is 560 px.
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth((int) (280 * density));
        // Weight 0 keeps the icon at its own size in the vertical column.
        if (iconRes != 0) {
            ImageView icon = new ImageView(inflater.getContext());
            icon.setImageResource(iconRes);
            root.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0F));
        }
        // TextUtils.isEmpty treats null and zero length alike, so either one hides the title.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(inflater.getContext());
            titleView.setText(title);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView);
        }
        // An empty content adds no view at all, so contentVisibility matters only when there is
        // text.
        if (!TextUtils.isEmpty(content)) {
            TextView contentView = new TextView(inflater.getContext());
            contentView.setText(content);
            contentView.setTextColor(Color.DKGRAY);
            contentView.setGravity(Gravity.CENTER);
            // Half the padding above and below sets the content apart: 20 px each at density 2.0.
            contentView.setPadding(0, pad / 2, 0, pad / 2);
            contentView.setVisibility(contentVisibility);
            root.addView(contentView);
        }
        LinearLayout buttons = new LinearLayout(inflater.getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(inflater.getContext());
        cancel.setText(cancelText);
        // Both buttons are always added; only cancel follows a visibility setting.
        cancel.setVisibility(cancelVisibility);
        // false tells the base listener that cancel was pressed; dismiss comes last, so the
        // listeners run while the dialog is still showing.
        cancel.setOnClickListener(v -> {
            dispatchClick(v, false);
            if (buttonListener != null) {
                buttonListener.onCancelClick(v, this);
            }
            dismiss();
        });
        Button confirm = new Button(inflater.getContext());
        confirm.setText(confirmText);
        confirm.setOnClickListener(v -> {
            // true tells the base listener that confirm was pressed.
            dispatchClick(v, true);
            if (confirmListener != null) {
                confirmListener.onConfirmClick(v, this);
            }
            if (buttonListener != null) {
                buttonListener.onConfirmClick(v, this);
            }
            dismiss();
        });
        // Width 0 with weight 1 splits the row evenly between the two buttons; a GONE cancel gives
        // its share to confirm.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F));
        root.addView(buttons);
        return root;
    }
}
