/*
 * Takes a finished request, turns the JSON payload of a column-detail request (action 1800) into a
 * ColumnDetail, leaves every other payload as it is, and passes the request on to the shared
 * DataDispatcher. The nested holder class creates the instance that getInstance returns the first
 * time it is used.
 */
package com.baidu.haokan.newhaokan.logic.dispatch;

import com.baidu.haokan.newhaokan.logic.BaseLogic;
import com.baidu.haokan.newhaokan.logic.request.RequestInfo;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.view.column.model.ColumnDetail;

import org.json.JSONObject;

/**
 * Converts raw JSON results where needed and hands them on to {@link DataDispatcher}.
 */
public class ResultDispatcher extends BaseLogic {

    public ResultDispatcher() { }

    public static ResultDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    private static class InstanceHolder {
        public static final ResultDispatcher INSTANCE = new ResultDispatcher();
        public static ResultDispatcher getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public void handleResponse(RequestInfo info) {
        if (null == info) {
            return;
        }

        // info.data must be a JSONObject or null here, because any other type makes this cast
        // throw ClassCastException. A null payload ends the call without dispatching anything.
        JSONObject json = (JSONObject) info.data;
        if (null == json) {
            return;
        }

        switch (info.action) {
            // column detail
            case 1800:
                info.data = ColumnDetail.fromJson(json);

                break;
            default:
                break;
        }

        DataDispatcher.getInstance().dispatch(info);
    }
}
