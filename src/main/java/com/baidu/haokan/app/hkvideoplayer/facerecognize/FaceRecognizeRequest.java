/*
 * Builds the data parameter for the face endpoints and sends each request through the shared HTTP
 * pool, which delivers the reply to the given JsonListener.
 */
package com.baidu.haokan.app.hkvideoplayer.facerecognize;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.model.FaceInfo;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;

public class FaceRecognizeRequest {
    public static void requestVideoRecommend(FaceInfo info, JsonListener listener) {
        // Fields are joined into one string by plain appends, so a null field becomes the text
        // null and no value is URL-encoded.
        StringBuffer dataString = new StringBuffer();
        dataString.append("" + info.mVid)
                .append("&title=" + info.mTitle)
                .append("&person_name=" + info.name)
                .append("&bk_icon=" + info.bkIcon)
                .append("" + info.bkId);
        String url = ApiConstant.getApiBase("artificial/videorecommend");
        HttpPoolManager.request(url, ApiParams.build("data", dataString.toString() + ""), listener);
    }

    public static void requestFaceData(String vid, JsonListener listener) {
        // The face request sends only the video id as the data parameter; a null vid becomes the
        // text null.
        String dataString = "" + vid;
        String url = ApiConstant.getApiBase("video/v1/face");

        HttpPoolManager.request(url, ApiParams.build("data", dataString.toString()), listener);
    }
}
