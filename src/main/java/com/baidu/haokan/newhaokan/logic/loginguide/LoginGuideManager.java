/*
 * Decides whether the feed login guide may show, and tracks its dismiss and session state. Config
 * is a FeedLoginGuideEntity parsed from JSON that GuideConfigLoader stores in preferences; it is
 * loaded at construction and again on reset. Show history (total count, last show time and close
 * type) lives in the same "sp_login_guide" preferences. shouldShow checks login, channel type,
 * total count and a day interval chosen by close type. setDismissed(true) records one show and
 * restarts the session count, which checkSessionLimit then advances on tab switches until it
 * exceeds sessionRefresh.
 */
package com.baidu.haokan.newhaokan.logic.loginguide;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.net.GsonUtil;
import com.baidu.haokan.newhaokan.basic.bean.FeedLoginGuideEntity;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.rm.utils.PrefsCache;

/**
 * 登录引导管理器
 * <p>
 * - 类型0：用户点击推荐和非推荐tab都计session（正常计数）
 * - 类型1：只有用户点击推荐tab时才计session，点击非推荐tab不计session（相当于暂停计数）
 */
public class LoginGuideManager {

    /**
     * Replaced only under the instance lock, and volatile so unlocked readers see the newest
     * reference.
     */
    public volatile FeedLoginGuideEntity guideEntity;
    /**
     * Kept in memory only, so a new process starts not dismissed even though the show history
     * persists.
     */
    public boolean dismissed = false;
    public int sessionCount = 0;      // 当前session计数

    /**
     * Loading here means the first getInstance call already has any cached config.
     */
    private LoginGuideManager() {
        loadGuideFromCache();
    }

    private static class SingletonHolder {
        public static final LoginGuideManager instance = new LoginGuideManager();

        public static LoginGuideManager getInstance() {
            return instance;
        }
    }

    public static LoginGuideManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 重置状态并重新从缓存加载配置
     */
    public void reset() {
        // The field must be cleared first because loadGuideFromCache only parses when it is null;
        // otherwise reset would keep stale config.
        synchronized (this) {
            guideEntity = null;
            loadGuideFromCache();
        }
    }

    /**
     * 是否应该显示引导
     *
     * @param channelType 当前频道类型
     * @return true 如果应该显示，false 如果不应该显示
     */
    public boolean shouldShow(int channelType) {
        synchronized (this) {
            if (IndexImmersiveMode.isBigScreenEnabled()) {
                return false;
            }

            // 1. 检查是否已关闭
            if (dismissed) {
                return false;
            }

            // 2. 检查登录状态
            if (LoginController.isLogin()) {
                return false;
            }

            // Null when no config JSON has been stored yet.
            if (guideEntity == null) {
                return false;
            }

            // 3. 检查频道类型是否匹配
            if (channelType != guideEntity.guideType) {
                return false;
            }

            // 4. 检查历史显示总次数（累计显示次数）
            int totalShowCount = PrefsCache.getInt3("sp_login_guide", "key_feed_guide_total_show_count", 0);
            // Example: with historyShowCount 3, the count reaches 3 after three dismissals, so the
            // guide stays hidden until a type change in GuideConfigLoader resets the counter.
            if (totalShowCount >= guideEntity.historyShowCount) {
                return false;
            }

            // 5. 检查显示间隔天数
            long lastShowTime = PrefsCache.getLong4("sp_login_guide", "key_feed_guide_last_show_time", 0L);
            long currentTime = System.currentTimeMillis();


            int showDays;
            // Close type 1 selects showDaysUserClose, 2 selects showDays2Pass, and any other value
            // selects showDays.
            int closeType = PrefsCache.getInt3("sp_login_guide", "key_feed_guide_close", 0);
            // 根据关闭类型选择不同的天数配置
            if (closeType == 1) {
                showDays = guideEntity.showDaysUserClose;
            } else if (closeType == 2) {
                showDays = guideEntity.showDays2Pass;
            } else {
                showDays = guideEntity.showDays;
            }

            // The 24L makes the product long, so large day counts cannot overflow int. Example: 2
            // days is 172,800,000 ms, and a last time of 0 always passes.
            long daysInMillis = showDays * 24L * 60 * 60 * 1000L;
            long elapsedTime = currentTime - lastShowTime;

            if (elapsedTime < daysInMillis) {
                return false;
            }
            // A positive answer also writes close type 0, so the next interval uses showDays
            // unless a caller sets another type; calling this method therefore has a side effect.
            setCloseType(0);


            return true;
        }
    }

    /**
     * 获取引导配置
     *
     * @return 引导配置实体
     */
    public FeedLoginGuideEntity getGuideEntity() {
        synchronized (this) {
            return guideEntity;
        }
    }

    /**
     * 是否已关闭
     *
     * @return true 如果已关闭
     */
    public boolean isDismissed() {
        return dismissed;
    }

    public boolean isDismissedWithTypeOne() {
        synchronized (this) {
            // True only when the guide is dismissed and the loaded config has guide type 1.
            return dismissed && guideEntity != null && guideEntity.guideType == 1;
        }
    }

    /**
     * 设置已关闭状态
     *
     * @param dismissed 是否已关闭
     */
    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;

        // Each true call counts as one show: it stamps the current time and adds one to the total,
        // so two calls count twice.
        if (dismissed) {
            sessionCount = 0;
            // 记录显示时间
            recordShowTime();
            // 累计显示次数
            incrementShowCount();
        }
    }

    public boolean shouldShowForChannel(IndexChannelEntity entity) {
        synchronized (this) {
            // A null channel counts as a non-recommend tab.
            boolean isRecommend = entity != null && entity.isRecommend();
            return checkSessionLimit(isRecommend);
        }
    }

    /**
     * 检查会话限制
     *
     * @param isRecommendTab 是否为推荐tab
     * @return true 如果达到会话限制，false 如果未达到
     */
    public boolean checkSessionLimit(boolean isRecommendTab) {
        synchronized (this) {
            // 未关闭时始终返回false（不达到限制）
            if (!dismissed || guideEntity == null) {
                return false;
            }

            // 根据 guideType 决定是否计数
            if (guideEntity.guideType == 0) {
                // 类型0：所有tab都计数
                sessionCount++;
            } else if (guideEntity.guideType == 1) {
                // 类型1：只在推荐tab计数
                if (isRecommendTab) {
                    // A guide type other than 0 or 1 never counts. Example with sessionRefresh 3
                    // and type 0: the fourth call after a dismissal gives 4 > 3 and returns true.
                    sessionCount++;
                }
            }

            // 超过会话刷新阈值时返回true（达到限制）
            return sessionCount > guideEntity.sessionRefresh;
        }
    }


    /**
     * 记录显示时间
     */
    private void recordShowTime() {
        PrefsCache.putLong5("sp_login_guide", "key_feed_guide_last_show_time", System.currentTimeMillis());
    }


    /**
     * 累计显示次数
     */
    private void incrementShowCount() {
        // Starts from 0 when no count has been stored.
        int currentCount = PrefsCache.getInt3("sp_login_guide", "key_feed_guide_total_show_count", 0);
        PrefsCache.putInt3("sp_login_guide", "key_feed_guide_total_show_count", currentCount + 1);
    }

    /**
     * 从缓存中加载引导配置
     */
    private void loadGuideFromCache() {
        synchronized (this) {
            if (guideEntity == null) {
                String json = PrefsCache.getString2("sp_login_guide", "key_feed_guide_login_object", "");
                if (!TextUtils.isEmpty(json)) {
                    // Parsing runs only when the field is still null and a non-empty JSON string
                    // is stored; otherwise the field is left unchanged.
                    guideEntity = GsonUtil.fromJson(json, FeedLoginGuideEntity.class);
                }
            }
        }
    }

    /**
     * shouldShow reads this value to pick its day interval, and resets it to 0 whenever it answers
     * true.
     */
    public void setCloseType(int closType) {
        PrefsCache.putInt3("sp_login_guide", "key_feed_guide_close", closType);
    }
}
