package com.baidu.haokan.widget.recyclerview;

/**
 * Receives scroll-state changes and the selected page position.
 */
public interface PageChangeListener {
    /**
     * 滚动状态改变
     *
     * @param state The new scroll state.
     */
    void onPageScrollStateChanged(int state);

    /**
     * 选中回调
     *
     * @param position 选中的位置
     */
    void onPageSelected(int position);
}
