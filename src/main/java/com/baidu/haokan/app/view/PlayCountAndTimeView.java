/*
 * Builds, in code, a horizontal row of six children: a play-count icon, the play-count text, a
 * thin divider, the time text, a second divider and a free-traffic label. Every constructor goes
 * through init. init first reads the styled attributes into the color, size and shadow fields,
 * then calls initView, so those fields must be set before any child is created. After
 * construction, callers fill in the texts and switch each child's visibility through setters that
 * do nothing when the child is null.
 */
package com.baidu.haokan.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class PlayCountAndTimeView extends LinearLayout {
    public Context mContext;

    public TextView freeTrafficText;

    public ImageView playCountImage;
    public TextView playCountText;
    public TextView timeText;

    public View lineOne;
    public View lineTwo;

    /**
     * These are the defaults used when an XML attribute is absent; init overwrites them from the
     * styleable before any child view exists.
     */
    public int shadowRadius = 6;
    public int shadowColor = 0xcc000000;

    /**
     * Applied to every TextView in sp units, so 13 here means 13sp.
     */
    public int textSize = 13;

    public int textColor = 0xFFFFFFFF;

    public PlayCountAndTimeView(Context context) {
        super(context);
        init(context, null);
    }

    public PlayCountAndTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PlayCountAndTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // Returning here leaves every child field null, and the null checks in the setters below
        // then turn them into no-ops.
        if (mContext == null) {
            return;
        }

        // The one-argument constructor passes null attrs, and in that case each getter below falls
        // back to the field's current value.
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.PlayCountAndTimeView);
        if (array != null) {
            // styleable indices: 0 shadow color, 1 shadow radius, 2 text color, 3 text size
            textColor = array.getColor(2, textColor);
            textSize = array.getInt(3, textSize);
            shadowColor = array.getColor(0, shadowColor);
            // Unlike textSize, the shadow radius is read as a dimension and converted to pixels.
            shadowRadius = array.getDimensionPixelSize(1,
                    shadowRadius);
            // Recycling returns the array to the framework, so it must not be read after this
            // call.
            array.recycle();
        }
        // Children line up left to right in the order initView adds them.
        setOrientation(HORIZONTAL);
        initView();
    }

    private void initView() {
        // The icon and all three text views share this one params object, so changing its fields
        // later would affect all four of them.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        playCountImage = new ImageView(mContext);
        // The 2dp right padding separates the icon from the count text that follows it.
        playCountImage.setPadding(0, 0, DisplayUtils.dip2px(mContext, 2), 0);
        playCountImage.setBackgroundResource(R.drawable.feed_play_count_new);
        playCountImage.setLayoutParams(layoutParams);
        addView(playCountImage);
        playCountText = new TextView(mContext);

        playCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        playCountText.setTextColor(textColor);
        playCountText.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        playCountText.setLayoutParams(layoutParams);
        // This padding is in raw pixels (3px), unlike the dp-converted spacing used elsewhere in
        // this row.
        playCountText.setPadding(3, 3, 3, 3);
        addView(playCountText);

        // Each divider is 0.5dp wide and 6dp tall, with 5dp margins on both sides and a 0.5dp top
        // margin; both dividers share this params object.
        LinearLayout.LayoutParams layoutParamsSmall = new LinearLayout.LayoutParams(DisplayUtils.dip2px(mContext, 0.5f), DisplayUtils.dip2px(mContext, 6));
        layoutParamsSmall.gravity = Gravity.CENTER_VERTICAL;
        layoutParamsSmall.setMargins(DisplayUtils.dip2px(mContext, 5.0f), DisplayUtils.dip2px(mContext, 0.5f), DisplayUtils.dip2px(mContext, 5.0f), 0);
        lineOne = new View(mContext);
        lineOne.setBackgroundResource(R.color.color_ffffff);
        lineOne.setLayoutParams(layoutParamsSmall);
        addView(lineOne);

        timeText = new TextView(mContext);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        timeText.setTextColor(textColor);
        timeText.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        timeText.setLayoutParams(layoutParams);
        timeText.setPadding(3, 3, 3, 3);
        addView(timeText);

        lineTwo = new View(mContext);
        lineTwo.setBackgroundResource(R.color.color_ffffff);
        lineTwo.setLayoutParams(layoutParamsSmall);
        addView(lineTwo);

        freeTrafficText = new TextView(mContext);
        freeTrafficText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // The free-traffic label ignores textColor and takes its color from another library's
        // resource; unlike the other two texts, it also gets no padding.
        freeTrafficText.setTextColor(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));
        freeTrafficText.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        freeTrafficText.setLayoutParams(layoutParams);
        addView(freeTrafficText);
    }

    /**
     * Each visibility setter takes the View constants; GONE closes up the row's space, while
     * INVISIBLE keeps the child's slot.
     */
    public void setPlayCountImgVisibility(int visibility) {
        if (playCountImage != null) {
            playCountImage.setVisibility(visibility);
        }
    }

    public void setPlayCountTextVisibility(int visibility) {
        if (playCountText != null) {
            playCountText.setVisibility(visibility);
        }
    }

    public void setTimeVisibility(int visibility) {
        if (timeText != null) {
            timeText.setVisibility(visibility);
        }
    }

    public void setLineOneVisibility(int visibility) {
        if (lineOne != null) {
            lineOne.setVisibility(visibility);
        }
    }

    public void setLineTwoVisibility(int visibility) {
        if (lineTwo != null) {
            lineTwo.setVisibility(visibility);
        }
    }

    public void setFreeTrafficVisibility(int visibility) {
        if (freeTrafficText != null) {
            freeTrafficText.setVisibility(visibility);
        }
    }

    public void setPlayCount(String playCount) {
        if (playCountText != null) {
            playCountText.setText(playCount);
        }
    }

    public void setTime(String time) {
        if (timeText != null) {
            timeText.setText(time);
        }
    }

    public void setFreeTraffic(String freetraffic) {
        if (freeTrafficText != null) {
            freeTrafficText.setText(freetraffic);
        }
    }

    /**
     * Sets the background, which matches how initView applies the default icon.
     */
    public void setPlayCountImg(int resource) {
        if (playCountImage != null) {
            playCountImage.setBackgroundResource(resource);
        }
    }

}
