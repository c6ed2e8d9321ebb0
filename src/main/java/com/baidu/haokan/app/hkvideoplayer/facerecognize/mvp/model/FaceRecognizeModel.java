/*
 * Answers face queries for one video. It asks each FaceRecognizeRecord for faces at a position,
 * using the stored vid and title, then merges every hit into a running list ordered by createTime.
 * queryAt returns both the faces at that position and the running list, so earlier faces stay
 * available. setRecognizers and the vid and title setters must run before queryAt.
 */
package com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.model;

import com.baidu.haokan.app.hkvideoplayer.facerecognize.model.FaceInfo;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.model.FaceInfoGroup;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.model.FaceRecognizeRecord;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.contract.FaceRecognizeContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FaceRecognizeModel implements FaceRecognizeContract.FaceMode {

    /**
     * These are the sources collectFaces queries. The field must be set before any query, because
     * a for-each over a null list throws NullPointerException.
     */
    public List<FaceRecognizeRecord> recognizers;
    public boolean recognized;
    /**
     * Holds the faces merged so far and is re-sorted by createTime after each merge. queryAt hands
     * out this same list as cachedFaceInfos.
     */
    public List<FaceInfo> faces = new ArrayList<>();
    public int mWidth;
    public int mHeight;
    public String mTitle;
    public String mVid;
    /** The player went into picture-in-picture; faces are not shown there. */
    public boolean inPictureInPicture;
    /** Face recognition follows the player's controls while this is set. */
    public boolean active;

    public void setRecognizers(List<FaceRecognizeRecord> recognizers) {
        this.recognizers = recognizers;
    }

    @Override
    public boolean isRecognized() {
        return recognized;
    }

    @Override
    public void setRecognized(boolean recognized) {
        this.recognized = recognized;
    }

    @Override
    public FaceInfoGroup queryAt(long pos) {
        FaceInfoGroup group = new FaceInfoGroup();
        List<FaceInfo> temp = collectFaces(pos);
        // When pos has no face, faceInfos stays null but the running list is still returned.
        if (temp.size() == 0) {
            group.faceInfos = null;
            group.cachedFaceInfos = faces;
        } else {
            group.faceInfos = temp;
        /*
        将时间靠前的人脸放在前面，
        更新位置和时间
        */
            mergeFaces(temp);
            group.cachedFaceInfos = this.faces;
        }
        return group;
    }

    /**
     * Faces are matched with FaceInfo.equals, and a match only refreshes createTime and location.
     * New faces are collected during the scan and appended afterwards, so the index loop over
     * faces does not grow while it runs. Example: faces [A@5, B@9] and temp [B@3, C@7] leave B at
     * 3, append C, and sort to [B@3, A@5, C@7].
     */
    private void mergeFaces(List<FaceInfo> temp) {
        if (faces.size() == 0) {
            faces.addAll(temp);
        } else {
            List<FaceInfo> faceInfos = new ArrayList<>();
            for (FaceInfo faceInfo : temp) {
                for (int i = 0; i < faces.size(); i++) {
                    FaceInfo faceInfo1 = faces.get(i);
                    if (faceInfo1.equals(faceInfo)) {
                        faces.get(i).createTime = faceInfo.createTime;
                        faces.get(i).location = faceInfo.location;
                        break;
                    }
                    if (i == faces.size() - 1) {
                        faceInfos.add(faceInfo);
                    }
                }
            }
            faces.addAll(faceInfos);
            sortFaces(faces);
        }
    }

    private void sortFaces(List<FaceInfo> faces) {
        Collections.sort(faces, new Comparator<FaceInfo>() {
            @Override
            public int compare(FaceInfo o1, FaceInfo o2) {
                return (int) (o1.createTime - o2.createTime);
            }
        });
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setVid(String vid) {
        this.mVid = vid;
    }

    /**
     * The local list shadows the field, so this returns a new list built from each recognizer's
     * non-empty result at pos, in recognizer order.
     */
    public List<FaceInfo> collectFaces(long pos) {
        List<FaceInfo> faces = new ArrayList<>();
        for (FaceRecognizeRecord recognizer : recognizers) {
            List<FaceInfo> f = recognizer.getFaceInfosAt(pos,mVid,mTitle);
            if (f != null && f.size() > 0)
                faces.addAll(f);
        }
        return faces;
    }

    @Override
    public void reset() {

    }

    @Override
    public void setInPictureInPicture(boolean inPictureInPicture) {
        this.inPictureInPicture = inPictureInPicture;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }
}
