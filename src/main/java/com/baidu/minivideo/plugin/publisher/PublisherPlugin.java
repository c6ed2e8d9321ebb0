/*
 * Entry points the host uses to drive the publisher plugin: each public start or update method
 * builds a JSON argument string and hands it, with a plugin method name, to loadPoxy, which asks
 * HkPluginLoader to load the plugin and invoke that method. Both start methods check login first
 * and, when logged out, start only after the login popup reports success. Loading the class
 * registers a PublisherHostProxy with PublisherApi, and loadPoxy registers a new one if the proxy
 * has been cleared.
 */
package com.baidu.minivideo.plugin.publisher;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.aps.plugin.HkPluginLoader;
import com.baidu.haokan.app.feature.aps.plugin.LoadListener;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.publisher.api.PublisherApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublisherPlugin {

    public static final String METHOD_NAME_START_DYNAMIC_PUBLISHER = "startDynamicPublisher";
    public static final String METHOD_NAME_START_DYNAMIC_FORWARD_PUBLISHER = "startDynamciForwardPublisher";
    public static final String METHOD_NAME_UPDATE_SELECT_ATUSER = "updateSelectAtUser";
    public static final String METHOD_NAME_UPDATE_LOGIN_INFO = "updateLoginInfo";
    public static final String PLUGIN_FROM_PUBLISHER = "5";
    public static final String PLUGIN_FROM_PUBLISHER_PLUGIN_ID = "com.baidu.haokan.publisher";

    static {
        // Runs once when the class is first loaded, so the proxy is registered before any of the
        // static methods here can run.
        PublisherApi.setPublisherProxy(new PublisherHostProxy());
    }

    /**
     * Returns true and shows the loading toast only when the plugin id is the publisher's and the
     * method is one of the two start methods; for example, updateSelectAtUser on the same plugin
     * returns false with no toast.
     */
    public static boolean tryShowToast(String pluginId, String methodName) {
        if (PLUGIN_FROM_PUBLISHER_PLUGIN_ID.equals(pluginId)
                && (METHOD_NAME_START_DYNAMIC_PUBLISHER.equals(methodName) || METHOD_NAME_START_DYNAMIC_FORWARD_PUBLISHER.equals(methodName))) {
            MToast.showToastMessage("动态发布器功能加载中，请稍等");
            return true;
        }
        return false;
    }

    /**
     * 拉起动态发布器，无from 值
     * @param context
     */
    public static void startDynamicPublisher(Context context) {
        // Callers without a source get from_default, the same value startPublisher substitutes for
        // an empty from.
        startDynamicPublisher(context, "from_default");
    }
    /**
     * 调用入口
     * 1. 登陆判断，如果未登陆进入登陆页面登陆，登陆成功后拉起发布器
     * 2. 通过插件加载器调用插件方法拉起动态发布器
     * @param context
     * @param from 进入来源
     */
    public static void startDynamicPublisher(final Context context, final String from) {

        if (context == null) {
            return;
        }
        // When logged out, the publisher starts only from the popup's onSuccess; onCancel is
        // empty, so a cancelled login drops the request.
        if (LoginController.isLogin()) {
            startPublisher(context, from);
        } else {
            LoginManager.openMainLoginPop(context, "登录后可发表动态", new ILoginListener() {
                @Override
                public void onSuccess() {
                    startPublisher(context, from);
                }

                @Override
                public void onCancel() {

                }
            }, -1);
        }
    }

    public static void startPublisher(Context context, String from) {
        // An empty or null from falls back to from_default, so the plugin receives
        // {"from":"from_default"} in that case.
        if (TextUtils.isEmpty(from)) {
            from = "from_default";
        }
        JSONObject para = new JSONObject();
        try {
            para.put("from", from);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadPoxy(context, METHOD_NAME_START_DYNAMIC_PUBLISHER, para.toString(), new PublisherInvokeCallback());
    }

    /**
     * 拉起转发动态
     * 1. 登陆判断，如果未登陆进入登陆页面登陆，登陆成功后拉起发布器
     * 2. 通过插件加载器调用插件方法拉起动态发布器
     * @param context
     * @param forwardBean
     */
    public static void startDynamicForwardPublisher(final Context context, final DynamicForwardBean forwardBean) {
        // Both arguments are required because startForwardPublisher reads the bean's fields
        // without its own null check.
        if (context == null || forwardBean == null) {
            return;
        }
        if (LoginController.isLogin()) {
            startForwardPublisher(context, forwardBean);
        } else {
            LoginManager.openMainLoginPop(context, "登录后可转发动态", new ILoginListener() {
                @Override
                public void onSuccess() {
                    startForwardPublisher(context, forwardBean);
                }

                @Override
                public void onCancel() {

                }
            }, -1);
        }
    }

    public static void updateSelectAtUser(Context context, String atUserName, String atUk) {
        JSONObject json = new JSONObject();
        try {
            // Sends the chosen user with the keys at_user_name and at_uk, the same keys used for
            // each entry of the forward request's json_at_user array.
            json.put("at_user_name", atUserName);
            json.put("at_uk", atUk);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadPoxy(context, METHOD_NAME_UPDATE_SELECT_ATUSER, json.toString(), new PublisherInvokeCallback());
    }

    /**
     * 更细登录信息
     * @param context
     */
    public static void updateLoginInfo(Context context) {
        JSONObject json = new JSONObject();
        // The plugin method receives an empty JSON object, {}.
        loadPoxy(context, METHOD_NAME_UPDATE_LOGIN_INFO, json.toString(), new PublisherInvokeCallback());
    }

    /**
     * use param, for a param to publisher
     * @param context current Context Object
     */
    public static void startForwardPublisher(Context context, DynamicForwardBean forwardBean) {

        // All forward fields sit in a nested object under json_param; because that put comes last,
        // a JSONException anywhere while building leaves the plugin with just {}.
        JSONObject jsonObjectMain = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("forward_content", forwardBean.forwardContent);
            String title = forwardBean.originTitle;
            // A missing title becomes 分享内容 and a missing from becomes from_default; the other bean
            // fields are copied without defaults.
            if (TextUtils.isEmpty(title)) {
                title = "分享内容";
            }
            String from = forwardBean.from;
            if (TextUtils.isEmpty(from)) {
                from = "from_default";
            }
            jsonObject.put("from", from);
            jsonObject.put("origin_title", title);
            jsonObject.put("origin_pic", forwardBean.originPic);
            jsonObject.put("channel", forwardBean.channel);
            jsonObject.put("id", forwardBean.id);
            jsonObject.put("nid", forwardBean.nid);
            jsonObject.put("rec_type", forwardBean.recType);
            jsonObject.put("url", forwardBean.url);
            jsonObject.put("thread_id", forwardBean.threadId);
            jsonObject.put("video_type", forwardBean.videoType);
            jsonObject.put("vid", forwardBean.vid);
            // json_at_user is added only for a non-empty list, and null entries are skipped, so a
            // list of [user, null] yields a one-element array.
            if (forwardBean.dynamicForwardAtUserBeans != null && forwardBean.dynamicForwardAtUserBeans.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonForwardAtUserObject = null;
                for (DynamicForwardBean.DynamicForwardAtUserBean atUserBean : forwardBean.dynamicForwardAtUserBeans) {
                    if (atUserBean != null) {
                        jsonForwardAtUserObject = new JSONObject();
                        jsonForwardAtUserObject.put("at_user_name", atUserBean.mAtUserName);
                        jsonForwardAtUserObject.put("at_uk", atUserBean.mAtUKey);
                        jsonArray.put(jsonForwardAtUserObject);
                    }
                }
                jsonObject.put("json_at_user", jsonArray);
            }
            jsonObjectMain.put("json_param", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        loadPoxy(context, METHOD_NAME_START_DYNAMIC_FORWARD_PUBLISHER, jsonObjectMain.toString(), new PublisherInvokeCallback());
    }

    /**
     * use this method, to invoke a method of plugin, and pass param to plugin
     * @param context current Context Object
     * @param pluginMethod  plugin's invoked method
     * @param jsonParam param for plugin
     * @param invokeCallback invoke callback, you can get invoke's message from there
     */
    public static void loadPoxy(Context context, String pluginMethod, String jsonParam, LoadListener invokeCallback) {
        // Restores the proxy if it was cleared after class loading, so every plugin call finds one
        // registered.
        if (PublisherApi.getPublisherProxy() == null) {
            PublisherApi.setPublisherProxy(new PublisherHostProxy());
        }
        // Every call uses the same plugin id, PLUGIN_FROM_PUBLISHER value and trailing null,
        // false, true arguments; only the method name, JSON and callback vary.
        HkPluginLoader.get().load(context, PLUGIN_FROM_PUBLISHER_PLUGIN_ID, pluginMethod,
                PLUGIN_FROM_PUBLISHER, jsonParam, invokeCallback, null, false, true);

    }

    /**
     * Reacts only to result code -2, showing the same wait toast as tryShowToast; every other code
     * and both result strings are ignored.
     */
    private static class PublisherInvokeCallback implements LoadListener {

        @Override
        public void onResult(int resultCode, String result, String params) {
            if (resultCode == -2) {
                MToast.showToastMessage("动态发布器功能加载中，请稍等");
            }
        }
    }
}
