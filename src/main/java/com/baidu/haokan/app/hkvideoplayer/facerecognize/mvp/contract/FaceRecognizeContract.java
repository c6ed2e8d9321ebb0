/*
 * Declares the three roles of face recognition in the player: a Presenter that runs recognition, a
 * View that draws boxes, results and the no-face state, and a FaceMode that stores recognized
 * faces. The presenter takes a position from View.getCurrentPositionSync and asks FaceMode.queryAt
 * for the faces at that position.
 */
package com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.contract;

import com.baidu.haokan.app.hkvideoplayer.BaseContract.VideoPlayerCallback;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.callback.FaceRecognizeAnimListener;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.model.FaceInfo;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.model.FaceInfoGroup;

import java.util.List;

public interface FaceRecognizeContract {

    interface Presenter {

        void onFacesLoaded(List<FaceInfo> faces);

        void recognize(String vid);
    }

    interface View extends VideoPlayerCallback<Presenter> {

        void showFaces(List<FaceInfo> faces);

        void showResult(FaceInfoGroup target, FaceRecognizeAnimListener l);

        void prepare();

        void hideFaceBoxes();

        void clearFaceBoxes();

        void showNoFace();

        void showFaceResult(FaceInfoGroup group);

        void showFace(FaceInfo faceInfo);

        long getCurrentPositionSync();

        void hide();

        void show();
    }


    interface FaceMode{

        /**
         * Returns the faces found at pos together with every face merged so far. Callers still get
         * the merged history when pos has no face.
         */
        FaceInfoGroup queryAt(long pos);

        boolean isRecognized();

        void setRecognized(boolean recognized);

        void reset();

        void setInPictureInPicture(boolean inPictureInPicture);

        void setActive(boolean active);
    }

}
