/*
 * Inflates its own text layout and fills in a free-viewing hint built around a caller-supplied
 * number, plus a button label chosen by pay state.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;

public class PaymentVideoBanner extends LinearLayout {

    public View mRootView;
    public TextView whiteText, redText;

    public Context mContext;

    public PaymentVideoBanner(Context context) {
        super(context);
        init(context);
    }

    public PaymentVideoBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PaymentVideoBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates with no parent and adds the root as the only child, so both text views are ready as
     * soon as any constructor returns.
     */
    private void init(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.payment_video_text_hint, null);
        whiteText = mRootView.findViewById(R.id.payment_video_white_text);
        redText = mRootView.findViewById(R.id.payment_video_red_text);
        addView(mRootView);
    }

    public void setWhiteText(String number, int payState) {
        whiteText.setVisibility(View.VISIBLE);
        // number is substituted into the hint format; any pay state other than 2 gets the regular
        // buy label.
        whiteText.setText(String.format(mContext.getString(R.string.payment_video_free_hint), number));
        // 2: free to watch
        redText.setText(payState == 2 ? mContext.getString(R.string.payment_video_buy_btn_free) : mContext.getString(R.string.payment_video_buy_btn));
    }

}
