package com.lorvidor.elvetor.chatgroup.view.list_view;

import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;

/**
 * Callback that fills the header image for a given tab.
 */
public interface LoadHeaderImagesListener {

  /**
   * 为指定的tab加载头部图片
   *
   * @param headerImageView headerImageView
   * @param tab             tab
   */
  void loadHeaderImages(ImageView headerImageView, TabLayout.Tab tab);
}
