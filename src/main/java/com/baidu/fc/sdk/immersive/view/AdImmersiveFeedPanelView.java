/*
 * Shows an ad title in one TextView followed by a tag icon. bind hides the panel for null info;
 * otherwise buildDescText appends a space and the tag text. If the measured string is wider than a
 * width taken from the display, the title is shortened with ellipsizeText. In both cases a
 * TagIconSpan covers the tag characters, so the drawable is drawn there, centred in the line.
 */
package com.baidu.fc.sdk.immersive.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.res.R;
import com.baidu.fc.sdk.AdCommonInfo;
import com.baidu.fc.sdk.LoadState;

/**
 * Panel showing the ad title followed by a tag icon.
 */
public class AdImmersiveFeedPanelView extends LinearLayout {
    /**
     * A single character whose range receives the icon span.
     */
    public static final char[] tagChars = {'哈'};
    public static final String tagText = new String(tagChars);

    public TextView descView;

    public AdImmersiveFeedPanelView(Context context) {
        this(context, null);
    }

    public AdImmersiveFeedPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        descView = (TextView) LayoutInflater.from(context)
                .inflate(getLayoutId(), this)
                .findViewById(R.id.desc_tv);
        // Once LoadState reports loaded or failed, line spacing is reset to no extra space and a
        // multiplier of 1; otherwise the layout's spacing stays.
        if (LoadState.instance.get().isFailed() || LoadState.instance.get().isLoaded()) {
            descView.setLineSpacing(0f, 1f);
        }
    }

    /**
     * Public so a subclass can supply another layout, which must still contain desc_tv.
     */
    public int getLayoutId() {
        return R.layout.ad_feed_immersive_panel_view;
    }

    public void bind(AdCommonInfo adInfo) {
        if (adInfo == null) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        descView.setText(buildDescText(adInfo.title));
    }

    public SpannableStringBuilder buildDescText(String userDesc) {
        Drawable tagDrawable = getResources().getDrawable(
                R.drawable.ad_mini_video_detail_tag_icon);
        // Allows twice the display width less 24dp, minus the icon width and 20dp. Example at
        // density 3 on a 1080px display with a 45px icon: 2 × (1080 − 72) − 45 − 60 = 1911px.
        float contentWidth = 2 * (DensityUtils.getDisplayWidth(getContext()) - getResources().getDimension(R.dimen.dimen_24dp))
                - tagDrawable.getIntrinsicWidth() - 1f * getResources().getDimension(R.dimen.dimen_20dp);
        SpannableStringBuilder descBuilder = new SpannableStringBuilder(userDesc);
        // Index of the tag character after the title and one space. For title "ab" the builder is
        // "ab" plus a space plus the tag, so the span runs from 3 to 4.
        final int tagS = userDesc.length() + 1;

        descBuilder.append(" ").append(tagText);
        // Measures the tag as a text glyph, not at the icon's width.
        if (contentWidth < descView.getPaint().measureText(descBuilder.toString())) {
            String newDesc = ellipsizeText(descBuilder.toString(), tagText, contentWidth, descView.getPaint(), tagDrawable.getIntrinsicWidth());

            descBuilder = new SpannableStringBuilder(newDesc);
            tagDrawable.setBounds(0, 0,
                    tagDrawable.getIntrinsicWidth(), tagDrawable.getIntrinsicHeight());
            // ellipsizeText adds two spaces instead of one, so the tag's range is counted back
            // from the end of the new string.
            descBuilder.setSpan(new TagIconSpan(tagDrawable),
                    newDesc.length() - tagText.length(), newDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return descBuilder;
        }
        tagDrawable.setBounds(0, 0,
                tagDrawable.getIntrinsicWidth(), tagDrawable.getIntrinsicHeight());
        descBuilder.setSpan(new TagIconSpan(tagDrawable),
                tagS, descBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return descBuilder;
    }

    public static String ellipsizeText(String userDesc, String tag, float contentWidth,
                                       TextPaint paint, float drawableWidth) {
        if (TextUtils.isEmpty(tag)) {
            tag = "";
        }
        if (TextUtils.isEmpty(userDesc)) {
            userDesc = "";
        }
        if (paint == null) {
            paint = new TextPaint();
        }
        // Reserves room for two spaces and the icon, then fits the title into what remains.
        float tagWidth = paint.measureText("  ") + drawableWidth;
        // TextUtils.ellipsize cuts the end and adds an ellipsis when the title is too wide, and
        // returns an empty result when nothing fits.
        CharSequence text = TextUtils.ellipsize(userDesc, paint, contentWidth - tagWidth,
                TextUtils.TruncateAt.END);

        return (text != null) ? text.toString() + "  " + tag : tag;
    }

    public static class TagIconSpan extends ImageSpan {
        /**
         * Holds the last width returned by getSize.
         */
        public int mSize;

        public TagIconSpan(Drawable b) {
            super(b);
        }

        @Override
        public int getSize(Paint paint, CharSequence text,
                           int start, int end,
                           Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            // Sets the line metrics around a centre a quarter font height above the baseline. A
            // 40px drawable and a 48px font give half-height 20 and offset 12, so ascent is −32
            // and descent is 8.
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;

                drHeight /= 2;
                fm.ascent = -(drHeight + fontHeight / 4);
                fm.descent = drHeight - fontHeight / 4;

                fm.top = fm.ascent;
                fm.bottom = drHeight - fontHeight / 4;
            }

            // The width is the drawable's right bound, so setBounds must run before layout, as
            // buildDescText does.
            mSize = rect.right;
            return mSize;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x,
                         int top, int y, int bottom, Paint paint) {
            Drawable d = getDrawable();
            // save and restore keep the translation from affecting later drawing on the canvas.
            canvas.save();

            // Centres the drawable in the line. With top 0, bottom 60 and a drawable 40 high, it
            // is drawn from y = 10.
            int transY = ((bottom - top) - d.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);

            d.draw(canvas);
            canvas.restore();

        }
    }
}
