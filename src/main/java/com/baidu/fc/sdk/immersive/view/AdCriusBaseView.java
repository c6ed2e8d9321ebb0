/*
 * Base layout that renders Crius template data into a container. The constructors chain to the
 * three-argument one, which inflates the subclass layout and finds the root and container by ids
 * the subclass supplies. It then creates a CriusRender whose href clicks are forwarded to
 * onHrefClick. renderData chooses between rendering and hiding, and renderContent replaces the
 * container's children with a freshly rendered view, then calls onRendered so subclasses can wire
 * up the new views.
 */
package com.baidu.fc.sdk.immersive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.searchbox.crius.parser.CriusData;
import com.baidu.searchbox.crius.render.CriusRender;

import java.util.Map;

/**
 * Description : 封装Crius视图的成员组件交互
 *
 */
public abstract class AdCriusBaseView <T extends CriusData> extends RelativeLayout {

  public LinearLayout container;
  public ViewGroup mRootView;
  public ViewGroup renderedView;
  public CriusRender render;

  /**
   * 构造函数
   *
   * @param context context
   */
  public AdCriusBaseView(Context context) {
    this(context, null);
  }

  /**
   * 构造函数
   *
   * @param context context
   * @param attrs   attrs
   */
  public AdCriusBaseView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * 构造函数
   *
   * @param context  context
   * @param attrs    attrs
   * @param defStyle defStyle
   */
  public AdCriusBaseView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // initView runs inside the super constructor before render exists, so subclass overrides of
    // getLayoutId and the id getters run before subclass fields are initialised and must not
    // depend on them.
    initView(context);
    render = new CriusRender();
    render.setHrefClick(new CriusRender.IHrefClick() {
      @Override
      public void onClick(View view, String s, Map<String, String> stringStringMap) {
        onHrefClick(view, s, stringStringMap);
      }
    });
  }

  public void initView(Context context) {
    LayoutInflater.from(context).inflate(getLayoutId(), this);
    mRootView = (ViewGroup) findViewById(getRootViewId());
    container = (LinearLayout) findViewById(getContainerViewId());
  }

  /**
   * renderData render数据
   *
   * @param data 数据
   */
  public void renderData(T data, boolean dynamic) {
    if (isValid(data)) {
      renderContent(data, dynamic);
    } else {
      // Invalid data clears and hides the view; the valid branch leaves visibility unchanged.
      clearContent();
      setVisibility(GONE);
    }
  }

  public void renderContent(T data, boolean dynamic) {
    if (!hasRender())
      return;
    // Old rendered children are removed first so that repeated renders do not stack views.
    container.removeAllViews();
    renderedView = render.initCriusView(this.getContext(), data, false, dynamic,14);
    container.addView(renderedView);
    onRendered(data);
  }

  public void clearContent() {
    if (container == null)
      return;
    container.removeAllViews();
  }

  public boolean hasRender() {
    return render != null;
  }

  /**
   * 判断数据有效性
   *
   * @param data 数据
   * @return 返回是否有效
   */
  public boolean isValid(T data) {
    return data != null;
  }

  public abstract void onRendered(T data);

  public abstract void onHrefClick(View view, String s, Map<String, String> stringStringMap);

  public abstract int getLayoutId();

  public abstract int getRootViewId();

  public abstract int getContainerViewId();
}
