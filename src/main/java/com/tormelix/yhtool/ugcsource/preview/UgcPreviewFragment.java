/*
 * Drives the preview step of the video edit flow inside UgcEditActivity. loadPreview initialises
 * the presenter; for source type "1" it also seeds the draft timing and the BGM source from
 * editInfo. It loads the BGM database on a worker thread and asks the activity to load its bar
 * list. Button clicks pause or reset the shared BGM singletons and hand off to the activity's
 * start methods. Back either publishes directly or opens a confirmation dialog whose buttons
 * return through onMessageDoneClick. Visibility callbacks resume or pause the presenter and
 * release the shared PlayerManager.
 */
package com.tormelix.yhtool.ugcsource.preview;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.tormelix.middlesource.loaderline.product.LoaderPresenterProvider;
import com.tormelix.other.util.LogUtils;
import com.tormelix.other.util.ThreadPoolUtils;
import com.tormelix.other.util.ToastUtils;
import com.tormelix.upline.source.UplineFragment;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.other.global.UgcGlobal;
import com.tormelix.yhtool.ugcsource.other.manager.BgmPlayerManager;
import com.tormelix.yhtool.ugcsource.other.manager.BgmSelectionController;
import com.tormelix.yhtool.ugcsource.other.manager.PlayerManager;
import com.tormelix.yhtool.ugcsource.other.model.ModelManager;
import com.tormelix.yhtool.ugcsource.other.data.db.BgmDatabaseHelper;
import com.tormelix.yhtool.ugcsource.other.mainapp.MainAppManager;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcEditPreBack;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcMusicEvent;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcNoAccEditClick;
import com.tormelix.yhtool.ugcsource.util.BackgroundExecutor;
import com.tormelix.yhtool.ugcsource.util.ClickUtils;

import org.elvetor.myUtils.MsgUtil;
import org.elvetor.view.VideoPlayerGLSurfaceView;

import tv.danmaku.ijk.media.uhplayer.IMediaPlayer;

public class UgcPreviewFragment extends UplineFragment implements View.OnClickListener, WeakHandler.WeakHandlerCallback {

    private final String TAG = "UgcPreviewFragment";
    /**
     * Passed to getLoader().load in requestData so the loader can tell this fragment's request
     * apart.
     */
    private final int REQUEST_CODE = 3004;

    /**
     * These view fields are bound in initViews and stay null before it runs, so setPanelVisible
     * called earlier would throw a NullPointerException.
     */
    public LinearLayout llAcc;//配乐
    public LinearLayout llFilter;//滤镜
    public LinearLayout llMusic;//音乐
    public LinearLayout llMixture;//字幕


    public RelativeLayout rlContentDishes;
    public RelativeLayout rlPreviewAll;

    public ImageButton ivTitleBack;
    public Button tvTitleNext;

    public RelativeLayout rlTitleDishes;

    @Override
    public void handleWeakMessage(Message msg) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static UgcPreviewFragment newInstance() {
        UgcPreviewFragment preview = new UgcPreviewFragment();
        return preview;

    }

    @Override
    public void onDestroy() {
        // PlayerManager is also released in onSupportInvisible, so release can run both when the
        // fragment is hidden and when it is destroyed.
        PlayerManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ugc_pizza;
    }

    @Override
    public void loadPreview() {
        super.loadPreview();
        // If a finish was requested globally and the fragment is attached, the activity is closed
        // and no presenter, draft or database setup happens.
        if (UgcGlobal.finishRequested.get() && getActivity() != null) {
            getActivity().finish();
            return;
        }
        getLoaderPresenter().init();
        // Calling equals on sourceType means a null sourceType throws here. For "1", startTime and
        // endTime are both set to videoDuration and the offset to 0. With a duration of 15000,
        // startTime and endTime are both 15000, and the BGM source spans the video URI from 0 to
        // 15000.
        if (UgcGlobal.getInstance().editInfo.sourceType.equals("1")) {
            UgcGlobal.getInstance().draftState.startTime = UgcGlobal.getInstance().editInfo.videoDuration;
            UgcGlobal.getInstance().draftState.playOffset = 0;
            UgcGlobal.getInstance().draftState.endTime = UgcGlobal.getInstance().editInfo.videoDuration;
            BgmSelectionController.getInstance().setSource(Uri.parse(UgcGlobal.getInstance().editInfo.videoPath), 0, UgcGlobal.getInstance().editInfo.videoDuration);
        }
        // The database load runs on the thread pool to keep it off the main thread; getContext()
        // is read when the task runs, not when it is queued.
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // tryLoad runs only when the helper is not yet initialised; if that load fails, a
                // toast is shown and one more load is attempted, with its result ignored.
                if (!BgmDatabaseHelper.getInstance().isInitialized() && !BgmDatabaseHelper.getInstance().tryLoad(getContext())) {
                    ToastUtils.showShort(getContext(), "");
                    BgmDatabaseHelper.getInstance().tryLoad(getContext());
                }
            }
        });
        // getEditActivity returns null when the host is not UgcEditActivity, so the bar list is
        // only loaded in that host.
        UgcEditActivity activity = getEditActivity();
        if (activity != null) {
            activity.loadSelbarList();
        }
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        // If rootView is not set, no views are bound and no listeners are attached, but
        // super.initViews still runs.
        if (rootView != null) {
            llAcc = rootView.findViewById(R.id.ll_ugc_pizza_acc);
            llFilter = rootView.findViewById(R.id.ll_ugc_pizza_fliter);
            llMusic = rootView.findViewById(R.id.ll_ugc_pizza_music);
            llMixture = rootView.findViewById(R.id.ll_ugc_pizza_mixture);

            rlContentDishes = rootView.findViewById(R.id.rl_content_dishes);
            rlPreviewAll = rootView.findViewById(R.id.rl_preview_all);
            ivTitleBack = rootView.findViewById(R.id.iv_title_ugc_back);
            tvTitleNext = rootView.findViewById(R.id.tv_title_ugc_next);
            rlTitleDishes = rootView.findViewById(R.id.rl_title_ugc_dishes);



            // All six controls share this fragment's onClick, which dispatches on the view id.
            llAcc.setOnClickListener(this);
            llFilter.setOnClickListener(this);
            llMusic.setOnClickListener(this);
            llMixture.setOnClickListener(this);

            ivTitleBack.setOnClickListener(this);
            tvTitleNext.setOnClickListener(this);

        }
        super.initViews(savedInstanceState);
    }

    @Override
    public LoaderPresenterProvider createPresenter() {
        return new PreviewPresenter();
    }

    @Override
    public void requestData() {
        getLoader().load(REQUEST_CODE);
    }

    @Override
    public void onClick(View v) {
        // The debounce and the host check both return early, so a skipped click never reaches
        // super.onClick either.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (getEditActivity() == null) {
            return;
        }
        // Every tool button resets the BGM selection position to 0 before opening its screen; only
        // the acc and mixture buttons also pause BGM that is playing.
        if (id == R.id.ll_ugc_pizza_acc) {
            if (BgmPlayerManager.getInstance().isPlaying()) {
                BgmPlayerManager.getInstance().pause();
            }
            BgmSelectionController.getInstance().setCurrentPosition(0);
            getEditActivity().startMixture(this);

        } else if (id == R.id.ll_ugc_pizza_fliter) {
            BgmSelectionController.getInstance().setCurrentPosition(0);
            getEditActivity().startFilter(this);
        } else if (id == R.id.ll_ugc_pizza_music) {
            BgmSelectionController.getInstance().setCurrentPosition(0);
            // The music button sends a report event before the music screen opens.
            MainAppManager.getInstance().send(new UgcMusicEvent());
            getEditActivity().startMusic(this);
        } else if (id == R.id.ll_ugc_pizza_mixture) {
            BgmSelectionController.getInstance().setCurrentPosition(0);
            if (BgmPlayerManager.getInstance().isPlaying()) {
                BgmPlayerManager.getInstance().pause();
            }
            getEditActivity().startSubtitle(this);
        }else if (id == R.id.iv_title_ugc_back){
                goBack();
        } else if (id == R.id.tv_title_ugc_next) {
            // Next prepares the models, stops and clears any BGM selection, and only hides the
            // bar; it opens no new screen from here.
            ModelManager.getInstance().prepareModels();
            if (BgmPlayerManager.getInstance().isPlaying()) {
                BgmPlayerManager.getInstance().pause();
            }
            if (BgmSelectionController.getInstance().hasSelection()) {
                BgmSelectionController.getInstance().clearSelection();
            }
            closeEditPanel();
        }
        // Reached by every click that passed the debounce and host checks, whichever branch ran.
        super.onClick(v);
    }

    private void closeEditPanel() {
        if (getEditActivity() != null) {
            getEditActivity().showSelbar(this, false);
        }
    }

    /**
     * instanceof is false for null, so a detached fragment also yields null.
     */
    private UgcEditActivity getEditActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof UgcEditActivity) {
            return (UgcEditActivity) activity;
        } else {
            return null;
        }
    }

    @Override
    public void onMessageDoneClick(View view) {
        int id = view.getId();
        // The tag must be an Integer: a null tag throws a NullPointerException on unboxing, and
        // another type throws ClassCastException. Type 1 comes from goBack's dialog; type 3 is
        // treated as a separate cancel flow.
        int type = (int) view.getTag();
        // Done with any type except 3 clears the draft asynchronously, then either finishes the
        // activity for source type "1" or returns to video cutting.
        if (id == R.id.bt_message_done) {
            if (type == 3) {
                MainAppManager.getInstance().send(new UgcNoAccEditClick("cancel"));
            } else {
                UgcEditActivity activity = getEditActivity();
                if (activity != null) {
                    // 清除草稿
                    clearDraftInBackground();
                    if (UgcGlobal.getInstance().editInfo.sourceType.equals("1")) {
                        activity.finish();
                    } else {
                        int selbarMode = UgcGlobal.getInstance().draftState.selbarMode;
                        UgcGlobal.UgcDraftState draftState = UgcGlobal.getInstance().draftState;
                        // With selbarMode 1, video cut is first opened with the saved cutInfo. BGM
                        // release and reset are wrapped in try so that an exception there still
                        // lets startVideoCut(this) run.
                        if (selbarMode == 1) {
                            activity.startVideoCut(UgcGlobal.getInstance().draftState.cutInfo);
                        }
                        try{
                            BgmPlayerManager.getInstance().release();
                            BgmSelectionController.getInstance().reset();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        activity.startVideoCut(this);
                    }
                }
            }
        } else if (id == R.id.bt_message_cancel) {
            // Cancel acts only for type 3: it stops and clears BGM, reports the cancel and hides
            // the bar. Cancel for other types reaches only super.
            if (type == 3) {
                if (BgmPlayerManager.getInstance().isPlaying()) {
                    BgmPlayerManager.getInstance().pause();
                }
                if (BgmSelectionController.getInstance().hasSelection()) {
                    BgmSelectionController.getInstance().clearSelection();
                }
                MainAppManager.getInstance().send(new UgcNoAccEditClick("cancel"));
                if (getEditActivity() != null) {
                    getEditActivity().showSelbar(this, false);
                }
            }
        }
        super.onMessageDoneClick(view);
    }

    @Override
    public void onMessageSingleClick(View view) {
        view.getId();
        super.onMessageSingleClick(view);
    }

    private void goBack(){
        LogUtils.d("goBack --" );
        // Without a dialog helper, goBack does nothing, even in edit mode, because this return
        // comes before the mode check.
        if (getDialogHelper() == null) {
            return;
        }

        // Edit mode goes straight to publish. Otherwise a back event is reported and a
        // confirmation dialog tagged with type 1 is shown; its Done button is handled in
        // onMessageDoneClick.
        if (getEditActivity() != null && isEditMode()) {
            getEditActivity().startPublish(this);
        } else {
            MainAppManager.getInstance().send(new UgcEditPreBack());
            getDialogHelper().showDialog(getResources().getString(R.string.pizza_dialog_title),
                    getResources().getString(R.string.pizza_dialog_content),
                    getResources().getString(R.string.pizza_dialog_done),
                    getResources().getString(R.string.pizza_dialog_cancel), 1);
        }

    }

    @Override
    public boolean onBackPressedSupport() {
        LogUtils.d("onBackPressedSupport --" );
        goBack();
        // Returning true consumes every back press, leaving the decision entirely to goBack.
        return true;
    }

    private void clearDraftInBackground() {
        // Draft clearing runs on BackgroundExecutor; onMessageDoneClick may finish the activity
        // before the clearing completes.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ModelManager.getInstance().clearDraft();
            }
        });
    }

    public void setPanelVisible(boolean visible) {
        // INVISIBLE keeps both panels' layout space, so the surrounding layout does not shift when
        // they are hidden.
        rlContentDishes.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        rlTitleDishes.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onSupportVisible() {
        // Without a presenter, none of the listener, BGM or resume work happens; only super runs.
        if (getPresenter() != null) {
            if (getEditActivity() != null && isEditMode()) {
                // In edit mode, a tap anywhere on the preview leaves edit mode, stops and clears
                // BGM, and opens publish. The mode is checked again because it can change between
                // becoming visible and the tap.
                rlPreviewAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getEditActivity() != null) {
                            if (getEditActivity() != null && isEditMode()) {
                                getEditActivity().setFromPreview(false);
                            }
                            if (BgmPlayerManager.getInstance().isPlaying()) {
                                BgmPlayerManager.getInstance().pause();
                            }
                            if (BgmSelectionController.getInstance().hasSelection()) {
                                BgmSelectionController.getInstance().clearSelection();
                            }
                            getEditActivity().startPublish(UgcPreviewFragment.this);
                        }
                    }
                });
            } else {
                // Outside edit mode, the panels are shown and the tap listener from a previous
                // edit-mode visit is removed. Only rlContentDishes is null-checked, because
                // rlTitleDishes is bound in the same initViews block.
                if (rlContentDishes != null) {
                    rlContentDishes.setVisibility(View.VISIBLE);
                    rlTitleDishes.setVisibility(View.VISIBLE);
                    rlPreviewAll.setOnClickListener(null);
                }
            }
            // Selected music resumes before the presenter's onResume. The cast relies on
            // createPresenter returning PreviewPresenter.
            if (BgmSelectionController.getInstance().hasMusic()) {
                BgmSelectionController.getInstance().play();
            }
            ((PreviewPresenter) getPresenter()).onResume();
        }
        super.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        LogUtils.d("onSupportInvisible -- " );
        if (getPresenter() != null) {
            ((PreviewPresenter) getPresenter()).onPause();
            PlayerManager.getInstance().release();
        }
        super.onSupportInvisible();
    }

    @Override
    public void onDestroyView() {
        LogUtils.d("onDestroyView -- " );
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d("onCreateView -- " );
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Edit mode holds only when the host is UgcEditActivity and it reports isFromPreview as true.
     */
    private boolean isEditMode() {
        if (getEditActivity() == null) {
            return false;
        }
        return getEditActivity().isFromPreview();
    }

    private VideoPlayerGLSurfaceView.PlayCompletionCallback playCompletionCallback = new VideoPlayerGLSurfaceView.PlayCompletionCallback() {
        @Override
        public void playComplete(IMediaPlayer iMediaPlayer) {
            Log.i("", "The video playing is over, restart...");
            iMediaPlayer.start();
        }

        @Override
        public boolean playFailed(IMediaPlayer iMediaPlayer, int what, int extra) {
            MsgUtil.toastMsg(getContext(), String.format(
                    "Error occured! Stop playing, Err code: %d, %d", what, extra));
            return true;
        }
    };
}
