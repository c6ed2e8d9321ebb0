/*
 * Builds a channel button from an inflated layout holding a background and a foreground image. The
 * background switches between two drawables to show selection, and the foreground is loaded from a
 * URL with Glide. setSelectStatus keeps the selected field and the background in step, and
 * isSelected reports that field.
 */
package com.baidu.haokan.newhaokan.view.television.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lorvidor.elvetor.R;

public class ChannelBtnView extends LinearLayout {
    public Context mContext;
    public LayoutInflater mInflater;
    public View mRootView;
    public ImageView backgroundImage;
    public ImageView foregroundImage;
    public boolean selected;

    public ChannelBtnView(Context context) {
        this(context, null);
    }

    public ChannelBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the layout root's own XML layout params are ignored, and
        // addView attaches it with default LinearLayout params.
        mRootView = mInflater.inflate(R.layout.television_channel_btn,null);
        backgroundImage = mRootView.findViewById(R.id.img_background);
        foregroundImage = mRootView.findViewById(R.id.img_foreground);
        // Starts in the unselected look, which matches selected's default of false.
        backgroundImage.setImageResource(R.drawable.image_155);
        addView(mRootView);
    }

    /**
     * Reads only the field set by setSelectStatus; the inherited setSelected does not change it.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setSelectStatus(boolean selectStatus){
        selected = selectStatus;
        if (selectStatus){
            backgroundImage.setImageResource(R.drawable.image_154);
        }else {
            backgroundImage.setImageResource(R.drawable.image_155);
        }
    }

    public void setImageData(String  url) {
        try {
            // Any Throwable thrown while starting the load is printed and swallowed, so a bad call
            // here does not reach the caller.
            Glide.with(mContext).asBitmap().load(url).into(foregroundImage);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
