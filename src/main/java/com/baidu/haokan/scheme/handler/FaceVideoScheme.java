/*
 * Shows a face-recognition info panel on the video player of the current screen. handle copies six
 * scheme extras into a FaceInfo. When the context is the home or video detail activity, it takes
 * that activity's player view and calls showFace on its face controller. The view is kept in a
 * public field, so it stays set across calls on the same instance.
 */
package com.baidu.haokan.scheme.handler;

import android.content.Context;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.FaceDisplayHost;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.model.FaceInfo;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

public class FaceVideoScheme extends BaseSchemeMatcher {

    /**
     * Assigned only for the two supported activity types; for any other context it keeps whatever
     * an earlier call stored, possibly null.
     */
    public FaceDisplayHost faceVideoView;

    @Override
    public boolean handle(Context context, SchemeBuilder schemeRequest) {
        boolean result = false;
        if (context != null && schemeRequest != null) {
            String vid = schemeRequest.getExtraValue("vid");
            String title = schemeRequest.getExtraValue("title");
            String personName = schemeRequest.getExtraValue("person_name");
            String bkIcon = schemeRequest.getExtraValue("bk_icon");
            String bkId = schemeRequest.getExtraValue("bk_id");
            String bkDesc = schemeRequest.getExtraValue("description");
            FaceInfo faceInfo = new FaceInfo();
            faceInfo.mVid = vid;
            faceInfo.mTitle = title;
            faceInfo.name = personName;
            faceInfo.bkIcon = bkIcon;
            faceInfo.bkId = bkId;
            faceInfo.bkDesc = bkDesc;
            if (context instanceof HomeActivity) {
                faceVideoView = ((HomeActivity) context).getHkVideoView();
            } else if(context instanceof VideoDetailActivity) {
                faceVideoView = ((VideoDetailActivity) context).getHkVideoView();
            }
            // Either the view or its controller may be missing, in which case nothing is shown,
            // yet the scheme still reports success.
            if (faceVideoView != null && faceVideoView.getFaceController() != null) {
                faceVideoView.getFaceController().showFace(faceInfo);
            }
            result = true;
        }
        return result;
    }
}
