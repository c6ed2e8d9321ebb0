/*
 * Runs one share request as an activity delegation. onAttachedToWindow reads the JSON string
 * stored under "share_params". doShare turns it into a ShareEntity and then either opens the
 * ShareManager panel or shares straight to one platform. Every outcome goes through
 * finishWithResult, which writes a boolean under "share_result" into mResult and finishes. Parse
 * failures and an unknown mediaType finish at once, while a started share waits for
 * ShareResultListener to call notifyResult.
 */
package com.baidu.haokan.swan.share;

import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.social.core.MediaType;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.process.ipc.delegate.activity.ActivityDelegation;
import com.baidu.swan.apps.aq.w;
import com.baidu.util.Base64Encoder;
import com.lorvidor.elvetor.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareActivity extends ActivityDelegation {

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The key must match the one ShareDelegate writes; a missing or empty value ends the
        // delegation with false before any parsing.
        String paramStr = mParams.getString("share_params");
        if (TextUtils.isEmpty(paramStr)) {
            finishWithResult(false);
            return;
        }

        JSONObject param = w.parseString(paramStr);
        doShare(param);
    }

    @Override
    public boolean onExec() {
        return false;
    }

    private void doShare(JSONObject json) {
        LogUtils.d("SwanHostImpl", "json: " + json.toString());
        // The object is turned back into a string and parsed again; any parse or field failure
        // shows up as null here and finishes with false.
        ShareEntity shareEntity = parseShareEntity(json.toString());
        if (shareEntity == null) {
            finishWithResult(false);
            return;
        }

        // The listener holds this activity so a later share outcome can reach finishWithResult;
        // doShare itself returns without finishing on these paths.
        ShareResultListener shareResultListener = new ShareResultListener(this);
        // With no mediaType the user picks a platform from the panel; with one set, the share goes
        // straight to that platform.
        if (TextUtils.isEmpty(shareEntity.mediaType)) {
            ShareManager.show(getAgent(), shareEntity, shareResultListener, false, true, true, null);
        } else {
            MediaType mediaType = toMediaType(shareEntity.mediaType);
            if (mediaType != null) {
                ShareManager.share(getAgent(), mediaType, shareEntity, shareResultListener);
            } else {
                finishWithResult(false);
                MToast.showToastMessage(Application.get().getResources().getString(R.string.share_error));
            }
        }
    }

    /**
     * json ：
     * "title", "content", "linkUrl", "imageUrl", "type", "mediaType"
     * "categoryInfo":{"source2":..., "source3":..., "bbashare_content":...}
     * "command":{
     * "cmd_pannel":["weixin_friend","weixin_timeline","baiduhi","qqfriend","qqdenglu","sinaweibo"]
     * "info":{"content":..., "key": base64 encoded json}
     * }
     */
    private ShareEntity parseShareEntity(String msg) {
        // Collects matched numbers, each followed by a comma; the trailing comma is trimmed below.
        String toastOrder = "";

        try {
            JSONObject jsonObject = new JSONObject(msg);

            ShareEntity mEntity = new ShareEntity();
            mEntity.title = jsonObject.optString("title");
            mEntity.mSummary = jsonObject.optString("content");
            mEntity.mLinkUrl = jsonObject.optString("linkUrl");
            mEntity.imgDownUrl = jsonObject.optString("imageUrl");
            mEntity.type = getType(jsonObject.optString("type"));
            // Defaults to empty so that doShare can tell "no platform chosen" apart from a real
            // key.
            mEntity.mediaType = jsonObject.optString("mediaType", "");

            // categoryInfo is optional; without it, tab, tag and source keep whatever ShareEntity
            // starts with.
            JSONObject categoryInfo = jsonObject.optJSONObject("categoryInfo");
            if (categoryInfo != null) {
                mEntity.tab = categoryInfo.optString("source2");
                mEntity.tag = categoryInfo.optString("source3");
                mEntity.source = categoryInfo.optString("bbashare_content");
            }


            JSONObject command = jsonObject.optJSONObject("command");
            if (command != null) {

                JSONArray cmdPannel = command.optJSONArray("cmd_pannel");
                if (cmdPannel != null && cmdPannel.length() > 0) {
                    for (int i = 0; i < cmdPannel.length(); i++) {
                        // A non-string entry makes this cast throw, and the catch below then turns
                        // the whole entity into null.
                        String key = (String) cmdPannel.get(i);
                        Integer value = getPlatformOrderMap().get(key);
                        // Keys missing from the map give null and are skipped. Example: two keys
                        // mapping to 2 and 1, then an unknown key, build "2,1,".
                        if (value != null && value != 0) {
                            toastOrder += value + ",";
                        }
                    }
                    // Strips the trailing comma, so "2,1," becomes "2,1"; if no key matched,
                    // toastorder is left unset.
                    if (!TextUtils.isEmpty(toastOrder) && toastOrder.length() > 1) {
                        mEntity.toastorder = toastOrder.substring(0, toastOrder.length() - 1);
                    }
                }

                // info is optional, but once present it must carry a non-empty key that decodes to
                // JSON text, or the whole parse returns null.
                JSONObject info = command.optJSONObject("info");
                if (info != null) {
                    String base64str = info.optString("key");
                    if (TextUtils.isEmpty(base64str)) {
                        return null;
                    }
                    // The decoded bytes become a string using the platform default charset.
                    String originStr = new String(Base64Encoder.b64Decode(base64str.getBytes()));

                    if (TextUtils.isEmpty(originStr)) {
                        return null;
                    }

                    // Throws if the decoded text is not a JSON object, which the catch turns into
                    // null. info.content is then added under order_content before the object is
                    // stored as a string.
                    JSONObject orderKey = new JSONObject(originStr);
                    orderKey.put("order_content", info.optString("content"));
                    mEntity.orderprameter = orderKey.toString();
                }
            }
            return mEntity;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Translates the incoming type code into the value stored on the entity. For example, an
     * incoming "2" is stored as "3", and an empty or unlisted type falls back to "0".
     */
    private String getType(String s) {
        switch (s) {
            case "1":
                return "5";
            case "2":
                return "3";
            case "3":
                return "2";
            case "4":
                return "6";
            default:
                return "0";
        }
    }

    /**
     * Gives each panel key the number used in toastorder. These are the same six keys toMediaType
     * accepts, and a new map is built on every call.
     */
    private Map<String, Integer> getPlatformOrderMap() {
        Map<String, Integer> map = new HashMap<>();

        map.put("weixin_friend", 2);
        map.put("weixin_timeline", 3);
        map.put("baiduhi", 7);
        map.put("qqfriend", 5);
        map.put("qqdenglu", 6);
        map.put("sinaweibo", 1);

        return map;
    }


    /**
     * Returns null for any key outside the six listed, which doShare treats as an error; the key
     * names must stay in step with getPlatformOrderMap.
     */
    private MediaType toMediaType(String mediaType) {
        switch (mediaType) {
            case "weixin_friend":
                return MediaType.WEIXIN_FRIEND;
            case "weixin_timeline":
                return MediaType.WEIXIN_TIMELINE;
            case "qqfriend":
                return MediaType.QQFRIEND;
            case "qqdenglu":
                return MediaType.QZONE;
            case "baiduhi":
                return MediaType.BAIDUHI;
            case "sinaweibo":
                return MediaType.SINAWEIBO;
            default:
                return null;
        }
    }

    /**
     * Single exit for every outcome; ShareDelegateListener later reads this boolean from the
     * delegate result under the same key.
     */
    private void finishWithResult(boolean result) {
        LogUtils.d("SwanHostImpl", "notify callBack: " + result);
        mResult.putBoolean("share_result", result);
        finish();
    }

    /**
     * Lets ShareResultListener, which only holds a reference to the activity, reach the private
     * finishWithResult.
     */
    public static void notifyResult(ShareActivity activity, boolean result) {
        activity.finishWithResult(result);
    }
}
