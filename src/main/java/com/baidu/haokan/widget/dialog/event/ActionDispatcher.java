/*
 * Keeps one shared instance that converts each response payload according to its action code and
 * then forwards the request to the shared DataDispatcher.
 */
package com.baidu.haokan.widget.dialog.event;

import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.request.RequestInfo;
import com.baidu.haokan.widget.dialog.DialogActionModel;

import org.json.JSONObject;

public class ActionDispatcher extends com.baidu.haokan.newhaokan.logic.BaseLogic {
    /**
     * Created once in the static initializer; the public constructor still allows other instances.
     */
    public static final ActionDispatcher instance;

    static {
        instance = new ActionDispatcher();
    }

    public ActionDispatcher() {
    }

    public static ActionDispatcher getInstance() {
        return instance;
    }

    @Override
    public void handleResponse(RequestInfo requestInfo) {
        if (requestInfo == null) {
            return;
        }
        try {
            // A payload that is not a JSONObject throws here, so that request is never dispatched.
            JSONObject json = (JSONObject) requestInfo.data;
            // 2000 passes the raw JSON on; 2001 and 2002 are parsed into a dialog model
            if (requestInfo.action == 2000) {
                requestInfo.data = json;
            } else if (requestInfo.action == 2001) {
                requestInfo.data = DialogActionModel.fromJson(json);
            } else if (requestInfo.action == 2002) {
                requestInfo.data = DialogActionModel.fromJson(json);
            }
            // Any other action code is dispatched with its payload unchanged.
            DataDispatcher.getInstance().dispatch(requestInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
