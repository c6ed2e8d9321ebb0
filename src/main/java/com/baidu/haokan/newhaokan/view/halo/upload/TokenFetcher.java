/*
 * Fetches temporary STS credentials from the creator server for video or image uploads and turns
 * the JSON reply into an StsInfo. requestTokenFromServer posts the request, and parseTokenResponse
 * reads the object stored under the API path key, filling the single StsInfo held by this fetcher.
 * The result is handed to ImageUploadManager whether or not it is complete, but it is returned
 * only when isStsInfoValid passes. Every failure returns null and, when an UploadStatus is given,
 * records an error message or the server's error fields on it.
 */
package com.baidu.haokan.newhaokan.view.halo.upload;

import android.text.TextUtils;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.external.kpi.download.HttpHelper2;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenFetcher {


    /**
     * A single instance is refilled by every successful parse, so each call returns this same
     * object.
     */
    public StsInfo stsInfo;

    public TokenFetcher() {
        stsInfo = new StsInfo();
    }

    public StsInfo requestToken(List<String> imageKeys, boolean isVideo) {
        // Empty host and path select the default creator base URL and token API.
        return requestTokenFromServer(imageKeys, isVideo, "", "", null, null);
    }

    public StsInfo requestTokenFromServer(List<String> imageKeys, boolean isVideo, String host, String path, HashMap<String, String> params, UploadStatus uploadStatusStatus) {
        String staticCreatorBaseUrl = TextUtils.isEmpty(host) ? ApiConstant.getCreatorBase() : host;
        String api = TextUtils.isEmpty(path) ? ApiConstant.API_CREATOR_VODTOKEN : path;
        // mediatype is added only when the caller passes no params: "1" for video, "2" otherwise.
        if (params == null) {
            params = new HashMap<>();
            params.put("mediatype", isVideo ? "1" : "2");
        }

        try {
            JSONObject jsonObject = HttpHelper2.postRequest(staticCreatorBaseUrl, api, params, null);
            if (jsonObject == null) {
                if (uploadStatusStatus != null) {
                    uploadStatusStatus.setStatus("reqeust token", "服务端返回jsonObject为null", UploadStatus.TYPE_ERROR);
                }
                return null;
            }
            String result = jsonObject.toString();
            if (TextUtils.isEmpty(result)) {
                if (uploadStatusStatus != null) {
                    uploadStatusStatus.setStatus("reqeust token", "服务端返回jsonObject为空字符串", UploadStatus.TYPE_ERROR);
                }
                return null;
            }
            StsInfo stsInfo = parseTokenResponse(result, isVideo, params, imageKeys, api, uploadStatusStatus);
            if (stsInfo == null) {
                return null;
            }
            // Stored before validation, so an incomplete StsInfo is still handed to
            // ImageUploadManager.
            ImageUploadManager.getInstance().setStsInfo(stsInfo);
            if (isStsInfoValid(stsInfo)) {
                return stsInfo;
            } else {
                if (uploadStatusStatus != null) {
                    // sk 和 token 只标明是否为空，不写出内容
                    uploadStatusStatus.setStatus("reqeust token", "校验STSINfo失败:ak=" + stsInfo.ak
                            + ",sk=" + (TextUtils.isEmpty(stsInfo.sk) ? "" : "***")
                            + ",token=" + (TextUtils.isEmpty(stsInfo.token) ? "" : "***"), UploadStatus.TYPE_ERROR);
                }
            }
        } catch (Exception e) {
            if (uploadStatusStatus != null) {
                uploadStatusStatus.setStatus("reqeust token", "未知错误 = " + e.getMessage(), UploadStatus.TYPE_ERROR);
            }
        }
        return null;
    }

    private StsInfo parseTokenResponse(String result, boolean isVideo, HashMap<String, String> params, List<String> imageKeys, String path, UploadStatus uploadStatusStatus) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            JSONObject respJsonObject = new JSONObject(result);
            // The payload sits under a key equal to the requested API path; if it is absent, an
            // empty object makes status -1 and takes the error branch.
            JSONObject jsonObject = respJsonObject.optJSONObject(path);
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            int status = jsonObject.optInt("status", -1);
            if (status == 0) {
                JSONObject responseObject = jsonObject.optJSONObject("data");
                if (responseObject == null) {
                    return null;
                }

                stsInfo.ak = responseObject.optString("ak");
                stsInfo.sk = responseObject.optString("sk");
                stsInfo.token = responseObject.optString("token");
                stsInfo.mediaId = responseObject.optString("mediaId");
                stsInfo.bucket = responseObject.optString("bucket");

                HashMap<String, String> bosMap = new HashMap<>();
                HashMap<String, String> bosObjectMap = new HashMap<>();
                JSONObject image_list = responseObject.optJSONObject("image_list");
                // Without image_list, bosUrls is cleared to null, so validation then fails.
                if (image_list == null) {
                    stsInfo.bosUrls = null;
                    stsInfo.bosObjects = null;
                    return stsInfo;
                }
                // imageKeys must be non-null once image_list is present; keys missing from
                // image_list get no entry in either map.
                int length = imageKeys.size();
                for (int i = 0; i < length; i++) {
                    String imageKey = imageKeys.get(i);
                    JSONObject oneImage = image_list.optJSONObject(imageKey);
                    if (oneImage != null) {
                        String bosUrl = oneImage.optString("bosurl");
                        String bosKey = oneImage.optString("bosobject");
                        bosMap.put(imageKey, bosUrl);
                        bosObjectMap.put(imageKey, bosKey);
                    }
                }
                stsInfo.bosUrls = bosMap;
                stsInfo.bosObjects = bosObjectMap;
            } else {
                if (uploadStatusStatus != null) {
                    try {
                        // Copies the server's failure details onto the status: the numeric code,
                        // msg into url, and optional toast_err text and url into title and
                        // description.
                        uploadStatusStatus.errorCode = "" + status;
                        String msg = jsonObject.optString("msg", "服务端未知错误");
                        uploadStatusStatus.url = msg;
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        if (jsonData != null && jsonData.has("toast_err")) {
                            JSONObject jsonError = jsonData.optJSONObject("toast_err");
                            if (jsonError != null) {
                                uploadStatusStatus.title = jsonError.optString("text", "");
                                uploadStatusStatus.description = jsonError.optString("url", "");
                            }
                        }

                    } catch (Exception e) {

                    }

                }
                return null;
            }


        } catch (JSONException e) {
            // Unparsable JSON returns null without setting any status.
            return null;
        }
        return stsInfo;
    }

    private boolean isStsInfoValid(StsInfo stsInfo) {
        // mediaId and bosObjects are not checked.
        boolean isValid = !TextUtils.isEmpty(stsInfo.ak) && !TextUtils.isEmpty(stsInfo.sk) && !TextUtils.isEmpty(stsInfo.token) && !TextUtils.isEmpty(stsInfo.bucket) && stsInfo.bosUrls != null;
        return isValid;
    }


    /**
     * Temporary credentials, bucket and per-image BOS URLs and object keys, filled from the token
     * response.
     */
    public static class StsInfo {
        public String ak;
        public String sk;
        public String token;
        public String bucket;
        public HashMap<String, String> bosUrls;
        public HashMap<String, String> bosObjects;
        public String mediaId;
        public String reservedA;
        public String reservedB;
        public String reservedC;
    }

}
