/*
 * A RelativeLayout overlay that acts as the view side of the face-recognition contract. It
 * inflates its child views, hands presenter results to them, and drives the FacePlayer. Results
 * arrive in four ways: showResult starts the box animation, showFaceResult either fills the face
 * indicator or passes cached faces straight back, showFaces fills the person list, and showFace
 * fills the detail view. Faces picked in the indicator go back to presenter.onFacesLoaded, but
 * only if they belong to the video being recognized. The player, aiView and presenter are set
 * after construction, so they stay null until their setters are called.
 */
package com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.callback.FaceRecognizeAnimListener;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.callback.FacePlayer;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.callback.PersonItemClickListener;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.model.FaceInfo;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.model.FaceInfoGroup;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.contract.FaceRecognizeContract;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.ui.AIView;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.ui.FaceIndicatorView;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.ui.FaceRecognizeAnimView;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.ui.PersonDetailView;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.ui.PersonListView;
import com.baidu.haokan.external.kpi.KPILog;
import com.lorvidor.elvetor.R;

import java.util.Iterator;
import java.util.List;

public class FaceRecognizeController extends RelativeLayout implements FaceRecognizeContract.View {
    private AIView aiView;
    private FaceRecognizeAnimView faceAnimView;
    private FaceIndicatorView faceIndicatorView;
    /**
     * Read only by logResult to choose the log tag, and updated by setFullscreen.
     */
    private boolean isFullscreen;
    private View mAnchor;
    private Context mContext;
    private PersonDetailView personDetailView;
    private PersonListView personListView;
    private FaceRecognizeContract.Presenter presenter;
    /**
     * Null until setPlayer is called, so every player call below checks it first.
     */
    private FacePlayer player;
    /**
     * This is the controller itself, because View.inflate with a non-null root returns that root.
     */
    private View mRoot;
    // Hides the controller once the person list has been shown for a while.
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            FaceRecognizeController.this.hide();
        }
    };

    public FaceRecognizeController(Context context) {
        super(context);
        init(context);
    }

    public FaceRecognizeController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FaceRecognizeController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        inflateView();
    }

    public void setAnchorView(View anchor) {
        this.mAnchor = anchor;
    }

    public void setAiView(AIView aiView) {
        this.aiView = aiView;
    }

    public View inflateView() {
        View rootView = View.inflate(getContext(), R.layout.face_decognize_controller, this);
        this.mRoot = rootView;
        bindViews(rootView);
        return this.mRoot;
    }

    private void bindViews(View rootView) {
        // Since mRoot is this controller, this makes the whole overlay tap-to-hide, but
        // onTouchEvent can swallow the tap before it reaches the listener.
        this.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FaceRecognizeController.this.hide();
            }
        });
        this.faceAnimView = (FaceRecognizeAnimView) rootView.findViewById(R.id.face_recognized_anim_view);
        this.faceIndicatorView = (FaceIndicatorView) rootView.findViewById(R.id.face_indicator);
        this.personListView = (PersonListView) rootView.findViewById(R.id.person_list);
        this.personDetailView = (PersonDetailView) rootView.findViewById(R.id.person_detail);
        this.personListView.setPersonListItemClickListener(new PersonItemClickListener() {
            @Override
            public void onItemClick(FaceInfo face) {
                FaceRecognizeController.this.hidePersonList();
            }
        });
        this.personDetailView.setmOnVideoItemClickListener(new PersonDetailView.VideoItemClickListener() {
            @Override
            public void onVideoItemClick(VideoEntity videoEntity) {
                FaceRecognizeController.this.hide();
                FaceRecognizeController.this.setVideoEntity(videoEntity);
            }
        });
        this.faceIndicatorView.setmIFaceIndicatorCallback(new FaceIndicatorView.FaceIndicatorCallback() {
            @Override
            public void onFaceSelected(List<FaceInfo> list) {
                // A selection from a different video is dropped. A null list skips the check and
                // is still handed to the presenter.
                if (list != null && !FaceRecognizeController.this.isSameVideo(list.get(0))) {
                    return;
                }
                if (FaceRecognizeController.this.presenter != null) {
                    FaceRecognizeController.this.presenter.onFacesLoaded(list);
                }
            }
        });
    }

    // False only when the face belongs to a video other than the one being recognized.
    private boolean isSameVideo(FaceInfo face) {
        return face == null || TextUtils.isEmpty(face.mVid) || this.player == null || this.player.getRecognizeVideoEntity() == null || face.mVid.equals(this.player.getRecognizeVideoEntity().vid);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // Every child is cleared before the overlay goes GONE, so showing it again starts from an
        // empty state.
        hideFaceIndicator();
        hidePersonDetail();
        hidePersonList();
        clearFaceBoxes();
        setVisibility(View.GONE);
        // Cancels every pending auto-hide, so an earlier showFaces timer cannot fire after a later
        // show.
        removeCallbacks(this.hideTask);
    }

    public void setPlayer(FacePlayer player) {
        this.player = player;
    }

    @Override
    public void showFaces(List<FaceInfo> list) {
        this.personListView.setData(list);
        this.personListView.show();
        // The player is resumed if it is not playing, so the video keeps running while the list is
        // up.
        showNoFace();
        if (this.aiView != null) {
            this.aiView.show();
        }
        startHideTimer();
    }

    private void startHideTimer() {
        // Each call posts another run, and only hide() removes them. For example, two showFaces
        // calls 2 seconds apart hide the overlay 6 seconds after the first one.
        postDelayed(this.hideTask, 6000L);
    }

    public void hidePersonList() {
        this.personListView.hide();
    }

    @Override
    public void showFace(FaceInfo faceInfo) {
        this.personDetailView.setData(faceInfo);
        this.personDetailView.show();
    }

    public void hidePersonDetail() {
        this.personDetailView.hide();
    }

    @Override
    public void hideFaceBoxes() {
        if (this.aiView != null) {
            this.aiView.hideIcon();
        }
    }

    @Override
    public void showResult(FaceInfoGroup result, FaceRecognizeAnimListener listener) {
        this.faceAnimView.setFaceRecognizeAnimListener(listener);
        this.faceAnimView.startAnimation(result);
    }

    @Override
    public void clearFaceBoxes() {
        this.faceAnimView.stopAnimation();
    }

    @Override
    public void showFaceResult(FaceInfoGroup groups) {
        if (groups == null) {
            return;
        }
        // The indicator is shown next to aiView, and a result code of 1 is logged.
        if (groups.hasFaceInfos()) {
            List<FaceInfo> faceList = buildFaceList(groups);
            this.faceIndicatorView.setFaceList(faceList);
            this.faceIndicatorView.showAt(this.aiView);
            logResult(1);
            return;
        }
        // With no current faces, all cached faces are unchecked and handed back to the presenter.
        // Unlike the listener above, this does not check that presenter is non-null.
        clearSelection(groups);
        this.presenter.onFacesLoaded(groups.cachedFaceInfos);
    }

    /**
     * Marks the checked flag in place and returns the group's own cached list rather than a copy.
     * For example, with cached [A, B, C] and current [B, D], only B ends up checked, because D is
     * not in the cache. Matching uses FaceInfo equality through contains and indexOf.
     */
    private List<FaceInfo> buildFaceList(FaceInfoGroup groups) {
        Iterator<FaceInfo> it = groups.cachedFaceInfos.iterator();
        while (it.hasNext()) {
            FaceInfo face = it.next();
            face.checked = false;
        }
        for (FaceInfo face2 : groups.faceInfos) {
            if (groups.cachedFaceInfos.contains(face2)) {
                groups.cachedFaceInfos.get(groups.cachedFaceInfos.indexOf(face2)).checked = true;
            }
        }
        return groups.cachedFaceInfos;
    }

    private void clearSelection(FaceInfoGroup groups) {
        Iterator<FaceInfo> it = groups.cachedFaceInfos.iterator();
        while (it.hasNext()) {
            FaceInfo face = it.next();
            face.checked = false;
        }
    }

    /** The faces on show are all unchecked. */
    public void clearSelection() {
        if (this.faceIndicatorView != null) {
            for (FaceInfo face : this.faceIndicatorView.faces) {
                face.checked = false;
            }
        }
    }

    public void hideFaceIndicator() {
        this.faceIndicatorView.hide();
    }

    @Override
    public void prepare() {
        if (this.player != null) {
            // Pauses the player before recognition. showNoFace is the call that resumes it.
            this.player.pause();
        }
    }

    @Override
    public void showNoFace() {
        if (this.player != null && !this.player.isPlaying()) {
            this.player.resume();
        }
    }

    public void setVideoEntity(VideoEntity videoEntity) {
        if (this.player != null) {
            this.player.playVideo(videoEntity);
        }
    }

    public long getPosition() {
        // Without a player, this reports position 0 instead of failing.
        if (this.player == null) {
            return 0L;
        }
        return this.player.getPosition();
    }

    @Override
    public long getCurrentPositionSync() {
        if (this.player == null) {
            return 0L;
        }
        return this.player.getCurrentPositionSync();
    }

    @Override
    public void setPresenter(FaceRecognizeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void showError(String currentPosition) {
        if (this.player != null) {
            // The player is released before a new recognition is requested at the given position.
            // The detail view is hidden only when a presenter exists.
            this.player.release();
        }
        if (this.presenter != null) {
            this.presenter.recognize(currentPosition);
            hidePersonDetail();
        }
    }

    public void setFullscreen(boolean isFullscreen) {
        // Passes the mode on to each child. The stored flag is used only for logging.
        this.faceIndicatorView.setFullScreen(isFullscreen);
        this.personListView.setFullScreen(isFullscreen);
        this.personDetailView.setShown(isFullscreen);
        this.isFullscreen = isFullscreen;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the indicator or the animation is visible, every touch is consumed here. This
        // keeps the root click listener from hiding the overlay mid-result.
        if (this.faceIndicatorView.getVisibility() == View.VISIBLE || this.faceAnimView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void logResult(int result) {
        // The second argument is one of two tags, chosen by isFullscreen.
        KPILog.sendFaceRecognizeResultLog(result, this.isFullscreen ? "fullscreem" : "index");
    }

    public void setTouchable(boolean touchable) {
        // Intentionally does nothing.
    }

    /** Faces are shown only in fullscreen; leaving it hides them. */
    public void onFullscreenChanged(boolean fullscreen) {
        setFullscreen(fullscreen);
        if (!fullscreen) {
            hide();
        }
    }

    public void onFullscreenChanged(boolean fullscreen, boolean controlsVisible) {
        // The controls flag is ignored, so this behaves exactly like the one-argument form.
        onFullscreenChanged(fullscreen);
    }

    /** Hiding the labels clears the face boxes drawn over the video. */
    public void setLabelsVisible(boolean visible) {
        if (!visible) {
            clearFaceBoxes();
        }
    }
}
