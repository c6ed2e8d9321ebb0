/*
 * Base class for the reporters. Its static fillVideoParams adds clarity, video format, watermark,
 * decode mode and test id to a JSON event payload. The decode, error and status reporters call it
 * after buildVideoParams.
 */
package com.baidu.haokan.app.hkvideoplayer.report;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.newplayer.PlayKpiReporter;
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.ubc.UbcEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerReportParams {
    public static final String H265_FORMAT = "bd265";
    public static final String H264_FORMAT = "264";

    /**
     * Mutates the given object and returns that same object. A null entity or null params returns
     * params unchanged. A JSONException stops filling but keeps the keys already put. decode_mode
     * is stored as an int here, while buildParams stores it as a string.
     */
    public static JSONObject fillVideoParams(int def, VideoEntity entity, JSONObject params,
                                                int decodeMode) {
        if (entity == null || params == null) {
            return params;
        }
        boolean isH265 = entity.isHaveH265Url();
        try {
            params.put("clarity", PlayKpiReporter.getDefinitionName(def));
            params.put("video_format", isH265 ? H265_FORMAT : H264_FORMAT);
            params.put("water_mark", CommonUtil.getWaterMark(entity));
            params.put("decode_mode", decodeMode);
            params.put(UbcEventReporter.AB_TEST, CommonUtil.getABTestId(entity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}
