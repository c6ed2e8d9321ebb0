/*
 * A clickable bottom-sheet row that shows an icon and a label, both read from XML attributes, and
 * can optionally act as a check box that switches between two drawables. Attribute parsing fills
 * text, iconResId and checkable. Layout setup styles the row and puts the text and icon into the
 * injected child views. setImageCheckResource flips the checked state on each call.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.framework.widget.layoutview.MRelativeLayout;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class VideoDetailBottomItemView extends MRelativeLayout<Void> {

    public TextView mTextView;
    public ImageView imageView;
    public String text;
    /**
     * Zero means no icon was supplied, because it is the default passed to getResourceId.
     */
    public int iconResId = 0;
    public boolean checkable;
    public boolean checked;

    public VideoDetailBottomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDetailBottomItemView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_video_detail_bottom_item;
    }

    @Override
    public void initializeLayout(Context context) {
        super.initializeLayout(context);
        setClickable(true);
        setBackgroundResource(R.drawable.detail_bottom_item_selector_bg);
        // 18 dp of padding on the left, top and right, and none at the bottom.
        setPadding(DisplayUtils.dip2pix(mContext, 18), DisplayUtils.dip2pix(mContext, 18),
                DisplayUtils.dip2pix(mContext, 18), 0);
        // Both a non-empty label and a non-zero icon are required; if either is missing, the child
        // views keep whatever the layout file gave them.
        if (!TextUtils.isEmpty(text) && (iconResId != 0)) {
            mTextView.setText(text);
            imageView.setImageResource(iconResId);
        }
    }

    @Override
    public void applyStyledAttributes(AttributeSet attrs, int defStyle) {
        super.applyStyledAttributes(attrs, defStyle);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BottomItemView,
                defStyle, 0);
        // styleable indices of BottomItemView: 2 = icon, 3 = text, 1 = checkable
        iconResId = typedArray.getResourceId(2, 0);
        text = typedArray.getString(3);
        checkable = typedArray.getBoolean(1, false);
        typedArray.recycle();
    }

    @Override
    public void onApplyData() {

    }

    public void setImageCheckResource() {
        if (!checkable) {
            return;
        }
        // Toggles on every call: starting unchecked, the first call shows item_check_clicked and
        // the second returns to item_check_default.
        checked = !checked;
        if (checked) {
            imageView.setImageResource(R.drawable.item_check_clicked);
        } else {
            imageView.setImageResource(R.drawable.item_check_default);
        }

    }
}
