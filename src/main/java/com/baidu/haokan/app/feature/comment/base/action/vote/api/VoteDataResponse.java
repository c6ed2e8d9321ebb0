package com.baidu.haokan.app.feature.comment.base.action.vote.api;

import org.json.JSONObject;

/** The answer to an up/down vote: status 0 when the server took it. */
public class VoteDataResponse {
    public int status = -1;
    public String msg;

    public static VoteDataResponse fromJson(JSONObject json) {
        VoteDataResponse response = new VoteDataResponse();
        if (json != null) {
            response.status = json.optInt("status", -1);
            response.msg = json.optString("msg");
        }
        return response;
    }
}
