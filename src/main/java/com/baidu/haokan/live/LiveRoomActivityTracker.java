/*
 * Tracks Activity lifecycle to time live-room viewing and report it to the live plugin and stat
 * logger. A live page is recognised either by its own class name or, when the activity is one of
 * the proxy hosts, by the target class in its "megapp_extra_target_activity" intent extra. One
 * PlaytimeCallbacks instance, installed by register, keeps a resume timestamp and a
 * personal-center flag between callbacks. Start and stop of the player page send paired playtime
 * events with the room id, and pause of any listed live page logs stay time in seconds.
 * Separately, openLiveRoom reports shares using the static ROOM_ID and sourceTab as they stand.
 */
package com.baidu.haokan.live;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.medialive.jumppage.LiveJumpPageServiceImpl;

import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

/**
 * 直播页面 Activity 生命周期跟踪，用于统计观看时长数据
 */
public class LiveRoomActivityTracker {
    /**
     * Created on the first register call and reused afterwards, so every registration shares the
     * same timing state.
     */
    public static Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Host activities whose real page is named by the "megapp_extra_target_activity" intent extra
     * rather than by their own class.
     */
    public static final String[] proxyActivityClasses = {
            "com.baidu.megapp.proxy.activity.ActivityProxy",
            "com.baidu.megapp.proxy.activity.ActivityProxyTranslucent",
            "com.baidu.megapp.proxy.activity.FragmentActivityProxyTranslucent",

    };

    /**
     * Pages counted as live pages for stay-time logging, whether they are opened directly or
     * through a proxy host.
     */
    public static final String[] liveActivityClasses = {
            "com.baidu.live.tieba.write.album.AlbumActivity",
            "com.baidu.live.tieba.personextra.EditHeadActivity",
            "com.baidu.tieba.ala.live.AlaSdkWalletActivity",
            "com.baidu.tieba.ala.AlaRankListActivity",
            "com.baidu.tieba.ala.AlaRankListPKStatusActivity",
            "com.baidu.tieba.ala.tasklist.AlaTaskListActivity",
            "com.baidu.tieba.ala.live.personcenter.fans.PersonListActivity",
            "com.baidu.tieba.ala.live.personcenter.exp.AlaPersonCenterExpActivity",
            "com.baidu.tieba.ala.live.personcenter.guardian.AlaGuardianListActivity",
            "com.baidu.tieba.ala.live.personcenter.admin.AlaAdminListActivity",
            "com.baidu.tieba.ala.live.personcenter.forbidden.AlaForbiddenListActivity",
            "com.baidu.tieba.ala.person.PersonCardActivity",
            "com.baidu.tieba.ala.liveroom.master.AlaMasterLiveRoomActivity",
            "com.baidu.tieba.ala.liveroom.AlaLiveEndActivity",
            "com.baidu.tieba.ala.liveroom.AlaLiveFloatWindowActivity",
            "com.baidu.live.gift.container.AlaGiftTabActivity",
            "com.baidu.tieba.ala.charm.ALaCharmCardActivity",
            "com.baidu.tieba.live.tbean.BuyTBeanActivity",
            "com.baidu.tieba.ala.guardclub.GuardClubMemberListActivity",
            "com.baidu.tieba.ala.guardclub.GuardClubInfoActivity",
            "com.baidu.live.tbadk.coreextra.NoNetworkMoreActivity",
            "com.baidu.haokan.plugin.live.player.LivePlayerActivity",
            "com.baidu.tieba.ala.guardclub.GuardClubRankActivity",

            };

    /**
     * Static share context read by openLiveRoom; both start as empty strings.
     */
    public static String ROOM_ID = "";
    public static String sourceTab = "";

    /**
     * Set copies of the arrays for contains lookups, filled in the static blocks that follow each
     * declaration.
     */
    public static final Set<String> proxyActivityNames = new TreeSet<String>();

    static {
        for (String ca : proxyActivityClasses) {
            proxyActivityNames.add(ca);
        }
    }

    public static final Set<String> liveActivityNames = new TreeSet<String>();

    static {
        for (String ca : liveActivityClasses) {
            liveActivityNames.add(ca);
        }
    }

    public static String getRoomId(Activity a) {
        return resolveRoomId(a);
    }

    public static boolean isUgcActivity(Activity a) {
        return checkUgcPage(a);
    }

    public static void handleActivityResume(Activity a) {
        handleLivePlayerStart(a);
    }

    private static class PlaytimeCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Millisecond time of the last resume, or of the last pause, of a listed live page; the
         * next pause measures from it.
         */
        public long lastResumeTime;
        /**
         * Set when the author page was resumed right after a jump from live, so that the matching
         * pause sends exactly one stop event.
         */
        public boolean fromPersonalCenter;

        @Override
        public void onActivityCreated(Activity a, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity a) {
            // The room id is non-null only for a player page, direct or proxied, that carries a
            // "room_id" extra; other activities send nothing.
            String roomId = getRoomId(a);

            if (roomId != null) {
                HashMap<String, String> param = new HashMap<>();
                param.put("start_time", "" + System.currentTimeMillis());
                param.put("room_id", roomId);
                LivePluginProvided.onLivePluginEvent("hk_playtime_activity_start", param);
            }
        }

        @Override
        public void onActivityResumed(Activity a) {
            String classname = getLiveActivityTarget(a);

            if (classname != null) {
                lastResumeTime = System.currentTimeMillis();
            } else if (isUgcActivity(a)) {
                // The shared flag is consumed here. Only the first author-page resume after a jump
                // from live starts timing, and that start event has no room_id.
                if (LiveJumpPageServiceImpl.isJumpToPersonalCenterFromLive) {
                    LiveJumpPageServiceImpl.isJumpToPersonalCenterFromLive = false;
                    fromPersonalCenter = true;
                    HashMap<String, String> param = new HashMap<>();
                    param.put("start_time", "" + System.currentTimeMillis());
                    LivePluginProvided.onLivePluginEvent("hk_playtime_activity_start", param);
                } else {
                    fromPersonalCenter = false;
                }
            }

            // Runs for every resumed activity, after the timing branches above.
            handleActivityResume(a);
        }

        @Override
        public void onActivityPaused(Activity a) {
            String classname = getLiveActivityTarget(a);

            if (classname != null) {
                long currTime = System.currentTimeMillis();
                // Integer division truncates. A resume at 10,000 ms and a pause at 73,500 ms give
                // 63 seconds. The timestamp is then moved to now.
                long playtime = (currTime - lastResumeTime) / 1000;
                lastResumeTime = currTime;
                LiveStatLogger.logStayTime(a, "", "live_detail", classname, playtime + "", "", "", "");
            } else if (isUgcActivity(a)) {
                // A stop is sent only if the resume sent a start, and the flag is cleared so the
                // two stay paired.
                if (fromPersonalCenter) {
                    fromPersonalCenter = false;
                    HashMap<String, String> param = new HashMap<>();
                    param.put("end_time", "" + System.currentTimeMillis());
                    LivePluginProvided.onLivePluginEvent("hk_playtime_activity_stop", param);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity a) {
            String roomId = getRoomId(a);

            // Mirrors onActivityStarted, with an end_time in place of start_time.
            if (roomId != null) {
                HashMap<String, String> param = new HashMap<>();
                param.put("end_time", "" + System.currentTimeMillis());
                param.put("room_id", roomId);
                LivePluginProvided.onLivePluginEvent("hk_playtime_activity_stop", param);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity a) {

        }
    }

    /**
     * Repeated calls reuse one callback instance but register it with the Application again each
     * time.
     */
    public static void register(Application app) {
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new PlaytimeCallbacks();
        }

        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * A proxy whose target is listed returns the target name. A proxy with an unlisted or missing
     * target falls through to its own name, which is not in the live list, so the result is null.
     */
    public static String getLiveActivityTarget(Activity a) {
        String classname = a.getComponentName().getClassName();
        if (proxyActivityNames.contains(classname)) {
            Intent intent = a.getIntent();
            String target = intent.getStringExtra("megapp_extra_target_activity");
            if (!TextUtils.isEmpty(target) && liveActivityNames.contains(target)) {
                return target;
            }
        }

        if (liveActivityNames.contains(classname)) {
            return classname;
        }

        return null;
    }

    /**
     * Returns the "room_id" extra, which can be null if absent. Proxy class names do not end in
     * ".LivePlayerActivity", so the second check only applies when the player is opened directly.
     */
    public static String resolveRoomId(Activity a) {
        String classname = a.getComponentName().getClassName();
        String roomId = null;
        if (proxyActivityNames.contains(classname)) {
            Intent intent = a.getIntent();
            String target = intent.getStringExtra("megapp_extra_target_activity");
            if (!TextUtils.isEmpty(target)) {
                if (target.endsWith(".LivePlayerActivity")) {
                    roomId = intent.getStringExtra("room_id");
                }
            }
        }
        if (classname.endsWith(".LivePlayerActivity")) {
            roomId = a.getIntent().getStringExtra("room_id");
        }
        return roomId;
    }

    /**
     * Exact class-name comparison; subclasses or proxied instances of the author page do not
     * match.
     */
    public static boolean checkUgcPage(Activity a) {
        String classname = a.getComponentName().getClassName();
        if (TextUtils.equals(classname, "com.baidu.haokan.app.feature.subscribe.author.UgcActivity")) {
            return true;
        }
        return false;
    }

    /**
     * 当前页面为直播间时上报分享统计
     *
     * @param ctx      activity 实例
     * @param channel  分享渠道
     */
    public static void openLiveRoom(Context ctx, final String channel) {
        // Non-Activity contexts, including null, report nothing.
        if (ctx == null || ! (ctx instanceof Activity)) {
            return;
        }
        Activity a = (Activity) ctx;
        String classname = a.getComponentName().getClassName();
        boolean isShareAccepted = false;
        // Uses substring matching, so any class name containing either fragment qualifies. Only
        // the plain ActivityProxy host is unpacked for a target.
        if (classname.contains("AlaMasterLiveRoomActivity") || classname.contains("LivePlayerActivity")) {
            isShareAccepted = true;
        } else if (classname.equals("com.baidu.megapp.proxy.activity.ActivityProxy")) {
            Intent intent = a.getIntent();
            String target = intent.getStringExtra("megapp_extra_target_activity");
            if (!TextUtils.isEmpty(target)) {
                if (target.contains("AlaMasterLiveRoomActivity") || target.contains("LivePlayerActivity")) {
                    isShareAccepted = true;
                }
            }
        }
        if (!isShareAccepted) {
            return;
        }
        // Reports the static sourceTab and ROOM_ID, not the room id held in the activity's intent.
        LiveStatLogger.logShareTo(ctx, sourceTab, ROOM_ID, channel);
    }

    /**
     * handle when live player start properly
     */
    public static void handleLivePlayerStart(final Activity m) {
        // Only a proxy-hosted player triggers the entry step; a directly opened LivePlayerActivity
        // does nothing here. A null intent returns early.
        String classname = m.getComponentName().getClassName();
        if (proxyActivityNames.contains(classname)) {
            final Intent intent = m.getIntent();
            if (intent == null) {
                return;
            }
            String target = intent.getStringExtra("megapp_extra_target_activity");
            if (!TextUtils.isEmpty(target)) {
                if (target.endsWith(".LivePlayerActivity")) {
                    enterLivePlayer();
                }
            }
        }
    }

    /**
     * enter live player
     */
    public static void enterLivePlayer() {
        // Delegates to DeviceModelChecks and runs on every resume of a proxy-hosted player page.
        DeviceModelChecks.applyHuaweiMlaWorkaround();
    }

}
