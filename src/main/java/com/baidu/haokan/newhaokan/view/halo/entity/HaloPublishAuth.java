/*
 * Reads the server reply to a publish check into two scores and a permission record, exposed
 * through plain getters and setters. parsePublishVerifyResponse returns null when the object is
 * null, when status is non-zero, or when data is missing. Otherwise it fills both scores and
 * attaches permInfo only when perm_info is an object.
 */
package com.baidu.haokan.newhaokan.view.halo.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class HaloPublishAuth implements Serializable {
    public int haloScore;
    /**
     * Read from must_halo_score; parsing stores it alongside haloScore without comparing the two.
     */
    public int mustHaloScore;
    public HaloPublishPermInfo permInfo;

    public HaloPublishAuth() {

    }

    public int getHaloScore() {
        return haloScore;
    }

    public void setHaloScore(int haloScore) {
        this.haloScore = haloScore;
    }

    public int getMustHaloScore() {
        return mustHaloScore;
    }

    public void setMustHaloScore(int mustHaloScore) {
        this.mustHaloScore = mustHaloScore;
    }

    public HaloPublishPermInfo getPermInfo() {
        return permInfo;
    }

    public void setPermInfo(HaloPublishPermInfo permInfo) {
        this.permInfo = permInfo;
    }

    public static HaloPublishAuth parsePublishVerifyResponse(JSONObject obj) {
        HaloPublishAuth haloPublishAuth = null;
        if (obj == null) {
            return null;
        }
        try {
            int status = obj.optInt("status");
            // A missing status reads as 0 through optInt, so a reply without status is treated
            // like a success.
            if (status != 0) {
                return null;
            }
        } catch (Exception e) {

        }

        JSONObject data = obj.optJSONObject("data");
        if (data != null) {
            haloPublishAuth = new HaloPublishAuth();
            haloPublishAuth.setHaloScore(data.optInt("halo_score"));
            haloPublishAuth.setMustHaloScore(data.optInt("must_halo_score"));
            JSONObject permObj = data.optJSONObject("perm_info");
            // When perm_info is absent the result is still returned with permInfo left null, so
            // callers must check it.
            if (permObj != null) {
                HaloPublishPermInfo permInfo = new HaloPublishPermInfo();
                permInfo.setPublish(permObj.optInt("publish"));
                permInfo.setVote(permObj.optInt("vote"));
                permInfo.setComment(permObj.optInt("comment"));
                permInfo.setPassExam(permObj.optInt("pass_exam"));
                permInfo.setExamUrl(permObj.optString("exam_url"));
                permInfo.setRuleUrl(permObj.optString("rule_url"));
                permInfo.setMedalName(permObj.optString("medal_name"));

                haloPublishAuth.setPermInfo(permInfo);
            }
        }

        return haloPublishAuth;
    }

}
