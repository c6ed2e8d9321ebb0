/*
 * Placeholder view for error and empty states: a TextView inflated from layout_default_view, with
 * an optional drawable above its text. XML attributes supply an explicit image, text and a preset
 * type. The explicit image wins over the type's preset drawable, and without a text attribute the
 * text is empty. After construction, setType, setImgResId and setText all update that same
 * TextView.
 */
package com.lorvidor.elvetor.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvidor.elvetor.uikit.R;

public class DefaultView extends FrameLayout {

    /**
     * TYPE_DEFAULT gets no drawable: getDrawableTopRes returns 0 for it and for any value outside
     * 1 to 3.
     */
    private static final int TYPE_DEFAULT   = 0;    // 默认样式
    public static final int TYPE_ERROR      = 1;    // 错误
    public static final int TYPE_EMPTY_BOX  = 2;    // 空数据
    public static final int TYPE_EMPTY_BOOK = 3;   // 空内容

    private TextView tvDefaultView;

    private int     imgResId;   // 图标
    private String  text;       // 文案
    private int     type;       // 预设类型

    public DefaultView(@NonNull Context context) {
        this(context, null);
    }

    public DefaultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initView();
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.DefaultView);
        try {
            // 0 means the img attribute was not given.
            imgResId = t.getResourceId(R.styleable.DefaultView_img, 0);
            text = t.getString(R.styleable.DefaultView_default_text);
            type = t.getInteger(R.styleable.DefaultView_type, TYPE_DEFAULT);
        } finally {
            t.recycle();
        }
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.layout_default_view, this);
        tvDefaultView = view.findViewById(R.id.tv_default_view);

        int drawableTopResId = getDrawableTopRes();
        String text = "";

        // The attribute image overrides the type's preset: with type TYPE_ERROR and img set, img
        // is shown.
        drawableTopResId = imgResId > 0 ? imgResId : drawableTopResId;
        text = !TextUtils.isEmpty(this.text) ? this.text : text;

        // Zero means no image from either source, and the TextView keeps no top drawable.
        if (drawableTopResId > 0) {
            setDrawableTop(drawableTopResId);
        }

        tvDefaultView.setText(text);
    }

    private int getDrawableTopRes() {
        if (type > 0) {
            switch (type) {
                case TYPE_ERROR:
                    return R.drawable.page_error;
                case TYPE_EMPTY_BOX:
                    return R.drawable.page_empty;
                case TYPE_EMPTY_BOOK:
                    return R.drawable.content_empty;
            }
        }
        return 0;
    }

    private void setDrawableTop(@DrawableRes int resId) {
        Drawable drawable = getContext().getResources().getDrawable(resId);
        // setCompoundDrawables uses the drawable's own bounds, so they must be set first; the
        // minimum width and height are used as its size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvDefaultView.setCompoundDrawables(null, drawable, null,null);
    }

    /**
     * Replaces any current image with the type's preset and clears it for TYPE_DEFAULT or unknown
     * types; the text is left unchanged.
     */
    public void setType(int type) {
        this.type = type;
        setImgResId(getDrawableTopRes());
    }

    public void setImgResId(@DrawableRes int imgResId) {
        // Zero clears all compound drawables instead of loading a resource.
        if (imgResId == 0) {
            tvDefaultView.setCompoundDrawables(null, null, null,null);
            return;
        }
        setDrawableTop(imgResId);
    }

    public void setText(String text) {
        // Null or empty text is ignored and the previous text stays, so this method cannot clear
        // the text.
        if (!TextUtils.isEmpty(text)) {
            tvDefaultView.setText(text);
        }
    }

}
