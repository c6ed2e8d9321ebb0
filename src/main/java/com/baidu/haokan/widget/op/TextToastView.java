/*
 * Builds a toast row entirely in code on a toast background drawable: a white message label, a
 * faint vertical divider, then a yellow "go" label whose text comes from a string resource. Every
 * constructor ends in initialize, so the three children exist before setText reaches mMessage. A
 * click is handled by the whole row, not by the go label alone.
 */
package com.baidu.haokan.widget.op;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class TextToastView extends LinearLayout {
    public TextView mMessage;
    public TextView goText;

    public TextToastView(Context context) {
        super(context);
        initialize(context);
    }

    public TextToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public TextToastView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }


    /**
     * Sets the message to display
     *
     * @param text The message text
     */
    public void setText(CharSequence text) {
        mMessage.setText(text);
    }

    /**
     * The listener goes on the LinearLayout itself, so a tap on the message, the divider or the go
     * label all reach it, because none of the children registers a listener of its own.
     */
    public void setOnGoClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }


    private void initialize(Context context) {
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.op_toast_bg);
        // One LayoutParams object is shared by both labels: the width wraps the text and the
        // height is fixed at 38dp converted to pixels. Changing this object later would change
        // both labels at once.
        LayoutParams wrapWrap = new LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtils.dip2px(context, 38));
        int padding = DisplayUtils.dip2px(context, 13);

        mMessage = new TextView(context);
        mMessage.setGravity(Gravity.CENTER_VERTICAL);
        mMessage.setTextColor(Color.parseColor("#FFFFFF"));
        mMessage.setPadding(padding, 0, padding, 0);
        mMessage.setTextSize(12);
        mMessage.setLayoutParams(wrapWrap);
        addView(mMessage);

        // thin vertical divider between the message and the "go" label
        View cutPoint = new View(context);
        // The divider is 2 raw pixels wide, not 2dp, and 10dp tall, and it is centered vertically
        // inside the 38dp row.
        LayoutParams viewParam = new LayoutParams(2, DisplayUtils.dip2px(context, 10));
        viewParam.gravity = Gravity.CENTER_VERTICAL;
        // An alpha byte of 7F makes the divider roughly half-transparent white over the toast
        // background.
        cutPoint.setBackgroundColor(Color.parseColor("#7FFFFFFF"));
        cutPoint.setLayoutParams(viewParam);
        addView(cutPoint);

        goText = new TextView(context);
        goText.setGravity(Gravity.CENTER_VERTICAL);
        goText.setPadding(padding, 0, padding, 0);
        goText.setText(R.string.op_toast_go);
        goText.setTextSize(12);
        goText.setLayoutParams(wrapWrap);
        goText.setTextColor(Color.parseColor("#FFCA00"));
        addView(goText);

    }
}
