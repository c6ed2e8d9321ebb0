/*
 * A clickable row in the video detail page with a text label, an optional bottom separator and an
 * optional cancel/commit button pair. Its label, line and button settings come from the XML
 * attributes, and initializeLayout applies them to the views. Clicks on either button go to a
 * BottomClickListener registered with setCallBack.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.haokan.framework.widget.layoutview.MRelativeLayout;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class VideoDetailBottomConView extends MRelativeLayout<Void> {

    public TextView mTextView;

    public View mBottomLine;

    public Button cancelBtn;

    public Button commitBtn;

    public BottomClickListener callBack;

    /**
     * These three settings are filled in by applyStyledAttributes and then read by
     * initializeLayout, so they must be set before the layout is initialized.
     */
    public boolean showBottomLine = false;
    public String text = null;
    public boolean showButtons = false;

    public VideoDetailBottomConView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDetailBottomConView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.view_video_detail_bottom_con;
    }

    @Override
    public void initializeLayout(Context context) {
        super.initializeLayout(context);
        setBackgroundResource(R.drawable.detail_item_selector_bg);
        // Adds an 18dp top padding, converted to pixels for the screen density, above the row's
        // content.
        setPadding(0, DisplayUtils.dip2pix(mContext, 18), 0, 0);

        if (showBottomLine) {
            mBottomLine.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the separator's space, so the row height stays the
            // same whether or not the line shows.
            mBottomLine.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(text)) {
            mTextView.setText(text);
        }

        if (showButtons) {
            cancelBtn.setVisibility(View.VISIBLE);
            commitBtn.setVisibility(View.VISIBLE);
            // When the buttons are shown the row itself is disabled, so presses go to the buttons
            // and not to the row background.
            setEnabled(false);
        } else {
            cancelBtn.setVisibility(View.GONE);
            commitBtn.setVisibility(View.GONE);
            setEnabled(true);
        }
    }

    @Override
    public void applyStyledAttributes(AttributeSet attrs, int defStyle) {
        super.applyStyledAttributes(attrs, defStyle);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BottomItemView, defStyle, 0);
        // Attributes are read by index from the BottomItemView styleable: 4 gives the line flag, 3
        // the text and 0 the button flag. Missing attributes default to false or null.
        showBottomLine = a.getBoolean(4, false);
        text = a.getString(3);
        showButtons = a.getBoolean(0, false);
        // The TypedArray is recycled right after reading so its storage can be reused.
        a.recycle();
    }

    @Override
    public void onApplyData() {

    }

    @Override
    public void onBindListener() {
        super.onBindListener();

        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback registered, both button taps do nothing.
                if (callBack != null) {
                    callBack.onCancel();
                }
            }
        });

        commitBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onCommit();
                }
            }
        });
    }

    public void setCallBack(BottomClickListener callBack) {
        this.callBack = callBack;
    }

    public interface BottomClickListener {
        public void onCancel();

        public void onCommit();
    }
}
