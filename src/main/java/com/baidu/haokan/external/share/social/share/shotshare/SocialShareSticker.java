/*
 * Inflates a sticker layout holding an image, a text view and an edit box, and keeps a separate
 * set of bounds that callers store and read back. The two-argument constructor attaches a
 * StickerTextWatcher to the edit box. That watcher caps the edit box's length and forwards its
 * text to the StickerTextListener set through setOnStrikerListener. setTxtShow switches between
 * the static text and the edit box, while setStickTxt and setStickEdit fill each of them on its
 * own.
 */
package com.baidu.haokan.external.share.social.share.shotshare;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.external.share.social.core.util.DensityUtil;

/**
 * 定制贴纸类，包含贴纸图片、文字编辑功能以及位置尺寸管理
 * 支持文字输入和实时预览功能
 */
public class SocialShareSticker extends LinearLayout {
    //贴纸元素
    public ImageView stickerImage;
    public TextView stickerText;
    //贴纸编辑的输入框
    public EditText editView;
    //记录更改贴纸之前的边界位置信息
    public int mLeft;
    public int mRight;
    public int mTop;
    public int mBottom;
    //编辑变更监听器
    public StickerTextListener stickerTextListener;

    public static EditText getEditField(SocialShareSticker sticker) {
        return sticker.editView;
    }

    public static StickerTextListener getStickerTextListener(SocialShareSticker sticker) {
        return sticker.stickerTextListener;
    }

    public SocialShareSticker(Context context) {
        super(context);
    }

    public SocialShareSticker(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this makes the layout's views children of the sticker, so the
        // findViewById calls below find them.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int sticker_id = DensityUtil.getLayoutId(context, "bdsocialshare_share_sticker");
        inflater.inflate(sticker_id, this);
        int stickerimg_id = DensityUtil.getViewId(context, "bdsocialshare_share_sticker_img");
        stickerImage = (ImageView) findViewById(stickerimg_id);
        int stickertxt_id = DensityUtil.getViewId(context, "bdsocialshare_share_sticker_txt");
        stickerText = (TextView) findViewById(stickertxt_id);
        int stickeredit_id = DensityUtil.getViewId(context, "bdsocialshare_share_sticker_edit");
        editView = (EditText) findViewById(stickeredit_id);
        // Read before any layout pass, so these are zero until setLayoutParams stores real bounds.
        mTop = this.getTop();
        mLeft = this.getLeft();
        mBottom = this.getBottom();
        mRight = this.getRight();
        //监听贴纸的事件
        editView.addTextChangedListener(new StickerTextWatcher(this));
    }

    /**
     * start and end count code points, so a surrogate pair such as an emoji is never split.
     * offsetByCodePoints throws for a count past the end or for a null source, and the catch then
     * returns an empty string. Example: (0, 14) on a 15-code-point string yields its first 14.
     */
    public static String substring(String source, int start, int end) {
        String substr = "";
        try {
            substr = source.substring(source.offsetByCodePoints(0, start), source.offsetByCodePoints(0, end));
        } catch (Exception e) {
        }
        return substr;
    }

    /**
     * 贴纸文字变更监听器
     */

    public void setOnStrikerListener(StickerTextListener mStrickerTextLiseter) {
        stickerTextListener = mStrickerTextLiseter;
    }

    /**
     * 设置布局参数，记录贴纸位置信息
     */

    public void setLayoutParams(int left, int top, int right, int bottom) {
        this.mLeft = left;
        this.mTop = top;
        this.mRight = right;
        this.mBottom = bottom;
    }

    public int getLeftParam() {
        return mLeft;
    }

    public int getTopParam() {
        return mTop;
    }

    public int getRighttParam() {
        return mRight;
    }

    public int getBottomParam() {
        return mBottom;
    }

    public void setScale(float scalefactor) {
        int imgW = stickerImage.getWidth();
        int imgH = stickerImage.getHeight();
    }

    /**
     * Uses the live layout position, not the stored mLeft and mTop.
     */
    public int[] getStartPoint() {
        return new int[]{getLeft(), getTop()};
    }

    /**
     * 获取中心点坐标
     */

    public int[] getCenterPoint() {
        int[] center = new int[2];
        // Integer division rounds down. Example: left 100 and width 51 give an x of 100 + 25 =
        // 125.
        center[0] = getLeft() + getWidth() / 2;
        center[1] = getTop() + getHeight() / 2;
        return center;
    }

    /**
     * 设置贴纸背景图片
     */

    public void setStickImage(int id) {
        // The drawable id is resolved through the application context's resources.
        Context ctx = getContext().getApplicationContext();
        Resources res = ctx.getResources();
        Drawable drawable = res.getDrawable(id);
        stickerImage.setImageDrawable(drawable);
        return;
    }

    public void setStickTxt(String txt) {
        stickerText.setText(txt);
        // Null or whitespace-only text hides the view with INVISIBLE, so it still keeps its space
        // in the layout.
        if (txt != null && txt.trim().length() != 0) {
            stickerText.setVisibility(View.VISIBLE);
        } else {
            stickerText.setVisibility(View.INVISIBLE);
        }
    }

    public void setStickEdit(String txt) {
        editView.setText(txt);
    }

    /**
     * 根据状态切换贴纸显示模式
     */

    public void setTxtShow(Boolean flag) {
        // Exactly one of the two views is shown; the hidden one is GONE and takes no space.
        if (flag) {
            stickerText.setVisibility(View.VISIBLE);
            editView.setVisibility(View.GONE);
        } else {
            stickerText.setVisibility(View.GONE);
            editView.setVisibility(View.VISIBLE);
        }
    }

    public EditText getEditView() {
        return editView;
    }

}
