/*
 * Tip overlay that inflates its layout into itself and exposes a text line and an enter button;
 * callers set the text and click handler, then toggle the whole view with show and hide.
 */
package com.baidu.haokan.newhaokan.view.television.tvvideo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;

public class TelevisionLimitedTipView extends FrameLayout {
    public TextView tipText;
    public Button enterButton;

    public TelevisionLimitedTipView(Context context) {
        super(context);
        initView();
    }

    public TelevisionLimitedTipView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public TelevisionLimitedTipView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    /**
     * All three constructors call this; inflating with this view as root attaches the layout's
     * children here, so findViewById can then find the text and button.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.television_limited_tip_layout, this);
        this.tipText = (TextView) findViewById(R.id.tv_preview_tips);
        this.enterButton = (Button) findViewById(R.id.btn_enter);
    }

    public void setTipContent(String content) {
        // Null or empty content leaves the text view's content and visibility unchanged.
        if (!TextUtils.isEmpty(content)) {
            this.tipText.setVisibility(View.VISIBLE);
            this.tipText.setText(content);
        }
    }

    public void setButtonClickListener(OnClickListener onClickListener) {
        this.enterButton.setOnClickListener(onClickListener);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the tip takes no layout space while hidden.
        setVisibility(View.GONE);
    }
}
