/*
 * Asks the server to sync favorites and records the outcome in Preference: success sets the synced
 * flag, while a non-zero status or a request failure increments a stored attempt count.
 */
package com.baidu.haokan.app.feature.collection;

import android.content.Context;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.preference.Preference;

import java.util.HashMap;

import org.json.JSONObject;

public class FavoriteSync {

    public static void syncFavorites(Context context) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The whole query is sent as one data parameter, here method=post&type=2.
        map.put("data", new StringBuilder()
                .append("method=post")
                .append("&type=2")
                .toString());

        HttpPoolManager.get(ApiConstant.getApiBase("video/v1/collect_sync"), map, new JsonListener() {

            @Override
            public void onLoad(JSONObject obj) {
                // A missing status reads as 0 through optInt, so a response without status counts
                // as success.
                if (obj.optInt("status") == 0) {
                    // 同步数据 成功
                    Preference.setHasSyncFavoriteState(true);
                } else {
                    // 同步失败  设置已经同步次数
                    int numbers = Preference.getHasSyncFavoriteNum();
                    Preference.setHasSyncFavoriteNum(numbers + 1);

                }
            }

            @Override
            public void onFailed(String msg) {
                // 同步失败  设置已经同步次数
                int numbers = Preference.getHasSyncFavoriteNum();
                // A network failure is counted the same way as a non-zero status.
                Preference.setHasSyncFavoriteNum(numbers + 1);
            }
        });
    }

    /**
     * 同步收藏回调接口
     */
    public interface SyncCallback {

        void onSuccess();

        void onFailure();
    }


}
