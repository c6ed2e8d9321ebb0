/*
 * Builds its children in code: a vertical column holding a square icon over a one-line caption,
 * and a small close mark laid over the column's top end corner. The caption stays hidden until it
 * gets text. The setters let FloatingBallController change the icon, the caption and the
 * visibility of the caption and the close mark. Tapping the mark calls the inherited remove.
 */
package com.baidu.haokan.floating.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.rm.utils.DisplayUtils;
import com.bumptech.glide.Glide;

/**
 * The floating task ball: an icon with a line of text under it, and a small close mark in the
 * corner that closes it.
 */
public class EnFloatingView extends FloatingMagnetView {
    private final ImageView mIcon;
    private final TextView mDescription;
    private final TextView mClose;

    public EnFloatingView(Context context) {
        super(context);
        // The same size is used for width and height, so the icon is square.
        int size = DisplayUtils.dip2pix(context, 56);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        mIcon = new ImageView(context);
        // Pictures of other aspect ratios are cropped to fill the square.
        mIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        column.addView(mIcon, new LinearLayout.LayoutParams(size, size));
        mDescription = new TextView(context);
        mDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mDescription.setTextColor(Color.WHITE);
        mDescription.setBackgroundColor(Color.parseColor("#CCFF4141"));
        mDescription.setSingleLine(true);
        // Starts hidden. setDescription shows it only for non-empty text.
        mDescription.setVisibility(GONE);
        column.addView(mDescription, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Added first, so the close mark added later is drawn on top of it.
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mClose = new TextView(context);
        mClose.setText("×");
        mClose.setTextColor(Color.WHITE);
        mClose.setGravity(Gravity.CENTER);
        mClose.setBackgroundColor(Color.parseColor("#99000000"));
        int closeSize = DisplayUtils.dip2pix(context, 16);
        LayoutParams lp = new LayoutParams(closeSize, closeSize);
        // END follows the layout direction, so the corner is the right one left to right and the
        // left one right to left.
        lp.gravity = Gravity.TOP | Gravity.END;
        addView(mClose, lp);
        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
    }

    public ImageView getIconView() {
        return mIcon;
    }

    public void setIcon(int resId) {
        mIcon.setImageResource(resId);
    }

    /** The icon from a url (or a resource name) loaded into the ball. */
    public void setImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Loading through the application context ties the request to the app's lifetime rather
        // than to any page. An empty url returns early above and keeps the current image.
        Glide.with(getContext().getApplicationContext()).load(url).into(mIcon);
    }

    public void setDescription(String text) {
        mDescription.setText(text);
        // Null or empty text hides the caption. setDesVisible can still change that afterwards.
        mDescription.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public void setDesVisible(int visibility) {
        mDescription.setVisibility(visibility);
    }

    public void setCloseImgVisible(int visibility) {
        mClose.setVisibility(visibility);
    }
}
