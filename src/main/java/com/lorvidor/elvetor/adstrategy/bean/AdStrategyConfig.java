/*
 * Holds ad strategy settings parsed by Gson, each field bound to its JSON key through
 * SerializedName, so field names can change but keys cannot. Most values are plain ints; the rest
 * are lists of Integer, SourceDowngradeInfo, AdCategories and CategoryStrategy, plus one nested
 * BootStrategy. Keys missing from the JSON leave ints at 0 and lists and objects at null, so
 * readers must handle null lists.
 */
package com.lorvidor.elvetor.adstrategy.bean;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.placelib.bean.SourceDowngradeInfo;

import java.util.List;

public class AdStrategyConfig {

    /**
     * The element type is Integer, so JSON null entries become null elements rather than 0.
     */
    @SerializedName("target_types")
    private List<Integer> target_types;
    /**
     * Only whole numbers fit here; a fractional JSON value fails to parse into int.
     */
    @SerializedName("delay_time")
    private int delay_time;
    @SerializedName("expand_time")
    private int expand_time;
    @SerializedName("float_time")
    private int float_time;
    @SerializedName("target_actions")
    private int target_actions;
    /**
     * The two dispense bounds are stored as given, with no order enforced between them.
     */
    @SerializedName("dispense_min")
    private int dispense_min;
    @SerializedName("dispense_max")
    private int dispense_max;
    @SerializedName("actived_days_min")
    private int actived_days_min;
    @SerializedName("right_target")
    private int right_target;
    /**
     * Uses the SourceDowngradeInfo bean from placelib, so the JSON shape of each entry is set by
     * that class.
     */
    @SerializedName("sources")
    private List<SourceDowngradeInfo> sources;
    /**
     * Same AdCategories element type as in HorizontalConfig, so both configs parse category
     * entries alike.
     */
    @SerializedName("categories")
    private List<AdCategories> categories;
    @SerializedName("category_strategy")
    private List<CategoryStrategy> category_strategy;
    @SerializedName("dispense_timeout")
    private int dispense_timeout;
    /**
     * Stored as an int rather than a boolean, so the JSON must carry a number here.
     */
    @SerializedName("is_screenshot")
    private int is_screenshot;

    @SerializedName("dfn_sdk_duration")
    private int dfn_sdk_duration;
    /**
     * Has a getter but no setter, so only Gson parsing fills it.
     */
    @SerializedName("vc_ad_rate")
    private int vc_ad_rate;

    @SerializedName("duration")
    private int duration;
    @SerializedName("show_count")
    private int show_count;
    @SerializedName("position")
    private int position;
    /**
     * Parsed into a nested BootStrategy; null when the key is absent.
     */
    @SerializedName("boot_strategy")
    private BootStrategy boot_strategy;

    public int getVc_ad_rate() {
        return vc_ad_rate;
    }

    public int getDfn_sdk_duration() {
        return dfn_sdk_duration;
    }

    public void setDfn_sdk_duration(int dfn_sdk_duration) {
        this.dfn_sdk_duration = dfn_sdk_duration;
    }

    public int getIs_screenshot() {
        return is_screenshot;
    }

    public void setIs_screenshot(int is_screenshot) {
        this.is_screenshot = is_screenshot;
    }


    public List<SourceDowngradeInfo> getSources() {
        return sources;
    }

    public void setSources(List<SourceDowngradeInfo> sources) {
        this.sources = sources;
    }

    public List<Integer> getTarget_types() {
        return target_types;
    }

    public void setTarget_types(List<Integer> target_types) {
        this.target_types = target_types;
    }


    public int getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(int delay_time) {
        this.delay_time = delay_time;
    }

    /**
     * These accessors are camelCase while the field and key stay expand_time; Gson reads fields
     * directly, so renaming accessors does not change parsing.
     */
    public int getExpandTime() {
        return expand_time;
    }

    public void setExpandTime(int expandTime) {
        this.expand_time = expandTime;
    }

    public int getFloatTime() {
        return float_time;
    }

    public void setFloatTime(int floatTime) {
        this.float_time = floatTime;
    }

    public int getTarget_actions() {
        return target_actions;
    }

    public void setTarget_actions(int target_actions) {
        this.target_actions = target_actions;
    }

    public int getDispense_min() {
        return dispense_min;
    }

    public void setDispense_min(int dispense_min) {
        this.dispense_min = dispense_min;
    }

    public int getDispense_max() {
        return dispense_max;
    }

    public void setDispense_max(int dispense_max) {
        this.dispense_max = dispense_max;
    }

    public int getActived_days_min() {
        return actived_days_min;
    }

    public void setActived_days_min(int actived_days_min) {
        this.actived_days_min = actived_days_min;
    }

    public int getRight_target() {
        return right_target;
    }

    public void setRight_target(int right_target) {
        this.right_target = right_target;
    }

    public List<AdCategories> getCategories() {
        return categories;
    }

    public void setCategories(List<AdCategories> categories) {
        this.categories = categories;
    }

    public List<CategoryStrategy> getCategory_strategy() {
        return category_strategy;
    }

    public void setCategory_strategy(List<CategoryStrategy> category_strategy) {
        this.category_strategy = category_strategy;
    }

    public int getDispense_timeout() {
        return dispense_timeout;
    }

    public void setDispense_timeout(int dispense_timeout) {
        this.dispense_timeout = dispense_timeout;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getShowCount() {
        return show_count;
    }

    public void setShowCount(int showCount) {
        this.show_count = showCount;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public BootStrategy getBoot_strategy() {
        return boot_strategy;
    }

    public void setBoot_strategy(BootStrategy boot_strategy) {
        this.boot_strategy = boot_strategy;
    }

    /**
     * Lists only the fields up to dispense_timeout; is_screenshot, dfn_sdk_duration, vc_ad_rate,
     * duration, show_count, position and boot_strategy do not appear in the output.
     */
    @Override
    public String toString() {
        return "AdStrategyConfig{" +
                "target_types=" + target_types +
                ", delay_time=" + delay_time +
                ", expand_time=" + expand_time +
                ", float_time=" + float_time +
                ", target_actions=" + target_actions +
                ", dispense_min=" + dispense_min +
                ", dispense_max=" + dispense_max +
                ", actived_days_min=" + actived_days_min +
                ", right_target=" + right_target +
                ", sources=" + sources +
                ", categories=" + categories +
                ", category_strategy=" + category_strategy +
                ", dispense_timeout=" + dispense_timeout +
                '}';
    }
}
