/*
 * Bottom sheet telling the user their current sunlight count and the count needed to post. It
 * offers a rules link and a cancel button. The constructor stores both counts and the rules URL.
 * onCreateContentView turns the counts into two styled strings, each with its number made bold,
 * set to 15 dip and colored. The rules button opens the URL in WebViewActivity and dismisses;
 * cancel only dismisses. The sheet asks the base class for a zero dim amount.
 */
package com.baidu.haokan.newhaokan.view.halo.dialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.fragment.BaseBottomSheetDialogFragment;
import com.lorvidor.elvetor.R;

public class PublishHaloSunshineDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    public TextView countView;
    public TextView mustCountView;
    public TextView rulesView;
    public TextView cancelView;

    /**
     * mCount fills the first message and requiredCount the second; this class only displays them
     * and never compares them.
     */
    public int mCount;
    public int requiredCount;
    public String rulesUrl;

    public PublishHaloSunshineDialog(int currentCount, int requiredCount, String rulesUrl) {
        this.mCount = currentCount;
        this.requiredCount = requiredCount;
        this.rulesUrl = rulesUrl;
    }

    @Override
    public int getSheetHeight() {
        return 464;
    }

    @Override
    public float getDimAmount() {
        // Zero is handed to the base class as the dim amount for the area behind the sheet.
        return 0F;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View contentView = layoutInflater.inflate(R.layout.dialog_publish_halo_sunshine, container, false);
        this.countView = contentView.findViewById(R.id.dialog_sunshine_count);
        this.mustCountView = contentView.findViewById(R.id.dialog_sunshine_must_count);
        this.rulesView = contentView.findViewById(R.id.dialog_sunshine_rules);
        this.cancelView = contentView.findViewById(R.id.dialog_sunshine_cancel);

        rulesView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // With mCount 120 the text reads "你当前拥有阳光值120" and the spans cover indices 8 to 11. A
        // negative count's minus sign is styled too, because it counts toward t1.length().
        String t1 = String.valueOf(mCount);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("你当前拥有阳光值");
        builder.append(t1);
        // the number follows the eight-character leading text
        int startIndex = 8;
        StyleSpan normalStyle = new StyleSpan(Typeface.BOLD);
        builder.setSpan(normalStyle, startIndex, startIndex + t1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The true flag makes 15 a size in density-independent pixels rather than raw pixels.
        AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(15, true);
        builder.setSpan(textSizeSpan, startIndex, startIndex + t1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan textColorSpan = new ForegroundColorSpan(Color.parseColor("#FF4141"));
        builder.setSpan(textColorSpan, startIndex, startIndex + t1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        this.countView.setText(builder);

        SpannableStringBuilder builder2 = new SpannableStringBuilder();
        String t2 = String.valueOf(requiredCount);
        builder2.append("需要");
        builder2.append(t2);
        builder2.append("阳光值才可以发帖子哦");

        // The prefix "需要" is two characters; with requiredCount 50 the spans cover indices 2 to 4.
        // Each span gets new span objects because a span instance is not reused across the two
        // builders.
        startIndex = 2;
        normalStyle = new StyleSpan(Typeface.BOLD);
        builder2.setSpan(normalStyle, startIndex, startIndex + t2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textSizeSpan = new AbsoluteSizeSpan(15, true);
        builder2.setSpan(textSizeSpan, startIndex, startIndex + t2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textColorSpan = new ForegroundColorSpan(Color.parseColor("#FF4141"));
        builder2.setSpan(textColorSpan, startIndex, startIndex + t2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        mustCountView.setText(builder2);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_sunshine_rules:
                // The rules page opens with an empty title, then the sheet closes.
                WebViewActivity.start(hostActivity, rulesUrl, "");
                dismiss();
                break;

            case R.id.dialog_sunshine_cancel:
                dismiss();
                break;

        }
    }
}
