/*
 * Keeps the report's fields as strings that default to empty, with the app data in a nested
 * object, and turns them out two ways. toJson builds a flat report for the statistics, and the
 * Parcelable pair passes a bean between components. writeToParcel and CREATOR must handle the same
 * fields in the same order. toJson leaves out the flag and the app secret.
 */
package com.baidu.haokan.external.share.social.statistics;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a share reports to the share statistics: the ids of the app, data, category and action,
 * and the action's data (the app's key, secret, package and version).
 */
public class StatisticsBean implements Parcelable {
    /**
     * Empty defaults mean a new bean shows each of these keys in toJson. Android's JSONObject.put
     * drops a key whose value is null, which can happen after createFromParcel reads back a null
     * string.
     */
    public String appId = "";
    public String dataId = "";
    public String cateId = "";
    public String actionId = "";
    public String actionType = "";
    public boolean flagged;
    /**
     * Created with the bean so toJson and the parcel code can read its fields directly. Its own
     * four strings start as null.
     */
    public ActionData actionData = new ActionData();

    public StatisticsBean() {
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDataId() {
        return dataId;
    }

    public String getCateId() {
        return cateId;
    }

    public String getActionId() {
        return actionId;
    }

    public String getActionType() {
        return actionType;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public ActionData getActionData() {
        return actionData;
    }

    /**
     * For a new bean the result has appid, dataid, cateid, actionid and actiontype, each empty. It
     * has no appkey, appversion or apppackage, because those start null and put drops null values.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("appid", appId);
            json.put("dataid", dataId);
            json.put("cateid", cateId);
            json.put("actionid", actionId);
            json.put("actiontype", actionType);
            json.put("appkey", actionData.appKey);
            json.put("appversion", actionData.appVersion);
            json.put("apppackage", actionData.appPackage);
        } catch (JSONException e) {
            // keys are plain strings
        }
        return json.toString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(dataId);
        dest.writeString(cateId);
        dest.writeString(actionId);
        dest.writeString(actionType);
        // The flag is written as 1 or 0, and only 1 reads back as true.
        dest.writeInt(flagged ? 1 : 0);
        // The nested data is flattened in the order key, secret, package, version. CREATOR reads
        // it in that same order.
        dest.writeString(actionData.appKey);
        dest.writeString(actionData.appSecret);
        dest.writeString(actionData.appPackage);
        dest.writeString(actionData.appVersion);
    }

    public static final Creator<StatisticsBean> CREATOR = new Creator<StatisticsBean>() {
        @Override
        public StatisticsBean createFromParcel(Parcel source) {
            StatisticsBean bean = new StatisticsBean();
            // Reads must mirror writeToParcel exactly. Swapping two of them would shift each later
            // value into the wrong field.
            bean.appId = source.readString();
            bean.dataId = source.readString();
            bean.cateId = source.readString();
            bean.actionId = source.readString();
            bean.actionType = source.readString();
            bean.flagged = source.readInt() == 1;
            bean.actionData.appKey = source.readString();
            bean.actionData.appSecret = source.readString();
            bean.actionData.appPackage = source.readString();
            bean.actionData.appVersion = source.readString();
            return bean;
        }

        @Override
        public StatisticsBean[] newArray(int size) {
            return new StatisticsBean[size];
        }
    };

    /**
     * Not Parcelable itself. Its strings travel only as part of the bean's parcel.
     */
    public static class ActionData {
        public String appKey;
        public String appSecret;
        public String appPackage;
        public String appVersion;

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public void setAppSecret(String appSecret) {
            this.appSecret = appSecret;
        }

        public String getAppPackage() {
            return appPackage;
        }

        public void setAppPackage(String appPackage) {
            this.appPackage = appPackage;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }
    }
}
