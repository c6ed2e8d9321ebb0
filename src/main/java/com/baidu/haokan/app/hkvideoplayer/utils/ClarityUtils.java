/*
 * Chooses the playback URL, bitrate, preload size and labels for a video from a numeric clarity
 * level: 0 sd, 1 hd, 2 sc, 3 1080p, 9 auto, and -1 for no manual choice. The user's choice lives
 * in the static selectedClarity, which is restored from preferences at class load and written back
 * by setSelectedClarity. pendingClarity holds the concrete level that auto (9) resolves to. When
 * no explicit level applies, getVideoSourceMap and getDefaultClarity use the server's per-network
 * strategy names, then a Wi-Fi or save-flow guess that resolveClarityForLogin caps for logged-out
 * users. The login-tip helpers decide whether to show a prompt after a login-only clarity was
 * stepped down, and supply its text.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.video.LoginDeployEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.clarity.AutoClarityHelper;
import com.baidu.haokan.app.hkvideoplayer.h.QualitySwitchConfig;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.framework.net.NetType;
import com.baidu.haokan.net.GsonUtil;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.rm.utils.PreferenceUtils2;
import com.lorvidor.elvetor.R;

import java.util.HashMap;
import java.util.Map;

public class ClarityUtils {
    /**
     * The user's current choice as a level, where -1 means none and lets the video's strategy or
     * the network decide. getVideoSrc and getDisplayClarity read it.
     */
    public static int selectedClarity;
    /**
     * The concrete level that auto (9) maps to in getVideoSourceMap and getDefaultClarity. A value
     * of -1 makes auto fall through to the strategy path.
     */
    public static int pendingClarity;
    public static int showClarityType;

    static {
        selectedClarity = loadSelectedClarity();
        pendingClarity = -1;
        showClarityType = -1;
    }

    /**
     * Resets the selection to -1 when its clarity name needs login. The reset is in memory only,
     * and the preference keeps the old value until setSelectedClarity runs. A -1 selection maps to
     * "sd" through clarityToName, so it is checked as sd.
     */
    public static void updateSelectedClarityIfUnavailable() {
        int unavailableClarity = selectedClarity;
        String clarity = clarityToName(unavailableClarity);
        boolean needLogin = QualitySwitchConfig.getInstance().needsLogin(clarity);
        if (needLogin) {
            selectedClarity = -1;
        }
    }

    /**
     * Resolves the URL for the current selection through getVideoSourceMap and discards the
     * resolved level. A null video gives an empty string.
     */
    public static String getVideoSrc(VideoEntity videoEntity) {
        Map<String, Object> source = getVideoSourceMap(videoEntity, selectedClarity);
        return (String) source.get("videoSrc");
    }

    public static String getVideoCodec(VideoEntity videoEntity) {
        return videoEntity != null && videoEntity.isPlayH265Url() ? "H265" : "H264";
    }

    /**
     * Returns 9 so the UI shows auto when there is no manual choice and the video offers auto
     * clarity. Otherwise it returns the raw selection, which may be -1.
     */
    public static int getDisplayClarity(VideoEntity videoEntity) {
        if (selectedClarity == -1 && AutoClarityHelper.hasAutoClarity(videoEntity)) {
            return 9;
        }
        return selectedClarity;
    }

    /**
     * Case-sensitive mapping in which any unknown name yields 0 (sd), unlike clarityNameToLevel,
     * which ignores case and returns -1. The name must not be null, because a switch on a null
     * String throws NullPointerException.
     */
    public static int clarityNameToLevelOrDefault(String clarityName) {
        switch (clarityName) {
            case "sd":
                return 0;
            case "hd":
                return 1;
            case "sc":
                return 2;
            case "1080p":
                return 3;
        }
        return 0;
    }

    /**
     * Updates memory and persists the value under selected_video_clarity, so the next class load
     * restores it unless the manual interval is unset.
     */
    public static void setSelectedClarity(int clarity) {
        selectedClarity = clarity;
        PreferenceUtils2.putInt("selected_video_clarity", clarity);
    }

    /**
     * Not persisted. It only takes effect when a caller passes level 9.
     */
    public static void setPendingClarity(int clarity) {
        pendingClarity = clarity;
    }

    public static int loadSelectedClarity() {
        // While the manual interval is unset, the stored choice is ignored and the player starts
        // with no selection (-1).
        if (QualitySwitchConfig.isManualIntervalUnset()) {
            return -1;
        }
        return PreferenceUtils2.getInt("selected_video_clarity", -1);
    }

    public static int getSelectedClarity() {
        return selectedClarity;
    }

    /**
     * Inverse of clarityNameToLevel for 0-3. Every other level, including -1 and 9, maps to "sd",
     * so login checks on those levels treat them as sd.
     */
    public static String clarityToName(int clarity) {
        String clarityName = "sd";
        switch (clarity) {
            case 0:
                return clarityName;
            case 1:
                return "hd";
            case 2:
                return "sc";
            case 3:
                return "1080p";
            default:
                return clarityName;
        }
    }

    /**
     * Returns a map holding "videoSrc" (a String) and "clarity" (the Integer level actually
     * served). Levels 0-3 read that level's URL, and 9 with a pending level reads the pending one.
     * Any other level tries the server strategy, then on Wi-Fi or save-flow picks sc, hd or sd by
     * availability, capped for logged-out users. Example: level -1, no strategy, Wi-Fi, sc empty,
     * hd present, and a logged-out user for whom hd needs login. The fallback of 1 becomes 0, so
     * the sd URL is used.
     */
    public static Map<String, Object> getVideoSourceMap(VideoEntity videoEntity, int clarity) {
        int resultClarity = 0;
        String videoSrc;
        if (videoEntity != null) {
            // The generic URL stays as the result in branches that never assign a level-specific
            // one.
            videoSrc = videoEntity.video_src;
            // Starts at hd. It is raised to sc when an sc URL exists and lowered to sd when
            // neither an sc nor an hd URL exists.
            int fallback = 1;
            int resolved;
            if (clarity == 1) {
                videoSrc = videoEntity.getVideoSrcHd();
                resolved = clarity;
            } else if (clarity == 2) {
                videoSrc = videoEntity.getVideoSrcSc();
                resolved = clarity;
            } else if (clarity == 0) {
                videoSrc = videoEntity.getVideoSrcSd();
                resolved = clarity;
            } else if (clarity == 3) {
                videoSrc = videoEntity.getVideoSrcFd();
                resolved = clarity;
            } else if (clarity == 9 && pendingClarity != -1) {
                videoSrc = getVideoSrcByClarity(videoEntity, pendingClarity);
                resolved = pendingClarity;
            } else {
                String strategy = getClarityStrategy(videoEntity);
                resolved = clarityNameToLevel(strategy);
                if (resolved >= 0) {
                    videoSrc = getVideoSrcByClarity(videoEntity, resolved);
                } else if (NetworkMonitor.getInstance().getNetType() == NetType.Wifi
                        || SaveFlowManager.getInstance().getSaveFlowStatus(Application.get())) {
                    if (!TextUtils.isEmpty(videoEntity.getVideoSrcSc())) {
                        fallback = 2;
                    } else if (TextUtils.isEmpty(videoEntity.getVideoSrcHd())) {
                        fallback = 0;
                    }
                    resolved = resolveClarityForLogin(fallback);
                    if (resolved != fallback) {
                        VideoLog.error(HkVideoManager.LOG_TAG, "change clarity from " + fallback + " to " + resolved);
                    }
                    videoSrc = getVideoSrcByClarity(videoEntity, resolved);
                } else {
                    // On cellular without save-flow, videoSrc stays the generic video_src while
                    // the level reads as sd.
                    resolved = 0;
                }
            }
            // The step-down search uses the requested level, not the resolved one. For -1 it finds
            // nothing, so the generic URL is used with level 0; for 9 it scans 3 down to 1.
            if (TextUtils.isEmpty(videoSrc)) {
                int lowerClarity = findLowerAvailableClarity(videoEntity, clarity);
                if (lowerClarity == -1) {
                    videoSrc = videoEntity.video_src;
                } else {
                    videoSrc = getVideoSrcByClarity(videoEntity, lowerClarity);
                    resultClarity = lowerClarity;
                }
            } else {
                resultClarity = resolved;
            }
            // Reported as play error type 3, but the map is still returned with the empty URL.
            if (TextUtils.isEmpty(videoSrc)) {
                PlayerKpiReporter.reportPlayErrorMessage(videoEntity, 3, "video_src is empty");
            }
        } else {
            videoSrc = "";
        }
        Map<String, Object> result = new HashMap<>();
        // Auto stays reported as 9 when the video supports it, so callers keep showing auto while
        // a concrete URL plays.
        result.put("clarity", clarity != 9 || !AutoClarityHelper.hasAutoClarity(videoEntity) ? resultClarity : clarity);
        result.put("videoSrc", videoSrc);
        return result;
    }

    /**
     * Scans from failedClarity down to 1 and returns the first level with a non-empty URL, or -1
     * if none has one. Level 0 is never checked. Levels above 3 give null URLs and are passed
     * over.
     */
    public static int findLowerAvailableClarity(VideoEntity videoEntity, int failedClarity) {
        for (int i = failedClarity; i > 0; i--) {
            boolean empty = TextUtils.isEmpty(getRawVideoSrc(videoEntity, i));
            if (!empty) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Mirrors the level choice of getVideoSourceMap without reading URLs. Levels 0, 1 and 2 pass
     * through, 9 uses the pending level, and everything else, 3 included, goes through strategy
     * and network. The Wi-Fi guess here picks sc when either a 1080p or an sc URL exists, then hd,
     * then sd. A null video has an empty strategy and resolves to 0 on that path.
     */
    public static int getDefaultClarity(VideoEntity videoEntity, int clarity) {
        int defaultClarity = 0;
        if (clarity == 1 || clarity == 2 || clarity == 0) {
            defaultClarity = clarity;
        } else if (clarity == 9 && pendingClarity != -1) {
            defaultClarity = pendingClarity;
        } else {
            String clarityStrategy = getClarityStrategy(videoEntity);
            int resolved = clarityNameToLevel(clarityStrategy);
            if (resolved >= 0) {
                defaultClarity = resolved;
            } else if (NetworkMonitor.getInstance().getNetType() == NetType.Wifi
                    || SaveFlowManager.getInstance().getSaveFlowStatus(Application.get())) {
                int fallback;
                if (videoEntity != null) {
                    if (!TextUtils.isEmpty(videoEntity.getVideoSrcFd())
                            || !TextUtils.isEmpty(videoEntity.getVideoSrcSc())) {
                        fallback = 2;
                    } else {
                        fallback = (TextUtils.isEmpty(videoEntity.getVideoSrcHd()) ? 0 : 1);
                    }
                } else {
                    fallback = 0;
                }
                defaultClarity = fallback;
                int loginClarity = resolveClarityForLogin(defaultClarity);
                if (loginClarity != defaultClarity) {
                    VideoLog.error(HkVideoManager.LOG_TAG, "change default clarity from " + defaultClarity + " to " + loginClarity);
                    defaultClarity = loginClarity;
                }
            } else {
                defaultClarity = 0;
            }
        }
        return defaultClarity;
    }

    // For logged-out users, steps down to the highest clarity that does not require login.
    public static int resolveClarityForLogin(int requested) {
        int matched = -1;
        // Logged-in users keep the requested level. The loop stops before 0, so sd is never
        // checked; it is the result when every higher level needs login or the request is 0 or
        // below. Example: a request of 3 with 1080p and sc login-only gives 1.
        if (UserEntity.get().isLogin()) {
            matched = requested;
        } else {
            for (int level = requested; level > 0; level--) {
                String clarity = clarityToName(level);
                boolean needLogin = QualitySwitchConfig.getInstance().needsLogin(clarity);
                if (!needLogin) {
                    matched = level;
                    break;
                }
            }
            if (matched == -1) {
                matched = 0;
            }
        }
        return matched;
    }

    /**
     * Returns the server-preferred clarity name, or "" in three cases: any of the three fields is
     * empty, the default matches neither network value (ignoring case), or either network value is
     * not a known name. The default must equal a validated value, so it is valid too. While the
     * player's mState is 0 the default is used. Otherwise Wi-Fi or save-flow selects the wifi
     * value, and any other network selects the 4g value.
     */
    public static String getClarityStrategy(VideoEntity videoEntity) {
        String clarityStrategy = "";
        if (videoEntity != null) {
            String clarityStrategyDefault = videoEntity.clarity_strategy_default;
            String clarityStrategyWifi = videoEntity.clarity_strategy_wifi;
            String clarityStrategy4g = videoEntity.clarity_strategy_4g;
            if (!TextUtils.isEmpty(clarityStrategyDefault) && !TextUtils.isEmpty(clarityStrategy4g) && !TextUtils.isEmpty(clarityStrategyWifi)) {
                boolean defaultMatches = clarityStrategyDefault.equalsIgnoreCase(clarityStrategyWifi) || clarityStrategyDefault.equalsIgnoreCase(clarityStrategy4g);
                if (!defaultMatches) {
                    return clarityStrategy;
                }
                boolean valid4g = isValidClarityName(clarityStrategy4g);
                if (valid4g && isValidClarityName(clarityStrategyWifi)) {
                    boolean wifiOrSaveFlow = HkVideoPlayer.isWifiConnected() || SaveFlowManager.getInstance().getSaveFlowStatus(Application.get());
                    boolean state = HkVideoManager.getInstance().mState != 0;
                    if (state) {
                        clarityStrategy = wifiOrSaveFlow ? videoEntity.clarity_strategy_wifi : videoEntity.clarity_strategy_4g;
                    } else {
                        clarityStrategy = videoEntity.clarity_strategy_default;
                    }
                }
            }
        }
        return clarityStrategy;
    }

    /**
     * Case-insensitive. Null or empty names give false.
     */
    public static boolean isValidClarityName(String clarityStrategy) {
        boolean sc = "sc".equalsIgnoreCase(clarityStrategy);
        if (!sc) {
            boolean hd = "hd".equalsIgnoreCase(clarityStrategy);
            if (!hd) {
                boolean sd = "sd".equalsIgnoreCase(clarityStrategy);
                if (!sd) {
                    boolean fd = "1080p".equalsIgnoreCase(clarityStrategy);
                    if (!fd) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Case-insensitive. Null, empty or unknown names give -1, which callers treat as no strategy.
     */
    public static int clarityNameToLevel(String clarityName) {
        boolean fd = "1080p".equalsIgnoreCase(clarityName);
        if (fd) {
            return 3;
        }
        boolean sc = "sc".equalsIgnoreCase(clarityName);
        if (sc) {
            return 2;
        }
        boolean sd = "sd".equalsIgnoreCase(clarityName);
        if (sd) {
            return 0;
        }
        boolean hd = "hd".equalsIgnoreCase(clarityName);
        if (hd) {
            return 1;
        }
        return -1;
    }

    /**
     * Levels 0-3 return that level's URL even when it is empty. Any other level returns the
     * generic video_src, and a null video gives "".
     */
    public static String getVideoSrcByClarity(VideoEntity videoEntity, int clarity) {
        String videoSrc = "";
        if (videoEntity != null) {
            videoSrc = videoEntity.video_src;
            if (clarity == 1) {
                videoSrc = videoEntity.getVideoSrcHd();
            } else if (clarity == 2) {
                videoSrc = videoEntity.getVideoSrcSc();
            } else if (clarity == 0) {
                videoSrc = videoEntity.getVideoSrcSd();
            } else if (clarity == 3) {
                videoSrc = videoEntity.getVideoSrcFd();
            }
        }
        return videoSrc;
    }

    /**
     * Like getVideoSrcByClarity but without the generic fallback. Levels outside 0-3 give null,
     * which findLowerAvailableClarity treats as unavailable.
     */
    public static String getRawVideoSrc(VideoEntity videoEntity, int clarity) {
        String videoSrc = "";
        if (videoEntity != null) {
            videoSrc = null;
            if (clarity == 1) {
                videoSrc = videoEntity.getVideoSrcHd();
            } else if (clarity == 2) {
                videoSrc = videoEntity.getVideoSrcSc();
            } else if (clarity == 0) {
                videoSrc = videoEntity.getVideoSrcSd();
            } else if (clarity == 3) {
                videoSrc = videoEntity.getVideoSrcFd();
            }
        }
        return videoSrc;
    }

    /**
     * Returns the bitrate of the given level, resolving -1 through getDefaultClarity first. Other
     * levels outside 0-3, such as 9, give 0, and so does a null video.
     */
    public static int getClarityBps(VideoEntity videoEntity, int clarity) {
        int bps = 0;
        if (videoEntity != null) {
            if (-1 == clarity) {
                clarity = getDefaultClarity(videoEntity, clarity);
            }
            if (clarity == 1) {
                bps = videoEntity.getHdBps();
            } else if (clarity == 2) {
                bps = videoEntity.getScBps();
            } else if (clarity == 0) {
                bps = videoEntity.getSdBps();
            } else if (clarity == 3) {
                bps = videoEntity.getFdBps();
            }
        }
        return bps;
    }

    /**
     * Parses the preload size from the level's string field, resolving -1 through
     * getDefaultClarity first. A level outside 0-3 leaves the string empty. An empty, null or
     * non-numeric value fails parseInt, so 1048576 is returned.
     */
    public static int getPreLoadSize(VideoEntity videoEntity, int clarity) {
        if (videoEntity == null) {
            return 0;
        }
        if (-1 == clarity) {
            clarity = getDefaultClarity(videoEntity, clarity);
        }
        String size = "";
        if (clarity == 1) {
            size = videoEntity.getHdPreLoadSize();
        } else if (clarity == 2) {
            size = videoEntity.getScPreLoadSize();
        } else if (clarity == 0) {
            size = videoEntity.getSdPreLoadSize();
        } else if (clarity == 3) {
            size = videoEntity.getFdPreLoadSize();
        }
        try {
            int num = Integer.parseInt(size);
            return num;
        } catch (NumberFormatException e) {
            return 1048576;
        }
    }

    /**
     * Unknown levels, -1 included, show the sd label.
     */
    public static String getClarityLabel(Context context, int clarity) {
        if (context == null) {
            return "";
        }
        int resId = R.string.video_view_clarity_sd;
        switch (clarity) {
            case 0:
                resId = R.string.video_view_clarity_sd;
                break;
            case 1:
                resId = R.string.video_view_clarity_hd;
                break;
            case 2:
                resId = R.string.video_view_clarity_sc;
                break;
            case 3:
                resId = R.string.video_view_clarity_fd;
                break;
            case 9:
                resId = R.string.video_view_clarity_auto;
                break;
            default:
                break;
        }
        return context.getString(resId);
    }

    /**
     * Any level outside 1-3, including -1 and 9, returns the sd size.
     */
    public static String getClaritySize(VideoEntity videoEntity, int clarity) {
        if (videoEntity == null) {
            return "";
        }
        switch (clarity) {
            case 0:
                return videoEntity.getSdSize();
            case 1:
                return videoEntity.getHdSize();
            case 2:
                return videoEntity.getScSize();
            case 3:
                return videoEntity.getFdSize();
            default:
                return videoEntity.getSdSize();
        }
    }

    /**
     * Names come from Preference keys for each level. The auto label uses the application context,
     * so the passed context only serves the null check.
     */
    public static String getClarityDisplayName(Context context, int clarity) {
        if (context == null) {
            return "";
        }
        switch (clarity) {
            case 1:
                return Preference.getClarityName("clarity_hd");
            case 2:
                return Preference.getClarityName("clarity_sc");
            case 3:
                return Preference.getClarityName("clarity_1080p");
            case 9:
                return Application.get().getString(R.string.video_view_clarity_auto);
            default:
                return Preference.getClarityName("clarity_sd");
        }
    }

    /**
     * True only for a logged-out user whose previous clarity needs login and who now plays a
     * different level, meaning the login-only choice was stepped down. Levels other than 1-3 are
     * checked as sd.
     */
    public static boolean needShowLoginTip(VideoEntity videoEntity, int beforeClarity, int afterClarity) {
        boolean isLogin = UserEntity.get().isLogin();
        if (isLogin) {
            return false;
        }
        String clarity = clarityToName(beforeClarity);
        boolean isNeedLogin = QualitySwitchConfig.getInstance().needsLogin(clarity);
        boolean showTipHit = isNeedLogin && beforeClarity != afterClarity;
        VideoLog.debug(HkVideoManager.LOG_TAG, beforeClarity + " needShowLoginTip: " + showTipHit + ", " + afterClarity);
        return showTipHit;
    }

    /**
     * Prefers the login text for the level from the deploy JSON stored in preferences; parsing
     * errors are printed and ignored. Missing text falls back to a string resource for levels 1-3,
     * while 0 and other levels return null. context is only read on this fallback path and must
     * then be non-null.
     */
    public static String getLoginTipText(Context context, int displayedClarity) {
        String deployJson = PreferenceUtils2.getString("key_deploy_object");
        String tips = null;
        try {
            boolean hasDeployConfig = !TextUtils.isEmpty(deployJson);
            if (hasDeployConfig) {
                LoginDeployEntity deployEntity = GsonUtil.fromJson(deployJson, LoginDeployEntity.class);
                if (deployEntity != null) {
                    if (displayedClarity == 3) {
                        tips = deployEntity.maxLoginFdSuccess;
                    } else if (displayedClarity == 2) {
                        tips = deployEntity.maxLoginSuperSuccess;
                    } else if (displayedClarity == 1) {
                        tips = deployEntity.maxLoginHighSuccess;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean tipsEmpty = TextUtils.isEmpty(tips);
        if (tipsEmpty) {
            if (displayedClarity == 3) {
                tips = context.getResources().getString(R.string.change_clarity_2_fd);
            } else if (displayedClarity == 2) {
                tips = context.getResources().getString(R.string.change_clarity_2_sc);
            } else if (displayedClarity == 1) {
                tips = context.getResources().getString(R.string.change_clarity_2_hd);
            }
        }
        return tips;
    }
}
