/*
 * Turns JSON configuration strings into stored guide and immersive-playback settings.
 * parseGuideConfig reads each key with an opt accessor, falls back to the default written beside
 * it when the key is absent, and passes the value to the matching ImmersiveGuideSettings setter.
 * The two vertical-guide values go straight into the default MMKV store instead.
 * parseGuideNameConfig does the same for a smaller string that holds a show flag and a label. Both
 * bodies run only when no interceptor is installed or the installed one returns null. All writes
 * happen in order inside one try block, so a failure partway leaves the earlier values written and
 * the later ones untouched.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import com.baidu.haokan.Application;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

/**
 * Both methods are static and keep no state of their own; every result lands in
 * ImmersiveGuideSettings or MMKV.
 */
public class GuideConfigParser {
    /**
     * Static interceptor checked at the start of each method. While it is null, the methods always
     * run their own body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Applies a full guide configuration string. Malformed JSON makes the JSONObject constructor
     * throw; the catch absorbs it, so nothing is written. A missing key takes the default given in
     * the code. For example, the object {"switch":1} turns the immersive switch on, sets the next
     * tip time to 5 and sets the vertical loop count to 6.
     */
    public static void parseGuideConfig(String config) {
        Interceptable interceptable = $ic;
        // A non-null interceptor result means the call was handled there, and the body below is
        // skipped.
        if (interceptable == null || interceptable.invokeL(65536, null, config) == null) {
            try {
                JSONObject configJson = new JSONObject(config);

                // Switch flags are true only for the integer 1. Any other value, such as 2, 0 or a
                // missing key, counts as off.
                boolean availableSwitch = configJson.optInt("switch", 0) == 1;
                ImmersiveGuideSettings.setImmersiveSwitch(availableSwitch);

                // No default is given, so optInt yields 0 when the key is absent or not numeric.
                int slideGuideCount = configJson.optInt("slide_guide_count");
                ImmersiveGuideSettings.setSlideGuideCount(slideGuideCount);

                boolean availableNextTip = configJson.optInt("show_next_tip", 0) == 1;
                // The tip time defaults to 5 when the key is missing; the boolean flags on either
                // side default to off.
                int nextTipTime = configJson.optInt("next_tip_time", 5);
                boolean availableNextCountdown = configJson.optInt("show_countdown", 0) == 1;
                String nextTipTxt = configJson.optString("next_tip_txt");
                String nextGuideTime = configJson.optString("next_guide_time", "");
                // The four mini-video guide counters all default to 0 and are stored through their
                // own setters just below.
                int mvSlideGuideCount = configJson.optInt("mv_slide_guide_count", 0);
                int mvSlideGuidePlayTime = configJson.optInt("mv_slide_guide_play_time", 0);
                int mvSlideCount = configJson.optInt("mv_back_guide_slide_time_count", 0);
                int mvDayCount = configJson.optInt("mv_back_guide_slide_day_count", 0);
                ImmersiveGuideSettings.setShowNextTip(availableNextTip);
                ImmersiveGuideSettings.setNextTipTime(nextTipTime);
                ImmersiveGuideSettings.setShowCountdown(availableNextCountdown);
                ImmersiveGuideSettings.setNextTipTxt(nextTipTxt);
                ImmersiveGuideSettings.setNextGuideTime(nextGuideTime);
                ImmersiveGuideSettings.setMvSlideGuideCount(mvSlideGuideCount);
                ImmersiveGuideSettings.setMvGuidePlayCount(mvSlideGuidePlayTime);
                ImmersiveGuideSettings.setMvGuideviewTimeCount(mvSlideCount);
                ImmersiveGuideSettings.setMvGuideviewDayCount(mvDayCount);

                // vertical guide
                int verticalGuideType = configJson.optInt("vertical_guide_type", 0);
                // Stored in the default MMKV instance rather than ImmersiveGuideSettings, under
                // the same key name as in the JSON, so readers must look it up there.
                MMKV.defaultMMKV().putInt("vertical_guide_type", verticalGuideType);
                int verticalLoopCount = configJson.optInt("vertical_loop_count", 6);
                MMKV.defaultMMKV().putInt("vertical_loop_count", verticalLoopCount);

                // video relate style
                if (configJson.has("videorelate_newstyle_control")) {
                    // getJSONObject throws if the key holds something other than an object, which
                    // stops every setting after this point. A missing key simply leaves these
                    // three values unchanged.
                    JSONObject video2rControl = configJson.getJSONObject("videorelate_newstyle_control");
                    // Read as a double and narrowed to float when stored; it is 0.5 when the
                    // nested key is absent.
                    final double playRate = video2rControl.optDouble("videorelate_newstyle_guide_play_rate", 0.5);
                    int showCnt = video2rControl.optInt("videorelate_newstyle_guide_show_cnt", 3);
                    int maxCnt = video2rControl.optInt("videorelate_newstyle_guide_max_cnt", 10);
                    ImmersiveGuideSettings.setVideorelateNewstyleGuidePlayRate((float) playRate);
                    ImmersiveGuideSettings.setVideorelateNewstyleGuideShowCnt(showCnt);
                    ImmersiveGuideSettings.setVideorelateNewstyleGuideMaxCnt(maxCnt);
                }

                // next guide
                int nextGuideCount = configJson.optInt("next_guide_show_count", 3);
                // The show count defaults to 3 and the cool-air count to 1. The v4plus block
                // further down stores separate copies of both.
                ImmersiveGuideSettings.setNextGuideShowCount(nextGuideCount);

                int nextGuideCoolAirCount = configJson.optInt("next_guide_cool_air_count", 1);
                ImmersiveGuideSettings.setNextGuideCoolAirCount(nextGuideCoolAirCount);

                int controlShowDay = configJson.optInt("control_show_day", 0);
                // The three control values all default to 0.
                ImmersiveGuideSettings.setControlShowDay(controlShowDay);

                int controlColdStart = configJson.optInt("control_cold_start", 0);
                ImmersiveGuideSettings.setControlColdStart(controlColdStart);

                int controlShowCount = configJson.optInt("control_show_count", 0);
                ImmersiveGuideSettings.setControlShowCount(controlShowCount);

                // square video
                int squareVideoType = configJson.optInt("immersive_square_type", IndexImmersiveMode.modeTwo);
                // The default is IndexImmersiveMode.modeTwo, the same constant n assigns to
                // defaultSquareType.
                ImmersiveGuideSettings.setSquareVideoType(squareVideoType);

                //沉浸式4plus
                int immersiveStyleFourPlusSwitch = configJson.optInt("immersive_style_four_plus_switch", 0);
                ImmersiveGuideSettings.setImmersiveStyleFourPlusSwitch(immersiveStyleFourPlusSwitch);

                //沉浸式4plus白色风格
                int immersiveStyleFourPlusWhiteSwitch = configJson.optInt("immersive_style_four_plus_white_switch", 0);
                ImmersiveGuideSettings.setImmersiveStyleFourPlusWhiteSwitch(immersiveStyleFourPlusWhiteSwitch);

                // 下一视频封面
                if (configJson.has("next_video_cover")) {
                    // Same rule as the video-relate block: a non-object value throws and ends
                    // parsing, while a missing key keeps the earlier stored values. Each field
                    // inside has its own default, so {} stores 5, 5, 80 and 20.
                    JSONObject next_video_cover = configJson.getJSONObject("next_video_cover");
                    int light_duration = next_video_cover.optInt("light_duration", 5);
                    int animation_duration = next_video_cover.optInt("animation_duration", 5);
                    int image_start_alpha = next_video_cover.optInt("image_start_alpha", 80);
                    int image_end_alpha = next_video_cover.optInt("image_end_alpha", 20);
                    ImmersiveGuideSettings.setNextVideoCoverLightDuration(light_duration);
                    ImmersiveGuideSettings.setNextVideoCoverAnimationDuration(animation_duration);
                    ImmersiveGuideSettings.setNextVideoCoverImageStartAlpha(image_start_alpha);
                    ImmersiveGuideSettings.setNextVideoCoverImageEndAlpha(image_end_alpha);
                }

                int insertSerial = configJson.optInt("insert_serial_video_after_ad", 0);
                // Stored as a raw integer, 0 when absent.
                ImmersiveGuideSettings.setInsertSerialVideoAfterAd(insertSerial);

                // v4plus
                if (configJson.has("v4plus")) {
                    // Reuses the top-level key names next_guide_cool_air_count and
                    // next_guide_show_count, but defaults them to 0 instead of 1 and 3 and stores
                    // them through separate v4plus setters. show_next_guide_type is written only
                    // when this object exists.
                    JSONObject v4Plus = configJson.getJSONObject("v4plus");
                    int auto_next_count = v4Plus.optInt("next_guide_cool_air_count", 0);
                    int show_next_guide_count = v4Plus.optInt("next_guide_show_count", 0);
                    int show_next_guide_type = v4Plus.optInt("show_next_guide_type", 1);
                    ImmersiveGuideSettings.setV4plusNextGuideCoolAirCount(auto_next_count);
                    ImmersiveGuideSettings.setV4plusNextGuideShowCount(show_next_guide_count);
                    ImmersiveGuideSettings.setShowNextGuideType(show_next_guide_type);
                }

                // 沉浸式封面:
                int showCoverType = configJson.optInt("show_cover_type", 0);
                ImmersiveGuideSettings.setShowCoverType(showCoverType);
                int showNextGuideType = configJson.optInt("show_next_guide_cover_type", 0);
                ImmersiveGuideSettings.setShowNextGuideCoverType(showNextGuideType);
                int showFullscreenType = configJson.optInt("show_fullscreen_cover_type", 0);
                ImmersiveGuideSettings.setShowFullscreenCoverType(showFullscreenType);
                int showMinivideoType = configJson.optInt("show_minivideo_cover_type", IndexImmersiveMode.modeOne);
                // Both mini-video cover types default to IndexImmersiveMode.modeOne, matching
                // n.defaultMiniCoverType. The three earlier cover types default to 0.
                ImmersiveGuideSettings.setShowMinivideoCoverType(showMinivideoType);
                int showMinivideoCollectionType = configJson.optInt("show_minivideo_collection_cover_type", IndexImmersiveMode.modeOne);
                ImmersiveGuideSettings.setShowMinivideoCollectionCoverType(showMinivideoCollectionType);

                int repeatCount = configJson.optInt("minivideo_repeat_count");
                ImmersiveGuideSettings.setMinivideoRepeatCount(repeatCount);

                // 迷你视频剪切
                int clipType = configJson.optInt("mini_video_clip_type");
                ImmersiveGuideSettings.setMiniVideoClipType(clipType);
                String ratio = configJson.optString("mini_video_use_clip_ratio");
                // The clip ratio is kept as the raw string, empty when absent; nothing here parses
                // it as a number.
                ImmersiveGuideSettings.setMiniVideoUseClipRatio(ratio);

                int bbqSwitch = configJson.optInt("bbq_switch");
                ImmersiveGuideSettings.setBbqSwitch(bbqSwitch);

                //沉浸式视频自定义排版
                int customFont = configJson.optInt("custom_font", 1);
                // The custom font value defaults to 1 and the logo type to 0.
                ImmersiveGuideSettings.setImmersiveCustomFont(customFont);

                //沉浸式视频logo样式
                int videoLogoType = configJson.optInt("video_logo_type", 0);
                ImmersiveGuideSettings.setVideoLogoType(videoLogoType);
                //沉浸式视频互动引导
                if (configJson.has("Interactive_config")) {
                    // The has check guards only against a missing key. When the key is missing,
                    // the stored location keeps its previous value.
                    JSONObject interactive_config = configJson.optJSONObject("Interactive_config");
                    int interactiveLocationConfig = interactive_config.optInt("location", 0);
                    ImmersiveGuideSettings.setInteractiveLocation(interactiveLocationConfig);
                }

                //新连续播放
                boolean availableContinousPlaySwitch = configJson.optInt("new_continous_play_switch", 0) == 1;
                boolean availableContinousInsertSwitch = configJson.optInt("new_continous_insert_switch", 0) == 1;
                int continousShortDuration = configJson.optInt("new_continous_short_duration", 5);
                int continousMiniDuration = configJson.optInt("new_continous_mini_duration", 3);
                // The default text comes from a string resource. It is fetched from the
                // Application on every call, even when the key is present, because Java evaluates
                // the default argument first.
                String continousPlayTips = configJson.optString("new_continous_play_tips", Application.get().getString(R.string.next_play_video_tip));
                ImmersiveGuideSettings.setNewContinousPlaySwitch(availableContinousPlaySwitch);
                ImmersiveGuideSettings.setNewContinousInsertSwitch(availableContinousInsertSwitch);
                ImmersiveGuideSettings.setNewContinousShortDuration(continousShortDuration);
                ImmersiveGuideSettings.setNewContinousMiniDuration(continousMiniDuration);
                ImmersiveGuideSettings.setNewContinousPlayTips(continousPlayTips);

            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads the setting-switch visibility flag (only 1 means shown) and its label, which is empty
     * when absent. On malformed input neither setting changes, because parsing fails before either
     * setter runs.
     */
    public static void parseGuideNameConfig(String config) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65537, null, config) == null) {
            try {
                JSONObject configJson = new JSONObject(config);

                boolean show = configJson.optInt("is_show", 0) == 1;
                String name = configJson.optString("name");

                ImmersiveGuideSettings.setShowSettingSwitch(show);
                ImmersiveGuideSettings.setShowSettingSwitchText(name);
            } catch (Exception e) {
            }
        }
    }

}
