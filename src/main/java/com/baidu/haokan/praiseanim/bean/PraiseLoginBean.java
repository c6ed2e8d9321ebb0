package com.baidu.haokan.praiseanim.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The praise sign-in experiment, from the "praise_login_info" setting: switchCase 1 turns it on,
 * testType picks how sign-in is offered (1 the sign-in popup, 2 and 3 sign-in after the praise,
 * 4 SMS sign-in), praiseTitle is the popup's title.
 */
public class PraiseLoginBean {
    public int switchCase;
    public int testType;
    public String praiseTitle;

    /**
     * Null for an empty or malformed json.
     */
    public static PraiseLoginBean parserPraiseLoginBean(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            PraiseLoginBean bean = new PraiseLoginBean();
            bean.switchCase = object.optInt("switch", 0);
            bean.testType = object.optInt("test_type", 0);
            bean.praiseTitle = object.optString("praise_title", "");
            return bean;
        } catch (JSONException e) {
            return null;
        }
    }
}
