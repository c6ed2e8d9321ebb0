/*
 * Models one server-configured popup dialog and chooses which popup to store for display.
 * selectFromJson parses a JSON array of entries through fromJson and drops any that
 * DialogShowHelper reports as over or whose begin/end version check fails. It queues the survivors
 * in a PriorityQueue ordered by compareWeight and returns only the head. saveFromJson chains that
 * selection into save, which serializes a subset of fields with toJson and hands the string to
 * DialogShowHelper.saveDialogCanShow. The free-form ext string is parsed again on each call by the
 * account picture getters.
 */
package com.baidu.haokan.widget.dialog;

import android.text.TextUtils;

import com.baidu.haokan.external.kpi.VersionInfo;
import com.baidu.haokan.framework.BaseApplication;
import com.baidu.rm.utils.LogUtils;
import com.google.gson.JsonObject;

import java.util.PriorityQueue;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the raw Comparable, so compareTo casts its argument and throws ClassCastException for
 * any object that is not a DialogActionModel; the resulting natural order puts higher weights
 * first.
 */
public class DialogActionModel implements Comparable {
    public int arrowType;
    public boolean check;
    public String content;
    public boolean activity;
    public String beginVersion;
    /**
     * Starts at Integer.MAX_VALUE and is only replaced in fromJson by ext's "total_count" when ext
     * is non-empty and parses as a JSON object.
     */
    public int dayCount;
    public String description;
    public boolean canTouchOutside;
    public String endVersion;
    public String ext;
    public int id;
    public boolean receive;
    public String imageUrl;
    public boolean thirdApp;
    public boolean undisplayed;
    public boolean schemeOnly;
    public String darkImageUrl;
    public String logId;
    public String littleImageUrl;
    public String num;
    public int position;
    public String title;
    /**
     * Filled from the top-level "day_count" key by fromJson, and written back under the same key
     * by toJson, so it survives a round trip while dayCount does not.
     */
    public int totalCount;
    public String buttonText;
    public boolean executePopupList;
    public int showStepNum;
    public String popupName;
    public int style;
    /**
     * Sole sort key: compareWeight orders larger values first, so the highest weight wins in
     * selectFromJson.
     */
    public int weight;
    public String scheme;
    public String titleColor;
    public int showWhen;
    public String contentColor;
    public String backgroundColor;
    public String playTime;
    public boolean enabled;
    public String leftButtonText;
    public String rightButtonText;
    public String cardName;
    public String buttonTextColor;
    /**
     * Set from "is_privacy_window" equal to 1 in fromJson; toJson does not write it.
     */
    public boolean privacyWindow;
    public int closeButtonType;

    /**
     * These defaults hold only for models built directly; fromJson overwrites canTouchOutside from
     * "can_touch_outside", so a missing key there yields false rather than true.
     */
    public DialogActionModel() {
        dayCount = Integer.MAX_VALUE;
        privacyWindow = false;
        canTouchOutside = true;
    }

    @Override
    public int compareTo(Object another) {
        // Delegates to compareWeight after a cast, so the ordering used by PriorityQueue is by
        // weight alone.
        return compareWeight((DialogActionModel) another);
    }

    public int getShowWhen() {
        return showWhen;
    }

    public void setShowWhen(int showWhen) {
        this.showWhen = showWhen;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getPopupName() {
        return popupName;
    }

    public void setPopupName(String popupName) {
        this.popupName = popupName;
    }

    public boolean isActivity() {
        return activity;
    }

    public void setActivity(boolean activity) {
        this.activity = activity;
    }

    public boolean isReceive() {
        return receive;
    }

    public void setReceive(boolean receive) {
        this.receive = receive;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setThirdApp(boolean thirdApp) {
        this.thirdApp = thirdApp;
    }

    public boolean isUndisplayed() {
        return undisplayed;
    }

    public void setUndisplayed(boolean undisplayed) {
        this.undisplayed = undisplayed;
    }

    public void setSchemeOnly(boolean schemeOnly) {
        this.schemeOnly = schemeOnly;
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * 自次生效步数
     * @return
     */
    public int getShowStepNum() {
        return showStepNum;
    }

    public void setShowStepNum(int showStepNum) {
        this.showStepNum = showStepNum;
    }

    /**
     * 生效截止版本
     * @return
     */
    public String getEndVersion() {
        return endVersion;
    }

    public void setEndVersion(String endVersion) {
        this.endVersion = endVersion;
    }

    /**
     * 生效起始版本
     * @return
     */
    public String getBeginVersion() {
        return beginVersion;
    }

    public void setBeginVersion(String beginVersion) {
        this.beginVersion = beginVersion;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * 弹窗id
     * @return
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 内容
     * @return
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 图
     * @return
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 暗色图
     * @return
     */
    public String getDarkImageUrl() {
        return darkImageUrl;
    }

    public void setDarkImageUrl(String darkImageUrl) {
        this.darkImageUrl = darkImageUrl;
    }

    /**
     * 按钮文字
     * @return
     */
    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /**
     * 弹窗位置
     * @return
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     *  弹窗风格
     * @return
     */
    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * 弹窗权重 数值越大 权重越大
     * @return
     */
    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getContentColor() {
        return contentColor;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public int getArrowType() {
        return arrowType;
    }

    public void setArrowType(int arrowType) {
        this.arrowType = arrowType;
    }

    public String getLeftButtonText() {
        return leftButtonText;
    }

    public void setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
    }

    public String getRightButtonText() {
        return rightButtonText;
    }

    public void setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
    }

    public boolean isExecutePopupList() {
        return executePopupList;
    }

    public void setExecutePopupList(boolean executePopupList) {
        this.executePopupList = executePopupList;
    }

    public void setPrivacyWindow(boolean privacyWindow) {
        this.privacyWindow = privacyWindow;
    }

    public String getLittleImageUrl() {
        return littleImageUrl;
    }

    public void setLittleImageUrl(String littleImageUrl) {
        this.littleImageUrl = littleImageUrl;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isCanTouchOutside() {
        return canTouchOutside;
    }

    public void setCanTouchOutside(boolean canTouchOutside) {
        this.canTouchOutside = canTouchOutside;
    }

    // 权重大的排在前面
    public int compareWeight(DialogActionModel action) {
        // Returns other weight minus own weight, so a heavier model compares as smaller and
        // reaches the head of a PriorityQueue first; e.g. this weight 5, other weight 2 gives 2 -
        // 5 = -3, placing this first. A null argument gives 1, placing this after it, and equal
        // weights give 0 with no defined tie order.
        return action == null ? 1 : action.weight - this.weight;
    }

    /**
     * Returns null for a null object; otherwise every key is read with optInt or optString, so a
     * missing key yields 0 or an empty string instead of throwing, and each boolean flag is true
     * only when its integer value is exactly 1.
     */
    public static DialogActionModel fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        DialogActionModel dialogActionModel = new DialogActionModel();
        dialogActionModel.setId(jsonObject.optInt("id"));
        dialogActionModel.setLogId(jsonObject.optString("log_id"));
        dialogActionModel.setTitle(jsonObject.optString("title"));
        dialogActionModel.setPopupName(jsonObject.optString("popup_name"));
        dialogActionModel.setActivity(jsonObject.optInt("is_activity") == 1);
        dialogActionModel.setReceive(jsonObject.optInt("is_receive") == 1);
        dialogActionModel.setCheck(jsonObject.optInt("is_check") == 1);
        dialogActionModel.setThirdApp(jsonObject.optInt("is_third_app") == 1);
        dialogActionModel.setUndisplayed(jsonObject.optInt("is_undisplayed") == 1);
        dialogActionModel.setSchemeOnly(jsonObject.optInt("is_scheme") == 1);
        dialogActionModel.setContent(jsonObject.optString("content"));
        dialogActionModel.setImageUrl(jsonObject.optString("image_url"));
        dialogActionModel.setDarkImageUrl(jsonObject.optString("dark_image_url"));
        dialogActionModel.setPosition(jsonObject.optInt("position"));
        dialogActionModel.setStyle(jsonObject.optInt("style"));
        dialogActionModel.setWeight(jsonObject.optInt("weight"));
        // The top-level "day_count" key fills totalCount, while dayCount comes from "total_count"
        // inside ext just below.
        dialogActionModel.setTotalCount(jsonObject.optInt("day_count"));
        // ext arrives as a string holding JSON, so it is parsed separately; if parsing fails the
        // exception is printed and dayCount keeps its constructor value, and if it parses but
        // lacks "total_count" optInt sets dayCount to 0.
        String ext = jsonObject.optString("ext");
        if (!TextUtils.isEmpty(ext)) {
            try {
                JSONObject extJO = new JSONObject(ext);
                dialogActionModel.setDayCount(extJO.optInt("total_count"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialogActionModel.setButtonText(jsonObject.optString("button_text"));
        // The server key read here is "bottom_button_color", not a key named after the field.
        dialogActionModel.setButtonTextColor(jsonObject.optString("bottom_button_color"));
        dialogActionModel.setScheme(jsonObject.optString("scheme"));
        dialogActionModel.setExt(jsonObject.optString("ext"));
        dialogActionModel.setShowStepNum(jsonObject.optInt("show_step_num"));
        dialogActionModel.setBeginVersion(jsonObject.optString("begin_version"));
        dialogActionModel.setEndVersion(jsonObject.optString("end_version"));
        dialogActionModel.setShowWhen(jsonObject.optInt("show_when"));
        dialogActionModel.setCloseButtonType(jsonObject.optInt("close_button_type"));
        dialogActionModel.setTitleColor(jsonObject.optString("title_color"));
        dialogActionModel.setContentColor(jsonObject.optString("content_color"));
        dialogActionModel.setBackgroundColor(jsonObject.optString("background_color"));
        dialogActionModel.setPlayTime(jsonObject.optString("play_time"));
        dialogActionModel.setArrowType(jsonObject.optInt("arrow_type"));
        dialogActionModel.setLeftButtonText(jsonObject.optString("left_button_text"));
        dialogActionModel.setRightButtonText(jsonObject.optString("right_button_text"));
        dialogActionModel.setExecutePopupList(jsonObject.optInt("is_execute_popup_list") == 1);
        dialogActionModel.setPrivacyWindow(jsonObject.optInt("is_privacy_window") == 1);
        dialogActionModel.setLittleImageUrl(jsonObject.optString("little_image_url"));
        dialogActionModel.setNum(jsonObject.optString("num"));
        dialogActionModel.setCardName(jsonObject.optString("card_name"));
        dialogActionModel.setDescription(jsonObject.optString("description"));
        // Any value other than 1, including an absent key, turns off outside-touch dismissal and
        // overrides the constructor default of true.
        dialogActionModel.setCanTouchOutside(jsonObject.optInt("can_touch_outside") == 1);
        dialogActionModel.setExt(jsonObject.optString("ext"));
        return dialogActionModel;
    }

    /**
     * Parses ext on every call; getString throws when ext is not a JSON object or lacks
     * "no_pass_account_pic", the exception is caught, and the empty result falls back to imageUrl,
     * as does an empty stored value.
     */
    public String getNoPassAccountPic() {
        String no_pass_account_pic = "";
        try {
            JSONObject extJo = new JSONObject(getExt());
            no_pass_account_pic = extJo.getString("no_pass_account_pic");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(no_pass_account_pic)) {
            return getImageUrl();
        } else {
            return no_pass_account_pic;
        }
    }

    /**
     * Same parse-and-fallback path as getNoPassAccountPic but for the "pass_account_pic" key,
     * returning imageUrl when the key is missing, empty or ext cannot be parsed.
     */
    public String getPassAccountPic() {
        String pass_account_pic = "";
        try {
            JSONObject extJo = new JSONObject(getExt());
            pass_account_pic = extJo.getString("pass_account_pic");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(pass_account_pic)) {
            return getImageUrl();
        } else {
            return pass_account_pic;
        }
    }

    /**
     * Reads the same "pass_account_pic" key as getPassAccountPic but without the imageUrl
     * fallback, so a missing key or unparsable ext yields an empty string.
     */
    public String getExtPassAccountPic() {
        String pass_account_pic = "";
        try {
            JSONObject extJo = new JSONObject(getExt());
            pass_account_pic = extJo.getString("pass_account_pic");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pass_account_pic;
    }

    public String getButtonTextColor() {
        return buttonTextColor;
    }

    public void setButtonTextColor(String buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public int getCloseButtonType() {
        return closeButtonType;
    }

    public void setCloseButtonType(int closeButtonType) {
        this.closeButtonType = closeButtonType;
    }

    /**
     * Writes only the listed fields with Gson; the boolean flags, colours, log id, popup name and
     * other texts are not stored, so a model rebuilt from this string by fromJson gets defaults
     * for them. dayCount is not written either and is derived again from the "total_count" key in
     * ext.
     */
    public static String toJson(DialogActionModel actionModel) {
        if (actionModel == null) return null;

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", actionModel.getId());
        jsonObject.addProperty("title", actionModel.getTitle());
        jsonObject.addProperty("content", actionModel.getContent());
        jsonObject.addProperty("image_url", actionModel.getImageUrl());
        jsonObject.addProperty("button_text", actionModel.getButtonText());
        jsonObject.addProperty("position", actionModel.getPosition());
        jsonObject.addProperty("style", actionModel.getStyle());
        jsonObject.addProperty("weight", actionModel.getWeight());
        jsonObject.addProperty("day_count", actionModel.getTotalCount());
        jsonObject.addProperty("scheme", actionModel.getScheme());
        jsonObject.addProperty("ext", actionModel.getExt());
        jsonObject.addProperty("begin_version", actionModel.getBeginVersion());
        jsonObject.addProperty("end_version", actionModel.getEndVersion());
        jsonObject.addProperty("show_when", actionModel.getShowWhen());
        jsonObject.addProperty("show_step_num", actionModel.getShowStepNum());
        jsonObject.addProperty("ext", actionModel.getExt());
        return jsonObject.toString();
    }

    /**
     * 取出最符合条件的数据并保存
     * @param jsStr
     */
    public static void saveFromJson(String jsStr) {
        // A null or empty string skips both selection and saving; otherwise selectFromJson may
        // still return null, in which case save only logs an error.
        if (jsStr != null && !"".equals(jsStr)) {
            DialogActionModel save = selectFromJson(jsStr);
            save(save);
        }
    }

    /**
     * Persists the chosen popup through DialogShowHelper using the application context and the
     * toJson string; a null model is logged and nothing is stored.
     */
    public static void save(DialogActionModel model) {
        if (model == null) {
            LogUtils.error("DialogActionModelError", "saving null!!!!!");
            return;
        }
        DialogShowHelper.saveDialogCanShow(BaseApplication.get(), toJson(model));
    }

    /**
     * 取出最符合条件的弹窗
     * @param value
     * @return
     */
    public static DialogActionModel selectFromJson(String value) {
        // A string that is not a JSON array raises JSONException, which is caught so the method
        // returns null; an empty array also returns null.
        try {
            JSONArray jsonArray = new JSONArray(value);
            Queue<DialogActionModel> queue = new PriorityQueue<>();
            if (jsonArray.length() > 0) {
                BaseApplication application = BaseApplication.get();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws JSONException for a non-object element, and since it
                    // sits outside the inner try, that single bad entry ends the whole loop
                    // through the outer catch and the method returns null.
                    JSONObject actionObject = jsonArray.getJSONObject(i);
                    DialogActionModel dialogActionModel = null;
                    // Parsing errors inside fromJson are caught here so that one malformed entry
                    // is skipped and the remaining entries are still considered.
                    try {
                        dialogActionModel = DialogActionModel.fromJson(actionObject);
                        if (dialogActionModel == null) continue;
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    // A non-null result from DialogShowHelper for this id excludes the entry from
                    // the queue below.
                    String over = DialogShowHelper.getDialogOver(application, dialogActionModel.getId());

                    // topVersionShow starts true so that entries with no version range pass both
                    // checks.
                    boolean versionShow = false;
                    boolean topVersionShow = true;
                    // Because optString returns an empty string for a missing key, omitting either
                    // begin_version or end_version disables the version check entirely and the
                    // entry passes.
                    if (TextUtils.isEmpty(dialogActionModel.getEndVersion())
                            || TextUtils.isEmpty(dialogActionModel.getBeginVersion())) {
                        versionShow = true;
                    } else {
                        // The running app's version name is compared against each bound with
                        // DialogShowHelper.isVersionMatch.
                        String versionName = VersionInfo.getVersionName(BaseApplication.get());
                        // The begin bound is checked with true as the third argument and must
                        // return true; the end bound is checked with false and must return false,
                        // since its result is negated.
                        versionShow = DialogShowHelper.isVersionMatch(versionName, dialogActionModel.getBeginVersion(), true);
                        topVersionShow = !DialogShowHelper.isVersionMatch(versionName, dialogActionModel.getEndVersion(), false);
                    }

                    // Only entries that pass both version checks and have no over record are
                    // queued.
                    if (versionShow && topVersionShow && over == null) {
                        queue.offer(dialogActionModel);
                    }
                }
                // poll removes and returns the highest-weight survivor, or null when none passed
                // the filters; all other queued entries are discarded.
                return queue.poll();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
