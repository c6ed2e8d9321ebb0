/*
 * Lets JavaScript start native screens. A few methods delegate to the CrossBusiness component, a
 * scheme URL or FlowerCenterLauncher. jumpPage takes a JSON string and either starts an activity
 * by class name with typed extras, or routes a URL through ARouter via goMyVideo or checkUrl. All
 * three routing paths read the same "data" array of {type, key, value} entries, where type picks
 * the value's kind: 1 int, 2 string, 3 long, 4 boolean, 5 double, and 7 a string parsed to long;
 * other types are skipped. A transition of 1 or 2 picks slide-from-right or slide-from-bottom
 * animations.
 */
package com.lorvidor.elvetor.uhrn.module;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.lorvidor.elvetor.base.CrossBusiness;
import com.lorvidor.elvetor.base.ComponentProvider;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.uhrn.R;
import com.lorvidor.elvetor.uhrn.RouteConstants;
import com.lorvidor.elvetor.uhrn.util.Logger2;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.FlowerCenterLauncher;
import com.lorvidor.elvetor.util.cache.CacheStore;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.live.utils.SchemeRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageModule extends ReactContextBaseJavaModule {

    /**
     * Static, so once the lookup through ComponentProvider returns a component, later instances
     * reuse it; while it returns null, each construction tries again and the start methods do
     * nothing.
     */
    protected static CrossBusiness iCrossBusiness;

    public PageModule(ReactApplicationContext context) {
        super(context);
        if (iCrossBusiness == null) {
            iCrossBusiness = ComponentProvider.get(CrossBusiness.class);
        }
    }

    @ReactMethod
    public void ugcStart() {
        if (iCrossBusiness != null) {
            iCrossBusiness.startUgc();
        }
    }

    @ReactMethod
    public void liveStart() {
        if (iCrossBusiness != null) {
            iCrossBusiness.startLive(getCurrentActivity());
        }
    }

    @ReactMethod
    public void chatStart() {
        if (iCrossBusiness != null) {
            iCrossBusiness.startChat();
        }
    }


    @ReactMethod
    public void liveRoomStart(String source, String roomId) {
        SchemeRouter.open(getCurrentActivity(),
                "uhuh://www.weiba.cn/live/liveActivity?source=" + source + "&key_room_id=" + roomId);
    }


    @ReactMethod
    public void jumpFlowerCenter() {
        FlowerCenterLauncher.start();
    }

    @Override
    public String getName() {
        return "PageModule";
    }

    @ReactMethod
    public void jumpPage(String param) {
        try {
            Logger2.debug("jumpPage==" + param);
            JSONObject jsonObject = new JSONObject(param);
            // A non-empty page name takes the explicit-class path; otherwise the URL key is used,
            // and when both are empty nothing happens.
            String pageName = jsonObject.optString(RouteConstants.Keys.PAGE_NAME);
            int transtion = jsonObject.optInt(RouteConstants.Keys.TRANSITION);
            Map<String, Object> args = new HashMap<>();
            if (!TextUtils.isEmpty(pageName)) {
                // On this path "data" is required: without it array is null, array.length()
                // throws, and the outer catch prints the error, so no page opens.
                JSONArray array = jsonObject.optJSONArray("data");
                Intent intent = new Intent();
                // For example,
                // [{"type":1,"key":"id","value":5},{"type":7,"key":"uid","value":"123"}] gives an
                // int extra id=5 and a long extra uid=123.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    int type = object.optInt("type");
                    String key = object.optString("key");
                    if (type == 1) {
                        intent.putExtra(key, object.optInt("value"));
                    } else if (type == 2) {
                        intent.putExtra(key, object.optString("value"));
                    } else if (type == 3) {
                        intent.putExtra(key, object.optLong("value"));
                    } else if (type == 4) {
                        intent.putExtra(key, object.optBoolean("value"));
                    } else if (type == 5) {
                        intent.putExtra(key, object.optDouble("value"));
                    } else if (type == 7) {
                        // Type 7 carries a long as a string; a non-numeric value throws
                        // NumberFormatException and ends the whole jump through the catch.
                        intent.putExtra(key, Long.parseLong(object.optString("value")));
                    }
                }
                args.put("page_name", pageName);
                args.put("key_data", array.toString());
                EventLogger.getInstance().logEvent("rn_page_jump", "page", args);
                // pageName is used as a class name inside this app's package, so it must be the
                // full name of an activity the app declares.
                intent.setComponent(new ComponentName(getReactApplicationContext().getPackageName(), pageName));
                // Starts from the context's current activity; if there is none, the call throws
                // and the catch swallows it.
                getReactApplicationContext().getCurrentActivity().startActivity(intent);
                // Applied right after startActivity, which overridePendingTransition requires; any
                // other transition value keeps the default animation.
                if (transtion == 1 || transtion == 2) {
                    getReactApplicationContext().getCurrentActivity().overridePendingTransition(transtion == 1 ? R.anim.activity_anim_right_in : R.anim.activity_bottom_in, transtion == 1 ? R.anim.activity_anim_right_out : R.anim.activity_bottom_out);
                }
            } else {
                String openUrl = jsonObject.optString(RouteConstants.URL);
                if (!TextUtils.isEmpty(openUrl)) {
                    // Only "/act/myVideo" requests whose raw string contains "videoList" anywhere
                    // take the video path; this is a substring search on the whole parameter, not
                    // a key lookup.
                    if ("/act/myVideo".equals(openUrl) && param.contains("videoList")) {
                        goMyVideo(jsonObject, openUrl);
                    } else {
                        checkUrl(jsonObject, openUrl);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles entries like checkUrl, except that a type-2 "videoList" entry is parsed into
     * VideoData and stored in CacheStore under "id_data_list" instead of on the postcard; it reads
     * no "bundle" array, logs nothing, and lets errors reach jumpPage's catch.
     */
    private void goMyVideo(JSONObject obj, String openUrl) {
        Postcard postcard = ARouter.getInstance().build(openUrl);
        JSONArray array = obj.optJSONArray("data");
        int transtion = obj.optInt(RouteConstants.Keys.TRANSITION);
        int flags = obj.optInt(RouteConstants.Keys.FLAGS);
        // A missing "data" array is allowed here, unlike on the class-name path.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                int type = object.optInt("type");
                String key = object.optString("key");
                if (type == 1) {
                    postcard.withInt(key, object.optInt("value"));
                } else if (type == 2) {
                    String value = object.optString("value");
                    if (key.equals("videoList")) {
                        List<VideoData> lists = parseVideoList(object.optString("value"));
                        CacheStore.getInstance().put("id_data_list", lists);
                    } else {
                        postcard.withString(key, value);
                    }

                } else if (type == 3) {
                    postcard.withLong(key, object.optLong("value"));
                } else if (type == 4) {
                    postcard.withBoolean(key, object.optBoolean("value"));
                } else if (type == 5) {
                    postcard.withDouble(key, object.optDouble("value"));
                } else if (type == 7) {

                    postcard.withLong(key, Long.parseLong(object.optString("value")));
                }
            }
        }
        if (transtion == 1 || transtion == 2) {
            postcard.withTransition(transtion == 1 ? R.anim.activity_anim_right_in : R.anim.activity_bottom_in, transtion == 1 ? R.anim.activity_anim_right_out : R.anim.activity_bottom_out);
        }
        // Only a flags value of 101 adds NEW_TASK and CLEAR_TOP; any other value sets no flags.
        if (flags == 101) {
            postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        postcard.navigation();
    }

    /**
     * Parses each array element with Gson; on a JSONException the entries parsed so far are
     * returned, so a malformed element cuts the list short, while Gson errors are not caught here
     * and reach jumpPage's catch.
     */
    private List<VideoData> parseVideoList(String videoList) {

        List<VideoData> dataList = new ArrayList<>();
        try {
            JSONArray arrays = new JSONArray(videoList);
            for (int i = 0; i < arrays.length(); i++) {
                JSONObject object = arrays.getJSONObject(i);
                Gson gson = new Gson();
                VideoData data = gson.fromJson(object.toString(), VideoData.class);
                dataList.add(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    private void checkUrl(JSONObject obj, String openUrl) {
        try {
            Postcard postcard = ARouter.getInstance().build(openUrl);
            JSONArray array = obj.optJSONArray("data");
            int transtion = obj.optInt(RouteConstants.Keys.TRANSITION);
            int flags = obj.optInt(RouteConstants.Keys.FLAGS);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    int type = object.optInt("type");
                    String key = object.optString("key");
                    if (type == 1) {
                        postcard.withInt(key, object.optInt("value"));
                    } else if (type == 2) {
                        String value = object.optString("value");
                        // A type-2 "SOURCE" entry becomes the enum value only when it equals
                        // notice's name; any other SOURCE value is dropped rather than sent as a
                        // string.
                        if (key.equals("SOURCE")) {
                            if (EMConstant.GroupChatSource.notice.name().equals(value)) {
                                postcard.withSerializable(key, EMConstant.GroupChatSource.notice);
                            }
                        } else {
                            postcard.withString(key, value);
                        }

                    } else if (type == 3) {
                        postcard.withLong(key, object.optLong("value"));
                    } else if (type == 4) {
                        postcard.withBoolean(key, object.optBoolean("value"));
                    } else if (type == 5) {
                        postcard.withDouble(key, object.optDouble("value"));
                    } else if (type == 7) {

                        postcard.withLong(key, Long.parseLong(object.optString("value")));
                    }
                }
            }
            // The optional "bundle" array uses the same type codes but fills a separate Bundle,
            // attached under the "goto" extra beside the flat extras.
            JSONArray bundles = obj.optJSONArray("bundle");
            Bundle bundle = null;
            if (bundles != null) {
                bundle = new Bundle();
                for (int i = 0; i < bundles.length(); i++) {
                    JSONObject object = bundles.optJSONObject(i);
                    int type = object.optInt("type");
                    String key = object.optString("key");
                    if (type == 1) {
                        bundle.putInt(key, object.optInt("value"));
                    } else if (type == 2) {
                        bundle.putString(key, object.optString("value"));
                    } else if (type == 3) {
                        bundle.putLong(key, object.optLong("value"));
                    } else if (type == 4) {
                        bundle.putBoolean(key, object.optBoolean("value"));
                    } else if (type == 5) {
                        bundle.putDouble(key, object.optDouble("value"));
                    } else if (type == 7) {
                        bundle.putLong(key, Long.parseLong(object.optString("value")));
                    }
                }
            }
            Map<String, Object> params = new HashMap<>();
            params.put("open_url", openUrl);
            // Logs the whole request object, whereas the class-name path logs only the data array.
            params.put("key_data", obj.toString());
            if (transtion == 1 || transtion == 2) {
                postcard.withTransition(transtion == 1 ? R.anim.activity_anim_right_in : R.anim.activity_bottom_in, transtion == 1 ? R.anim.activity_anim_right_out : R.anim.activity_bottom_out);
            }
            EventLogger.getInstance().logEvent("rn_page_jump", "url", params);
            // Without a "bundle" array, no "goto" extra is added.
            if (bundle != null) {
                postcard.withParcelable("goto", bundle);
            }
            if (flags == 101) {
                postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            postcard.navigation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
