/*
 * Declares the callbacks a feed page part receives: lifecycle steps, a change of current video,
 * left drawer, bar page and empty view visibility, and alpha values while scrolling.
 */
package com.lorvidor.elvetor.activity.feed_component;

import android.view.View;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

public interface FeedComponent {

  /**
   * The FeedView given here is the component's handle for calling back into the page.
   */
  void onCreate(View root, FeedView view);

  void onResume();

  void onPause();

  void onDestroy();

  /**
   * 当前视频变化时的回调
   */
  void onVideoChange(VideoData videoData,  boolean videoChange);

  /**
   * feed页面左抽屉打开
   */
  void onLeftDrawerOpen();

  /**
   * feed页面左抽屉关闭
   */
  void onLeftDrawerClose();

  /**
   * feed页面BarPageView显示
   */
  void onBarPageShow();

  /**
   * feed页面BarPageView隐藏
   */
  void onBarPageHide();

  /**
   * feed页面显示空的加载
   */
  void onEmptyViewShow();

  /**
   * feed页面隐藏空的加载
   */
  void onEmptyViewHide();


  /***** 滚动过程中的Callback *********************************************************/
  void onScrollAlpha(float alpha);

  void onHorizontalScrollAlpha(float alpha);

}
