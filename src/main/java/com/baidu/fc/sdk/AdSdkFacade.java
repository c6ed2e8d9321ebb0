package com.baidu.fc.sdk;

import android.content.Context;

import com.baidu.fc.sdk.business.AdRequestHelper;
import com.baidu.fc.sdk.business.AdTypeRegistry;

import org.json.JSONObject;

/**
 * Some common interfaces of Ad SDK.
 * 创建广告、拉取广告及获取广告模板的通用接口
 */
public final class AdSdkFacade {

    /**
     * All the ad types supported.
     */
    public static final String[] TYPES = AdTypeRegistry.TYPES;
    /**
     * An instance of {@link AdRequest}.
     */
    public static final DefaultAdConfig manager = new DefaultAdConfig();

    /**
     * Get an instance of {@link AdRequest}.
     * @return an instance of {@link AdRequest}
     */
    public static AdRequest getManager() {
        // Always the same shared instance, created when this class loads; callers see it only
        // through the AdRequest interface.
        return manager;
    }

    /**
     * Get the type of an ad which has been created by {@link #createAd(int, String, JSONObject, String, String)}.
     * 获得一个已创建的Ad的类型
     * @param ad the ad model
     * @return the type of the ad model
     */
    public static int getAdType(final AdBaseModel ad) {
        return AdTypeRegistry.getModelType(ad);
    }

    /**
     * Create an ad model.
     * 创建一个ad，模板类型和广告数据信息
     * @param type    the ad data type
     * @param json    the ad data
     * @return an average ad model
     */
    @SuppressWarnings("unused")
    public static AdBaseModel createAd(
            final int type, final String command, final JSONObject json,
            final String pid, final String extra) {
        // Every argument is passed through unchanged; what the model holds for each type is
        // decided by AdTypeRegistry.
        return AdTypeRegistry.createModel(type, command, json, pid, extra);
    }

    /**
     * Create an {@link AdViewHolder2} which holds an ad model.
     * 根据模板type创建一个ad view holder
     * @param type    the ad data type
     * @return the ad view holder
     */
    @SuppressWarnings("unused")
    public static AdViewHolder2<AdBaseModel> loadAds(final int type, final int index, final Context context) {
        // The holder is typed to AdBaseModel whatever concrete model the given type maps to.
        return AdTypeRegistry.createView(type, index, context);
    }

    /**
     * Create a blank {@link AdBaseModel}.
     * @return an average ad model
     */
    @SuppressWarnings("unused")
    public static AdBaseModel createAdFromKey(final String extra, final String command) {
        return AdTypeRegistry.createBlankModel(extra, command);
    }

    /**
     * Create a default {@link AdBaseModel}.
     * 创建一个广告模板实例
     * @return an average ad model
     */
    @SuppressWarnings("unused")
    public static AdBaseModel createDefaultAd() {
        return AdTypeRegistry.createStubModel();
    }

    /**
     * Fire a loading process.
     * 启动拉取视频广告的过程（拉取视频列表）
     * @param mandatory whether the request is mandatory
     * @param pids      the pids to request
     * @param statInfo  the stat info of the video being loaded
     * @param listener  the callback of video ad loading result
     */
    public static void dispatchAd(
            final boolean mandatory, final String[] pids, final VideoStatInfo statInfo,
            final AdLoadListener listener) {
        // Reads the current AdEnvironment instance at call time; note statInfo comes before
        // mandatory here, unlike this method's own parameter order.
        AdRequestHelper.requestVideoList(AdEnvironment.instance.get(),
                statInfo, mandatory, pids, listener);
    }

    /**
     * Whether the ad data is a video ad or not.
     *
     * @param type the ad type
     * @return whether the data is a video ad or not
     */
    public static boolean isVideo(final int type) {
        // Which types count as video is decided by AdTemplate.
        return AdTemplate.isVideo(type);
    }
}
