package com.baidu.fc.sdk;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The experiment switches that one ad carries under "exp". Every field has its default when the
 * ad carries none.
 */
public class AdExperiment implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Landing page banner style. */
    public int bannerStyle = 1;
    /** Landing page web view style. */
    public int webViewStyle = 1;
    public boolean middlePageKeyboardSwitch = true;
    /** 1: the detail page scrolls up by itself after the delay. */
    public int adDetailFragmentAutoScrollUp;
    public long adDetailFragmentScrollDelay;
    /** The detail page shows the video as a normal one, not floating. */
    public boolean adDetailFragmentShowNormalVideo;
    /** The video floats over the landing page in the detail page. */
    public boolean adDetailFloatVideoOpt;
    public String adDetailFragmentTipText = "";
    /** How long before the end of the video the tip shows, in ms. */
    public long adDetailFragmentTipTime;
    /** A click on the video in the feed opens the detail page. */
    public boolean adVideoJumpDetailSwitch;
    /** 1: a tap on the hot area starts the download. */
    public int hotAreaDownloadSwitch;
    /** 1: the download button shows its real progress only. */
    public int downloadButtonOptSwitch;

    /**
     * Never null: a null object gives the defaults.
     */
    public static AdExperiment create(JSONObject json) {
        AdExperiment exp = new AdExperiment();
        if (json == null) {
            return exp;
        }
        exp.bannerStyle = json.optInt("banner_style", exp.bannerStyle);
        exp.webViewStyle = json.optInt("webview_style", exp.webViewStyle);
        exp.middlePageKeyboardSwitch = json.optInt("middle_page_keyboard_switch", 1) == 1;
        exp.adDetailFragmentAutoScrollUp = json.optInt("detail_auto_scroll_up", 0);
        exp.adDetailFragmentScrollDelay = json.optLong("detail_scroll_delay", 0);
        exp.adDetailFragmentShowNormalVideo = json.optInt("detail_show_normal_video", 0) == 1;
        exp.adDetailFloatVideoOpt = json.optInt("detail_float_video", 0) == 1;
        exp.adDetailFragmentTipText = json.optString("detail_tip_text", "");
        exp.adDetailFragmentTipTime = json.optLong("detail_tip_time", 0);
        exp.adVideoJumpDetailSwitch = json.optInt("video_jump_detail", 0) == 1;
        exp.hotAreaDownloadSwitch = json.optInt("hot_area_download", 0);
        exp.downloadButtonOptSwitch = json.optInt("download_button_opt", 0);
        return exp;
    }
}
