/*
 * Handles the "/swanAPI/pageTransition" call. a() validates the "params" JSON, stores its "cb"
 * name in a static field, forces launchMode to standard inside the nested "scheme" object, and
 * starts an authorization check with an OAuthCallback holding the request. After the check passes,
 * the path runs navigateWithParams, buildSchemeUri, openScheme, then dispatchInMainProcess, which
 * runs PageTransitionActivity in the main process. PageTransitionCallback reports the outcome
 * under mCallback. Because mCallback is static, overlapping requests share one callback name.
 */
package com.baidu.haokan.swan.scheme;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.process.ipc.agent.activity.MainProcessDelegateActivity;
import com.baidu.searchbox.process.ipc.delegate.DelegateUtils;
import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.SchemeConfig;
import com.baidu.searchbox.unitedscheme.SchemeRouter;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility;
import com.baidu.swan.apps.aq.w;
import com.baidu.swan.apps.runtime.e;
import com.baidu.swan.apps.scheme.actions.aa;
import com.baidu.swan.apps.scheme.j;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PageTransitionAction extends aa {
    /**
     * Written by every a() call, even when the new value is empty, and read later by OAuthCallback
     * and PageTransitionCallback.
     */
    public static String mCallback;
    /**
     * Built once at class load from SchemeConfig, so a later change to the scheme head is not
     * picked up.
     */
    public static String schemePrefix = SchemeConfig.getSchemeHead() + "://";

    public PageTransitionAction(j dispatcher) {
        super(dispatcher, "/swanAPI/pageTransition");
    }

    /**
     * Static bridge that lets OAuthCallback reach the private navigateWithParams.
     */
    public static void forwardPageTransition(PageTransitionAction pageTransitionAction, Context context, String authority, String path, String module, String action, String schemeJson, CallbackHandler callbackHandler) {
        pageTransitionAction.navigateWithParams(context, authority, path, module, action, schemeJson, callbackHandler);
    }

    @Override
    public boolean a(Context context, UnitedSchemeEntity unitedSchemeEntity, CallbackHandler callbackHandler, e launchParams) {
        if (launchParams == null) {
            LogUtils.error("SwanHostImpl", "runtime exception");
            unitedSchemeEntity.result = UnitedSchemeUtility.wrapCallbackParams(201, "null swanApp");
            return false;
        }
        String param = unitedSchemeEntity.getParam("params");
        if (TextUtils.isEmpty(param)) {
            LogUtils.error("SwanHostImpl", "params is null");
            unitedSchemeEntity.result = UnitedSchemeUtility.wrapCallbackParams(201, "params is null");
            return false;
        }
        JSONObject paramsJson = w.parseString(param);
        mCallback = paramsJson.optString("cb");
        if (TextUtils.isEmpty(mCallback)) {
            LogUtils.error("SwanHostImpl", "callback is null");
            unitedSchemeEntity.result = UnitedSchemeUtility.wrapCallbackParams(201);
            return false;
        }
        final String authority = paramsJson.optString("authority");
        final String path = paramsJson.optString("path");
        // "NA" is the marker buildSchemeUri treats as no module, so leaving it out adds no module
        // segment.
        final String module = paramsJson.optString("module", "NA");
        final String action = paramsJson.optString("action");
        JSONObject schemeObject = paramsJson.optJSONObject("scheme");
        if (schemeObject == null) {
            LogUtils.error("SwanHostImpl", "scheme is null");
            unitedSchemeEntity.result = UnitedSchemeUtility.wrapCallbackParams(201, "scheme is null");
            return false;
        }
        try {
            // Replaces any launchMode the caller sent, so every built URI carries
            // launchMode=standard and the scheme object is never empty when it reaches
            // buildSchemeUri.
            schemeObject.put("launchMode", "standard");
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        final String schemeJson = schemeObject.toString();
        launchParams.bPD().b(context, "mapp_i_baiduapp_page_trans", new OAuthCallback(this, callbackHandler, context, authority, path, module, action, schemeJson));
        LogUtils.info("SwanHostImpl", "callback success");
        // Status 0 goes out as soon as the check is queued; the real transition result arrives
        // later through mCallback.
        UnitedSchemeUtility.callCallback(callbackHandler, unitedSchemeEntity, 0);
        return true;
    }

    private void navigateWithParams(Context context, String authority, String path, String module, String action, String schemeJson, CallbackHandler callbackHandler) {
        // Empty scheme or null context ends silently, with no callback sent.
        if (TextUtils.isEmpty(schemeJson) || context == null) {
            return;
        }
        String buildSchemeUri = buildSchemeUri(authority, path, module, action, schemeJson);
        LogUtils.d("SwanHostImpl", "\u62fc\u63a5\u540e\u7684uri is: " + buildSchemeUri);
        openScheme(context, buildSchemeUri, callbackHandler);
    }

    /**
     * Example: authority "a", path "", module "m", action "x", scheme {"k":"v
     * w","launchMode":"standard"} gives action "/x", module "/m", path "/m/x", and result prefix +
     * "a/m/x?k=v%20w&launchMode=standard". Query order follows the JSONObject's key iteration.
     * Returns null for empty schemeJson, unparsable JSON, or any empty key.
     */
    public static String buildSchemeUri(String authority, String path, String module, String action, String schemeJson) {
        if (TextUtils.isEmpty(schemeJson)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            JSONObject json = new JSONObject(schemeJson);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (TextUtils.isEmpty(key)) {
                    return null;
                }
                // Nested objects and arrays become their JSON text before Uri.encode escapes them.
                String value = Uri.encode(json.opt(key).toString());
                sb.append(key + "=" + value + "&");
            }
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            return null;
        }
        if (!TextUtils.isEmpty(action)) {
            action = "/" + action;
        }
        // Any module other than "NA" gets a leading slash; "NA" becomes empty.
        if (!TextUtils.equals(module, "NA")) {
            module = "/" + module;
        } else {
            module = "";
        }
        // Module and action are used only when no explicit path is given.
        if (TextUtils.isEmpty(path)) {
            path = module + action;
        }
        StringBuilder uriBuilder = new StringBuilder(schemePrefix);
        // With both path and authority empty, the prefix is followed directly by "?".
        if (TextUtils.isEmpty(path)) {
            if (!TextUtils.isEmpty(authority)) {
                uriBuilder.append(authority);
            }
        } else {
            // drop the leading slash of the path
            String pathWithoutSlash = path.substring(1, path.length());
            if (TextUtils.isEmpty(authority)) {
                uriBuilder.append(pathWithoutSlash);
            } else {
                uriBuilder.append(authority);
                uriBuilder.append("/");
                uriBuilder.append(pathWithoutSlash);
            }
        }
        // drop the trailing '&'
        StringBuilder encodedParams = new StringBuilder(sb.substring(0, sb.length() - 1));
        uriBuilder.append("?");
        uriBuilder.append((CharSequence) encodedParams);
        if (DEBUG) {
            Log.i("SwanHostImpl", "encodeParams: " + encodedParams);
        }
        return uriBuilder.toString();
    }

    public static void openScheme(Context context, String scheme, CallbackHandler callbackHandler) {
        // SchemeRouter is the fallback only when main-process dispatch returns false.
        if (!TextUtils.isEmpty(scheme) && context != null && !tryDispatchScheme(context, scheme, callbackHandler)) {
            SchemeRouter.invoke(context, scheme);
        }
    }

    public static boolean tryDispatchScheme(Context context, String scheme, CallbackHandler callbackHandler) {
        if (TextUtils.isEmpty(scheme) || context == null) {
            return false;
        }
        try {
            // Any exception, including the Activity cast failing for a non-Activity context,
            // becomes false so openScheme falls back to SchemeRouter.
            return dispatchInMainProcess(context, scheme, callbackHandler);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean dispatchInMainProcess(Context context, String scheme, CallbackHandler callbackHandler) {
        Bundle bundle = new Bundle();
        bundle.putString("scheme", scheme);
        // The bundle's "scheme" is what PageTransitionActivity reads on attach; its result reaches
        // PageTransitionCallback. This returns true before that result is known.
        DelegateUtils.callOnMainWithActivity((Activity) context, MainProcessDelegateActivity.class, PageTransitionActivity.class, bundle, new PageTransitionCallback(callbackHandler));
        return true;
    }
}
