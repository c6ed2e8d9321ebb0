package com.baidu.fc.sdk.immersive.enhance;

import com.baidu.fc.sdk.immersive.model.AdImmersiveModel;

/**
 * Description : 弹窗式按钮视图接口
 */
public interface PopoverView<View> {

  /**
   * 获取所包裹的view
   */
  View getRealView();

  /**
   * 重置
   */
  void reset();

  /**
   * 绑定数据
   *
   * @param model 数据
   */
  void bindModel(AdImmersiveModel model);

  /**
   * 设置增强按钮生命周期回调
   *
   * @param listener listener
   */
  void setEnhanceBtnListener(PopoverListener listener);

  /**
   * 更新
   *
   * @param time 时间
   */
  void update(int time);
}
