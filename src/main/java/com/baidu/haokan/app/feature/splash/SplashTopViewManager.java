/*
 * Tracks the splash entity currently in use and whether a splash is on screen, as one shared
 * instance. setEntity resets the state for a new entity and records the load time for top-view
 * entities. onSplashShown records the show time, marks the splash showing and sends the display
 * and extra-param reports. onSplashClosed clears the flag and posts a tab event on EventBus.
 * reportTopViewTest turns the load and show times, plus a time taken from StartTimeTracker, into
 * one timing report and then clears those times. Each method first lets a non-null $ic replace its
 * body with the InterceptResult it returns.
 */
package com.baidu.haokan.app.feature.splash;

import android.text.TextUtils;

import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.splash.entity.SplashImageEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.StartTimeTracker;
import com.baidu.haokan.stats.StatsHub;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;

public class SplashTopViewManager {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Current splash entity; it is replaced only through setEntity.
     */
    public SplashImageEntity mEntity;
    /**
     * True between onSplashShown and onSplashClosed. setEntity also clears it.
     */
    public boolean showing;
    /**
     * Set in setEntity when a top-view entity arrives; 0 means no load has been recorded since the
     * last timing report.
     */
    public long loadTime;
    /**
     * Set in onSplashShown; 0 means no show has been recorded since the last timing report.
     */
    public long showTime;
    public static SplashTopViewManager instance;
    /**
     * Image cache path copied from the entity in setEntity; null while there is no entity.
     */
    public String cachePath;

    /**
     * Private so the only instance comes from getInstance.
     */
    private SplashTopViewManager() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.showing = false;
    }

    /**
     * Lazily creates the shared instance, using a null check inside a lock on the class so that
     * threads racing on first use create only one instance.
     */
    public static SplashTopViewManager getInstance() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65537, null);
            if (result != null) {
                return (SplashTopViewManager) result.objValue;
            }
        }
        if (instance == null) {
            synchronized (SplashTopViewManager.class) {
                if (instance == null) {
                    instance = new SplashTopViewManager();
                }
            }
        }
        return instance;
    }

    public SplashImageEntity getEntity() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048577, this);
            if (result != null) {
                return (SplashImageEntity) result.objValue;
            }
        }
        return this.mEntity;
    }

    /**
     * Resets the showing flag and the cache path before taking the new entity, so nothing from the
     * previous splash carries over. Passing null leaves no entity and no cache path.
     */
    public void setEntity(SplashImageEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048583, this, entity) != null) {
            return;
        }
        showing = false;
        this.mEntity = entity;
        this.cachePath = null;
        if (entity != null) {
            this.cachePath = entity.getImageCachePath();
            // loadTime is only refreshed for top-view entities, so a normal splash leaves the
            // previous loadTime in place.
            if (entity.isTopView()) {
                loadTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Also reports true while the current entity is a top view, even after onSplashClosed has
     * cleared the flag, until setEntity replaces the entity.
     */
    public boolean isShowing() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048578, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return this.showing || isTopView();
    }

    /** Whether this start is the app's first (set by the home page as it starts). */
    public boolean isFirstClip;

    public void setIsFirstClip(boolean isFirstClip) {
        this.isFirstClip = isFirstClip;
    }

    /**
     * Reached only through onSplashShown and onSplashClosed.
     */
    private void setShowing(boolean showing) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(65538, this, showing) != null) {
            return;
        }
        this.showing = showing;
    }

    /**
     * The show time is taken before the reports are sent, so it marks the moment the splash was
     * shown rather than when reporting finished.
     */
    public void onSplashShown(SplashImageEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048585, this, entity) != null) {
            return;
        }
        //记录当前Splash的展示时间
        showTime = System.currentTimeMillis();
        setShowing(true);
        sendDisplayLog(entity);
        reportClickExtra(entity);
    }

    /**
     * Clears the flag first, then posts a TabParamBuilder of type 10100 on the default EventBus.
     */
    public void onSplashClosed() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048579, this) != null) {
            return;
        }
        setShowing(false);
        EventBus.getDefault().post(new TabParamBuilder().setType(10100));
    }

    public boolean isTopView() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048580, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return this.mEntity != null && this.mEntity.isTopView();
    }

    /**
     * Reports the play-disabled state only when the video carries a splash entity that is a top
     * view; in every other case it does nothing.
     */
    public void onVideoPlay(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048576, this, videoEntity) != null) {
            return;
        }
        if (videoEntity != null && videoEntity.splashImageEntity != null && videoEntity.splashImageEntity.isTopView()) {
            reportDisplayState(videoEntity.splashImageEntity, Als.TopViewDisplayState.SPLASH_VIDEO_PLAY_DISABLE);
        }
    }

    /**
     * Sends the state only when the entity has an ad feed video model with a common part and a
     * non-empty extraParam; in any other case it stays silent.
     */
    public void reportDisplayState(SplashImageEntity entity, Als.TopViewDisplayState state) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(1048584, this, entity, state) != null) {
            return;
        }
        if (entity != null) {
            if (entity.getAdFeedVideoModel() != null && entity.getAdFeedVideoModel().mCommon != null) {
                if (!TextUtils.isEmpty(entity.getAdFeedVideoModel().mCommon.extraParam)) {
                    AdEventReporter.reportTopViewDisplay(state, entity.getAdFeedVideoModel().mCommon.extraParam);
                }
            }
        }
    }

    /**
     * Uses the same null and empty checks as reportDisplayState, but sends a splash-show event
     * with the extraParam.
     */
    public void reportClickExtra(SplashImageEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048586, this, entity) != null) {
            return;
        }
        if (entity != null) {
            if (entity.getAdFeedVideoModel() != null && entity.getAdFeedVideoModel().mCommon != null) {
                if (!TextUtils.isEmpty(entity.getAdFeedVideoModel().mCommon.extraParam)) {
                    AdEventReporter.reportSplashShow(entity.getAdFeedVideoModel().mCommon.extraParam);
                }
            }
        }
    }

    /**
     * Sends the entity's id, show url and begin and end times to KPILog together with its ad
     * flags; a null entity sends nothing.
     */
    public void sendDisplayLog(SplashImageEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048587, this, entity) != null) {
            return;
        }
        if (entity == null) {
            return;
        }
        long begin = entity.getBegin();
        long end = entity.getEnd();
        KPILog.sendSplashDisplayLog(entity.getSplashImageId(), entity.getShowUrl(), begin, end, false, entity.isAfdAD(), entity.hasAdFloatNotice());
    }

    public String getCachePath() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048589, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return this.cachePath;
    }

    /**
     * Deletes the file on a ThreadManager worker, so the caller never waits on disk I/O. Any error
     * during the delete is caught and ignored.
     */
    public void deleteErrorFile(final String path) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048588, this, path) != null) {
            return;
        }
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(path);
                    file.delete();
                } catch (Throwable e) {
                }
            }
        });
    }

    public void reportTopViewTest() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048581, this) != null) {
            return;
        }
        // Needs both a recorded load and a recorded show; either being 0 means there is nothing to
        // time.
        if (loadTime == 0 || showTime == 0) {
            return;
        }

        // For example, with loadTime 1000, showTime 1300 and current 2000, beginTime is 1000, the
        // local showTime is 700 and initPlayerTime is 300.
        long current = System.currentTimeMillis();
        long beginTime = current - loadTime;
        // This local shadows the field, so the field must be written through this.showTime.
        long showTime = current - this.showTime;
        long initPlayerTime = this.showTime - loadTime;

        // The value is consumed from StartTimeTracker, so a second call will not see the same
        // start time.
        long splashTopViewTime = StartTimeTracker.consumeTopViewTime();
        long totalTime = Math.abs(current - splashTopViewTime);
        // Both times are cleared before the checks below, so even a skipped report cannot be
        // repeated with stale times.
        this.showTime = 0;
        this.loadTime = 0;
        // -1 means the tracker had no start time. Gaps over 10 seconds are dropped, presumably as
        // not belonging to this launch.
        if (splashTopViewTime == -1 || totalTime > 10 * 1000) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("k", "splash_ad_top_view_test");
            json.put("begin_time", beginTime);
            json.put("show_time", showTime);
            json.put("init_player_time", initPlayerTime);
            json.put("total_time", totalTime);
            StatsHub.KpiReporter.reportExpose(json);
        } catch (Exception e) {
        }
    }

    /**
     * Reports the gap between now and the splash-ad start taken from StartTimeTracker. It skips
     * the report when no start time was recorded (-1) or the gap is over 10 seconds, and any JSON
     * error is ignored.
     */
    public void reportShowTest() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048582, this) != null) {
            return;
        }
        long splashAdTime = StartTimeTracker.consumeSplashAdTime();

        long totalTime = Math.abs(System.currentTimeMillis() - splashAdTime);
        if (splashAdTime == -1 || totalTime > 10 * 1000) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("k", "splash_ad_view_show_test");
            json.put("v", totalTime);
            StatsHub.KpiReporter.reportExpose(json);
        } catch (Exception e) {
        }
    }
}
