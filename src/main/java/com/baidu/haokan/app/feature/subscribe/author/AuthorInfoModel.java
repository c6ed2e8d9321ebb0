/*
 * Request for the author info endpoint: the caller sets appID, buildParams packs the method and
 * app id into a single "data" parameter, and parseResponse turns the JSON reply into an
 * AuthorInfo.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;

import java.util.HashMap;

import org.json.JSONObject;

public class AuthorInfoModel extends SubscribeModel.BaseRequest {

    public String appID;


    public AuthorInfoModel() {
        apiPath = "author/v1/info";
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    @Override
    public HashMap<String, String> buildParams() {
        // For example, appID "123" gives "method=get&app_id=123"; an unset appID gives
        // "app_id=null".
        String param = "method=get&app_id=" + appID;
        HashMap<String, String> params = new HashMap<>();
        params.put("data", param);
        return params;
    }

    @Override
    public <T> T parseResponse(Object response) throws Exception {
        JSONObject jsonObj = (JSONObject) response;
        AuthorInfo info = AuthorInfo.parseFromJson(jsonObj);
        return (T) info;
    }
}
