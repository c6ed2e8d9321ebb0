/*
 * Declares the page-side operations feed components call back into via the FeedView handed to
 * FeedComponent.onCreate: queries for column count, finishing state and the current video and its
 * view, plus actions such as opening the left drawer or requesting share info and popups.
 */
package com.lorvidor.elvetor.activity.feed_component;

import androidx.fragment.app.FragmentActivity;
import android.widget.RelativeLayout;

import com.lorvidor.elvetor.libs.feed.FeedVideoView;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

/**
 * 抽取feed页面的公共接口，供feed组件调用
 */
public interface FeedView {

  /**
   * 获取Feed列数
   */
  int getColumnCount();

  /**
   * feed页面是否正在finish
   */
  boolean isFeedFinishing();

  /**
   * 隐藏消息界面
   */
  void hideMsgView();

  /**
   * 是否是Feed主页
   */
  boolean isMainFeedView();

  /**
   * 获取当前播放的Video信息
   */
  VideoData getCurrentVideoData();

  /**
   * 获取唯一ID
   */
  int getUniqueId();

  /**
   * 获取当前播放的View
   */
  FeedVideoView getCurrentVideoRowItemView();

  /**
   * Only a setter is declared, so components cannot read this flag back here.
   */
  void setBgPlay(boolean bgPlay);

  /**
   * 打开左抽屉
   */
  void openLeftDrawerLayout();

  /**
   * 获取Live布局
   */
  RelativeLayout getLiveLayout();

  /**
   * 获取分享信息
   */
  void getShareInfoFromServer(VideoData videoData);

  /**
   * getShareInfoFromServer returns void, so share data reaches this popup through the
   * implementation, not a return value.
   */
  void showSharePop();

  /**
   * 请求首页弹窗
   */
  void startPopupRequest();

  /**
   * 获取feed页面所在的Activity
   */
  FragmentActivity getFeedActivity();

  /**
   * 获取状态栏高度
   */
  int getStatusBarHeight();
}
