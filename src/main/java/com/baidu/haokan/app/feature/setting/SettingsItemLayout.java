/*
 * A settings row view that inflates one shared layout and shows an icon, title, description, arrow
 * and toggle according to an item type read from XML attributes. initView finds the child views,
 * then applies the type's visibilities before calling the icon, title and description setters,
 * each of which hides its view when given null. After construction, callers drive the row through
 * those setters, the toggle accessors and applySkin.
 */
package com.baidu.haokan.app.feature.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.lorvidor.elvetor.R;

public class SettingsItemLayout extends ConstraintLayout {
    public ImageView arrowView;
    public TextView toggleTipView;
    public ConstraintLayout mRoot;
    public ImageView mIconIv;
    public Drawable mIcon;
    public String mTitle;
    /**
     * Row type read from attribute index 4; applyItemType treats 0 and any unknown value alike,
     * while 1 and 2 each get their own visibilities.
     */
    public int mItemType;

    public TextView titleView;
    public TextView descView;

    public ToggleButton toggleButton;
    public String description;

    public SettingsItemLayout(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public SettingsItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public SettingsItemLayout(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflates into this view, so the findViewById calls below resolve ids inside the inflated
        // layout.
        View.inflate(context, R.layout.settings_item_normal, this);
        mRoot = (ConstraintLayout) findViewById(R.id.cl_root);
        mIconIv = (ImageView) findViewById(R.id.pic_iv);
        titleView = (TextView) findViewById(R.id.title_tv);
        descView = (TextView) findViewById(R.id.desc_tv);
        arrowView = (ImageView) findViewById(R.id.arrow_iv);
        toggleButton = (ToggleButton) findViewById(R.id.toggle_button);
        toggleTipView = (TextView) findViewById(R.id.toggle_tip);
        // With null attrs and no style, the array holds only defaults: type 0 and a null icon,
        // title and description, which hides those three views.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SettingsItemStyle, defStyleAttr, 0);
        if (null != a) {
            try {
                // Attribute indices into SettingsItemStyle: 4 is the type, 1 the icon, 2 the title
                // and 0 the description; recycle in the finally block releases the array even if a
                // setter throws.
                mItemType = a.getInteger(4, 0);
                // Runs before the setters, so a non-null icon re-shows mIconIv even for types 1
                // and 2, and a non-null description re-shows descView for type 1.
                applyItemType();
                mIcon = a.getDrawable(1);
                setIcon(mIcon);
                mTitle = a.getString(2);
                setTitle(mTitle);
                description = a.getString(0);
                setDescription(description);
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Type 0 and unknown values hide the toggle and its tip, keeping the arrow, icon and
     * description; type 1 hides the arrow, description and icon and shows the toggle, leaving the
     * tip as inflated; type 2 hides the arrow, icon, toggle and tip.
     */
    public void applyItemType() {
        switch (mItemType) {
            case 0:
                toggleButton.setVisibility(View.GONE);
                toggleTipView.setVisibility(View.GONE);
                break;
            case 1:
                arrowView.setVisibility(View.GONE);
                descView.setVisibility(View.GONE);
                mIconIv.setVisibility(View.GONE);
                toggleButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                arrowView.setVisibility(View.GONE);
                mIconIv.setVisibility(View.GONE);
                toggleButton.setVisibility(View.GONE);
                toggleTipView.setVisibility(View.GONE);
                break;
            default:
                toggleButton.setVisibility(View.GONE);
                toggleTipView.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Not run during construction; call it to apply the current skin's background, text colors and
     * toggle drawable.
     */
    public void applySkin() {
        SkinViewUtils.setBackgroundColor(getContext(),mRoot, R.color.color_bg1);
        SkinViewUtils.setTextColor2(getContext(), titleView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(getContext(), descView, R.color.color_tx4);
        SkinViewUtils.setBackground(getContext(), toggleButton, R.drawable.checkbox_push);
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
        if (mIcon != null) {
            mIconIv.setImageDrawable(mIcon);
            mIconIv.setVisibility(VISIBLE);
        } else {
            mIconIv.setVisibility(GONE);
        }

    }

    public void setTitle(String title) {
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }

    }

    public String getTitle() {
        if (titleView != null) {
            // Concatenation turns the CharSequence into a String; before the views exist, it
            // returns an empty string.
            return "" + titleView.getText();
        }
        return "";
    }

    public void setDescription(String desc) {
        // Returns early in the layout editor preview, before Application.get() is reached.
        if (isInEditMode()) {
            return;
        }
        setDescription(desc, -1, Application.get().getResources().getColor(R.color.color_tx4));
    }

    /**
     * A drawbleId of -1 clears the background through resource 0, and any other id is applied; a
     * null desc hides descView and ignores the other arguments.
     */
    public void setDescription(String desc, int drawbleId, int color) {
        if (desc != null) {
            if (drawbleId != -1) {
                descView.setBackgroundResource(drawbleId);
            } else {
                descView.setBackgroundResource(0);
            }
            descView.setTextColor(color);
            descView.setText(desc);
            descView.setVisibility(VISIBLE);
        } else {
            descView.setVisibility(GONE);
        }
    }

    public void setToggleChecked(Boolean isChecked) {
        // Unboxes isChecked, so passing null throws NullPointerException.
        toggleButton.setChecked(isChecked);

    }

    /**
     * Sets the listener on the toggle only, not on the whole row.
     */
    public void setmToggleButtonClick(OnClickListener listener) {
        toggleButton.setOnClickListener(listener);
    }

    public ToggleButton getToggleButton() {
        return toggleButton;
    }

    public boolean getToggleChecked() {
        return toggleButton.isChecked();
    }

    public TextView getToggleTips() {
        return toggleTipView;
    }

}
