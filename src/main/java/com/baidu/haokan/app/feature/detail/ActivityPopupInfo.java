/*
 * Chooses which activity popup to show and tracks how many popups were shown each day.
 * selectActivity parses a JSON array of activities through fromJson and filters each one through
 * isDisplayable against the cloud-control JSON kept in Preference. It returns the displayable
 * entry with the highest showOrder. isDisplayable combines a stored list of suppressed activity
 * ids, Settings2 flags and the daily counter that recordDayDisplay increments and isUnderDayLimit
 * reads.
 */
package com.baidu.haokan.app.feature.detail;

import android.text.TextUtils;

import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.newhaokan.view.config.Settings2;
import com.baidu.haokan.preference.Preference;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityPopupInfo {
    /**
     * Set to -1 by fromJson when activity_id is absent.
     */
    public int activityId;

    public String coverSrc;

    public String scheme;

    public int height;

    public int width;

    /**
     * Ranking key in selectActivity, where the highest value among displayable entries wins.
     */
    public int showOrder;

    public String title;

    public static int totalCount = 0;


    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getCoverSrc() {
        return coverSrc;
    }

    public void setCoverSrc(String coverSrc) {
        this.coverSrc = coverSrc;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(int showOrder) {
        this.showOrder = showOrder;
    }

    // The daily count is stored as "yyyy/MM/dd_count"
    public static void recordDayDisplay() {
        // Writes today's date with count 1 when nothing is stored or the stored date is another
        // day, and otherwise increments the count, so a stored count of 3 for today becomes 4. A
        // stored value that does not split into exactly two parts is left as it is. A non-numeric
        // count throws into the catch and is also left unchanged.
        try {
            String dayDisplayCount = Preference.getDayDisplayCount();
            if (TextUtils.isEmpty(dayDisplayCount)) {
                Preference.setDayDisplayCount(ImageUtils2.formatCurrentTime("yyyy/MM/dd") + "_" + 1);
            } else {
                String[] counts = dayDisplayCount.split("_");
                if (counts.length == 2) {
                    // The date is matched by containment on the whole stored string, not only on
                    // the part before the underscore.
                    if (dayDisplayCount.contains(ImageUtils2.formatCurrentTime("yyyy/MM/dd"))) {
                        int currentCount = Integer.parseInt(counts[1]);
                        Preference.setDayDisplayCount(ImageUtils2.formatCurrentTime("yyyy/MM/dd") + "_" + (currentCount + 1));
                    }else {
                        Preference.setDayDisplayCount(ImageUtils2.formatCurrentTime("yyyy/MM/dd") + "_" + 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds an entry from one array element. Missing string keys become empty strings and missing
     * ints become 0, except activity_id.
     */
    public static ActivityPopupInfo fromJson(JSONObject result) {
        ActivityPopupInfo activityPopupInfo = new ActivityPopupInfo();
        try {
            activityPopupInfo.setActivityId(result.optInt("activity_id", -1));
            activityPopupInfo.setScheme(result.optString("jump_url"));
            activityPopupInfo.setCoverSrc(result.optString("pic"));
            // A missing show_rules is skipped; getJSONObject throws when its pic is absent. The catch then leaves
            // width, height, title and showOrder at their defaults, and the partly filled object
            // is still returned.
            JSONObject showRules = result.optJSONObject("show_rules");
            if (showRules != null) {
                JSONObject picSize = showRules.getJSONObject("pic");
                activityPopupInfo.setWidth(picSize.optInt("width"));
                activityPopupInfo.setHeight(picSize.optInt("height"));
            }
            activityPopupInfo.setTitle(result.optString("title"));
            activityPopupInfo.setShowOrder(result.optInt("show_order"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activityPopupInfo;
    }

    public static ActivityPopupInfo selectActivity(String resp) {
        // Starting at -1 lets an entry with showOrder 0 be chosen, and the strict comparison keeps
        // the first of several equal orders.
        int maxOrder = -1;
        ActivityPopupInfo popupInfo = null;
        try {
            String strDetailControl = Preference.getCommentOperationCloudControl();
            // With no cloud control stored, no popup is picked at all.
            if (TextUtils.isEmpty(strDetailControl)) {
                return null;
            }
            JSONObject cloudControl = new JSONObject(strDetailControl);
            // getInt throws when either limit is missing, and the catch turns that into a null
            // result.
            int sessionDisplay = cloudControl.getInt("session_display");
            int dayDisplay = cloudControl.getInt("day_display");
            JSONArray jsonArray = new JSONArray(resp);
            for (int index = 0; index < jsonArray.length(); index ++) {
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                ActivityPopupInfo temp = ActivityPopupInfo.fromJson(jsonObject);
                if (isDisplayable(cloudControl, temp)) {
                    if(temp.getShowOrder() > maxOrder) {
                        popupInfo = temp;
                        maxOrder = temp.getShowOrder();
                    }
                }
            }
        } catch (Exception e) {
            // An exception in a later element stops the scan, yet the best entry found before it
            // is still returned.
            e.printStackTrace();
        }

        return popupInfo;
    }

    /**
     * Checks run in a fixed order. A suppressed id always rejects, and with Settings2.enabled
     * false every later check is skipped. A limit of -1 means that bound is unlimited: with
     * day_display -1, session_display 3 and retryCount 2, the entry is shown. Any exception, such
     * as a missing limit key, gives false.
     */
    public static boolean isDisplayable(JSONObject detailControl, ActivityPopupInfo popupInfo) {
        try {
            int sessionDisplay = detailControl.getInt("session_display");
            int dayDisplay = detailControl.getInt("day_display");
            int displayTiming = detailControl.optInt("display_opportunity");
            int isClosedDisplay = detailControl.optInt("close_is_show");
            if (!isNotUndisplayed(popupInfo.getActivityId())) {
                return false;
            }

            if (!Settings2.enabled) {
                return true;
            }
            if (dayDisplay == -1 && sessionDisplay == -1) {
                return true;
            }
            if (dayDisplay == -1 && Settings2.retryCount < sessionDisplay) {
                return true;
            }
            // From here on, a day limit is set, so both the daily counter and the session limit
            // must pass.
            if (!isUnderDayLimit(dayDisplay)) {
                return false;
            }
            return (sessionDisplay == -1 || Settings2.retryCount < sessionDisplay);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true when nothing is recorded, when the limit is -1 or when the record belongs to
     * another day. Otherwise it compares the count, so a count of 2 against a limit of 3 passes
     * and a count of 3 does not. A record that does not split into two parts fails, and a
     * non-numeric count throws to the caller.
     */
    public static boolean isUnderDayLimit(int dayDisplay) {
        String dayDisplayCount = Preference.getDayDisplayCount();
        if (TextUtils.isEmpty(dayDisplayCount)) {
            return true;
        }
        if (dayDisplay == -1) {
            return true;
        }
        String[] counts = dayDisplayCount.split("_");
        return counts.length == 2 && (!dayDisplayCount.contains(ImageUtils2.formatCurrentTime("yyyy/MM/dd"))
                || Integer.parseInt(counts[1]) < dayDisplay);
    }

    /**
     * Tests whether the decimal text of the id occurs anywhere in the stored string, without
     * splitting it into separate ids. An empty record suppresses nothing.
     */
    public static boolean isNotUndisplayed(int activityId) {
        String undisplayActivityId = Preference.getUndisplayActivityId();
        if (TextUtils.isEmpty(undisplayActivityId)) {
            return true;
        }
        return !undisplayActivityId.contains(String.valueOf(activityId));
    }

}
