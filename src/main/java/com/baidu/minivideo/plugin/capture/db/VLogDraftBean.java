/*
 * Holds one saved video draft and moves it between three forms: a database row read by fromCursor,
 * a JSON object written by toJson and read back by parse, and the in-memory fields that callers
 * change through the getters and setters. fromCursor reads the older required columns directly,
 * then hands the optional model_data and redundancy columns to getColumnsDataForNewAdd, which
 * skips any column the row lacks. equals and editEquals compare content through the per-field
 * helpers, which treat null and empty strings alike. compareTo orders drafts by mTimeStamp only,
 * so sorting a list puts older timestamps first.
 */
package com.baidu.minivideo.plugin.capture.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.baidu.minivideo.plugin.capture.bean.Jsonable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VLogDraftBean implements Jsonable, Serializable, Cloneable, Comparable<VLogDraftBean> {

    public String mID; // 表的id
    public String mUserID; // 用户id
    public String mTitle; // 草稿名
    public String mTopicId;    // 话题ID
    public String mTopicName;    // 话题名
    public String mEditConfig; // 编辑参数
    public String mFilterTab; // 滤镜分屏参数
    public String mMultimediadata; // 媒体文件集
    public long mDuration; // 总时长
    public String mMusicData; // 音乐信息集合
    public String mSubtitledata; //话题字幕
    public String mSubtitleConfig; //自编辑字幕
    public String mPublishdata; // 投稿数据
    /**
     * Starts at -2 until a setter, cursor or parse assigns it; parse writes 0 when the JSON has no
     * such key, so the -2 start value is not restored by a JSON round trip.
     */
    public int mPublishstate = -2; // 发布状态
    public String mCoverPath; // 封面图
    public String mDefaultCoverPath; // 默认封面图
    public String mModelData;
    public String mRedundancy; //拓展字段
    public long mTimeStamp; // 记录创建时间或时间戳
    /**
     * Starts at 2, but parse and fromCursor overwrite it, and parse yields 0 when the key is
     * missing.
     */
    public int mJsonVersion = 2; // 记录json版本，默认是2

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("mID", mID);
            json.put("mUserID", mUserID);
            json.put("mTitle", mTitle);
            json.put("mTopicName", mTopicName);
            json.put("mTopicId", mTopicId);
            json.put("mEditConfig", mEditConfig);
            json.put("mMultimediadata", mMultimediadata);
            json.put("mDuration", mDuration);
            json.put("mMusicData", mMusicData);
            json.put("mSubtitledata", mSubtitledata);
            json.put("mSubtitleConfig", mSubtitleConfig);
            json.put("mPublishdata", mPublishdata);
            json.put("mPublishstate", mPublishstate);
            json.put("mCoverPath", mCoverPath);
            json.put("mDefaultCoverPath", mDefaultCoverPath);
            json.put("mTimeStamp", mTimeStamp);
            json.put("mFilterTab", mFilterTab);
            json.put("mJsonVersion", mJsonVersion);
            json.put("mModelData", mModelData);
            json.put("mRedundancy", mRedundancy);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public boolean parse(String text) {
        try {
            // Only this constructor can throw, and it runs before any field is assigned, so a
            // false return leaves the bean exactly as it was. The optX calls below never throw and
            // fill in "", 0 or 0L for absent keys.
            JSONObject json = new JSONObject(text);
            mID = json.optString("mID");
            mUserID = json.optString("mUserID");
            mTitle = json.optString("mTitle");
            mTopicId = json.optString("mTopicId");
            mTopicName = json.optString("mTopicName");
            mEditConfig = json.optString("mEditConfig");
            mMultimediadata = json.optString("mMultimediadata");
            mDuration = json.optLong("mDuration");
            mMusicData = json.optString("mMusicData");
            mSubtitledata = json.optString("mSubtitledata");
            mSubtitleConfig = json.optString("mSubtitleConfig");
            mPublishdata = json.optString("mPublishdata");
            mPublishstate = json.optInt("mPublishstate");
            mCoverPath = json.optString("mCoverPath");
            mDefaultCoverPath = json.optString("mDefaultCoverPath");
            mTimeStamp = json.optLong("mTimeStamp");
            mJsonVersion = json.optInt("mJsonVersion");
            mFilterTab = json.optString("mFilterTab");
            mModelData = json.optString("mModelData");
            mRedundancy = json.optString("mRedundancy");
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Converts a JSON string held in one of the string fields into a typed object with Gson, for
     * example the media or music data. It returns null when the text, the token or its type is
     * null; malformed JSON makes Gson throw instead.
     */
    public <T> T parseClass(String s, TypeToken<T> type) {
        if (s == null || type == null || type.getType() == null) {
            return null;
        }
        return new Gson().fromJson(s, type.getType());
    }

    public String getModelData() {
        return mModelData;
    }

    public void setModelData(String modelData) {
        mModelData = modelData;
    }

    public String getRedundancy() {
        return mRedundancy;
    }

    public void setRedundancy(String mRedundancy) {
        this.mRedundancy = mRedundancy;
    }

    public String getID() {
        return mID;
    }

    public void setID(String ID) {
        mID = ID;
    }

    public String getUserID() {
        return mUserID;
    }

    public void setUserID(String userID) {
        mUserID = userID;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTopicId() {
        return mTopicId;
    }

    public void setTopicId(String topicId) {
        mTopicId = topicId;
    }

    public String getTopicName() {
        return mTopicName;
    }

    public void setTopicName(String topicName) {
        mTopicName = topicName;
    }

    public String getEditConfig() {
        return mEditConfig;
    }

    public void setEditConfig(String editConfig) {
        mEditConfig = editConfig;
    }

    public String getMultimediadata() {
        return mMultimediadata;
    }

    public void setMultimediadata(String multimediadata) {
        mMultimediadata = multimediadata;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public String getMusicData() {
        return mMusicData;
    }

    public void setMusicData(String musicData) {
        mMusicData = musicData;
    }

    public String getSubtitledata() {
        return mSubtitledata;
    }

    public void setSubtitledata(String subtitledata) {
        mSubtitledata = subtitledata;
    }

    public String getSubtitleConfig() {
        return mSubtitleConfig;
    }

    public void setSubtitleConfig(String subtitleconfig) {
        mSubtitleConfig = subtitleconfig;
    }

    public String getPublishdata() {
        return mPublishdata;
    }

    public void setPublishdata(String publishdata) {
        mPublishdata = publishdata;
    }

    public int getPublishstate() {
        return mPublishstate;
    }

    public void setPublishstate(int publishstate) {
        mPublishstate = publishstate;
    }

    /**
     * Prefers the user's cover and falls back to the default cover when mCoverPath is null or
     * empty. It can still return null or "" when both are unset.
     */
    public String getCoverAtLeast() {
        if (!TextUtils.isEmpty(mCoverPath)) {
            return mCoverPath;
        }
        return mDefaultCoverPath;
    }

    public String getCoverPath() {
        return mCoverPath;
    }

    public void setCoverPath(String coverPath) {
        mCoverPath = coverPath;
    }

    public String getDefaultCoverPath() {
        return mDefaultCoverPath;
    }

    public void setDefaultCoverPath(String defaultCoverPath) {
        mDefaultCoverPath = defaultCoverPath;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
    }

    public int getJsonVersion() {
        return mJsonVersion;
    }

    public void setJsonVersion(int jsonVersion) {
        mJsonVersion = jsonVersion;
    }

    public String getFilterTab() {
        return mFilterTab;
    }

    public void setFilterTab(String mFilterTab) {
        this.mFilterTab = mFilterTab;
    }

    @Override
    public int compareTo(VLogDraftBean vlogDraftBean) {
        if (vlogDraftBean == null) {
            return -1;
        }
        if (mTimeStamp > vlogDraftBean.mTimeStamp) {
            return 1;
        }
        return mTimeStamp < vlogDraftBean.mTimeStamp ? -1 : 0;
    }

    @Override
    public VLogDraftBean clone() {
        VLogDraftBean vd = null;
        try {
            vd = (VLogDraftBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return vd;
    }

    public static VLogDraftBean fromCursor(Cursor cursor) {
        // The cursor must already point at a row and must have every column named here. The
        // columns model_data and redundancy are optional and are read last, by
        // getColumnsDataForNewAdd, so rows from tables without them still load.
        VLogDraftBean vlogDraft = new VLogDraftBean();
        vlogDraft.mID = cursor.getString(cursor.getColumnIndex("ID"));
        vlogDraft.mUserID = cursor.getString(cursor.getColumnIndex("user_id"));
        vlogDraft.mTitle = cursor.getString(cursor.getColumnIndex("json_title"));
        vlogDraft.mTopicId = cursor.getString(cursor.getColumnIndex("json_topic_id"));
        vlogDraft.mTopicName =
                cursor.getString(cursor.getColumnIndex("json_topic_name"));
        vlogDraft.mEditConfig =
                cursor.getString(cursor.getColumnIndex("json_edit_config"));
        vlogDraft.mMultimediadata =
                cursor.getString(cursor.getColumnIndex("json_multimediadata"));
        vlogDraft.mDuration = cursor.getLong(cursor.getColumnIndex("duration"));
        vlogDraft.mMusicData =
                cursor.getString(cursor.getColumnIndex("musicdata"));
        vlogDraft.mSubtitledata =
                cursor.getString(cursor.getColumnIndex("subtitledata"));
        vlogDraft.mSubtitleConfig =
                cursor.getString(cursor.getColumnIndex("subtitle_config"));
        vlogDraft.mPublishdata =
                cursor.getString(cursor.getColumnIndex("publishdata"));
        vlogDraft.mPublishstate =
                cursor.getInt(cursor.getColumnIndex("publishstate"));
        vlogDraft.mCoverPath = cursor.getString(cursor.getColumnIndex("cover_path"));
        vlogDraft.mDefaultCoverPath =
                cursor.getString(cursor.getColumnIndex("default_cover_path"));
        vlogDraft.mFilterTab =
                cursor.getString(cursor.getColumnIndex("filter_tab"));
        vlogDraft.mTimeStamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
        vlogDraft.mJsonVersion =
                cursor.getInt(cursor.getColumnIndex("json_version"));
        getColumnsDataForNewAdd(cursor, vlogDraft);
        return vlogDraft;
    }

    @Override
    public int hashCode() {
        int hash = mMultimediadata == null ? 0 : mMultimediadata.hashCode();
        hash = hash * 31 + (mMusicData == null ? 0 : mMusicData.hashCode());
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        VLogDraftBean data = (VLogDraftBean) obj;

        // mMultimediadataEquals fails whenever this draft's media data is empty, so such a draft
        // equals nothing but itself, which the identity check above already covers.
        if (!mMultimediadataEquals(data)) {
            return false;
        }
        if (!mEditConfigEquals(data)) {
            return false;
        }
        if (!mFilterTabEquals(data)) {
            return false;
        }
        if (!mMusicEquals(data)) {
            return false;
        }
        if (!mSubtitleDataEquals(data)) {
            return false;
        }
        if (!mSubtitleConfigEquals(data)) {
            return false;
        }
        if (!mCoverPathEquals(data)) {
            return false;
        }
        if (!mTitleEquals(data)) {
            return false;
        }
        if (!mTopicEquals(data)) {
            return false;
        }
        if (!mPublishDataEquals(data)) {
            return false;
        }
        if (mPublishstate != data.mPublishstate) {
            return false;
        }
        if (!mModelDataEquals(data)) {
            return false;
        }
        if (!mRedundancyEquals(data)) {
            return false;
        }
        return true;
    }

    /**
     * Applies the same first seven checks as equals, in the same order, and stops there. Title,
     * topic, publish data, publish state and model data do not count, so two drafts that differ
     * only in those fields still compare equal here.
     */
    public boolean editEquals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        VLogDraftBean data = (VLogDraftBean) obj;

        if (!mMultimediadataEquals(data)) {
            return false;
        }
        if (!mEditConfigEquals(data)) {
            return false;
        }
        if (!mFilterTabEquals(data)) {
            return false;
        }
        if (!mMusicEquals(data)) {
            return false;
        }
        if (!mSubtitleDataEquals(data)) {
            return false;
        }
        if (!mSubtitleConfigEquals(data)) {
            return false;
        }
        if (!mCoverPathEquals(data)) {
            return false;
        }
        return true;
    }

    public boolean mRedundancyEquals(VLogDraftBean data) {
        return true;
    }

    public boolean mMultimediadataEquals(VLogDraftBean data) {
        // Unlike the other helpers, this one has no empty-equals-empty case: an empty or null
        // value here always gives false. A null value on the other draft also gives false, since
        // String.equals(null) is false.
        return !TextUtils.isEmpty(mMultimediadata) && mMultimediadata.equals(data.getMultimediadata());
    }

    public boolean mEditConfigEquals(VLogDraftBean data) {
        // Each helper below follows the same rule. If both values are null or empty, they match.
        // Otherwise this draft's value must be non-empty and exactly equal to the other's. For
        // example, null against "" matches, "a" against "" does not, and "" against "a" does not.
        if (TextUtils.isEmpty(mEditConfig) && TextUtils.isEmpty(data.mEditConfig)) {
            return true;
        }
        if (TextUtils.isEmpty(mEditConfig) || !mEditConfig.equals(data.mEditConfig)) {
            return false;
        }
        return true;
    }

    public boolean mFilterTabEquals(VLogDraftBean data) {
        if (TextUtils.isEmpty(mFilterTab) && TextUtils.isEmpty(data.mFilterTab)) {
            return true;
        }
        if (TextUtils.isEmpty(mFilterTab) || !mFilterTab.equals(data.mFilterTab)) {
            return false;
        }
        return true;
    }

    public boolean mMusicEquals(VLogDraftBean data) {
        if (TextUtils.isEmpty(mMusicData) && TextUtils.isEmpty(data.mMusicData)) {
            return true;
        }
        if (TextUtils.isEmpty(mMusicData) || !mMusicData.equals(data.mMusicData)) {
            return false;
        }
        return true;
    }

    public boolean mSubtitleDataEquals(VLogDraftBean data) {
        if (TextUtils.isEmpty(mSubtitledata) && TextUtils.isEmpty(data.mSubtitledata)) {
            return true;
        }
        if (TextUtils.isEmpty(mSubtitledata) || !mSubtitledata.equals(data.mSubtitledata)) {
            return false;
        }
        return true;
    }

    public boolean mSubtitleConfigEquals(VLogDraftBean data) {
        if (TextUtils.isEmpty(mSubtitleConfig) && TextUtils.isEmpty(data.mSubtitleConfig)) {
            return true;
        }
        if (TextUtils.isEmpty(mSubtitleConfig) || !mSubtitleConfig.equals(data.mSubtitleConfig)) {
            return false;
        }
        return true;
    }

    public boolean mCoverPathEquals(VLogDraftBean data) {
        if (TextUtils.isEmpty(mCoverPath) && TextUtils.isEmpty(data.mCoverPath)) {
            return true;
        }
        if (TextUtils.isEmpty(mCoverPath) || !mCoverPath.equals(data.mCoverPath)) {
            return false;
        }
        return true;
    }

    public boolean mTitleEquals(VLogDraftBean data) {
        if (TextUtils.isEmpty(mTitle) && TextUtils.isEmpty(data.mTitle)) {
            return true;
        }
        if (TextUtils.isEmpty(mTitle) || !mTitle.equals(data.mTitle)) {
            return false;
        }
        return true;
    }

    public boolean mTopicEquals(VLogDraftBean data) {
        if (TextUtils.isEmpty(mTopicId) && TextUtils.isEmpty(data.mTopicId)) {
            return true;
        }
        if (TextUtils.isEmpty(mTopicId) || !mTopicId.equals(data.mTopicId)) {
            return false;
        }
        return true;
    }

    public boolean mPublishDataEquals(VLogDraftBean data) {
        if (TextUtils.isEmpty(mPublishdata) && TextUtils.isEmpty(data.mPublishdata)) {
            return true;
        }
        if (TextUtils.isEmpty(mPublishdata) || !mPublishdata.equals(data.mPublishdata)) {
            return false;
        }
        return true;
    }

    public boolean mModelDataEquals(VLogDraftBean data) {
        if (TextUtils.isEmpty(mModelData) && TextUtils.isEmpty(data.mModelData)) {
            return true;
        }
        if (TextUtils.isEmpty(mModelData) || !mModelData.equals(data.mModelData)) {
            return false;
        }
        return true;
    }

    /**
     * Reads the columns that may be missing from older tables. getColumnIndex returns -1 for an
     * absent column, so that field keeps its current value, usually null. Any exception is
     * swallowed as well, which leaves the fields read so far in place.
     */
    public static void getColumnsDataForNewAdd(Cursor cursor, VLogDraftBean bean) {
        try {
            if (cursor == null || bean == null) {
                return;
            }
            int modelDataIndex = cursor.getColumnIndex("model_data");
            if (modelDataIndex != -1) {
                bean.mModelData = cursor.getString(modelDataIndex);
            }
            int redundancyIndex = cursor.getColumnIndex("redundancy");
            if (redundancyIndex != -1) {
                bean.mRedundancy = cursor.getString(redundancyIndex);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String toString() {
        // Prints every field, including nulls as the text null, so it can expose the full stored
        // JSON strings and paths wherever it is logged.
        return "VLogDraftBean{" +
                "mID='" + mID + '\'' +
                ", mUserID='" + mUserID + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mTopicId='" + mTopicId + '\'' +
                ", mTopicName='" + mTopicName + '\'' +
                ", mEditConfig='" + mEditConfig + '\'' +
                ", mFilterTab='" + mFilterTab + '\'' +
                ", mMultimediadata='" + mMultimediadata + '\'' +
                ", mDuration=" + mDuration +
                ", mMusicData='" + mMusicData + '\'' +
                ", mSubtitledata='" + mSubtitledata + '\'' +
                ", mSubtitleConfig='" + mSubtitleConfig + '\'' +
                ", mPublishdata='" + mPublishdata + '\'' +
                ", mPublishstate=" + mPublishstate +
                ", mCoverPath='" + mCoverPath + '\'' +
                ", mDefaultCoverPath='" + mDefaultCoverPath + '\'' +
                ", mModelData='" + mModelData + '\'' +
                ", mRedundancy='" + mRedundancy + '\'' +
                ", mTimeStamp=" + mTimeStamp +
                ", mJsonVersion=" + mJsonVersion +
                '}';
    }

}
