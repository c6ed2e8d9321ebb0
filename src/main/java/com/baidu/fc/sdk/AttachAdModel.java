/*
 * Abstract model for attached video ads. parseContent reads the display time and location from a
 * required "attach" object. checkDataValid enforces required common fields, download fields and
 * the operator type, throwing ParseError with a numeric code. Subclasses supply the default
 * location.
 */
package com.baidu.fc.sdk;

import android.text.TextUtils;

import com.baidu.fc.sdk.business.ParseError;

import org.json.JSONObject;

/**
 * 解析 "attach" 中的展示时长与位置
 */
public abstract class AttachAdModel extends AbstractAdModel3 implements VideoAd {

    public int durationSeconds;
    public int locationType;

    public AttachAdModel(int type, JSONObject json, String tplName, String tplId) {
        super(type, json, tplName, tplId);
    }

    @Override
    public AdBaseModel getModel() {
        return this;
    }

    @Override
    public void parseContent(JSONObject json) throws ParseError {
        JSONObject attach = json.optJSONObject("attach");
        if (attach == null) {
            // A missing "attach" object fails parsing with code 45.
            throw ParseError.contentError(45, mTplName);
        }
        // Defaults to 15 seconds, which makes duration() return 15000.
        this.durationSeconds = attach.optInt("time", 15);
        this.locationType = attach.optInt("loc", getDefaultLocationType());
    }

    @Override
    public void checkDataValid() throws ParseError {

        // Stub and empty ads skip every check below.
        if (isStub() || ((isEmptyAd()))) {
            return;
        }

        // 这两个 pid 不要求标题
        boolean skipTitleCheck = TextUtils.equals(mCommon.pid, "1513000614391")
                || TextUtils.equals(mCommon.pid, "1513000773448");
        if (!skipTitleCheck && TextUtils.isEmpty(mCommon.title)) {
            throw ParseError.contentError(2, mTplName);
        }
        if (TextUtils.isEmpty(mCommon.brandName)) {
            throw ParseError.contentError(20, mTplName);
        }
        // An operator download needs both a package name (code 9) and a download URL (code 10).
        if (isOperatorDownload()) {
            if (TextUtils.isEmpty(mAdDownload.packageName)) {
                throw ParseError.contentError(9, mTplName);
            }
            if (TextUtils.isEmpty(mAdDownload.downloadUrl)) {
                throw ParseError.contentError(10, mTplName);
            }
        }

        if (hasOperator) {
            // With an operator, either the operator URL or the common jump URL is enough; the type
            // must be download, check or market, or parsing fails with code 11.
            if (TextUtils.isEmpty(mOperator.url) && TextUtils.isEmpty(mCommon.jumpUrl)) {
                throw ParseError.contentError(16, mTplName);
            }

            String op = mOperator.type;
            if (!"download".equals(op) && !"check".equals(op) && !"market".equals(op)) {
                throw ParseError.contentError(11, mTplName);
            }
        } else {
            if (TextUtils.isEmpty(mCommon.jumpUrl)) {
                throw ParseError.contentError(16, mTplName);
            }
        }
    }

    public abstract int getDefaultLocationType();

    @Override
    public String title() {
        return mCommon.title;
    }

    @Override
    public long duration() {
        // The 1000L literal makes the multiplication happen in long arithmetic.
        return durationSeconds * 1000L;
    }

}
