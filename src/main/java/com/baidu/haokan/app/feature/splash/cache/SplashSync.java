/*
 * Applies splash configuration pulled from the server. syncInBackground hands a JSON object to a
 * SplashSyncTask on the shared thread manager, and that task calls back into applySplashData on
 * the worker thread. applySplashData parses the JSON into a SplashEntity, copies activity and
 * floating-layer data into Preference, starts caching the splash and feed images, and then
 * broadcasts "splash_update_finish". Every method first checks the static $ic interceptor; when it
 * is set and returns a result, that result replaces the method body.
 */
package com.baidu.haokan.app.feature.splash.cache;

import android.content.Context;
import android.content.Intent;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.data.SplashParser;
import com.baidu.haokan.app.feature.splash.SplashUtils;
import com.baidu.haokan.app.feature.splash.entity.SplashActivityInfo;
import com.baidu.haokan.app.feature.splash.entity.SplashEntity;
import com.baidu.haokan.app.feature.splash.entity.SplashImageEntity;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.preference.Preference;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class SplashSync {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public SplashSync() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    public void syncInBackground(JSONObject data) {
        Interceptable interceptable = $ic;
        // A non-null interceptor result means the call was handled elsewhere, so no task is
        // scheduled.
        if (interceptable != null && interceptable.invokeL(1048576, this, data) != null) {
            return;
        }
        // Null data is dropped here, so the task started on this path always carries a non-null
        // object.
        if (data == null) {
            return;
        }
        ThreadManager.getInstance().run(new SplashSyncTask(this, data));
    }

    /**
     * Runs on the worker thread started through SplashSyncTask; if parsing yields no entity it
     * returns early, and no update broadcast is sent.
     */
    public void applySplashData(Context context, JSONObject data) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(1048577, this, context, data) != null) {
            return;
        }
        SplashParser splashParser = new SplashParser();
        SplashEntity splash = splashParser.parseSplash(data);
        if (splash == null) return;

        // Receives the raw image string of the new entity before those images are queried and
        // cached below.
        SplashUtils.clearSplashImage(splash.splashImages);

        // activity data
        if (splash.activities != null && splash.activities.length > 0) {
            for (SplashActivityInfo activityInfo : splash.activities) {
                // Position 5 always overwrites the share ad info. Positions 6 and 7 write their id
                // only when it differs from the stored one, so repeated pulls with the same id
                // leave Preference untouched.
                if (activityInfo.activityPosition == 5) {
                    Preference.setShareAdInfo(activityInfo);
                }
                if (activityInfo.activityPosition == 6) {
                    if (Preference.getMyGuideId() == null || !Preference.getMyGuideId().equals(activityInfo.activityId))
                        Preference.setMyGuideId(activityInfo.activityId);
                }
                if (activityInfo.activityPosition == 7) {
                    if (Preference.getHuodongId() == null || !Preference.getHuodongId().equals(activityInfo.activityId))
                        Preference.setHuodongId(activityInfo.activityId);
                }
            }
        }

        // 浮层活动数据
        String flowId = Preference.getSaveFlowId();
        // The five flow fields are rewritten only when the stored id is missing or differs. For
        // example, a stored "a" and an incoming "a" keep the old title, url, description and
        // reddot. The id is saved last.
        if (flowId == null || !flowId.equals(splash.flowEntity.id)) {
            Preference.setSaveFlowTitle(splash.flowEntity.title);
            Preference.setSaveFlowUrl(splash.flowEntity.url);
            Preference.setSaveFlowDescription(splash.flowEntity.description);
            Preference.setSaveFlowReddot(splash.flowEntity.reddot);
            Preference.setSaveFlowId(splash.flowEntity.id);
        }

        // splash images
        List<SplashImageEntity> entities = SplashUtils.querySplashImages(splash.splashImages, false);
        List<SplashImageEntity> besEntities = SplashUtils.querySplashImages(splash.besSplashImages, false);
        // The bes images are appended to the regular list only when that list exists; if the
        // regular query returns null, the bes images are dropped as well.
        if (entities != null && besEntities != null && !besEntities.isEmpty()) {
            entities.addAll(besEntities);
        }
        // The pull is logged and caching starts only when at least one image remains after
        // merging.
        if (entities != null && !entities.isEmpty()) {
            KPILog.sendSplashPullData(false);

            new SplashImageCache2().cacheEntries(context, entities, false);
        }

        // cache feed image
        if (SplashEntity.mFeedImage != null)
            new SplashImageCache().cacheSplashImage(context, SplashEntity.mFeedImage);

        // 通知splash 数据已经更新完成
        Intent intent = new Intent("splash_update_finish");
        // Sent last, so receivers see the Preference values written above; whether image caching
        // has finished by then depends on the cache classes.
        Application.get().sendHao123Broadcast(intent);
    }

    /**
     * Returns the intercepted boolean when the interceptor gives one, otherwise whether anything
     * exists at the given path.
     */
    public boolean fileExists(String path) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048578, this, path);
            if (invokeL != null) {
                return invokeL.booleanValue;
            }
        }
        if (new File(path).exists()) {
            return true;
        }
        return false;
    }
}
