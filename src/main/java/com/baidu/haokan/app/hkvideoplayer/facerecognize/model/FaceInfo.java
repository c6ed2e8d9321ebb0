/*
 * Holds one recognized person in one video frame: identity and display text, the face box in video
 * pixels along with the video's size, and a command for each screen orientation. toViewRect maps
 * that box into a view that shows the video scaled to fit and centred. Equality and hashing go by
 * bkId alone, so two detections of the same person compare equal.
 */
package com.baidu.haokan.app.hkvideoplayer.facerecognize.model;

import android.graphics.Rect;
import android.graphics.RectF;

public class FaceInfo {

    public String bkId;
    public Rect location; // location in video's pixel
    public String bkIcon;
    public String name;
    public boolean checked;
    public int videoWidth;
    public int videoHeight;
    public String mVid;                 // the vid of current detected video
    public String mTitle;               // title of current detected video
    public String bkDesc;               // person's description
    public String verticalCmd;          // op cmd while phone is placed vertically
    public String horizontalCmd;        // op cmd while phone is placed horizontally
    public long createTime;

    public int frameIndex;
    public int frameCount;
    public int topOffset;

    public FaceInfo() {
    }

    /**
     * Needs location set and all sizes non-zero; zero sizes give infinite or NaN floats, not an
     * exception. Example: a 1920x1080 video in a 1080x1920 view takes the width branch, scale
     * 1.78, displayed 1080x607.5 with top padding 656.25. A box of 960,540 to 1152,756 maps to
     * 540,960 to 648,1081, then moves up 40.
     */
    public Rect toViewRect(int viewWidth, int viewHeight) {
        RectF normRect = new RectF();
        normRect.left = 1.0f * location.left / videoWidth;
        normRect.top = 1.0f * location.top / videoHeight;
        normRect.right = 1.0f * location.right / videoWidth;
        normRect.bottom = 1.0f * location.bottom / videoHeight;

        float scale;
        if (1.0f * viewWidth / viewHeight > 1.0f * videoWidth / videoHeight) {
            // videoView 比 视频 宽，videoView 以 高为准
            scale = 1.0f * videoHeight / viewHeight;
        } else {
            // Here the view is relatively taller, so widths match and the video is centred with
            // bands above and below.
            scale = 1.0f * videoWidth / viewWidth;
        }

        float displayWidth = videoWidth / scale;
        float displayHeight = videoHeight / scale;

        // Half of the unused space on each axis; one of the two paddings is always zero.
        float leftPadding = (viewWidth - displayWidth) / 2.0f;
        float topPadding = (viewHeight - displayHeight) / 2.0f;

        Rect screenRect = new Rect();
        screenRect.left = (int) (leftPadding + displayWidth * normRect.left);
        screenRect.right = (int) (leftPadding + displayWidth * normRect.right);
        screenRect.top = (int) (topPadding + displayHeight * normRect.top);
        screenRect.bottom = (int) (topPadding + displayHeight * normRect.bottom);

        // Lifts the box by a third of its height using integer division, so a box 121 pixels tall
        // moves up 40.
        screenRect.offset(0, -screenRect.height() / 3);
        return screenRect;
    }

    @Override
    public int hashCode() {
        // A null bkId hashes to 0.
        return bkId == null ? 0 : bkId.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj instanceof FaceInfo) {
            FaceInfo faceInfo = (FaceInfo) obj;
            if (this.bkId.equals(faceInfo.bkId)) {
                return true;
            }
        }
        return false;
    }
}
