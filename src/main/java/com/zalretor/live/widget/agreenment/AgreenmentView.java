/*
 * Shows a fixed consent line in which the two bracketed document titles are coloured and
 * clickable, and forwards taps on them to an AgreementClickListener. Every constructor builds the
 * text through initAgreementText, and LinkMovementMethod sends touches to the spans. Each span
 * reads the listener field at tap time, so the listener can be set, replaced or cleared at any
 * point after construction.
 */
package com.zalretor.live.widget.agreenment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.zalretor.android.lib.AppManger;
import com.zalretor.live.R;

public class AgreenmentView extends AppCompatTextView {

    /**
     * Null until setClickAgreenment is called and again after clearClickListener; taps on the
     * titles are ignored while it is null.
     */
    private AgreementClickListener clickListener;

    public AgreenmentView(Context context) {
        super(context);
        initAgreementText();
    }

    public AgreenmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAgreementText();
    }

    public AgreenmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAgreementText();
    }

    public void setClickAgreenment(AgreementClickListener listener) {
        clickListener = listener;
    }

    /**
     * Public, so calling it again rebuilds the whole text and replaces any spans and text set
     * since.
     */
    public void initAgreementText() {
        String content = "开播默认已阅读并同意《开播协议》和《隐私政策》";
        SpannableString spanString = new SpannableString(content);

        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.live_color_ffff9F00));
        ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.live_color_ffff9F00));

        // The string is fixed, so both titles are always found: the first starts at 10 and the
        // second at 17, each 6 chars long, giving ranges 10 to 16 and 17 to 23.
        int index_1 = content.indexOf("《开播协议》");
        int index_2 = content.indexOf("《隐私政策》");

        // The ClickableSpans below also set this colour in updateDrawState, so the title colour is
        // applied by both kinds of span.
        spanString.setSpan(span, index_1, index_1 + "《开播协议》".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanString.setSpan(span2, index_2, index_2 + "《隐私政策》".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        //作为一个点击事件spans,继承字符样式类(CharacterStyle)而来,显示来自实现ClickableSpan的文本点击事件处理程序。
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // 去掉文字下划线
                ds.setColor(getResources().getColor(R.color.live_color_ffff9F00));
                ds.setUnderlineText(false);
                //clearShadowLayer：清除任何文本阴影以进行绘制。
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(@NonNull View widget) {
                //去掉点击后的背景色
                setHighlightColor(AppManger.getInstance().getApp().getResources().getColor(android.R.color.transparent));
                if (clickListener != null) {
                    clickListener.onUserAgreementClick();
                }
            }
        };

        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // 去掉文字下划线
                ds.setColor(getResources().getColor(R.color.live_color_ffff9F00));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(@NonNull View widget) {
                setHighlightColor(AppManger.getInstance().getApp().getResources().getColor(android.R.color.transparent));
                if (clickListener != null) {
                    clickListener.onPrivacyPolicyClick();
                }
            }
        };

        // The clickable spans cover exactly the same ranges as the colour spans, so the whole
        // coloured title, brackets included, responds to taps.
        spanString.setSpan(userAgreementSpan, index_1, index_1 + "《开播协议》".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanString.setSpan(privacyPolicySpan, index_2, index_2 + "《隐私政策》".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        setText(spanString);

        //该TextView进行适配点击事件
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Lets the host drop its listener, so later taps on the spans no longer call into it.
     */
    public void clearClickListener() {
        clickListener = null;
    }

    /**
     * One callback per title: the first bracketed title calls onUserAgreementClick and the second
     * calls onPrivacyPolicyClick.
     */
    public interface AgreementClickListener {
        void onUserAgreementClick();

        void onPrivacyPolicyClick();
    }

}
