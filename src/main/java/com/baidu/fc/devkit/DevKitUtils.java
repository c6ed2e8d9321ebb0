/*
 * Keeps one JSON object of switches in a static volatile field, which applyExpSwitch replaces as a
 * whole. Every getter reads a single key from whichever object is current and falls back to a
 * fixed default. Boolean switches go through isOn and numbers through getDouble or a direct opt
 * call. getEdgeConfig and getClickAreaConfig gather the numeric keys into immutable value objects
 * that ViewTouchUtils uses for its hit tests.
 */
package com.baidu.fc.devkit;

import org.json.JSONObject;

/**
 * The switches of the attached (in-video) ads, which the ad response carries under
 * "exp_ad_switch". Until a response arrives every value is its default.
 */
public class DevKitUtils {

    /**
     * A strip along the edges of a view, each side in pixels or, when its pixel value is 0, as a
     * fraction of the view's size.
     */
    public static class EdgeConfig {
        public final double leftPixels, rightPixels, topPixels, bottomPixels;
        public final double leftPercent, rightPercent, topPercent, bottomPercent;

        public EdgeConfig(double leftPixels, double rightPixels, double topPixels, double bottomPixels,
                double leftPercent, double rightPercent, double topPercent, double bottomPercent) {
            this.leftPixels = leftPixels;
            this.rightPixels = rightPixels;
            this.topPixels = topPixels;
            this.bottomPixels = bottomPixels;
            this.leftPercent = leftPercent;
            this.rightPercent = rightPercent;
            this.topPercent = topPercent;
            this.bottomPercent = bottomPercent;
        }

        /**
         * A nonzero pixel value wins, negative included. Otherwise the fraction is clamped at 0
         * and scaled, so percent 0.1 on a 720 px wide view gives 72 and percent -0.2 gives 0.
         */
        public static double resolve(double pixels, double percent, int size) {
            return pixels != 0 ? pixels : Math.max(0, percent) * size;
        }
    }

    /**
     * A clickable rectangle inside a view, in pixels from its top left. A width or height of 0
     * reaches to the view's right or bottom side.
     */
    public static class ClickAreaConfig {
        public final double left, top, width, height;

        public ClickAreaConfig(double left, double top, double width, double height) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }
    }

    private static volatile JSONObject values = new JSONObject();

    public static void applyExpSwitch(JSONObject json) {
        // A null response resets to an empty object, so every getter falls back to its default. A
        // non-null object is kept as given, not copied, so later changes to it show up here.
        values = json == null ? new JSONObject() : json;
    }

    private static boolean isOn(String key, boolean def) {
        // A missing key yields the default as 0 or 1. A present value counts as on only when it
        // reads as 1, so 2 or 0 turns the switch off.
        return values.optInt(key, def ? 1 : 0) == 1;
    }

    private static double getDouble(String key) {
        // A missing key gives 0, which EdgeConfig.resolve treats as no pixel value and
        // ClickAreaConfig treats, for width and height, as reaching to the view's side.
        return values.optDouble(key, 0);
    }

    public static boolean isDebug() {
        return isOn("debug", false);
    }

    public static boolean shouldJumpDirectly() {
        return isOn("jump_directly", false);
    }

    public static boolean shouldJumpOnDownloadClick() {
        return isOn("jump_on_download_click", false);
    }

    public static boolean isOperatorJumpEnabled() {
        return isOn("operator_jump", false);
    }

    public static boolean isTouchExpandEnabled() {
        return isOn("touch_expand", false);
    }

    public static boolean isTabletShowEnabled() {
        return isOn("tablet_show", false);
    }

    public static boolean isFeedSwitchOn() {
        return isOn("attach_follow_up_switch", false);
    }

    public static boolean isEdgeTouchEnabled() {
        return isOn("edge_touch", false);
    }

    public static boolean isClickAreaCheckEnabled() {
        return isOn("click_area_check", false);
    }

    /**
     * How many times a downloaded but not installed app of an attached ad is offered again.
     */
    public static int getFollowUpTimes() {
        // Defaults to 3 when the response has no such key.
        return values.optInt("attach_follow_up_times", 3);
    }

    /**
     * The start of the follow-up window: the deadline is in days.
     */
    public static long followUpWindowStart(long now) {
        // With the default of 7 days the start is now minus 604800000 ms, and 0 days puts the
        // start at now.
        return now - values.optLong("attach_follow_up_deadline", 7) * 86400000L;
    }

    public static double getClickLeft() {
        return getDouble("click_left");
    }

    public static double getClickTop() {
        return getDouble("click_top");
    }

    public static double getClickWidth() {
        return getDouble("click_width");
    }

    public static double getClickHeight() {
        return getDouble("click_height");
    }

    public static double getViewLeft() {
        return getDouble("view_left");
    }

    public static double getViewTop() {
        return getDouble("view_top");
    }

    public static double getViewWidth() {
        return getDouble("view_width");
    }

    public static double getViewHeight() {
        return getDouble("view_height");
    }

    public static double getEdgeLeftPixels() {
        return getDouble("edge_left_pixels");
    }

    public static double getEdgeRightPixels() {
        return getDouble("edge_right_pixels");
    }

    public static double getEdgeTopPixels() {
        return getDouble("edge_top_pixels");
    }

    public static double getEdgeBottomPixels() {
        return getDouble("edge_bottom_pixels");
    }

    public static double getEdgeLeftPercent() {
        return getDouble("edge_left_percent");
    }

    public static double getEdgeRightPercent() {
        return getDouble("edge_right_percent");
    }

    public static double getEdgeTopPercent() {
        return getDouble("edge_top_percent");
    }

    public static double getEdgeBottomPercent() {
        return getDouble("edge_bottom_percent");
    }

    public static EdgeConfig getEdgeConfig() {
        return new EdgeConfig(getEdgeLeftPixels(), getEdgeRightPixels(), getEdgeTopPixels(), getEdgeBottomPixels(),
                getEdgeLeftPercent(), getEdgeRightPercent(), getEdgeTopPercent(), getEdgeBottomPercent());
    }

    public static ClickAreaConfig getClickAreaConfig() {
        // A response without click keys yields all zeros: a rectangle from the view's top left
        // reaching to its right and bottom sides, so the whole view counts.
        return new ClickAreaConfig(getClickLeft(), getClickTop(), getClickWidth(), getClickHeight());
    }
}
