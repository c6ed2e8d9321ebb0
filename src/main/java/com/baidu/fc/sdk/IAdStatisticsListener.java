package com.baidu.fc.sdk;

/**
 * 用户在与广告交互时，会产生一系列事件，调用者在实现本接口后可以监听这些事件
 */
public interface IAdStatisticsListener {
    
    /**
     * 不同广告的交互事件
     */
    public enum Type {
        /**
         * Each constant carries a fixed event string in value; SHOW, for example, holds "ad_show".
         */
        SHOW("ad_show"), //广告可见
        CLOSE("ad_close"),//关闭广告
        PAGE_CLICK("ad_page_click"),//广告主文章点击
        BUTTON_CLICK("ad_button_click");//广告主下载点击
    	
    	public final String value;
    	
        private Type(String value) {
            this.value = value;
        }
    }
    
    /**
     * 广告统计回调
     * @param ad 实际请求统计的对象
     * @param value 广告交互类型
     * @param xPath 用户点击区域的xpath
     */
    public void onAdStatistics(AdBaseModel ad, String value, String xPath);
}
