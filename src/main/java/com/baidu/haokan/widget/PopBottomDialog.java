/*
 * Builds and shows a bottom-anchored, full-width menu dialog for an activity, with one clickable
 * row per key of the given map. Each row's text is a map key; tapping it dismisses the dialog and
 * then runs the callback stored under that key. The optional title and the row position decide
 * which rounded or plain background each row gets, so the stacked rows read as one card.
 */
package com.baidu.haokan.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.framework.manager.ScreenManager;
import com.lorvidor.elvetor.R;

import java.util.Map;

/**
 * 底部弹出菜单
 */
public class PopBottomDialog {
    public static void showPopBottomDialog(final Activity activity,
                                           String title,
                                           final Map<String, EnumItemCallback> items) {
        // A finishing activity can no longer host a new window, so the dialog is skipped rather
        // than shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (items == null) {
            return;
        }

        // The menu view is inflated without a parent because the dialog becomes its parent through
        // setContentView.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View menuView = inflater.inflate(R.layout.layout_dialog_popbottom, null);

        final Dialog dialog = new Dialog(activity, R.style.PopStyleDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(menuView);
        dialog.setCanceledOnTouchOutside(true);

        // The width is written into the window's attribute object here; the setAttributes call
        // below pushes that same object back, so the screen width and bottom gravity take effect
        // together.
        WindowManager.LayoutParams dlgParams = dialog.getWindow().getAttributes();
        dlgParams.width = ScreenManager.get().getScreenWidth();
        Window window = dialog.getWindow();
        // A color of 0 is fully transparent, so only the row and title backgrounds are visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wl);

        LinearLayout layout = (LinearLayout) menuView.findViewById(R.id.layout_enum);

        TextView tvTitle = (TextView) menuView.findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
            tvTitle.setBackgroundResource(R.drawable.bg_white_with_top_corners_alpha);
        }
        TextView close = (TextView) menuView.findViewById(R.id.tv_close);

        // Clears any rows that come from the layout resource so only map entries are shown.
        if (layout.getChildCount() > 0) {
            layout.removeAllViews();
        }
        int i = 0;
        // Rows appear in the map's key iteration order, so an ordered map such as LinkedHashMap is
        // needed for a fixed order; an empty map shows only the title and close views.
        for (final String itemText : items.keySet()) {
            View itemView = inflater.inflate(R.layout.item_dialog_enum, null);
            TextView textView = (TextView) itemView.findViewById(R.id.tv_enum);
            if (!TextUtils.isEmpty(itemText)) {
                textView.setText(itemText);
            }
            // With a title and three items, rows 0 and 1 get the plain background and row 2 the
            // bottom-corner one; with no title and one item, the half-circle background overrides
            // the top-corner one set just before.
            if (i == 0) {
                if (!TextUtils.isEmpty(title)) {
                    textView.setBackgroundResource(R.drawable.bg_white_with_alpha);
                } else {
                    textView.setBackgroundResource(R.drawable.bg_white_with_top_corners_alpha);
                }
                if (i == items.size() - 1) {
                    textView.setBackgroundResource(R.drawable.bg_shape_halfcricle_white);
                }
            } else {
                if (i == items.size() - 1) {
                    textView.setBackgroundResource(R.drawable.bg_white_with_bottom_corners_alpha);
                } else {
                    textView.setBackgroundResource(R.drawable.bg_white_with_alpha);
                }
            }

            // The dialog is dismissed before the callback runs, and the callback is looked up at
            // click time, so a null value just closes the menu.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    EnumItemCallback callback = items.get(itemText);
                    if (null != callback) {
                        callback.onSelected();
                    }
                }
            });
            layout.addView(itemView);
            i++;
        }


        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public interface EnumItemCallback {
        public void onSelected();
    }
}
