/*
 * Runs one recognition pass: it readies and shows the view, reads the current position, queries
 * the model, and has the view animate either the found group or an empty result. The outcome is
 * applied only in the animation callback. That callback shows the faces, or shows the no-face
 * state and a toast.
 */
package com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.presenter;

import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.callback.FaceRecognizeAnimListener;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.model.FaceInfo;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.model.FaceInfoGroup;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.contract.FaceRecognizeContract;
import com.baidu.haokan.framework.widget.MToast;
import com.lorvidor.elvetor.R;

import java.util.List;

public class FaceRecognizePresenter implements FaceRecognizeContract.Presenter {

    public FaceRecognizeContract.FaceMode model;
    public FaceRecognizeContract.View view;

    public FaceRecognizePresenter(FaceRecognizeContract.FaceMode model, FaceRecognizeContract.View view) {
        this.model = model;
        this.view = view;
        // Registers this presenter with the view during construction, before any recognize call.
        view.setPresenter(this);
    }

    @Override
    public void onFacesLoaded(List<FaceInfo> faceInfos) {
        model.reset();
        view.showFaces(faceInfos);
    }

    @Override
    public void recognize(final String vid) {
        view.prepare();
        view.show();
        final long pos = view.getCurrentPositionSync();
        FaceInfoGroup group = model.queryAt(pos);
        if (group.hasFaceInfos()) {
            // Old boxes are hidden and cleared before the new result animates.
            view.hideFaceBoxes();
            view.clearFaceBoxes();
            view.showResult(group, new FaceRecognizeAnimListener() {
                @Override
                public void onRecognizeResult(FaceInfoGroup group) {
                    // vid is the value captured when recognize was called, so a group whose first
                    // cached face belongs to another video is not shown.
                    if(checkVideoMatch(vid,group)){
                        view.showFaceResult(group);
                    }
                }
            });
        } else {
            view.showResult(null, new FaceRecognizeAnimListener() {
                @Override
                public void onRecognizeResult(FaceInfoGroup group) {
                    view.hide();
                    view.showNoFace();
                    MToast.showToastMessage(Application.get().getString(R.string.face_recognize_no_result));
                }
            });
        }
    }

    /**
     * Returns false only when vid is non-empty and the first of a non-empty cachedFaceInfos is
     * non-null with a different mVid. Any other case, including a null group, counts as a match.
     */
    private boolean checkVideoMatch(String vid, FaceInfoGroup group){
        if(group != null && group.cachedFaceInfos != null && !TextUtils.isEmpty(vid) && group.cachedFaceInfos.size() > 0){
            FaceInfo first = group.cachedFaceInfos.get(0);
            if (first != null && !vid.equals(first.mVid)){
                return false;
            }
        }
        return true;
    }
}
