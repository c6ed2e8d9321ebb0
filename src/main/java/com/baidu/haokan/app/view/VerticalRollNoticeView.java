package com.baidu.haokan.app.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.haokan.app.feature.emotion.EmotionParser;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 垂直方向滚动的通知消息
 *
 */

public class VerticalRollNoticeView extends ViewFlipper {
    public Context mContext;

    public VerticalRollNoticeView(Context context) {
        super(context);
        init(context);
    }

    public VerticalRollNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The animations are loaded with the application context.
     */
    private void init(Context context) {
        mContext = context;
        Animation in = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.notice_in);
        setInAnimation(in);
        Animation out = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.notice_out);
        setOutAnimation(out);
    }

    public void showNotice(String notice, int titleWidth) {
        // Replaces whatever the flipper held with one centered view of the given pixel width.
        removeAllViews();
        TextView textView = getNewTextView();

        SpannableString spannableString = EmotionParser.getInstance().parseEmotion(mContext, notice, textView);
        textView.setText(spannableString);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(titleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(textView, layoutParams);
    }

    public boolean showNotices(List<String> notices) {
        // A null or empty list leaves the current views untouched and returns false.
        if (null == notices || 0 >= notices.size()) {
            return false;
        }

        if (1 == notices.size()) {
            String notice = notices.get(0);
            SpannableString spannableString = EmotionParser.getInstance().parseEmotion(mContext, notice, getNewTextView());

            // Measures the parsed text with a fresh view's paint, which has the same 14sp size
            // used for display. The width is rounded up so the centered view fits the whole text,
            // and one notice returns false.
            float titleWidth =Layout.getDesiredWidth(spannableString,0,spannableString.length(),getNewTextView().getPaint());
            showNotice(notice, (int) Math.ceil(titleWidth));
            return false;
        }

        removeAllViews();
        // Each notice gets its own wrap-content, left-aligned view, and the method returns true
        // only here, when at least two views were added.
        for (int i = 0; i < notices.size(); i++) {
            String notice = notices.get(i);
            TextView textView = getNewTextView();

            SpannableString spannableString = EmotionParser.getInstance().parseEmotion(mContext, notice, textView);
            textView.setText(spannableString);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
            addView(textView, layoutParams);
        }
        return true;
    }

    /**
     * Returns null for empty text. Otherwise returns a list whose size depends on lines: one entry
     * when lines is 1, one or two entries when lines is 2, and an empty list for any other value.
     */
    public List<String> ellipsizeLines(String notices, float textWidth, int lines) {
        if (TextUtils.isEmpty(notices)) {
            return null;
        }

        List<String> results = new ArrayList<>();
        TextView textView = getNewTextView();
        TextPaint paint = textView.getPaint();

        SpannableString spannableString = EmotionParser.getInstance().parseEmotion(mContext, notices, textView);
        CharSequence lineText = TextUtils.ellipsize(spannableString, paint, textWidth, TextUtils.TruncateAt.END);

        String line0 = lineText.toString();
        int charCountPerLine = line0.length();

        if (1 == lines) {
            results.add(line0);
        } else if (2 == lines) {
            // A trailing ellipsis means TextUtils.ellipsize cut the first line. For example, a
            // line0 of ten characters plus "…" makes the second line start at index 10 of the raw
            // notices.
            if (line0.endsWith("\u2026")) {
                if (notices.endsWith("\u2026")) {
                    String splited = line0.substring(0, line0.length() - 1);//去掉\u2026
                    // When the source itself ends in an ellipsis and is no longer than line0, that
                    // ellipsis belongs to the source text, so line0 is kept whole as the only
                    // entry.
                    if (notices.length() > line0.length()) {
                        results.add(splited);
                        String leftNotices = notices.substring(splited.length(), notices.length());
                        CharSequence lineText2 = TextUtils.ellipsize(EmotionParser.getInstance().parseEmotion(mContext, leftNotices, textView),
                                paint, textWidth, TextUtils.TruncateAt.END);
                        results.add(lineText2.toString());
                    } else {
                        results.add(line0);
                    }
                } else {
                    String splited = line0.substring(0, line0.length() - 1);//去掉\u2026
                    results.add(splited);
                    // A second line is added only when characters remain after the first line's
                    // text.
                    if (notices.length() > splited.length()) {
                        String leftNotices = notices.substring(splited.length(), notices.length());
                        CharSequence lineText2 = TextUtils.ellipsize(EmotionParser.getInstance().parseEmotion(mContext, leftNotices, textView),
                                paint, textWidth, TextUtils.TruncateAt.END);
                        results.add(lineText2.toString());
                    }
                }
            } else {
                results.add(line0);
            }
        }
        return results;
    }

    public TextView getNewTextView() {
        TextView textView = new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setMaxLines(1);
        return textView;
    }

    @Override
    public void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            stopFlipping();
        }
    }
}
