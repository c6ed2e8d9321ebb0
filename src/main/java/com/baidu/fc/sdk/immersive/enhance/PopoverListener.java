package com.baidu.fc.sdk.immersive.enhance;

/**
 * Description : 弹窗视图的相关事件回调
 */
public class PopoverListener {

  /**
   * 弹窗显示或者隐藏
   *
   * @param isVisible 是否可见
   */
  public void onVisibilityChanged(boolean isVisible) {
  }

  /**
   * 显示
   */
  public void onShow() {
  }

  /**
   * 隐藏
   */
  public void onHide() {
  }

  /**
   * 关闭
   */
  public void onClose() {
  }

  /**
   * 点击
   */
  public void onClick() {
  }
}
