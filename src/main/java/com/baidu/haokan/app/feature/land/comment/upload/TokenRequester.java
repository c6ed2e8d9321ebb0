/*
 * Fetches temporary STS credentials and BOS target details by posting to a creator API, then
 * parses and validates the JSON reply. requestToken fills in a default base URL, API name and
 * media-type parameter. parseStsInfo reads the object stored under the API name into the single
 * StsInfo this requester owns. checkStsInfo then decides whether the fields needed for video or
 * other media are present. Failures return null and, when a CommentResult is given, describe the
 * cause in it.
 */
package com.baidu.haokan.app.feature.land.comment.upload;

import android.text.TextUtils;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.external.kpi.download.HttpHelper2;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRequester {
    /**
     * Reused by every parse: each successful parseStsInfo overwrites its fields and returns this
     * same object, so a reference returned earlier sees later values.
     */
    public StsInfo stsInfo;


    /**
     * Holds the credentials (ak, sk, token) and upload targets; the vod fields are not filled by
     * the parsing in this class.
     */
    public static class StsInfo {
        public String ak;
        public String sk;
        public String token;
        public String mediaId;//媒资id
        public String bosUrl;
        public String bucket;
        public String bosObject;
        public String vodUrl;
        public String vodBucket;
        public String vodKey;
    }

    public TokenRequester() {
        this.stsInfo = new StsInfo();
    }

    /**
     * Uses the default endpoint and parameters and passes no CommentResult, so failure causes are
     * not reported to the caller.
     */
    public StsInfo fetchStsInfo(List<String> fileList, boolean isVideo) {
        return requestToken(fileList, isVideo, "", "", null, null);
    }


    /**
     * 获取sts信息
     */
    public StsInfo requestToken(List<String> fileList, boolean isVideo, String baseUrl, String api, HashMap<String, String> param, CommentResult result) {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = ApiConstant.getCreatorBase();
        }
        if (TextUtils.isEmpty(api)) {
            api = ApiConstant.API_CREATOR_VODTOKEN;
        }

        if (param == null) {
            param = new HashMap<String, String>();
            param.put("mediatype", isVideo ? "1" : "2");
        }
        String filePath = "";
        // An empty list leaves the path empty; otherwise the first entry is passed on as the image
        // name.
        if (fileList.size() > 0) {
            filePath = fileList.get(0);
        }
        try {
            JSONObject jsonObject = HttpHelper2.postRequest(baseUrl, api, param, null);
            if (jsonObject == null) {
                if (result != null) {
                    result.setResult("reqeust token", "服务端返回jsonObject为null", CommentResult.ERROR_TYPE_TOKEN);
                }
                return null;
            }
            String jsonStr = jsonObject.toString();
            if (TextUtils.isEmpty(jsonStr)) {
                if (result != null) {
                    result.setResult("reqeust token", "服务端返回jsonObject为空字符串", CommentResult.ERROR_TYPE_TOKEN);
                }
                return null;
            }
            // A null from parsing returns without setting the result here; only a non-zero status
            // has already filled it inside parseStsInfo.
            StsInfo info = parseStsInfo(jsonStr, isVideo, param, filePath, api, result);
            if (info == null)
                return null;
            // The info is handed to CommentSendManager before validation, so it is stored even
            // when the check below fails.
            CommentSendManager.getInstance().setStsInfo(info);
            if (checkStsInfo(info, isVideo, false)) {
                return info;
            } else {
                if (result != null) {
                    // The secret and token are masked as *** in the message; only the ak is shown
                    // in full.
                    result.setResult("reqeust token", "校验STSINfo失败:ak=" + info.ak + ",sk=" + (TextUtils.isEmpty(info.sk) ? "" : "***") + ",token=" + (TextUtils.isEmpty(info.token) ? "" : "***"), CommentResult.ERROR_TYPE_TOKEN);
                }
                return null;
            }
        } catch (Exception e) {
            if (result != null) {
                result.setResult("reqeust token", "未知错误 = " + e.getMessage(), CommentResult.ERROR_TYPE_TOKEN);
            }
            return null;
        }
    }

    /**
     * Expects the reply to hold an object keyed by the API name, with a status; status 0 with a
     * data object yields credentials. bosUrl and bosObject are reset to empty before being read
     * from image_list, so a reply without that entry leaves them empty rather than holding earlier
     * values.
     */
    private StsInfo parseStsInfo(String json, boolean isVideo, HashMap<String, String> param, String imageName, String api, CommentResult result) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject videoTokenObj = jsonObject.optJSONObject(api);
            int status = videoTokenObj.optInt("status", -1);
            if (status == 0 ) {
                JSONObject dataObj = videoTokenObj.optJSONObject("data");
                if (dataObj == null)
                    return null;
                this.stsInfo.ak = dataObj.optString("ak");
                this.stsInfo.sk = dataObj.optString("sk");
                this.stsInfo.token = dataObj.optString("token");
                this.stsInfo.mediaId = dataObj.optString("mediaId");
                this.stsInfo.bucket = dataObj.optString("bucket");
                this.stsInfo.bosUrl = "";
                this.stsInfo.bosObject = "";

                JSONObject imageListObj = dataObj.optJSONObject("image_list");
                if (imageListObj == null)
                    return this.stsInfo;
                // The entry key is the param value for the API name with an "image_list=" prefix
                // removed.
                JSONObject imgObj = imageListObj.optJSONObject(param.get(api).replace("image_list=", ""));
                if (imgObj == null)
                    return this.stsInfo;
                this.stsInfo.bosUrl = imgObj.optString("bosurl");
                this.stsInfo.bosObject = imgObj.optString("bosobject");
                return this.stsInfo;
            } else {
                //服务端错误
                if (result != null) {
                    try {
                        result.errorCode = status + "";
                        result.errorMessage = videoTokenObj.optString("msg", "服务端未知错误");
                        JSONObject errdataObj = videoTokenObj.optJSONObject("data");
                        if (errdataObj != null && errdataObj.has("toast_err")) {
                            JSONObject toasterror = errdataObj.optJSONObject("toast_err");
                            if (toasterror != null) {
                                result.toastText = toasterror.optString("text", "");
                                result.toastUrl = toasterror.optString("url", "");
                            }

                        }
                    } catch (Exception e) {

                    }
                }
                return null;
            }
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Video needs the credentials, mediaId and all three vod fields; otherwise bucket and bosUrl
     * are needed, plus mediaId and bosObject when isImage is set. requestToken always passes
     * isImage false.
     */
    private boolean checkStsInfo(StsInfo stsInfo, boolean isVideo, boolean isImage) {
        if (stsInfo == null) {
            return false;
        }
        if (isVideo) {
            return ((!TextUtils.isEmpty(stsInfo.ak)) &&
                    (!TextUtils.isEmpty(stsInfo.sk)) &&
                    (!TextUtils.isEmpty(stsInfo.token)) &&
                    (!TextUtils.isEmpty(stsInfo.mediaId)) &&
                    (!TextUtils.isEmpty(stsInfo.vodUrl)) &&
                    (!TextUtils.isEmpty(stsInfo.vodKey)) &&
                    (!TextUtils.isEmpty(stsInfo.vodBucket))
            );
        } else {
            if (!isImage) {
                return ((!TextUtils.isEmpty(stsInfo.ak)) &&
                        (!TextUtils.isEmpty(stsInfo.sk)) &&
                        (!TextUtils.isEmpty(stsInfo.token)) &&
                        (!TextUtils.isEmpty(stsInfo.bucket)) &&
                        (!TextUtils.isEmpty(stsInfo.bosUrl))
                );
            } else {
                return ((!TextUtils.isEmpty(stsInfo.ak)) &&
                        (!TextUtils.isEmpty(stsInfo.sk)) &&
                        (!TextUtils.isEmpty(stsInfo.token)) &&
                        (!TextUtils.isEmpty(stsInfo.mediaId)) &&
                        (!TextUtils.isEmpty(stsInfo.bucket)) &&
                        (!TextUtils.isEmpty(stsInfo.bosUrl)) &&
                        (!TextUtils.isEmpty(stsInfo.bosObject))
                );
            }
        }
    }
}
