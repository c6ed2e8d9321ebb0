/*
 * Provides a full-size dimmed overlay that starts hidden and shows one centered, fixed message
 * saying playback has moved to the small window. Because the overlay is clickable, it consumes
 * touches while visible, so the views beneath it receive none. Data is an immutable value holder
 * for the small-window player, and nothing in this class reads it.
 */
package com.baidu.haokan.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;

/**
 * 小窗播放播放View
 */
public class SmallWindowView extends FrameLayout {
    public Context mContext;

    /**
     * What a feed item hands to the small-window player when it switches to a long video: the
     * title, the item's list position, its cover, its target, the source page, the vid, and the
     * item's tag and tab.
     */
    public static class Data {
        public final String title;
        public final int position;
        public final String cover;
        public final String target;
        public final String source;
        public final String vid;
        public final String tag;
        public final String tab;

        public Data(String title, int position, String cover, String target, String source, String vid, String tag, String tab) {
            this.title = title;
            this.position = position;
            this.cover = cover;
            this.target = target;
            this.source = source;
            this.vid = vid;
            this.tag = tag;
            this.tab = tab;
        }
    }

    public SmallWindowView(Context context) {
        super(context);
        init(context, null);
    }

    public SmallWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SmallWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        initView();
    }

    private void initView() {
        // With clickable set, a tap on the overlay is handled here rather than passed through to
        // the views below.
        setClickable(true);
        setBackgroundResource(R.color.color_black_70);
        // The overlay is created hidden and stays GONE until a caller changes its visibility.
        setVisibility(GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        // Gravity on the layout params centers the TextView inside the frame, while setGravity
        // above centers the text within the TextView.
        layoutParams.gravity = Gravity.CENTER;
        // Dropping the font padding keeps the single line of text vertically centered, with no
        // extra space above or below the glyphs.
        textView.setIncludeFontPadding(false);
        textView.setText(mContext.getResources().getString(R.string.using_small_window));
        textView.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setLayoutParams(layoutParams);
        addView(textView);
    }
}
