/*
 * Handles the server reply to the vote sent by HaloPicTextHeader.postVote. A reply with status 0
 * shows data.toast_info as a reward dialog when present, and in every case sends a "vote" click
 * log with the halo id. Any other status or a null reply does nothing.
 */
package com.baidu.haokan.newhaokan.view.halo.fragment.header;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.halo.dialog.HaloRewardDialogs;
import com.baidu.haokan.net.api.JsonListener;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VoteRequestCallback implements JsonListener {
    public final HaloPicTextHeader header;
    public final String haloId;

    public VoteRequestCallback(HaloPicTextHeader header, String haloId) {
        this.header = header;
        this.haloId = haloId;
    }

    @Override
    public void onLoad(JSONObject json) {
        if (json == null) {
            return;
        }
        // optInt returns 0 when "status" is absent, so a reply without a status is treated as
        // success.
        int status = json.optInt("status");
        if (status == 0) {
            JSONObject dataJson = json.optJSONObject("data");
            if (dataJson != null) {
                JSONObject voteToastJson = dataJson.optJSONObject("toast_info");
                if (voteToastJson != null) {
                    HaloRewardDialogs.showHaloReward(header.getContext(header), voteToastJson);
                }

            }

            List<AbstractMap.SimpleEntry<String, String>> value = new ArrayList<>();
            value.add(new AbstractMap.SimpleEntry<>("type", "vote"));
            value.add(new AbstractMap.SimpleEntry<>("xid", haloId));
            KPILog.sendClickLog("vote", "", "guangquan_detail", "", value);
        }
    }

    @Override
    public void onFailed(String error) {
    }
}
