/*
 * Builds its child views in code: the constructor creates the back image, the title and the two
 * hidden right buttons, then paints them with the current ColorStyle. setColorStyle only stores
 * the style, and nothing changes on screen until applyColorStyle runs, which sets the bar's
 * background and tints every child with one content colour. showTitleView and the two style
 * aliases only forward to showTitle and applyColorStyle.
 */
package com.baidu.haokan.uicommon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

/**
 * The pages' title bar: a back image on the left, the title in the middle, and on the right an
 * optional text button and an optional image button. Its colours follow a ColorStyle (White: a
 * light bar with dark content, Black: a dark bar with light content), applied by
 * applyColorStyle (also named applyTitleStyle and initStyle at some callers).
 */
public class HkTitleBar extends RelativeLayout {

    public enum ColorStyle {
        White,
        Black
    }

    private ImageView mLeftImageView;
    private TextView mTitleView;
    private TextView mRightTextView;
    private ImageView mRightImageView;
    /**
     * White by default, so a bar whose style is never set is painted light by the constructor.
     */
    private ColorStyle mColorStyle = ColorStyle.White;

    public HkTitleBar(Context context) {
        this(context, null);
    }

    public HkTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HkTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 48dp minimum equals the size of the square back and right image buttons, so they fit
        // the bar's height.
        setMinimumHeight(DisplayUtils.dip2pix(context, 48));
        initLeftView();
        initTitleView();
        initRightView();
        // Must come after the three init calls, because it tints the title, both right views and
        // the back image, which are null before them.
        applyColorStyle();
    }

    /** Makes the back image; it closes an activity host unless a listener is set. */
    public void initLeftView() {
        // The null check makes a later call do nothing, since the constructor has already made the
        // back image; without it a second image would be added.
        if (mLeftImageView != null) {
            return;
        }
        Context context = getContext();
        mLeftImageView = new ImageView(context);
        mLeftImageView.setId(R.id.hk_titlebar_left_image);
        mLeftImageView.setImageResource(R.drawable.hk_titlebar_back);
        mLeftImageView.setScaleType(ImageView.ScaleType.CENTER);
        mLeftImageView.setContentDescription("back");
        int size = DisplayUtils.dip2pix(context, 48);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(mLeftImageView, lp);
        // The default tap calls onBackPressed only when the context is itself an Activity; inside
        // a context wrapper the tap does nothing. setLeftBackClickListener replaces this listener.
        mLeftImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof android.app.Activity) {
                    ((android.app.Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    /**
     * The title is centred in the whole bar, not in the space between the side views.
     */
    private void initTitleView() {
        Context context = getContext();
        mTitleView = new TextView(context);
        mTitleView.setId(R.id.hk_titlebar_title);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setSingleLine(true);
        mTitleView.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mTitleView, lp);
    }

    /** Makes the right text and image buttons, both hidden until shown. */
    public void initRightView() {
        // Only the text view is checked, because both right views are made together in this
        // method.
        if (mRightTextView != null) {
            return;
        }
        Context context = getContext();
        int pad = DisplayUtils.dip2pix(context, 15);
        mRightTextView = new TextView(context);
        mRightTextView.setId(R.id.hk_titlebar_right_text);
        mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRightTextView.setGravity(Gravity.CENTER);
        mRightTextView.setPadding(pad, 0, pad, 0);
        mRightTextView.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightTextView, lp);

        mRightImageView = new ImageView(context);
        mRightImageView.setId(R.id.hk_titlebar_right_image);
        mRightImageView.setImageResource(R.drawable.hk_titlebar_more);
        mRightImageView.setScaleType(ImageView.ScaleType.CENTER);
        mRightImageView.setVisibility(GONE);
        int size = DisplayUtils.dip2pix(context, 48);
        LayoutParams ilp = new LayoutParams(size, size);
        // Shares the right edge with the text button, as no rule places one beside the other.
        ilp.addRule(ALIGN_PARENT_RIGHT);
        ilp.addRule(CENTER_VERTICAL);
        addView(mRightImageView, ilp);
    }

    public void setColorStyle(ColorStyle style) {
        // A null style falls back to White.
        mColorStyle = style == null ? ColorStyle.White : style;
    }

    public ColorStyle getColorStyle() {
        return mColorStyle;
    }

    public void applyColorStyle() {
        // Example: Black gives a #FF1F1F1F background with a white title, right text and icons;
        // White swaps the two colours. SRC_IN keeps each icon's shape but fills it with the
        // content colour.
        boolean white = mColorStyle == ColorStyle.White;
        int content = white ? Color.parseColor("#FF1F1F1F") : Color.WHITE;
        setBackgroundColor(white ? Color.WHITE : Color.parseColor("#FF1F1F1F"));
        mTitleView.setTextColor(content);
        mRightTextView.setTextColor(content);
        mLeftImageView.setColorFilter(content, PorterDuff.Mode.SRC_IN);
        mRightImageView.setColorFilter(content, PorterDuff.Mode.SRC_IN);
    }

    public void applyTitleStyle() {
        applyColorStyle();
    }

    public void initStyle() {
        applyColorStyle();
    }

    /** Keeps the title centred when the right button changes width. */
    public void applyTitleLayout() {
        mTitleView.requestLayout();
    }

    public void setTitleText(String title) {
        mTitleView.setText(title);
    }

    public void setTitleText(int resId) {
        mTitleView.setText(resId);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public void showTitle() {
        mTitleView.setVisibility(VISIBLE);
    }

    public void showTitleView() {
        showTitle();
    }

    public void hideTitle() {
        // INVISIBLE keeps the title's place in the layout; showTitle or showTitleView makes it
        // visible again.
        mTitleView.setVisibility(INVISIBLE);
    }

    public ImageView getLeftImageView() {
        return mLeftImageView;
    }

    public void setLeftBackClickListener(OnClickListener listener) {
        mLeftImageView.setOnClickListener(listener);
    }

    public TextView getRightTextView() {
        return mRightTextView;
    }

    /** Sets and shows the right text. */
    public void setRightText(CharSequence text) {
        mRightTextView.setText(text);
        showRightText();
    }

    public void showRightText() {
        mRightTextView.setVisibility(VISIBLE);
    }

    public void setRightTextClickListener(OnClickListener listener) {
        mRightTextView.setOnClickListener(listener);
    }

    public ImageView getRightImageView() {
        return mRightImageView;
    }

    public void showRightImageView() {
        mRightImageView.setVisibility(VISIBLE);
    }

    public void hideRightImageView() {
        // GONE, as at creation, so the button takes no space.
        mRightImageView.setVisibility(GONE);
    }

    /** In edit mode the back image is hidden; the right text is the page's own (e.g. "done"). */
    public void onEditModeEnter() {
        // INVISIBLE keeps the back image's slot while it can no longer be tapped; onEditModeExit
        // shows it again.
        mLeftImageView.setVisibility(INVISIBLE);
    }

    public void onEditModeExit() {
        mLeftImageView.setVisibility(VISIBLE);
    }
}
