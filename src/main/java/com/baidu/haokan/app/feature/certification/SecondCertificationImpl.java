/*
 * Gives the SecondCertification interface the device identity, user agent and logging it needs,
 * each read through the application-wide context. getCuid packs two device ids into a JSON object,
 * and log text is reported as a play-error event tagged RE_VERIFY.
 */
package com.baidu.haokan.app.feature.certification;

import com.baidu.certification.SecondCertification;
import com.baidu.haokan.Application;
import com.baidu.haokan.external.kpi.UserAgentUtils;
import com.baidu.ubc.UbcEventReporter;

import common.device.CuidHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondCertificationImpl implements SecondCertification {
    public SecondCertificationImpl() {
    }

    @Override
    public JSONObject getCuid() {
        JSONObject jsonObject = new JSONObject();
        // If a put fails, the error is printed and the object is returned with only the keys added
        // before the failure, possibly none.
        try {
            jsonObject.put("unique_id", CuidHelper.getCuid(Application.get()));
            jsonObject.put("c3_aid", CuidHelper.getC3Aid(Application.get()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public String getUserAgent() {
        return UserAgentUtils.getUserAgent(Application.get());
    }

    @Override
    public void sendCertificationLog(String log) {
        UbcEventReporter.reportPlayError(UbcEventReporter.RE_VERIFY, log);
    }
}
