/*
 * Processes server responses for the edit actions 1500–1502. onResponse checks the JSON "status",
 * unwraps its "data" object into requestInfo.data and calls handleResponse, which for 1500
 * converts that JSON into an EditInitEntity with Gson before sending the RequestInfo through
 * DataDispatcher. A non-zero status or a missing data object is reported as DATA_NULL through
 * notifyState instead.
 */
package com.baidu.haokan.newhaokan.logic.edit;

import com.baidu.haokan.app.feature.creator.entity.EditInitEntity;
import com.baidu.haokan.net.GsonUtil;
import com.baidu.haokan.newhaokan.logic.BaseLogic;
import com.baidu.haokan.newhaokan.logic.request.RequestInfo;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;

import org.json.JSONObject;

public class EditDataLogic extends BaseLogic {
    private static class Holder {
        private static final EditDataLogic INSTANCE = new EditDataLogic();

        static EditDataLogic getInstance() {
            return INSTANCE;
        }
    }

    public EditDataLogic() {
    }

    public static EditDataLogic getInstance() {
        return Holder.getInstance();
    }

    @Override
    public void handleResponse(RequestInfo requestInfo) {
        if (requestInfo == null) {
            return;
        }
        // requestInfo.data must hold a JSONObject at this point; when it is null the method
        // returns without dispatching or notifying anyone.
        JSONObject object = (JSONObject) requestInfo.data;
        if (object == null) {
            return;
        }
        if (requestInfo.action == 1500) {
            EditInitEntity entity = GsonUtil.fromJson(object.toString(), EditInitEntity.class);
            // The data field is replaced in place, so listeners of 1500 receive the entity, while
            // 1501 and 1502 are dispatched with the raw JSONObject.
            requestInfo.data = entity;
        }
        DataDispatcher.getInstance().dispatch(requestInfo);
    }

    @Override
    public void onResponse(RequestInfo requestInfo, String stateMessage) {
        if (requestInfo == null) {
            return;
        }
        JSONObject object = (JSONObject) requestInfo.data;
        if (object == null) {
            return;
        }
        switch (requestInfo.action) {
            case 1500:
            case 1501:
            case 1502:
                // org.json's optInt returns 0 for a missing key, so a response without "status" is
                // treated as success.
                if (object.optInt("status") != 0) {
                    notifyState(requestInfo, DataDispatcher.State.DATA_NULL, "");
                    return;
                }
                object = object.optJSONObject("data");
                if (object != null && !"".equals(object.toString())) {
                    requestInfo.data = object;
                    handleResponse(requestInfo);
                } else {
                    notifyState(requestInfo, DataDispatcher.State.DATA_NULL, "");
                }
                break;
            // Any other action is dropped silently, with no state notification.
            default:
                break;
        }
    }
}
