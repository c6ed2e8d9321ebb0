/*
 * Holds one row of the download center, with type choosing how the adapter draws it. Three
 * factories fill it: fromDownloadInfo copies a download record into a type 3 row,
 * fromRefreshedInfo copies the same fields into a type 0 row and adds fromTag and isRefreshed, and
 * parseGuessLikeList turns a JSON response into an optional type 2 row followed by type 0 rows.
 * The two download-record factories raise completeSize to the fake progress value when the
 * preference flag is on. Group, fold and selection fields are plain public state that callers set
 * directly.
 */
package com.baidu.haokan.app.feature.downloadcenter;

import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.DownLoadInfo;
import com.baidu.haokan.preference.Preference;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadItem {

    /**
     * Returned as the adapter's view type; the adapter maps 1 to 6 to specific layouts and sends 0
     * and any other value to the app download row.
     */
    public int type;
    public int groupCount;
    public String groupTitle; //可空
    public String iconUrl;
    public String appName;
    public String desc;
    public String scheme;
    public long totalSize;
    public String source;
    public String moreTitle;
    /**
     * Copied from the download record; parsed guess-like entries always carry -1 instead.
     */
    public int downloadState;
    /**
     * For parsed guess-like entries this holds the same value as downloadUrl.
     */
    public String downloadId;
    public String packageName;
    public boolean hasNotify;
    public boolean isInstallAtOnce;

    public String downloadUrl;

    //猜你喜欢 异类字段
    public String gameSupport;
    public String rankIcon;
    public int obviousTagShow;
    public String playInfo;
    public String resourceKey;
    public long appId;
    public int foldCount;

    public DownloadItem(int type) {
        this.selected = false;
        this.type = type;
    }

    public DownloadItem(int type, String groupTitle) {
        this.selected = false;
        this.type = type;
        this.groupTitle = groupTitle;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both become the getting_app_info placeholder;
     * parseGuessLikeList assigns appName directly and so keeps empty names.
     */
    public void setAppName(String appName) {
        if (TextUtils.isEmpty(appName)) {
            this.appName = Application.get().getResources().getString(R.string.getting_app_info);
        } else {
            this.appName = appName;
        }
    }

    public String getAppName() {
        return appName;
    }

    public boolean selected;
    public long completeSize;
    /**
     * Kept alongside completeSize so the real and fake progress values both stay available.
     */
    public long fakeCompleteSize;
    public boolean isShowed;
    public boolean isRefreshed;
    public String fromTag;
    public String localPath;

    /**
     * Same copying as fromDownloadInfo except the row type is 0 and the caller's fromTag and
     * isRefreshed are stored.
     */
    public static DownloadItem fromRefreshedInfo(DownLoadInfo info, String fromTag, boolean isRefreshed) {
        DownloadItem item = new DownloadItem(0);
        item.downloadUrl = info.getDownLoadUrl();
        item.downloadId = info.getDownLoadId();
        item.setAppName(info.getTitle());
        item.downloadState = info.getDownLoadState();
        item.completeSize = info.getCompleteSize();
        item.fakeCompleteSize = info.getmFakeCompleteSize();
        if (Preference.isDownloadFakeOn()) {
            // Example: completeSize 40 and fakeCompleteSize 60 give 60 with the flag on; with it
            // off completeSize stays 40.
            item.completeSize = Math.max(item.completeSize, item.fakeCompleteSize);
        }
        item.totalSize = info.getmTotalSize();
        item.localPath = info.getLocalPath();
        item.iconUrl = info.getmIconLoadUrl();
        item.source = info.getSource();
        item.packageName = info.getPackageName();
        item.hasNotify = info.isHasNotify();
        item.isInstallAtOnce = info.isInstallAtOnce();
        item.fromTag = fromTag;
        item.isRefreshed = isRefreshed;

        return item;
    }

    public static DownloadItem fromDownloadInfo(DownLoadInfo info) {
        DownloadItem item = new DownloadItem(3);
        item.downloadUrl = info.getDownLoadUrl();
        item.downloadId = info.getDownLoadId();
        item.setAppName(info.getTitle());
        item.downloadState = info.getDownLoadState();
        item.completeSize = info.getCompleteSize();
        item.fakeCompleteSize = info.getmFakeCompleteSize();
        if (Preference.isDownloadFakeOn()) {
            item.completeSize = Math.max(item.completeSize, item.fakeCompleteSize);
        }
        item.totalSize = info.getmTotalSize();
        item.localPath = info.getLocalPath();
        item.iconUrl = info.getmIconLoadUrl();
        item.source = info.getSource();
        item.packageName = info.getPackageName();
        item.hasNotify = info.isHasNotify();
        item.isInstallAtOnce = info.isInstallAtOnce();

        return item;
    }

    /**
     * json must be non-null; a missing "user/appguesslike", "data" or "list" level just yields
     * fewer or no rows, and the result is never null.
     */
    public static List<DownloadItem> parseGuessLikeList(JSONObject json) {
        List<DownloadItem> list = new ArrayList<>();
        JSONObject dataJsonObj = json.optJSONObject("user/appguesslike");
        if (dataJsonObj != null) {
            JSONObject jsonObj = dataJsonObj.optJSONObject("data");
            if (jsonObj != null) {
                JSONObject dataJson = jsonObj.optJSONObject("more_data");
                if (dataJson != null) {
                    DownloadItem item = new DownloadItem(2);
                    // The check_all string is used only when the title key is missing; scheme
                    // becomes "" when absent.
                    item.moreTitle = dataJson.optString("title", Application.get().getResources().getString(R.string.check_all));
                    item.scheme = dataJson.optString("scheme");
                    list.add(item);
                }
                JSONArray array = jsonObj.optJSONArray("list");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        // A new item is made per element but only added once getJSONObject
                        // succeeds; a non-object element throws JSONException, is logged and
                        // skipped while the loop continues.
                        DownloadItem item = new DownloadItem(0);
                        try {
                            JSONObject jobj = array.getJSONObject(i);
                            if (jobj != null) {
                                // Missing numeric keys read as 0 and missing strings as "".
                                item.appId = jobj.optLong("app_id");
                                item.appName = jobj.optString("app_name");
                                // app_size is scaled by 1024 * 1024, treating it as megabytes;
                                // example: 15 becomes 15728640.
                                item.totalSize = jobj.optLong("app_size") * 1024 * 1024;
                                item.desc = jobj.optString("desc");
                                item.gameSupport = jobj.optString("game_support");
                                item.iconUrl = jobj.optString("icon");
                                item.obviousTagShow = jobj.optInt("obvious_tag_show");
                                item.playInfo = jobj.optString("play_info");
                                item.rankIcon = jobj.optString("rank_icon");
                                item.resourceKey = jobj.optString("resource_key");
                                item.scheme = jobj.optString("scheme");
                                item.downloadUrl = jobj.optString("url");
                                item.downloadId = jobj.optString("url");
                                item.source = jobj.optString("source");
                                // Every parsed entry gets these two fixed values, whatever the
                                // JSON contains.
                                item.downloadState = -1;
                                item.fromTag = "guess_like";
                                list.add(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return list;
    }
}
