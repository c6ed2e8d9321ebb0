/*
 * Placeholder view for empty, error or deleted states. It inflates a layout with one TextView into
 * itself and shows a text with an icon drawn above it. The icon comes from an explicit drawable
 * attribute or, failing that, from a numeric type mapped to a built-in icon. The setters later
 * change the icon or text on that same TextView.
 */
package com.lorvidor.elvetor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.commonlib.R;

public class DefaultView extends FrameLayout {

  private String text;
  private int drawableRes;
  private TextView textView;
  private int type;

  private Context context;

  public DefaultView(@NonNull Context context) {
    this(context, null);
  }

  public DefaultView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DefaultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    this.context = context;
    // Attributes must be read before initView, because initView relies on text, drawableRes and
    // type.
    readAttributes(attrs);
    initView();
  }

  private void readAttributes(AttributeSet attrs) {
    TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.DefaultView);

    try {
      // Indices 0, 1 and 2 are positions in the DefaultView styleable (text, drawable, type); an
      // unset drawable or type falls back to 0 and an unset text to null.
      drawableRes = a.getResourceId(1, 0);
      text = a.getString(0);
      type = a.getInteger(2, 0);
    } finally {
      a.recycle();
    }
  }

  private void initView() {
    View view = inflate(context, R.layout.layout_placehold, this);

    textView = (TextView) view.findViewById(R.id.text_placehold);
    int resLocal = getDrawableTopRes();

    // An explicit drawable wins over the type icon; for example, type 2 with no drawable attribute
    // resolves to ic_no_msg.
    int drawableId = drawableRes > 0 ? drawableRes : resLocal;
    String textStr = TextUtils.isEmpty(text) ? "" : text;

    if (drawableId > 0) {
      setDrawableTop(drawableId);
    }

    textView.setText(textStr);
  }

  private int getDrawableTopRes() {
    // Types 1, 2 and 3 map to icons; 0, negative values and any other value return 0, meaning no
    // icon.
    if (type > 0) {
      switch (type) {
        case 1:
          //内容已删除
          return R.drawable.ic_delete_all;
        case 2:
          //没有消息
          return R.drawable.ic_no_msg;
        case 3:
          //加载出错（加载失败，使用重试问号图标）
          return R.drawable.ic_retry;
      }
    }

    return 0;
  }

  /**
   * setCompoundDrawables draws nothing without bounds, so the bounds are first set to the
   * drawable's minimum size.
   */
  private void setDrawableTop(int resId) {
    //图片地址
    Drawable drawable = context.getResources().getDrawable(resId);
    //设置图片显示的大小
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    //设置图片到上方显示
    textView.setCompoundDrawables(null, drawable, null, null);
  }

  //设置样式
  public void setType(int type) {
    this.type = type;
    // A type with no mapped icon keeps whatever icon is currently shown.
    int resLocal = getDrawableTopRes();
    if (resLocal > 0) {
      setDrawableTop(resLocal);
    }
  }

  //设置图片资源
  public void setImgResId(@DrawableRes int resId) {
    setDrawableTop(resId);
  }

  //设置 text 信息
  public void setText(String text) {
    // Null or empty text is ignored, so the previous text stays.
    if (!TextUtils.isEmpty(text)) {
      textView.setText(text);
    }
  }

}
