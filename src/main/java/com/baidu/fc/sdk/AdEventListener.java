package com.baidu.fc.sdk;

/**
 * 广告事件监听
 *
 */

public interface AdEventListener {
    /**
     * 广告数据加载成功
     * @param holder Holder
     */
    public void onAdReceived(TextHolder holder);

    /**
     * 广告点击
     * @param adModel AdBaseModel
     */
    public void onAdClicked(AdBaseModel adModel);
}
