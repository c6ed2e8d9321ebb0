// Stand-in for the maker's scheme dispatch SDK (com.baidu.searchbox.unitedscheme), which is not
// served: the JSON answer of a scheme ({"status":code,"message":text}) and its delivery to the
// page's callback (the entity's "callback" parameter).
package com.baidu.searchbox.unitedscheme.utils;

import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;

import org.json.JSONException;
import org.json.JSONObject;

public final class UnitedSchemeUtility {
    private UnitedSchemeUtility() {
    }

    public static JSONObject wrapCallbackParams(int status) {
        return wrapCallbackParams(status, status == 0 ? "success" : "fail");
    }

    public static JSONObject wrapCallbackParams(int status, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", String.valueOf(status));
            json.put("message", message);
        } catch (JSONException ignored) {
            // plain values always fit
        }
        return json;
    }

    public static void callCallback(CallbackHandler handler, UnitedSchemeEntity entity, int status) {
        JSONObject result = wrapCallbackParams(status);
        if (entity != null) {
            entity.result = result;
        }
        String callback = entity == null ? null : entity.getParam("callback");
        if (handler != null && callback != null) {
            handler.handleSchemeDispatchCallback(callback, result.toString());
        }
    }
}
