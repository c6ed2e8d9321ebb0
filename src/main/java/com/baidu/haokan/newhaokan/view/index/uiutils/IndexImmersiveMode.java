/*
 * Keeps the home feed's big-screen immersive settings in static fields and answers the feed's
 * questions about them. The values come from ImmersiveGuideSettings, MMKV and the young-mode flag.
 * refreshImmersiveState decides whether big-screen mode is on and sets immersiveMode.
 * loadImmersiveConfig then copies guide limits, cover choices and continuous-play values, but only
 * while big screen is on, and advances the persisted day and cold-start counters.
 * resetImmersiveMode runs the two in that order and then clears the user-agent cache and the feed
 * item height. Most predicates call isBigScreenEnabled on every call, so they see young mode read
 * fresh each time.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.PlayerStateManager;
import com.baidu.haokan.external.kpi.UserAgentUtils;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PrefsCache;

import java.util.ArrayList;
import java.util.Random;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页大屏沉浸模式的配置与状态
 */
public class IndexImmersiveMode {

    public static boolean insertSerialVideoAfterAd;
    public static boolean newContinuousPlay;
    public static boolean newContinuousInsert;
    public static int newContinuousShortDuration;
    public static int newContinuousMiniDuration;
    public static int shownDayCount;
    public static int dailyShowCount;
    public static int dailyShowLimit;
    public static int coldStartCount;
    public static int modeShowCount;
    public static int guideShowCount;
    public static int guideShowLimit;
    public static int mvGuideCount;
    public static int ratioWidth;
    public static int ratioHeight;
    public static boolean whiteListFlag;
    public static boolean recommendGuideEnabled;
    /**
     * Read from getShowSettingSwitch. When it is true, specialModeFlag and specialModeExtra
     * together move the on/off decision from immersiveEnabledFlag to specialModeAllowed.
     */
    public static boolean specialModeFlag;
    /**
     * Assigned only when specialModeFlag is true, because the assignment sits after && in
     * refreshImmersiveState. Otherwise it keeps its earlier value.
     */
    public static boolean specialModeExtra;
    /**
     * Starts true and is consulted only on the override path of isBigScreenEnabled.
     */
    public static boolean specialModeAllowed = true;
    public static boolean immersiveEnabledFlag;
    public static boolean bigScreenGuideShown;
    public static boolean mvGuideShown;
    public static boolean simpleChannelState;
    public static boolean focusImmersive;
    public static boolean focusCardVisible;
    public static boolean bbqEnabled;
    public static boolean interactiveLocationEnabled;
    public static int bannerMode;
    public static int mvGuideCurrent;
    public static int mvGuideLimit;
    /**
     * Replaced in loadImmersiveConfig. A value of 0 turns on the separate v4plus cold-start
     * counter there.
     */
    public static int nextGuideType = 1;
    public static int coverType;
    public static int videoCoverMode;
    public static int fullscreenCoverType;
    /**
     * Starting at 1 means getCoverSrc already prefers first-frame covers for small-video and
     * collection templates before loadImmersiveConfig runs.
     */
    public static int smallVideoCoverMode = 1;
    public static int collectionCoverMode = 1;
    public static int miniFitMode;
    public static String newContinuousPlayTips;
    public static boolean immersiveInstallFlag;
    /**
     * Width/height threshold for isUseMiniFitCenter. Clips wider than this ratio use centered fit.
     */
    public static float miniFitRatio = 0.625f;
    public static boolean showImmersiveGuide;
    public static boolean fourPlusActive;
    /**
     * Starting true means isModeBOrDefault and shouldShowBanner treat the white style as on until
     * updateImmersiveMode runs in big-screen mode.
     */
    public static boolean fourPlusWhiteActive = true;
    /**
     * State the immersive feed keeps for this run: the recommend guide and popup were shown, the
     * daily guide limit was passed, the collection panel was shown, the back guide is showing.
     */
    public static boolean recommendGuideDone;
    public static boolean recommendPopupShown;
    public static boolean dailyShowLimitExceeded;
    public static boolean collectionShown;
    public static boolean backGuideShowing;
    /**
     * How many more times the next-video lottie may play.
     */
    public static int nextLottieShowCount;
    /**
     * 1 shows the next video's cover over the feed, 0 hides it.
     */
    public static int coverModeFlag;
    /**
     * Whether the next-video tip shows, and how many seconds before the end it appears.
     */
    public static boolean nextTipSwitch;
    public static int nextTipSeconds;
    /**
     * These mode values are plain mutable statics used as constants. immersiveMode is compared
     * against them.
     */
    public static int modeTwo = 2;
    public static int modeDefault = 1;
    public static int sizeModeDefault = 1;
    public static int sizeModeMax = 4;
    /**
     * Filled by setCachedSizeA and setCachedSizeB and read back only through their getters.
     */
    public static int cachedWidth;
    public static int cachedHeight;
    public static int alternateWidth;
    public static int alternateHeight;
    /**
     * modeUnset (-1) marks "not computed yet" for getImmersiveMode. The field is volatile so a
     * thread reading it lazily sees values written by other threads.
     */
    public static volatile int immersiveMode = -1;
    public static int modeUnset = -1;
    public static int modeOne = 1;

    /**
     * The order matters here. The override flags and immersiveEnabledFlag must be set before
     * updateImmersiveMode, because that method calls isBigScreenEnabled.
     */
    public static void refreshImmersiveState() {
        specialModeFlag = ImmersiveGuideSettings.getShowSettingSwitch();
        if (IndexImmersiveMode.specialModeFlag
                && (IndexImmersiveMode.specialModeExtra = ImmersiveGuideSettings.getShowSettingSwitchClicked())) {
            IndexImmersiveMode.specialModeAllowed = ImmersiveGuideSettings.getShowSettingSwitchStatus();
        }

        // Read before the write below, so for the rest of this run whiteListFlag reports whether
        // the default config had already been used before this call.
        whiteListFlag = ImmersiveGuideSettings.getImmersiveHasUsedDefaultConfig();
        immersiveInstallFlag = isFreshInstall();
        immersiveEnabledFlag = ImmersiveGuideSettings.getImmersiveSwitch();
        // Records, the first time big screen is found on, that the default config has been used.
        // The whiteListFlag field itself stays false until the next refresh.
        if (IndexImmersiveMode.isBigScreenEnabled() && !IndexImmersiveMode.whiteListFlag) {
            ImmersiveGuideSettings.setImmersiveHasUsedDefaultConfig(true);
        }

        updateImmersiveMode();
        // Stores the raw immersive switch, not the result after the override or young mode is
        // applied.
        PrefsCache.putBoolean("im_halo", "need_get", immersiveEnabledFlag);
    }

    /**
     * Computes the mode lazily on the first read. Later reads return the cached value until
     * updateImmersiveMode runs again.
     */
    public static int getImmersiveMode() {
        if (immersiveMode == modeUnset) {
            updateImmersiveMode();
        }

        return immersiveMode;
    }

    /**
     * Starts from modeDefault and switches to the square video type only when big screen is on and
     * either style switch equals 1. The fourPlus fields are refreshed only inside that branch;
     * otherwise they keep their previous values.
     */
    public static void updateImmersiveMode() {
        immersiveMode = modeDefault;
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            fourPlusActive = ImmersiveGuideSettings.getImmersiveStyleFourPlusSwitch() == 1;
            fourPlusWhiteActive = ImmersiveGuideSettings.getImmersiveStyleFourPlusWhiteSwitch() == 1;
            if (fourPlusActive || fourPlusWhiteActive) {
                immersiveMode = ImmersiveGuideSettings.getSquareVideoType();
            }
        }
    }

    /** The adaptive-height cover is turned off in big-screen mode, where covers fill the card. */
    public static boolean isAdaptiveCoverDisabled() {
        return isBigScreenEnabled();
    }

    /**
     * Example: if specialModeFlag and specialModeExtra are true and specialModeAllowed is false,
     * the result is false whatever immersiveEnabledFlag holds. Young mode forces false on both
     * paths.
     */
    public static boolean isBigScreenEnabled() {
        if (specialModeFlag && specialModeExtra) {
            return !(!specialModeAllowed || YoungModeManager.readYoungModeFlag());
        } else {
            return !(!immersiveEnabledFlag || YoungModeManager.readYoungModeFlag());
        }
    }

    public static boolean isWhiteListModeActive() {
        // True exactly when the settings override is what turns big screen off, with young mode
        // not involved.
        return specialModeFlag && specialModeExtra && !specialModeAllowed && !YoungModeManager.readYoungModeFlag();
    }

    public static void loadImmersiveConfig() {
        if (isBigScreenEnabled()) {
            // Copies the key from SharedPreferences into MMKV once, when MMKV lacks it, so the
            // read below sees any value stored earlier.
            boolean isBigScreenGuideExist = MMKVHelper.getInstance().hasKey("sp_update", "big_screen_guide");
            if (!isBigScreenGuideExist) {
                MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("sp_update", "big_screen_guide", false);
            }
            bigScreenGuideShown = MMKVHelper.getInstance().decodeBoolean("sp_update", "big_screen_guide", false);
            guideShowCount = ImmersiveGuideSettings.getGuideviewShowtimes();
            guideShowLimit = ImmersiveGuideSettings.getSlideGuideCount();
            mvGuideShown = MMKVHelper.getInstance().decodeBoolean("sp_update", "mv_big_screen_guide", false);
            mvGuideCurrent = ImmersiveGuideSettings.getMvGuideviewShowtimes();
            mvGuideLimit = ImmersiveGuideSettings.getMvSlideGuideCount();
            mvGuideCount = ImmersiveGuideSettings.getMvGuidePlayCount();
            dailyShowCount = ImmersiveGuideSettings.getMvGuideviewTimeCount();
            dailyShowLimit = ImmersiveGuideSettings.getMvGuideviewDayCount();

            int totalCount = ImmersiveGuideSettings.getNextGuideCoolAirCount();
            int currentCount = ImmersiveGuideSettings.getNextGuideCoolAirShowedCount();
            // Counts calls up to a total. With a total of 3, calls one to three store 1, 2 and 3
            // and refresh shownDayCount; later calls skip it, and shownDayCount keeps its last
            // value, or 0 if it was never set.
            if (currentCount < totalCount) {
                ImmersiveGuideSettings.setNextGuideCoolAirShowedCount(currentCount + 1);
                shownDayCount = ImmersiveGuideSettings.getNextGuideShowCount();
            }

            nextGuideType = ImmersiveGuideSettings.getShowNextGuideType();
            coverType = ImmersiveGuideSettings.getShowCoverType();
            videoCoverMode = ImmersiveGuideSettings.getShowNextGuideCoverType();
            fullscreenCoverType = ImmersiveGuideSettings.getShowFullscreenCoverType();
            smallVideoCoverMode = ImmersiveGuideSettings.getShowMinivideoCoverType();
            collectionCoverMode = ImmersiveGuideSettings.getShowMinivideoCollectionCoverType();
            // The v4plus counter runs only for guide type 0, with the same bounded increment as
            // above.
            if (nextGuideType == 0) {
                totalCount = ImmersiveGuideSettings.getV4plusNextGuideCoolAirCount();
                currentCount = ImmersiveGuideSettings.getV4plusNextGuideCoolAirShowedCount();
                if (currentCount < totalCount) {
                    ImmersiveGuideSettings.setV4plusNextGuideCoolAirShowedCount(currentCount + 1);
                    coldStartCount = ImmersiveGuideSettings.getV4plusNextGuideShowCount();
                }
            }

            miniFitMode = ImmersiveGuideSettings.getMiniVideoClipType();
            miniFitRatio = ImmersiveGuideSettings.getMiniVideoUseClipRatio();

            // Relies on the fourPlus fields that updateImmersiveMode set, so refreshImmersiveState
            // has to run first, as resetImmersiveMode does.
            ImmersiveGuideSettings.setHaloImShow(fourPlusActive || fourPlusWhiteActive);
            // Each config load uses up one of today's cold-start slots.
            refreshDailyCounter();

            recommendGuideEnabled = ImmersiveGuideSettings.shouldShowRecommendGuide();
            insertSerialVideoAfterAd = ImmersiveGuideSettings.getInsertSerialVideoAfterAd() == 1;
            bbqEnabled = ImmersiveGuideSettings.getBbqSwitch() == 1;
            // The force-close setting wins over the bbq switch.
            if (ImmersiveGuideSettings.getForceCloseBbqSwitch()) {
                bbqEnabled = false;
            }

            bannerMode = ImmersiveGuideSettings.getVideoLogoType();
            newContinuousPlay = ImmersiveGuideSettings.getNewContinousPlaySwitch();
            newContinuousInsert = ImmersiveGuideSettings.getNewContinousInsertSwitch();
            newContinuousShortDuration = ImmersiveGuideSettings.getNewContinousShortDuration();
            newContinuousMiniDuration = ImmersiveGuideSettings.getNewContinousMiniDuration();
            newContinuousPlayTips = ImmersiveGuideSettings.getNewContinousPlayTips();
            interactiveLocationEnabled = ImmersiveGuideSettings.getInteractiveLocation() == 1;
        }
    }

    public static void postBigScreenGuideEvent() {
        // Posts event type 10142 only while the guide has not been marked shown and its display
        // count is under the limit.
        if (isBigScreenEnabled() && !bigScreenGuideShown && shouldShowBigScreenGuide()) {
            EventBus.getDefault().post(new TabParamBuilder()
                    .setType(10142));
        }
    }

    public static boolean shouldShowBigScreenGuide() {
        // Reads the limit fresh from settings rather than from guideShowLimit.
        return guideShowCount < ImmersiveGuideSettings.getSlideGuideCount();
    }

    public static void postMvGuideEvent() {
        if (isBigScreenEnabled() && !mvGuideShown && isMvGuideDue()) {
            // Posts event type 101421, gated the same way as the big-screen guide but using the MV
            // fields.
            EventBus.getDefault().post(new TabParamBuilder().setType(101421));
        }
    }

    public static boolean isMvGuideDue() {
        return mvGuideCurrent < mvGuideLimit;
    }

    public static boolean isSpecialModeFlag() {
        return specialModeFlag;
    }

    public static int getMvGuideCount() {
        return mvGuideCount;
    }

    /**
     * Decides whether the immersive guide may show on this cold start. It checks the total allowed
     * days, moves to a new day at local midnight, and counts cold starts within the day. It writes
     * showImmersiveGuide, which shouldShowImmersiveGuide reads.
     */
    public static void refreshDailyCounter() {
        if (!isBigScreenEnabled()) {
            return;
        }
        // 一共有几天
        int controlShowDay = ImmersiveGuideSettings.getControlShowDay();
        // 已经显示过几天
        int controlShowedDay = ImmersiveGuideSettings.getControlShowedDay();
        // 判断是否超出设置的天数
        if (controlShowedDay >= controlShowDay) {
            LogUtils.info("IndexImmersiveTest", "已经超出天数：" + controlShowDay);
            showImmersiveGuide = false;
            return;
        } else {
            LogUtils.info("IndexImmersiveTest", "还剩余天数：" + controlShowDay);
        }

        // 判断是否更新天数
        long lastShowTimeStamp = ImmersiveGuideSettings.getControlShowLastTime();
        // This is local midnight, using the zone's current offset including daylight saving. The
        // day counter advances only when the last recorded time is older than this boundary.
        long zoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        long dayTimes = ((System.currentTimeMillis() + zoneOffset) / 86400000L) * 86400000L;
        // Example: now = 100,000,000 ms and offset = 28,800,000. The sum floors to dayTimes
        // 86,400,000, and subtracting the offset gives 57,600,000, which is local midnight. A last
        // show at 50,000,000 is before that, so a new day is counted.
        if ((dayTimes - zoneOffset) > lastShowTimeStamp) {
            LogUtils.info("IndexImmersiveTest", "已经不是一天更新：" + System.currentTimeMillis());
            ImmersiveGuideSettings.setControlShowLastTime(System.currentTimeMillis());
            ImmersiveGuideSettings.setControlShowedDay(controlShowedDay + 1);
            // Starting a new day resets the cold-start count, so the daily limit below applies
            // again.
            ImmersiveGuideSettings.setControlColdStartShowTime(0);
        }

        // 当天是否超出次数限制
        int controlColdStart = ImmersiveGuideSettings.getControlColdStart();
        int controlColdStartShowTime = ImmersiveGuideSettings.getControlColdStartShowTime();
        LogUtils.info("IndexImmersiveTest", "今天冷起数：" + controlColdStartShowTime + "/" + controlColdStart);
        // Example: with a limit of 2, the first two passes of the day store 1 and 2 and enable the
        // guide; the third disables it.
        if (controlColdStartShowTime >= controlColdStart) {
            showImmersiveGuide = false;
            LogUtils.info("IndexImmersiveTest", "今天冷起数大于总数");
            return;
        } else {
            ImmersiveGuideSettings.setControlColdStartShowTime(controlColdStartShowTime + 1);
            // Resets the per-launch display count that shouldShowImmersiveGuide compares against.
            modeShowCount = 0;
            showImmersiveGuide = true;
        }
    }

    public static void increaseModeShowCount() {
        // Pairs with shouldShowImmersiveGuide. Each shown guide raises the count until the limit
        // is reached.
        modeShowCount++;
        LogUtils.info("IndexImmersiveTest","添加显示次数：" + modeShowCount);
    }

    /**
     * All three gates must pass: big screen on, today's cold-start gate passed, and displays this
     * launch still under getControlShowCount.
     */
    public static boolean shouldShowImmersiveGuide() {
        if (!isBigScreenEnabled()) {
            LogUtils.info("IndexImmersiveTest", "不是大屏模式");
            return false;
        }
        if (!showImmersiveGuide) {
            LogUtils.info("IndexImmersiveTest", "不显示");
            return false;
        }

        int modeShowLimit = ImmersiveGuideSettings.getControlShowCount();
        // Example: with a limit of 2, after two increaseModeShowCount calls this returns false
        // until refreshDailyCounter resets the count.
        if (modeShowCount >= modeShowLimit) {
            LogUtils.info("IndexImmersiveTest", "显示次数已经超过:" + modeShowCount + "/"  + modeShowLimit);
            return false;
        } else {
            LogUtils.info("IndexImmersiveTest", "===================显示");
            return true;
        }
    }

    /**
     * Clears the flag first, so any early return leaves it false. Only top-level channels (empty
     * parent) count. With more than 3 of them the state is off; otherwise one subscribe, recommend
     * or haokan_jingxuan channel turns it on. An empty list leaves it false, and null entries are
     * skipped.
     */
    public static void updateSimpleChannelState(ArrayList<IndexChannelEntity> entities) {
        simpleChannelState = false;
        if (!isBigScreenEnabled()) {
            return;
        }
        ArrayList<IndexChannelEntity> channelEntities = new ArrayList<IndexChannelEntity>();
        for (IndexChannelEntity entity : entities) {
            if (entity != null && TextUtils.isEmpty(entity.getParent())) {
                channelEntities.add(entity);
            }
        }
        if (channelEntities.size() > 3) {
            return;
        }
        for (IndexChannelEntity entity : channelEntities) {
            if (entity != null && (TextUtils.equals(entity.getChannelId(), "subscribe") || TextUtils.equals(entity.getChannelId(), "recommend") || TextUtils.equals(entity.getChannelId(), "haokan_jingxuan"))) {
                simpleChannelState = true;
                return;
            }
        }
    }

    public static boolean isSimpleChannelState() {
        // Also rechecks big screen, because the stored flag is not cleared when the mode turns off
        // later.
        return simpleChannelState && isBigScreenEnabled();
    }

    /**
     * Runs the same test as updateSimpleChannelState but without storing the result.
     */
    public static boolean hasSimpleChannels(ArrayList<IndexChannelEntity> entities) {
        if (!isBigScreenEnabled()) {
            return false;
        }
        ArrayList<IndexChannelEntity> channelEntities = new ArrayList<IndexChannelEntity>();
        for (IndexChannelEntity entity : entities) {
            if (entity != null && TextUtils.isEmpty(entity.getParent())) {
                channelEntities.add(entity);
            }
        }
        if (channelEntities.size() > 3) {
            return false;
        }
        for (IndexChannelEntity entity : channelEntities) {
            if (entity != null && (TextUtils.equals(entity.getChannelId(), "subscribe") || TextUtils.equals(entity.getChannelId(), "recommend") || TextUtils.equals(entity.getChannelId(), "haokan_jingxuan"))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isModeAFlagActive() {
        return fourPlusActive;
    }

    public static boolean isModeTwo() {
        return getImmersiveMode() == modeTwo;
    }

    public static boolean isModeAActive() {
        return fourPlusActive;
    }

    public static boolean isModeBOrDefault() {
        // isEnabledByDefault returns true, so this method and isModeBActive always return true.
        return fourPlusWhiteActive || isEnabledByDefault();
    }

    public static boolean isModeBActive() {
        return isModeBOrDefault();
    }

    public static boolean isEnabledByDefault() {
        return true;
    }

    public static boolean isNewModeEnabled() {
        // Full-screen state 1 selects the fullscreen cover type; any other state uses the feed
        // cover type.
        boolean coverEnabled = PlayerStateManager.getInstance().getFullScreenState() == 1 ? (fullscreenCoverType == 1) : (coverType == 1);
        return isBigScreenEnabled() && coverEnabled;
    }

    public static boolean isFeedSmallVideoCover() {
        return isBigScreenEnabled() && smallVideoCoverMode == 1;
    }

    public static boolean isCollectionCover() {
        return isBigScreenEnabled() && collectionCoverMode == 1;
    }

    public static boolean isInsertSerialVideoAfterAd() {
        return insertSerialVideoAfterAd;
    }

    public static void setRatio(int x, int y) {
        ratioWidth = x;
        ratioHeight = y;
    }

    public static int getRatioWidth() {
        return ratioWidth;
    }

    public static int getRatioHeight() {
        return ratioHeight;
    }

    public static void setCachedSizeA(int x, int y) {
        cachedWidth = x;
        cachedHeight = y;
    }

    public static int getCachedWidthA() {
        return cachedWidth;
    }

    public static int getCachedHeightA() {
        return cachedHeight;
    }

    public static void setCachedSizeB(int x, int y) {
        alternateWidth = x;
        alternateHeight = y;
    }

    public static int getCachedWidthB() {
        return alternateWidth;
    }

    public static int getCachedHeightB() {
        return alternateHeight;
    }

    /**
     * Reads the switches directly from settings, not from the cached fields. The white style wins
     * when both switches are 1 and is also returned when neither is.
     */
    public static String getModeName() {
        if (!isBigScreenEnabled()) {
            return "";
        }

        if (ImmersiveGuideSettings.getImmersiveStyleFourPlusWhiteSwitch() == 1) {
            return "modeV4PlusWhite";
        }
        if (ImmersiveGuideSettings.getImmersiveStyleFourPlusSwitch() == 1) {
            return "modeV4Plus";
        }

        return "modeV4PlusWhite";
    }

    public static boolean shouldUseMiniFit(boolean isImmersive) {
        return isImmersive && miniFitMode == 1;
    }

    public static boolean isUseMiniFitCenter(boolean isImmersive, int imWidth, int imHeight) {
        if (!shouldUseMiniFit(isImmersive)) {
            return false;
        }

        // Avoids dividing by zero height, and treats a zero width as unknown too.
        if (imWidth == 0 || imHeight == 0) {
            return false;
        }

        float ratio = (imWidth * 1.0f) / imHeight;

        LogUtils.info("llc_qxl", "isUseMiniFitCenter:" + miniFitRatio + "<>" + ratio);

        // Example: 720x1280 gives 0.5625, which is not above 0.625, so false; 1080x1080 gives 1.0,
        // so true.
        return miniFitRatio < ratio;
    }

    public static String getCoverSrc(VideoDBEntity dbEntity) {
        if (dbEntity == null) {
            return "";
        }
        // Starts from cover_src. The first frame replaces it only when it is non-empty and the
        // mode for that template is 1. This does not check big screen, and unknown templates keep
        // cover_src.
        String cover = dbEntity.vEntity.cover_src;
        if (!TextUtils.isEmpty(dbEntity.vEntity.cover_first_frame)) {
            if ("video".equalsIgnoreCase(dbEntity.tplName)) {
                if (videoCoverMode == 1) {
                    cover = dbEntity.vEntity.cover_first_frame;
                }
            } else if ("feed_small_video".equalsIgnoreCase(dbEntity.tplName)) {
                if (smallVideoCoverMode == 1) {
                    cover = dbEntity.vEntity.cover_first_frame;
                }
            } else if ("feed_small_video_collection".equalsIgnoreCase(dbEntity.tplName)) {
                if (collectionCoverMode == 1) {
                    cover = dbEntity.vEntity.cover_first_frame;
                }
            }
        }

        return cover;
    }

    public static void resetImmersiveMode() {
        // Flags first, then config that depends on them. The user agent and feed height are
        // cleared afterwards so they are rebuilt with the new mode.
        refreshImmersiveState();
        loadImmersiveConfig();
        UserAgentUtils.resetUserAgentCache();
        LogUtils.d("ImmersiveModeLog", "resetImmersiveMode ua = " + UserAgentUtils.getUserAgent(Application.get()));
        ViewUtils.setFeedItemHeightToZero();
        LogUtils.d("ImmersiveModeLog", "resetImmersiveMode feedItemHeight = " + ViewUtils.getFeedItemHeight());
    }

    public static boolean isImmersiveInstallFlag() {
        return immersiveInstallFlag;
    }

    public static boolean isFreshInstall() {
        boolean freshInstall = false;
        try {
            String packageName = Application.get().getPackageName();
            PackageInfo info = Application.get().getPackageManager()
                    .getPackageInfo(packageName, 0);
            // Equal install and update times mean the app has not been updated since it was
            // installed. If the lookup fails, the result stays false.
            if (info.firstInstallTime == info.lastUpdateTime) {
                freshInstall = true;
            } else {
                freshInstall = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return freshInstall;
    }

    public static boolean isBannerModeOne() {
        return bannerMode == 1;
    }

    public static boolean shouldShowBanner() {
        // Evaluates as (big screen and white style) or not big screen, so it is false only when
        // big screen is on and the white style is off.
        return isBigScreenEnabled() && fourPlusWhiteActive || !isBigScreenEnabled();
    }

    public static boolean isNotBigScreen() {
        return !isBigScreenEnabled();
    }

    public static boolean isInteractiveLocationEnabled() {
        return interactiveLocationEnabled;
    }

    public static boolean isWhiteListFlag() {
        return whiteListFlag;
    }

    public static int getRandomGroup() {
        // A negative value means no group is stored yet. The recheck under the class lock makes
        // concurrent callers of this method store and return a single group.
        int group = ImmersiveGuideSettings.getSlideGuideType();
        if (group < 0) {
            synchronized (IndexImmersiveMode.class) {
                group = ImmersiveGuideSettings.getSlideGuideType();
                if (group < 0) {
                    group = generateRandomGroup();
                    ImmersiveGuideSettings.setSlideGuideType(group);
                }
            }
        }
        return group;
    }

    // 20% 为 2，20% 为 1，其余为 0
    public static int generateRandomGroup() {
        Random random = new Random();
        // nextInt(100) yields 0 to 99. For example, 19 gives 2, 20 gives 1, and 40 gives 0.
        int number = random.nextInt(100);

        if (number < 20) {
            return 2;
        } else if (number < 40) {
            return 1;
        } else {
            return 0;
        }
    }
}
