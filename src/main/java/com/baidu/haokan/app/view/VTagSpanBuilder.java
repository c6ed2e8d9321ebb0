/*
 * Styles a comment line laid out as author name, optional verification badge, optional author tag,
 * a gap, optional mention text, then one trailing character. buildTaggedText derives each
 * segment's start by summing the lengths before it and passes each range to a setter. The setters
 * attach colour or image spans. Every span uses SPAN_EXCLUSIVE_INCLUSIVE, so text inserted at a
 * range's end inherits the span.
 */
package com.baidu.haokan.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.baidu.haokan.app.feature.video.detail.comment.CommentTagCache;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.CenteredImageSpan;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

/**
 * 带认证标识的文字显示Builder
 */
public class VTagSpanBuilder {

    public Context mContext;
    public int authorTagTextSize;

    public VTagSpanBuilder(Context context) {
        mContext = context;
    }

    /**
     * set author and V tag
     *
     * @param text      评论
     * @param location  作者名长度
     * @param len       （作者名长度+所有评论中艾特的人的名字长度）
     * @param isUp      是否是up主
     * @param vTagType  v认证
     * @param texttag   作者标签长度
     * @param hasat     作者标签与艾特内容之间的间隔长度
     * @param vTagWidth v认证宽度
     * @param textColor 文字颜色
     */
    public CharSequence buildTaggedText(CharSequence text, int location,
                                        int len, boolean isUp, ViewUtils.VTagType vTagType, int texttag, int hasat, int vTagWidth, int textColor) {
        // The badge occupies characters only when a badge type is given; otherwise its width
        // collapses to 0.
        int tagWidth = (vTagType == null ? 0 : vTagWidth);
        // Without isUp there is no author tag, so its length must not shift later offsets.
        if (!isUp) {
            texttag = 0;
        }
        // The gap exists only when there is mention text.
        hasat = (len <= 0) ? 0 : hasat;
        int colorType = textColor;
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        setColorSpan(ssb, 0, location, colorType);
        if (tagWidth > 0) {
            setVTagSpan(ssb, location, location + tagWidth, vTagType);
        }
        if (isUp) {
            setAuthorTag(ssb, location + tagWidth, location + tagWidth + texttag);
        }
        // Example: location 4, tagWidth 2, texttag 3, hasat 1, len 5 gives name [0,4), badge
        // [4,6), tag [6,9), mention [10,15).
        if (len > 0) {
            setColorSpan(ssb, location + tagWidth + texttag + hasat, location + tagWidth + texttag + hasat + len, colorType);
        }
        // Colours the single character after the last segment, [15,16) in the example above; every
        // offset must lie within text, or setSpan throws.
        setColorSpan(ssb, location + tagWidth + texttag + hasat + len, location + tagWidth + texttag + hasat + len + 1, colorType);
        return ssb;
    }

    /**
     * set author tag
     *
     * @param ssb SpannableStringBuilder
     * @param l   起始位置
     * @param m   终止位置
     */
    public void setAuthorTag(SpannableStringBuilder ssb, int l, int m) {
        // Falls back to 14 when the size was never set.
        if (authorTagTextSize == 0) {
            authorTagTextSize = 14;
        }
        CenteredImageSpan averticle = null;
        averticle = CommentTagCache.loadTagView(mContext, "comment_author_tag.png", DisplayUtils.dip2px(mContext, 5.0f));
        // If the cached tag image cannot be loaded, the range stays unstyled.
        if (averticle != null) {
            ssb.setSpan(averticle, l, m, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * set color span
     */
    public void setColorSpan(SpannableStringBuilder ssb, int l, int m, int color) {

        ssb.setSpan(new ForegroundColorSpan(color), l, m, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * set verticle span
     */
    public void setVTagSpan(SpannableStringBuilder ssb, int l, int m, ViewUtils.VTagType vTagType) {

        Drawable averticle = null;
        if (vTagType != null) {
            // Any other type leaves the drawable null, so no span is added.
            switch (vTagType) {
                case BLUE:
                    averticle = mContext.getResources().getDrawable(R.drawable.v_blue_dimen_13);
                    break;
                case GOLD:
                    averticle = mContext.getResources().getDrawable(R.drawable.v_gold_dimen_13);
                    break;
                case YELLOW:
                    averticle = mContext.getResources().getDrawable(R.drawable.v_yellow_dimen_13);
                    break;
            }
        }
        if (averticle != null) {

            int left = DisplayUtils.dip2px(mContext, 2f);
            // The image span sizes itself from these bounds; starting them 2dp in leaves a small
            // gap after the name.
            averticle.setBounds(left, 0, averticle.getIntrinsicWidth() + left, averticle.getIntrinsicHeight());
            ssb.setSpan(new CenteredImageSpan(averticle), l, m, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }
}
