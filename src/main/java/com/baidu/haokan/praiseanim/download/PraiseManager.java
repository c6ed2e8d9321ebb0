/*
 * Saves the praise-animation config JSON pushed from the server and decides whether to download
 * the animation package, keep the local copy, or fall back to the old animation. The decision
 * compares the new config with `resource`, which is parsed once from preferences in the
 * constructor and is not refreshed by updatePraise. Downloads go through ResourceDownloader, which
 * calls back into onSuccess or onFailed on its worker thread. On success the package path is
 * handed to PraiseAnimLoader, and a load result of 1 wipes the stored config. Both classes share
 * state through the preference keys "praise_animation", "praise_resource_info",
 * "praise_animation_enable" and "praise_status".
 */
package com.baidu.haokan.praiseanim.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.haokan.app.context.ModelParamBuilder;
import com.baidu.haokan.praiseanim.bean.PraiseResource;
import com.baidu.haokan.praiseanim.resource.PraiseAnimLoader;
import com.baidu.haokan.praiseanim.resource.PraiseTaskInfo;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能:从网络下载点赞动画资源，管理点赞动效
 */

public class PraiseManager implements ResourceDownloader.DownloadCallback2 {

    public PraiseResource resource;

    public static Handler handler = new Handler(Looper.getMainLooper());

    public PraiseManager() {
        // Parses whatever JSON was stored last; the code treats a null result as having no local
        // resource, which forces a download in updatePraise.
        resource = PraiseResource.parserPraiseResource(PreferenceUtils.getString("praise_animation"));
    }

    public void updatePraise(String praiseJson) {

        // An empty JSON is only logged, so the previously stored config stays in preferences.
        if (!TextUtils.isEmpty(praiseJson)) {
            PreferenceUtils.putString("praise_animation", praiseJson);
        } else {
            LogUtils.d("ResourceAPSManager", "praise json = null");
        }
        PraiseResource animationResource = PraiseResource.parserPraiseResource(praiseJson);
        if (animationResource != null) {
            // The enable flag is stored whenever parsing succeeds, including values other than 0
            // and 1.
            PreferenceUtils.putInt("praise_animation_enable", animationResource.enable);
        }


        // The branches are checked in order: a version change wins over an enable change. For
        // example, a stored version 3 and an incoming version 4 downloads with applyNow false. The
        // same version with a stored enable of 0 downloads with applyNow true.
        if (animationResource != null && animationResource.enable == 1) {
            //请求配置是小流量
            if (this.resource != null && this.resource.version != animationResource.version) {
                // 版本号不一, 重新下载
                ResourceDownloader downloader = new ResourceDownloader(animationResource, this, false);
                // This is the only branch that passes applyNow false; it reaches onSuccess
                // unchanged.
                LogUtils.d("ResourceAPSManager", "version id is different so update the resource of praise");
                downloader.startDownload();
            } else if (this.resource == null || this.resource.enable != animationResource.enable) {
                //如果本地的资源是null或者当前的enable状态不一样需要从网络请求数据
                ResourceDownloader downloader = new ResourceDownloader(animationResource, this, true);
                LogUtils.d("ResourceAPSManager", "local resource is null or local enable is diff so load the resource from net");
                downloader.startDownload();
            } else {
                //当走到这个else的时候，说明资源服务器的版本号和本地的一致，而且enable的值都在1的情况下，可以开始进行下一步判断
                //首先要判断下本地有没有下载好的点赞动画压缩文件
                String praiseT = PreferenceUtils.getString("praise_animation");
                // The download is skipped only if both keys are non-empty. A failed download, or a
                // load result of 1 in onSuccess, empties them, so the next call with the same
                // version downloads again.
                String praiseAniResource = PreferenceUtils.getString("praise_resource_info");
                if (TextUtils.isEmpty(praiseAniResource) || TextUtils.isEmpty(praiseT)) {
                    ResourceDownloader downloader = new ResourceDownloader(animationResource, this, true);
                    LogUtils.d("ResourceAPSManager", "local resource is error so load the resource from net");
                    downloader.startDownload();
                } else {
                    // 本地存在点赞动画压缩文件，不进行操作
                    LogUtils.d("ResourceAPSManager", "everything is normal");
                }
            }
        } else if (animationResource != null && animationResource.enable == 0) {
            // Only enable 0 shows the old animation; any other value, such as -1, does nothing
            // here.
            LogUtils.d("ResourceAPSManager", "未命中小流量，不加载网络或者本地资源，使用老的动效");
            //不需要控制是否有下载资源，不管有没有，都要按老的处理
            showOldAnimation();
        }
    }


    @Override
    public void onSuccess(int version, String downloadPath, boolean applyNow) {
        LogUtils.d("ResourceAPSManager", "the version of praise is: " + version
                + ", download success! and downloadPath is : " + downloadPath);
        // Set before loading starts, so it records only that the download and checks passed.
        PreferenceUtils.putBoolean("praise_status", true);
        //有下载好的文件才调用startAps
        PraiseTaskInfo taskInfo = new PraiseTaskInfo("com.baidu.haokan.praise.v2", downloadPath, "", version);
        PraiseAnimLoader.getInstance().startAps(taskInfo, new PraiseAnimLoader.ResultCallback() {
            @Override
            public void onResult(int loadType, String extraMessage) {
                LogUtils.d("ResourceAPSManager", "doAPS result: " + extraMessage);
                // A load type of 1 clears the stored JSON and resource info but leaves
                // "praise_animation_enable" as it was.
                if (loadType == 1) {
                    clearPraiseData();
                }
            }
        }, applyNow);
    }


    @Override
    public void onFailed(int version, String des) {
        // The status flag is the only change here; the downloader has already cleared the cached
        // config by the time this runs.
        PreferenceUtils.putBoolean("praise_status", false);
    }


    private void clearPraiseData() {
        PreferenceUtils.putString("praise_animation", "");
        PreferenceUtils.putString("praise_resource_info", "");
    }

    /**
     * 展示老的点赞动效
     */
    private void showOldAnimation() {
        // Posts through the main-looper handler so the EventBus event is always sent on the main
        // thread, even when updatePraise runs elsewhere. The event carries type 10060 and a null
        // object.
        handler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ModelParamBuilder().setObj(null).setType(10060));
            }
        });
    }
}
