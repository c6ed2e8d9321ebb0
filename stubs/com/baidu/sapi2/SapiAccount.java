// Stand-in for the maker's sign-in SDK (sapi2): the signed-in account that the SDK hands out.
package com.baidu.sapi2;

import org.json.JSONException;
import org.json.JSONObject;

public class SapiAccount {
    public String uid;
    public String bduss;
    public String displayname;
    public String username;
    public String portrait;
    public String ptoken;
    public String stoken;

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("bduss", bduss);
            json.put("displayname", displayname);
            json.put("username", username);
            json.put("portrait", portrait);
            json.put("ptoken", ptoken);
            json.put("stoken", stoken);
        } catch (JSONException e) {
            // keys are plain strings
        }
        return json;
    }

    public static SapiAccount fromJSONObject(JSONObject json) {
        if (json == null) {
            return null;
        }
        SapiAccount account = new SapiAccount();
        account.uid = json.optString("uid", null);
        account.bduss = json.optString("bduss", null);
        account.displayname = json.optString("displayname", null);
        account.username = json.optString("username", null);
        account.portrait = json.optString("portrait", null);
        account.ptoken = json.optString("ptoken", null);
        account.stoken = json.optString("stoken", null);
        return account;
    }

    @Override
    public String toString() {
        return "SapiAccount{uid='" + uid + "', displayname='" + displayname + "'}";
    }
}
