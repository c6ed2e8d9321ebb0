/*
 * Stores and reads immersive-mode guide and playback settings as typed values in the
 * "sp_immersive" group of MMKVHelper, mostly as pairs of static getters and setters. Many getters
 * first check hasKey and, when the key is missing, call an import method that takes the old
 * SharedPreferences value or the given fallback, so later reads can skip the import once the key
 * exists. Many getters are gated by IndexImmersiveMode.isWhiteListFlag(): when it is false they
 * return a hard-coded value equal to their storage default and never touch storage, while the
 * setters write whatever the flag says. The recommend-guide methods combine a lifetime counter, a
 * per-day counter and a yyyy-MM-dd day string: shouldShowRecommendGuide checks them against two
 * configurable limits, and recordRecommendGuideShown updates them after each showing.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.baidu.rm.utils.PrefsCache;
import com.lorvidor.elvetor.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SharedPreference读写操作，写方法请选择合适的线程（UI、IO、new Thread等）进行操作。
 */
public class ImmersiveGuideSettings {

    /**
     * Plain read with false as the default and no migration or whitelist gate, so only values
     * written through setImmersiveHasUsedDefaultConfig are ever seen.
     */
    public static boolean getImmersiveHasUsedDefaultConfig() {
        return MMKVHelper.getInstance().decodeBoolean("sp_immersive", "immersive_has_used_default_config", false);
    }

    public static void setImmersiveHasUsedDefaultConfig(boolean value) {
        MMKVHelper.getInstance().encode("sp_immersive", "immersive_has_used_default_config", value);
    }

    /**
     * Off the whitelist the switch always reads true and storage is not consulted, so a value
     * written by setImmersiveSwitch only takes effect while isWhiteListFlag() returns true.
     */
    public static boolean getImmersiveSwitch() {
        if (!IndexImmersiveMode.isWhiteListFlag()) {
            return true;
        }
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "immersive_switch")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就写个默认值
             */
            MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("sp_immersive", "immersive_switch", true);
        }
        // The same true default is passed again, so the read still yields true if the key is
        // absent after the import step.
        return MMKVHelper.getInstance().decodeBoolean("sp_immersive", "immersive_switch", true);
    }

    /**
     * The write happens whatever the whitelist flag is; the getter decides whether the stored
     * value is used.
     */
    public static void setImmersiveSwitch(boolean value) {
        MMKVHelper.getInstance().encode("sp_immersive", "immersive_switch", value);
    }

    /**
     * Read without the hasKey and import step, so a value held only in the old SharedPreferences
     * store is not seen here; false until setAtlasGuideShowed writes.
     */
    public static boolean getAtlasGuideShowed() {
        return MMKVHelper.getInstance().decodeBoolean("sp_immersive", "atlas_guide_showed", false);
    }

    public static void setAtlasGuideShowed(boolean value) {
        MMKVHelper.getInstance().encode("sp_immersive", "atlas_guide_showed", value);
    }

    /**
     * Like getAtlasGuideShowed, this reads MMKV directly with no migration and no whitelist gate.
     */
    public static String getAtlasGuide() {
        return MMKVHelper.getInstance().decodeString("sp_immersive", "atlas_guide", "");
    }

    public static void setAtlasGuide(String value) {
        MMKVHelper.getInstance().encode("sp_immersive", "atlas_guide", value);
    }

    /**
     * Off the whitelist this returns 10 whatever is stored. Example: after setSlideGuideCount(3),
     * a read with the flag false gives 10 and with the flag true gives 3.
     */
    public static int getSlideGuideCount() {
        if (!IndexImmersiveMode.isWhiteListFlag()) {
            return 10;
        }
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "slide_guide_count")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "slide_guide_count", 10);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "slide_guide_count", 10);
    }

    public static void setSlideGuideCount(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "slide_guide_count", value);
    }

    /**
     * Same gated pattern with 1 as both the off-whitelist value and the fallback; the matching
     * setter, setMvSlideGuideCount, appears further down and uses the same key.
     */
    public static int getMvSlideGuideCount() {
        if (!IndexImmersiveMode.isWhiteListFlag()) {
            return 1;
        }
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "mv_slide_guide_count")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "mv_slide_guide_count", 1);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "mv_slide_guide_count", 1);
    }

    /**
     * Gated like the other guide counts, with 3 as both the off-whitelist return and the storage
     * fallback.
     */
    public static int getMvGuidePlayCount() {
        if (!IndexImmersiveMode.isWhiteListFlag()) {
            return 3;
        }
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "mv_guide_play_count")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "mv_guide_play_count", 3);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "mv_guide_play_count", 3);
    }

    public static void setMvGuidePlayCount(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "mv_guide_play_count", value);
    }

    public static void setMvSlideGuideCount(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "mv_slide_guide_count", value);
    }

    /**
     * Not whitelist-gated, so this counter is read from storage in every mode and starts at 0 when
     * neither store has it. Raising it takes a read here followed by setMvGuideviewShowtimes(n +
     * 1) as two separate calls.
     */
    public static int getMvGuideviewShowtimes() {
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "mv_guideview_showtimes")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "mv_guideview_showtimes", 0);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "mv_guideview_showtimes", 0);
    }

    /**
     * Off the whitelist returns 15; on it, the stored or imported value with 15 as fallback.
     */
    public static int getMvGuideviewTimeCount() {
        if (!IndexImmersiveMode.isWhiteListFlag()) {
            return 15;
        }
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "mv_guideview_time_count")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "mv_guideview_time_count", 15);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "mv_guideview_time_count", 15);
    }

    public static void setMvGuideviewTimeCount(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "mv_guideview_time_count", value);
    }

    /**
     * Off the whitelist returns 9999; the same 9999 is the fallback for the import and the decode,
     * so a fresh install reads 9999 in both modes.
     */
    public static int getMvGuideviewDayCount() {
        if (!IndexImmersiveMode.isWhiteListFlag()) {
            return 9999;
        }
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "mv_guideview_day_count")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "mv_guideview_day_count", 9999);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "mv_guideview_day_count", 9999);
    }

    public static void setMvGuideviewDayCount(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "mv_guideview_day_count", value);
    }

    /**
     * Not whitelist-gated. The final decodeLong call passes no default, so the 0L given to the
     * import is the only fallback stated here.
     */
    public static long getMvGuideviewLastDayCount() {
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "mv_guideview_last_day_count")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importLongKeyFromSharedPreferences("sp_immersive", "mv_guideview_last_day_count", 0L);
        }
        return MMKVHelper.getInstance().decodeLong("sp_immersive", "mv_guideview_last_day_count");
    }

    public static void setMvGuideviewLastDayCount(long value) {
        MMKVHelper.getInstance().encode("sp_immersive", "mv_guideview_last_day_count", value);
    }

    public static void setMvGuideviewShowtimes(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "mv_guideview_showtimes", value);
    }

    /**
     * Separate key from mv_guideview_showtimes, so the two show counters advance independently; no
     * whitelist gate, fallback 0.
     */
    public static int getGuideviewShowtimes() {
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "guideview_showtimes")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "guideview_showtimes", 0);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "guideview_showtimes", 0);
    }

    public static void setGuideviewShowtimes(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "guideview_showtimes", value);
    }

    /**
     * Off the whitelist the next tip is reported as shown (true); on it, the stored flag with true
     * as fallback.
     */
    public static boolean getShowNextTip() {
        if (!IndexImmersiveMode.isWhiteListFlag()) {
            return true;
        }
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "show_next_tip")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("sp_immersive", "show_next_tip", true);
        }
        return MMKVHelper.getInstance().decodeBoolean("sp_immersive", "show_next_tip", true);
    }

    public static void setShowNextTip(boolean value) {
        MMKVHelper.getInstance().encode("sp_immersive", "show_next_tip", value);
    }

    /**
     * Off the whitelist returns 5; the stored value otherwise, with 5 as fallback. The unit is not
     * fixed by this class.
     */
    public static int getNextTipTime() {
        if (!IndexImmersiveMode.isWhiteListFlag()) {
            return 5;
        }
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "next_tip_time")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "next_tip_time", 5);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "next_tip_time", 5);
    }

    public static void setNextTipTime(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "next_tip_time", value);
    }

    /**
     * Off the whitelist the countdown is reported as on; the fallback is also true, so only an
     * explicit setShowCountdown(false) read under the whitelist turns it off.
     */
    public static boolean getShowCountdown() {
        if (!IndexImmersiveMode.isWhiteListFlag()) {
            return true;
        }
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "show_countdown")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("sp_immersive", "show_countdown", true);
        }
        return MMKVHelper.getInstance().decodeBoolean("sp_immersive", "show_countdown", true);
    }

    public static void setShowCountdown(boolean value) {
        MMKVHelper.getInstance().encode("sp_immersive", "show_countdown", value);
    }

    /**
     * Off the whitelist the literal default text is returned; the same literal is used as the
     * import and decode fallback.
     */
    public static String getNextTipTxt() {
        if (!IndexImmersiveMode.isWhiteListFlag()) {
            return "播放下一个视频";
        }
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "next_tip_txt")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importStringKeyFromSharedPreferences("sp_immersive", "next_tip_txt", "播放下一个视频");
        }
        return MMKVHelper.getInstance().decodeString("sp_immersive", "next_tip_txt", "播放下一个视频");

    }

    public static void setNextTipTxt(String value) {
        // TextUtils.isEmpty is true for both null and an empty string, so a null argument is
        // stored as an empty string and never reaches encode as null. Once written, the key
        // exists, so the stored value, not the literal default, is what getNextTipTxt then finds.
        value = TextUtils.isEmpty(value) ? "" : value;
        MMKVHelper.getInstance().encode("sp_immersive", "next_tip_txt", value);
    }

    /**
     * The time is kept as a String, with "3000" as both the off-whitelist return and the fallback;
     * any numeric use needs the caller to parse it.
     */
    public static String getNextGuideTime() {
        if (!IndexImmersiveMode.isWhiteListFlag()) {
            return "3000";
        }
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "next_guide_time")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importStringKeyFromSharedPreferences("sp_immersive", "next_guide_time", "3000");
        }
        return MMKVHelper.getInstance().decodeString("sp_immersive", "next_guide_time", "3000");
    }

    /**
     * Stores the given string as is; no parsing or range check happens on write.
     */
    public static void setNextGuideTime(String value) {
        MMKVHelper.getInstance().encode("sp_immersive", "next_guide_time", value);
    }

    public static void setNextGuideShowCount(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "next_guide_show_count", value);
    }

    /**
     * Show counter for the next-video guide, not whitelist-gated, starting at 0 when neither store
     * has a value.
     */
    public static int getNextGuideShowCount() {
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "next_guide_show_count")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "next_guide_show_count", 0);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "next_guide_show_count", 0);
    }

    public static void setV4plusNextGuideShowCount(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "v4plus_next_guide_show_count", value);
    }

    /**
     * The v4plus variant uses its own key, so it and the plain next-guide show count are read and
     * written independently.
     */
    public static int getV4plusNextGuideShowCount() {
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "v4plus_next_guide_show_count")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "v4plus_next_guide_show_count", 0);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "v4plus_next_guide_show_count", 0);
    }

    public static void setNextGuideCoolAirCount(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "next_guide_cool_air_count", value);
    }

    /**
     * Cool-air counter with its own key, fallback 0 and no whitelist gate; its v4plus twin below
     * follows the same pattern.
     */
    public static int getNextGuideCoolAirCount() {
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "next_guide_cool_air_count")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "next_guide_cool_air_count", 0);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "next_guide_cool_air_count", 0);
    }

    public static void setV4plusNextGuideCoolAirCount(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "v4plus_next_guide_cool_air_count", value);
    }

    /**
     * Independent of next_guide_cool_air_count; writing one never changes the other.
     */
    public static int getV4plusNextGuideCoolAirCount() {
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "v4plus_next_guide_cool_air_count")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "v4plus_next_guide_cool_air_count", 0);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "v4plus_next_guide_cool_air_count", 0);
    }

    public static void setNextGuideCoolAirShowedCount(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "next_guide_cool_air_showed_count", value);
    }

    /**
     * Counts cool-air showings already made, kept apart from the cool-air count read by
     * getNextGuideCoolAirCount; fallback 0.
     */
    public static int getNextGuideCoolAirShowedCount() {
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "next_guide_cool_air_showed_count")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "next_guide_cool_air_showed_count", 0);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "next_guide_cool_air_showed_count", 0);
    }

    public static void setV4plusNextGuideCoolAirShowedCount(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "v4plus_next_guide_cool_air_showed_count", value);
    }

    /**
     * v4plus twin of the showed counter, with its own key and a 0 fallback.
     */
    public static int getV4plusNextGuideCoolAirShowedCount() {
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "v4plus_next_guide_cool_air_showed_count")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "v4plus_next_guide_cool_air_showed_count", 0);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "v4plus_next_guide_cool_air_showed_count", 0);
    }

    /**
     * Stored as a float, matching the float import and decodeFloat used by the getter.
     */
    public static void setVideorelateNewstyleGuidePlayRate(float value) {
        MMKVHelper.getInstance().encode("sp_immersive", "videorelate_newstyle_guide_play_rate", value);
    }

    /**
     * Off the whitelist returns 0.5F; on it, the stored rate with 0.5F as the fallback for both
     * the import and the decode.
     */
    public static float getVideorelateNewstyleGuidePlayRate() {
        if (!IndexImmersiveMode.isWhiteListFlag()) {
            return 0.5F;
        }
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "videorelate_newstyle_guide_play_rate")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importFloatKeyFromSharedPreferences("sp_immersive", "videorelate_newstyle_guide_play_rate", 0.5F);
        }
        return MMKVHelper.getInstance().decodeFloat("sp_immersive", "videorelate_newstyle_guide_play_rate", 0.5F);
    }

    public static void setVideorelateNewstyleGuideShowCnt(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "videorelate_newstyle_guide_show_cnt", value);
    }

    /**
     * Used by shouldShowRecommendGuide as the per-day limit for the recommend guide; fallback 3,
     * not whitelist-gated.
     */
    public static int getVideorelateNewstyleGuideShowCnt() {
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "videorelate_newstyle_guide_show_cnt")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "videorelate_newstyle_guide_show_cnt", 3);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "videorelate_newstyle_guide_show_cnt", 3);
    }

    public static void setVideorelateNewstyleGuideMaxCnt(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "videorelate_newstyle_guide_max_cnt", value);
    }

    /**
     * Used by shouldShowRecommendGuide as the lifetime limit compared with
     * getRecommendGuideMaxCount; fallback 10.
     */
    public static int getVideorelateNewstyleGuideMaxCnt() {
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "videorelate_newstyle_guide_max_cnt")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "videorelate_newstyle_guide_max_cnt", 10);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "videorelate_newstyle_guide_max_cnt", 10);
    }

    /**
     * 终端下发引导浮层控制优化，根据该值控制优化后的引导浮层。 <br/>
     * 0: 不开启优化后的引导浮层交互流程。<br/>
     * 1：开启引导浮层优化流程，优化后引导浮层依赖单视频下蓝框是否开启。
     */
    public static int getShowNextGuideType() {
        // The fallback here is 1, so with nothing stored in either store the optimized guide flow
        // described above reads as enabled.
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "show_next_guide_type")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "show_next_guide_type", 1);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "show_next_guide_type", 1);
    }

    public static void setShowNextGuideType(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "show_next_guide_type", value);
    }

    /**
     * 终端下发引导浮层封面控制开关，根据该值控制引导浮层是否显示播后推荐封面。 0: 默认不显示。 1：开启显示播后推荐封面。
     */
    public static int getShowNextGuideCoverType() {
        // Fallback 0, so the cover stays off until a value of 1 is written; no whitelist gate.
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "show_next_guide_cover_type")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "show_next_guide_cover_type", 0);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "show_next_guide_cover_type", 0);
    }

    public static void setShowNextGuideCoverType(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "show_next_guide_cover_type", value);
    }

    /**
     * 终端下发沉浸式引导浮层封面控制开关，根据该值控制沉浸式引导浮层是否显示播后推荐封面。 0: 默认不显示。 1：开启显示播后推荐封面。
     */
    public static int getShowFullscreenCoverType() {
        // Own key, separate from show_next_guide_cover_type, so the fullscreen and normal guide
        // covers are switched independently; fallback 0.
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "show_fullscreen_cover_type")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "show_fullscreen_cover_type", 0);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "show_fullscreen_cover_type", 0);
    }

    public static void setShowFullscreenCoverType(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "show_fullscreen_cover_type", value);
    }

    /**
     * 视频详情页下发播后推荐封面控制开关，根据该值控制视频详情页播后推荐是否显示封面。
     * 0: 默认不显示。
     * 1：开启显示。
     */
    public static int getShowCoverType() {
        // Detail-page cover switch with its own key and fallback 0, not whitelist-gated.
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "show_cover_type")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "show_cover_type", 0);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "show_cover_type", 0);
    }

    public static void setShowCoverType(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "show_cover_type", value);
    }

    /**
     * 终端下发小视频播后推荐封面控制开关，根据该值控制小视频播后推荐是否显示封面。 0: 不显示。  1：开启显示。  2：开启显示（随机做小样）。
     */
    public static int getShowMinivideoCoverType() {
        // The default is read once into a local, so the off-whitelist return, the import fallback
        // and the decode fallback all use the same constant.
        int defaultCoverType = ImmersiveConfigDefaults.DEFAULT_MINIVIDEO_COVER_TYPE;
        if (!IndexImmersiveMode.isWhiteListFlag()) {
            return defaultCoverType;
        }
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "show_minivideo_cover_type")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "show_minivideo_cover_type", defaultCoverType);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "show_minivideo_cover_type", defaultCoverType);
    }

    public static void setShowMinivideoCoverType(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "show_minivideo_cover_type", value);
    }

    /**
     * 终端下发小视频合集页封面控制开关，根据该值控制小视频合集页是否显示封面。 0: 不显示。  1：开启显示。  2：开启显示（随机做小样）。
     */
    public static int getShowMinivideoCollectionCoverType() {
        // Same single-local pattern as getShowMinivideoCoverType, with the collection-page
        // constant from ImmersiveConfigDefaults.
        int defaultMiniCoverType = ImmersiveConfigDefaults.DEFAULT_MINIVIDEO_COLLECTION_COVER_TYPE;
        if (!IndexImmersiveMode.isWhiteListFlag()) {
            return defaultMiniCoverType;
        }
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "show_minivideo_collection_cover_type")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "show_minivideo_collection_cover_type", defaultMiniCoverType);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "show_minivideo_collection_cover_type", defaultMiniCoverType);
    }

    public static void setShowMinivideoCollectionCoverType(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "show_minivideo_collection_cover_type", value);
    }

    /**
     * Not whitelist-gated; fallback false when neither store holds the key.
     */
    public static boolean getShowSettingSwitch() {
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "show_setting_switch")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("sp_immersive", "show_setting_switch", false);
        }
        return MMKVHelper.getInstance().decodeBoolean("sp_immersive", "show_setting_switch", false);
    }

    public static void setShowSettingSwitch(boolean value) {
        MMKVHelper.getInstance().encode("sp_immersive", "show_setting_switch", value);
    }

    public static String getShowSettingSwitchText() {
        // null is passed as the import fallback and the final decodeString takes no default, so no
        // text default is defined here and callers must handle the case where nothing was ever
        // stored.
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "show_setting_switch_text")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importStringKeyFromSharedPreferences("sp_immersive", "show_setting_switch_text", null);
        }
        return MMKVHelper.getInstance().decodeString("sp_immersive", "show_setting_switch_text");
    }

    public static void setShowSettingSwitchText(String value) {
        MMKVHelper.getInstance().encode("sp_immersive", "show_setting_switch_text", value);
    }

    /**
     * Records whether the setting switch was clicked; fallback false, no whitelist gate.
     */
    public static boolean getShowSettingSwitchClicked() {
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "show_setting_switch_clicked")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("sp_immersive", "show_setting_switch_clicked", false);
        }
        return MMKVHelper.getInstance().decodeBoolean("sp_immersive", "show_setting_switch_clicked", false);
    }

    public static void setShowSettingSwitchClicked(boolean value) {
        MMKVHelper.getInstance().encode("sp_immersive", "show_setting_switch_clicked", value);
    }

    /**
     * Status of the setting switch, separate from show_setting_switch; fallback false.
     */
    public static boolean getShowSettingSwitchStatus() {
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "show_setting_switch_status")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("sp_immersive", "show_setting_switch_status", false);
        }
        return MMKVHelper.getInstance().decodeBoolean("sp_immersive", "show_setting_switch_status", false);
    }

    public static void setShowSettingSwitchStatus(boolean value) {
        MMKVHelper.getInstance().encode("sp_immersive", "show_setting_switch_status", value);
    }

    /**
     * Takes no parameter and writes only true, so from this class the flag can be set but not
     * cleared.
     */
    public static void setRecommendShowByUser() {
        MMKVHelper.getInstance().encode("sp_immersive", "recommend_recommend_show_by_user", true);
    }

    /**
     * Once this reads true, shouldShowRecommendGuide returns false at its first check, before any
     * counter is examined.
     */
    public static boolean getRecommendRecommendShowByUser() {
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "recommend_recommend_show_by_user")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("sp_immersive", "recommend_recommend_show_by_user", false);
        }
        return MMKVHelper.getInstance().decodeBoolean("sp_immersive", "recommend_recommend_show_by_user", false);
    }

    public static void incrementRecommendGuideMaxCount() {
        // Reads through getRecommendGuideMaxCount, so the migration runs before the increment; a
        // stored 4 becomes 5.
        MMKVHelper.getInstance().encode("sp_immersive", "recommend_guide_max_count", getRecommendGuideMaxCount() + 1);
    }

    public static int getRecommendGuideMaxCount() {
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "recommend_guide_max_count")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "recommend_guide_max_count", 0);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "recommend_guide_max_count", 0);
    }

    public static void recordRecommendGuideShown() {
        // The lifetime counter is raised on every call, whichever branch below runs.
        incrementRecommendGuideMaxCount();
        // Compares today's yyyy-MM-dd string from formatDate with the stored day, so the per-day
        // counter is tied to a calendar day in the device time zone.
        if (TextUtils.equals(formatDate(System.currentTimeMillis()), getRecommendGuideDay())) {
            // Same day: the per-day count goes up by one, for example from 2 to 3.
            setRecommendGuideDayCount(getRecommendGuideDayCount() + 1);
        } else {
            // New day: the count restarts at 1, covering this showing, and the stored day is then
            // moved to today; without the second write the next call would see the old day again
            // and reset once more.
            setRecommendGuideDayCount(1);
            setRecommendGuideDay();
        }
    }

    public static String getRecommendGuideDay() {
        // Read without migration; the per-day pair is only ever written by
        // recordRecommendGuideShown.
        return MMKVHelper.getInstance().decodeString("sp_immersive", "recommend_guide_day", "");
    }

    public static void setRecommendGuideDay() {
        MMKVHelper.getInstance().encode("sp_immersive", "recommend_guide_day", formatDate(System.currentTimeMillis()));
    }

    public static int getRecommendGuideDayCount() {
        // Read without migration, with 0 as the fallback; meaningful only together with the stored
        // day.
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "recommend_guide_day_count", 0);
    }

    public static void setRecommendGuideDayCount(int count) {
        MMKVHelper.getInstance().encode("sp_immersive", "recommend_guide_day_count", count);
    }

    public static boolean shouldShowRecommendGuide() {
        // Checks run in order: user opt-out, mode A, lifetime cap, then daily cap; the first one
        // that fails returns false.
        if (getRecommendRecommendShowByUser()) {
            // 设置面板关闭开关
            return false;
        }

        // The guide needs IndexImmersiveMode.isModeAActive() to be true, whatever the counters
        // hold.
        if (!IndexImmersiveMode.isModeAActive()) {
            // 投放策略close
            return false;
        }

        // With the default limit of 10, after ten recorded showings this returns false on every
        // later call until the counter or the limit changes.
        if (getRecommendGuideMaxCount() >= ImmersiveGuideSettings.getVideorelateNewstyleGuideMaxCnt()) {
            // 引导总次数限制
            return false;
        }

        // With the default daily limit of 3: stored day is today and count 2 gives true; count 3
        // falls through to false. If the stored day is another day, this returns true regardless
        // of the old count, because the next recordRecommendGuideShown resets it to 1.
        if (!TextUtils.equals(formatDate(System.currentTimeMillis()), getRecommendGuideDay())
                || ImmersiveGuideSettings.getRecommendGuideDayCount() < ImmersiveGuideSettings.getVideorelateNewstyleGuideShowCnt()) {
            // 天数不等或者小于每天限制的次数
            return true;
        }
        return false;
    }

    public static String formatDate(long millis) {
        // Millisecond timestamps are turned into a Date and formatted with the pattern below.
        Date date = new Date(millis);
        // SimpleDateFormat(String) uses the default locale and time zone, and a new instance is
        // built on each call; a change of device time zone can shift which day a timestamp falls
        // on and so reset the daily count.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }


    /**
     * 获取控制逻辑：引导用户开启沉浸模式的开关，该控制根据用户之前是否开启沉浸模式进行相应的引导。  0：默认关闭。 1：开启引导设置沉浸模式
     */
    public static int getControlShowDay() {
        // Fallback 0, which per the description above means the immersive-mode guide is off; no
        // whitelist gate.
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "control_show_day")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "control_show_day", 0);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "control_show_day", 0);
    }

    public static void setControlShowDay(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "control_show_day", value);
    }

    /**
     * 获取控制逻辑：引导用户开启沉浸模式的已展示次数。
     */
    public static int getControlShowedDay() {
        // Counts showings of the immersive-mode guide already made; fallback 0.
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "control_showed_day")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "control_showed_day", 0);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "control_showed_day", 0);
    }

    public static void setControlShowedDay(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "control_showed_day", value);
    }

    /**
     * 获取控制逻辑：引导用户开启沉浸模式的冷启动开关，根据该值控制引导时机是否为冷启动时展示。  0：首页timeline激活时展示  1：冷启动时展示
     */
    public static int getControlColdStart() {
        // Off the whitelist returns 0, the timeline-activation timing described above; 0 is also
        // the storage fallback.
        if (!IndexImmersiveMode.isWhiteListFlag()) {
            return 0;
        }
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "control_cold_start")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "control_cold_start", 0);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "control_cold_start", 0);
    }

    public static void setControlColdStart(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "control_cold_start", value);
    }

    /**
     * 获取控制逻辑：引导用户开启沉浸模式冷启动开关开启后，冷启动延迟展示的时间。
     */
    public static int getControlColdStartShowTime() {
        // Delay used when cold-start showing is on; fallback 0, unit not fixed here, not
        // whitelist-gated.
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "control_cold_start_show_time")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "control_cold_start_show_time", 0);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "control_cold_start_show_time", 0);
    }

    public static void setControlColdStartShowTime(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "control_cold_start_show_time", value);
    }

    /**
     * 获取控制逻辑：终端下发引导浮层显示次数。
     */
    public static int getControlShowCount() {
        // Off the whitelist returns 0; on it, the stored count with 0 as the fallback.
        if (!IndexImmersiveMode.isWhiteListFlag()) {
            return 0;
        }
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "control_show_count")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "control_show_count", 0);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "control_show_count", 0);
    }

    public static void setControlShowCount(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "control_show_count", value);
    }

    /**
     * 获取控制逻辑：引导浮层上次展示的时间。
     */
    public static long getControlShowLastTime() {
        // Like getMvGuideviewLastDayCount, the final decodeLong passes no default, so the 0L given
        // to the import is the only fallback stated here.
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "control_show_last_time")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importLongKeyFromSharedPreferences("sp_immersive", "control_show_last_time", 0L);
        }
        return MMKVHelper.getInstance().decodeLong("sp_immersive", "control_show_last_time");
    }

    public static void setControlShowLastTime(long value) {
        MMKVHelper.getInstance().encode("sp_immersive", "control_show_last_time", value);
    }

    public static void setSquareVideoType(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "square_video_type", value);
    }

    /**
     * The default constant is held in a local so the off-whitelist return and both storage
     * fallbacks agree.
     */
    public static int getSquareVideoType() {
        int defaultSquareType = ImmersiveConfigDefaults.DEFAULT_SQUARE_VIDEO_TYPE;
        if (!IndexImmersiveMode.isWhiteListFlag()) {
            return defaultSquareType;
        }
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "square_video_type")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "square_video_type", defaultSquareType);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "square_video_type", defaultSquareType);
    }

    public static void setImmersiveStyleFourPlusSwitch(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "immersive_style_four_plus_switch", value);
    }

    /**
     * Not whitelist-gated; fallback 0 for both the import and the decode.
     */
    public static int getImmersiveStyleFourPlusSwitch() {
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "immersive_style_four_plus_switch")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "immersive_style_four_plus_switch", 0);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "immersive_style_four_plus_switch", 0);
    }

    public static void setImmersiveStyleFourPlusWhiteSwitch(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "immersive_style_four_plus_white_switch", value);
    }

    /**
     * The white switch is gated: off the whitelist it reads 1, and 1 is also the fallback on it.
     */
    public static int getImmersiveStyleFourPlusWhiteSwitch() {
        if (!IndexImmersiveMode.isWhiteListFlag()) {
            return 1;
        }
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "immersive_style_four_plus_white_switch")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "immersive_style_four_plus_white_switch", 1);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "immersive_style_four_plus_white_switch", 1);
    }

    public static void setNextVideoCoverLightDuration(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "next_video_cover_light_duration", value);
    }

    /**
     * Off the whitelist returns 5; the stored value otherwise, fallback 5.
     */
    public static int getNextVideoCoverLightDuration() {
        if (!IndexImmersiveMode.isWhiteListFlag()) {
            return 5;
        }
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "next_video_cover_light_duration")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "next_video_cover_light_duration", 5);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "next_video_cover_light_duration", 5);
    }

    public static void setNextVideoCoverAnimationDuration(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "next_video_cover_animation_duration", value);
    }

    /**
     * Same gated pattern and value as the light duration, under its own key.
     */
    public static int getNextVideoCoverAnimationDuration() {
        if (!IndexImmersiveMode.isWhiteListFlag()) {
            return 5;
        }
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "next_video_cover_animation_duration")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "next_video_cover_animation_duration", 5);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "next_video_cover_animation_duration", 5);
    }

    public static void setNextVideoCoverImageStartAlpha(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "next_video_cover_image_start_alpha", value);
    }

    /**
     * Off the whitelist returns 80; the stored start alpha otherwise, fallback 80. The scale of
     * the value is not fixed here.
     */
    public static int getNextVideoCoverImageStartAlpha() {
        if (!IndexImmersiveMode.isWhiteListFlag()) {
            return 80;
        }
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "next_video_cover_image_start_alpha")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "next_video_cover_image_start_alpha", 80);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "next_video_cover_image_start_alpha", 80);
    }

    public static void setNextVideoCoverImageEndAlpha(int value) {
        MMKVHelper.getInstance().encode("sp_immersive", "next_video_cover_image_end_alpha", value);
    }

    /**
     * Off the whitelist returns 20; fallback 20. Paired with the start alpha above as the two ends
     * of the cover alpha.
     */
    public static int getNextVideoCoverImageEndAlpha() {
        if (!IndexImmersiveMode.isWhiteListFlag()) {
            return 20;
        }
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "next_video_cover_image_end_alpha")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "next_video_cover_image_end_alpha", 20);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "next_video_cover_image_end_alpha", 20);
    }

    public static void setHaloImShow(boolean showing) {
        // Written through PrefsCache.putBoolean3 instead of MMKVHelper, though under the same
        // "sp_immersive" group name.
        PrefsCache.putBoolean3("sp_immersive", "halo_im_show", showing);
    }

    public static void setInsertSerialVideoAfterAd(int count) {
        MMKVHelper.getInstance().encode("sp_immersive", "insert_serial_video_after_ad", count);
    }

    /**
     * Fallback 0 when neither store holds the key; not whitelist-gated.
     */
    public static int getInsertSerialVideoAfterAd() {
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "insert_serial_video_after_ad")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "insert_serial_video_after_ad", 0);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "insert_serial_video_after_ad", 0);
    }

    public static void setMinivideoRepeatCount(int count) {
        MMKVHelper.getInstance().encode("sp_immersive", "minivideo_repeat_count", count);
    }

    /**
     * Repeat count for mini videos, fallback 0, migrated on first read.
     */
    public static int getMinivideoRepeatCount() {
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "minivideo_repeat_count")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "minivideo_repeat_count", 0);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "minivideo_repeat_count", 0);
    }

    /**
     * Clip type, fallback 0, migrated on first read; the setter's parameter is named count but
     * holds the type.
     */
    public static int getMiniVideoClipType() {
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "mini_video_clip_type")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "mini_video_clip_type", 0);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "mini_video_clip_type", 0);
    }

    public static void setMiniVideoClipType(int count) {
        MMKVHelper.getInstance().encode("sp_immersive", "mini_video_clip_type", count);
    }

    //视频封面裁剪的比例 宽/高
    public static float getMiniVideoUseClipRatio() {
        // The ratio is stored as a String and migrated as a String, so the old store's value must
        // also be text.
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "mini_video_use_clip_ratio")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importStringKeyFromSharedPreferences("sp_immersive", "mini_video_use_clip_ratio", "0.625");
        }
        String value = MMKVHelper.getInstance().decodeString("sp_immersive", "mini_video_use_clip_ratio", "0.625");
        try {
            // A width/height of 0.625 means the width is 5/8 of the height, for example 500 by
            // 800.
            return Float.valueOf(value);
        } catch (Exception ignore) {
        }
        // Float.valueOf throws NumberFormatException on malformed text and NullPointerException on
        // null; both are caught above, and the read falls back to 0.625f.
        return 0.625f;
    }

    public static void setMiniVideoUseClipRatio(String count) {
        // Stores the string unchanged; it is parsed only when getMiniVideoUseClipRatio reads it.
        MMKVHelper.getInstance().encode("sp_immersive", "mini_video_use_clip_ratio", count);
    }

    public static void setBbqSwitch(int count) {
        MMKVHelper.getInstance().encode("sp_immersive", "bbq_switch", count);
    }

    public static int getBbqSwitch() {
        // Plain read with fallback 0; no migration and no whitelist gate.
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "bbq_switch", 0);
    }

    public static void setForceCloseBbqSwitch(boolean isForceClose) {
        // The boolean is kept as an int, 1 for true and 0 for false.
        MMKVHelper.getInstance().encode("sp_immersive", "force_close_bbq_switch", isForceClose ? 1 : 0);
    }

    public static boolean getForceCloseBbqSwitch() {
        // Only a stored value of exactly 1 reads as true; any other int, and the 0 fallback, read
        // as false.
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "force_close_bbq_switch", 0) == 1 ? true : false;
    }

    public static void setImmersiveCustomFont(int count) {
        MMKVHelper.getInstance().encode("sp_immersive", "immersive_custom_font", count);
    }

    public static int getImmersiveCustomFont() {
        // Fallback 1 with no migration, so a fresh install reads 1 until setImmersiveCustomFont
        // writes.
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "immersive_custom_font", 1);
    }

    /**
     * type为1是无角标，type为0是有角标
     */
    public static int getVideoLogoType() {
        // Fallback 0, which per the description above means the corner mark is shown.
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "video_logo_type")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importIntKeyFromSharedPreferences("sp_immersive", "video_logo_type", 0);
        }
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "video_logo_type", 0);
    }

    public static void setVideoLogoType(int type) {
        MMKVHelper.getInstance().encode("sp_immersive", "video_logo_type", type);
    }

    /**
     * 设置互动位置
     */
    public static void setInteractiveLocation(int type) {
        MMKVHelper.getInstance().encode("sp_immersive", "interactive_location", type);
    }

    public static int getInteractiveLocation() {
        // Plain read with fallback 0 and no migration.
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "interactive_location", 0);
    }

    public static void setMiniRecommendUnfold(boolean showing) {
        MMKVHelper.getInstance().encode("sp_immersive", "mini_recommend_unfold", showing);
    }

    public static boolean getMiniRecommendUnfold() {
        // Migrated on first read with true as the fallback, so the recommendation starts unfolded.
        if (!MMKVHelper.getInstance().hasKey("sp_immersive", "mini_recommend_unfold")) {
            /**
             * 检测如果老存储中有，就迁移; 如果没有就存个默认值
             */
            MMKVHelper.getInstance().importBooleanKeyFromSharedPreferences("sp_immersive", "mini_recommend_unfold", true);
        }
        return MMKVHelper.getInstance().decodeBoolean("sp_immersive", "mini_recommend_unfold", true);
    }

    public static void setNewContinousPlaySwitch(boolean showing) {
        // The new-continous settings are plain writes; their getters below read without migration
        // or whitelist gate.
        MMKVHelper.getInstance().encode("sp_immersive", "new_continous_play_switch", showing);
    }

    public static void setNewContinousInsertSwitch(boolean showing) {
        MMKVHelper.getInstance().encode("sp_immersive", "new_continous_insert_switch", showing);
    }

    public static void setNewContinousShortDuration(int second) {
        MMKVHelper.getInstance().encode("sp_immersive", "new_continous_short_duration", second);
    }

    public static void setNewContinousMiniDuration(int second) {
        MMKVHelper.getInstance().encode("sp_immersive", "new_continous_mini_duration", second);
    }

    public static void setNewContinousPlayTips(String tips) {
        MMKVHelper.getInstance().encode("sp_immersive", "new_continous_play_tips", tips);
    }

    public static boolean getNewContinousPlaySwitch() {
        // Fallback false, so the switch stays off until setNewContinousPlaySwitch(true).
        return MMKVHelper.getInstance().decodeBoolean("sp_immersive", "new_continous_play_switch", false);
    }

    public static boolean getNewContinousInsertSwitch() {
        return MMKVHelper.getInstance().decodeBoolean("sp_immersive", "new_continous_insert_switch", false);
    }

    public static int getNewContinousShortDuration() {
        // Fallback 5 when nothing has been written.
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "new_continous_short_duration", 5);
    }

    public static int getNewContinousMiniDuration() {
        // Fallback 3 when nothing has been written.
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "new_continous_mini_duration", 3);
    }

    public static String getNewContinousPlayTips() {
        // The fallback text is looked up from the next_play_video_tip string resource through
        // Application.get() on each call, so it follows the app's current resources.
        return MMKVHelper.getInstance().decodeString("sp_immersive", "new_continous_play_tips",
                Application.get().getString(R.string.next_play_video_tip));
    }

    public static int getSlideGuideType() {
        // Fallback -1 when nothing has been written, with no migration or whitelist gate.
        return MMKVHelper.getInstance().decodeInt("sp_immersive", "slide_guide_type", -1);
    }

    public static void setSlideGuideType(int type) {
        MMKVHelper.getInstance().encode("sp_immersive", "slide_guide_type", type);
    }
}
