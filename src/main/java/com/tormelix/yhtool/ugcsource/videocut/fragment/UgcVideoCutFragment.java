/*
 * A fragment screen for picking a time range of a video, with an optional crop toggle, before
 * moving on to preview. initViews finds the views and wires the clicks. initData makes the
 * presenter prepare and init, hands the presenter's cut task the scroll view and range seek bar
 * listeners, and lays out frame thumbnails. The cut task reports back through onRangeChanged. That
 * method writes start, end and interval into the shared UgcGlobal.timeCut state. After the first
 * report it schedules CutRefreshTask, which plays the chosen segment one second after the user
 * stops changing the range. onShow and onHide start and stop the presenter and attach or detach
 * this fragment as the cut task's listener.
 */
package com.tormelix.yhtool.ugcsource.videocut.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tormelix.middlesource.loaderline.product.LoaderPresenter;
import com.tormelix.middlesource.loaderline.product.LoaderPresenterProvider;
import com.tormelix.other.util.LogUtils;
import com.tormelix.upline.source.UplineFragment;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.other.util.ToastUtils;
import com.tormelix.yhtool.ugcsource.other.manager.BgmSelectionController;
import com.tormelix.yhtool.ugcsource.other.global.UgcGlobal;
import com.tormelix.yhtool.ugcsource.other.mainapp.MainAppManager;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcCut;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcCutBack;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcCutbackClk;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcEditPreview;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcPreviewCropClk;
import com.tormelix.yhtool.ugcsource.other.view.framecanvas.ImageLinearLayout;
import com.tormelix.yhtool.ugcsource.other.view.scroll.HVScrollView;
import com.tormelix.yhtool.ugcsource.other.view.seekbar.RangeSeekBar;
import com.tormelix.yhtool.ugcsource.util.ClickUtils;
import com.tormelix.yhtool.ugcsource.videocut.timecut.ApkDownloadTask;

public class UgcVideoCutFragment extends UplineFragment implements View.OnClickListener, BgmSelectionController.PlaybackListener, ApkDownloadTask.OnTimeCutListener {

    private final String TAG = "UgcVideoCutFragment";


    /**
     * The code passed to the loader in requestData.
     */
    private final int REQUEST_CODE = 3003;
    public ImageLinearLayout frameContainer;
    public HVScrollView scrollView;
    public RangeSeekBar rangeSeekBar;
    public RelativeLayout seekContainer;
    public TextView timeText;
    public ImageButton backButton;
    public Button nextButton;
    public ImageButton cutButton;
    public ImageButton rotateButton;
    private String rangeText = "";
    /**
     * Posted on handler by onRangeChanged. It is created only when rootView exists in initViews.
     */
    CutRefreshTask cutRefreshTask;
    Handler handler = new Handler();
    /**
     * True while the crop toggle is on. It selects the crop-aware playSegment overload and the
     * selected icon.
     */
    boolean cutEnabled = false;
    private double lastStart = 0;
    /**
     * lastEnd and lastInterval stay -1 until the first range report, so confirming before that
     * passes -1 to playSegment.
     */
    private double lastEnd = -1;
    private double lastInterval = -1;
    /**
     * The first range report only records values; no playback is scheduled for it.
     */
    boolean firstUpdate = true;

    public UgcVideoCutFragment() {
    }

    /**
     * Casts the loader's provider, so a provider of another type throws ClassCastException.
     * Returns null when there is none yet.
     */
    public VideoCutPresenter getPresenter() {
        if (super.getDataProvider() != null) {
            return (VideoCutPresenter) super.getDataProvider();
        } else {
            return null;
        }
    }

    @Override
    public LoaderPresenter getDataProvider() {
        return getPresenter();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static UgcVideoCutFragment newInstance() {
        UgcVideoCutFragment fragment = new UgcVideoCutFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ugc_dishes;
    }

    /**
     * prepare runs before the finished check. If the shared flag is set, the activity finishes and
     * init is skipped. The scroll orientation is 0 when the cut length equals the configured
     * horizontal parameter, otherwise 1.
     */
    @Override
    public void initData() {
        super.initData();
        getPresenter().prepare();
        if (UgcGlobal.finished.get()) {
            getActivity().finish();
            return;
        }
        getPresenter().init();
        bindTimeCut(getPresenter().getCutTask());
        if (scrollView != null) {
            if (getPresenter().getCutTask().getCutLength() == UgcGlobal.getInstance().cutParams.horizontalParam) {
                scrollView.setScrollOrientation(0);
            } else {
                scrollView.setScrollOrientation(1);
            }
        }
        getPresenter().bindFrameView(frameContainer);

    }

    /**
     * Views and listeners are bound only when rootView exists, and before super.initViews.
     */
    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            frameContainer = (ImageLinearLayout) rootView.findViewById(R.id.rl_ugc_videoframe_show);
            scrollView = (HVScrollView) rootView.findViewById(R.id.sv_dishes_edit_seek);
            rangeSeekBar = (RangeSeekBar) rootView.findViewById(R.id.rs_dishes_edit_seekbar);
            seekContainer = (RelativeLayout) rootView.findViewById(R.id.rl_dishes_edit_seek);
            timeText = (TextView) rootView.findViewById(R.id.tv_dishes_edit_time_range);
            backButton = (ImageButton) rootView.findViewById(R.id.iv_title_ugc_back);
            nextButton = (Button) rootView.findViewById(R.id.tv_title_ugc_next);
            cutButton = (ImageButton) rootView.findViewById(R.id.ib_cut);
            rotateButton = (ImageButton) rootView.findViewById(R.id.ib_rotation);
            backButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            cutButton.setOnClickListener(this);
            rotateButton.setOnClickListener(this);
            cutRefreshTask = new CutRefreshTask();
        }
        super.initViews(savedInstanceState);
    }

    @Override
    public LoaderPresenterProvider createPresenter() {
        return new VideoCutPresenter();
    }

    @Override
    public void requestData() {
        getLoader().load(REQUEST_CODE);
    }

    /**
     * A fast repeat click returns before super.onClick as well. Toggling crop off lays the video
     * out with mode 0 and false. Toggling it on uses mode 1 and true.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {//防抖
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_title_ugc_back) {
            showExitDialog();
        } else if (id == R.id.tv_title_ugc_next) {
            confirmCut();
        } else if (id == R.id.ib_cut) {

            if (cutEnabled) {
                MainAppManager.getInstance().send(new UgcPreviewCropClk("cancel"));
                cutButton.setImageDrawable(getResources().getDrawable(R.drawable.ugc_cut_1_1_default_ico));
                getCutActivity().layoutVideo(0, 0, 0, -1, -1, false);
                cutEnabled = false;
            } else {
                MainAppManager.getInstance().send(new UgcPreviewCropClk("confirm"));
                cutButton.setImageDrawable(getResources().getDrawable(R.drawable.ugc_cut_1_1_selected_ico));
                getCutActivity().layoutVideo(1, 0, 0, -1, -1, true);
                cutEnabled = true;
            }
        }

        super.onClick(v);
    }

    /**
     * With windowType 1, crop offsets are the scroll offsets times scrollScale, made positive. For
     * example, scrollX -40 with scale 2.5 gives cropX 100. Both offsets go to playSegment together
     * with lastEnd and lastInterval truncated to int. Then the activity's scroll orientation is
     * reset to 0 and preview starts.
     */
    private void confirmCut() {
        UgcEditActivity activity = getCutActivity();
        if (activity != null) {
            MainAppManager.getInstance().send(new UgcEditPreview("cut"));
            if (UgcGlobal.getInstance().timeCut.windowType == 1) {//保存最后裁剪窗口位移的位置
                UgcGlobal.getInstance().timeCut.cropX = Math.abs(UgcGlobal.getInstance().timeCut.scrollX * UgcGlobal.getInstance().timeCut.scrollScale);
                UgcGlobal.getInstance().timeCut.cropY = Math.abs(UgcGlobal.getInstance().timeCut.scrollY * UgcGlobal.getInstance().timeCut.scrollScale);
                //恢复预览大小
                UgcGlobal.getInstance().timeCut.previewZoomed = false;
                BgmSelectionController.getInstance().playSegment(Uri.parse(UgcGlobal.getInstance().videoInfo.videoPath), Math.abs((int) UgcGlobal.getInstance().timeCut.cropX), Math.abs((int) UgcGlobal.getInstance().timeCut.cropY), (int) lastEnd, (int) lastInterval);
                getCutActivity().layoutVideo(UgcGlobal.getInstance().timeCut.windowType, 0, 0, -1, -1, false);
            } else {
                BgmSelectionController.getInstance().playSegment(Uri.parse(UgcGlobal.getInstance().videoInfo.videoPath), (int) lastEnd, (int) lastInterval);
            }
            activity.setScrollOrientation(0);
            getCutActivity().startPreview(this);
        }
    }

    /**
     * The report event is sent only when a dialog helper exists. The dialog's button clicks arrive
     * in onDialogClick.
     */
    private void showExitDialog() {
        if (getDialogHelper() != null) {
            MainAppManager.getInstance().send(new UgcCutBack());
            getDialogHelper().showDialog(getResources().getString(R.string.dishes_dialog_title),
                    getResources().getString(R.string.dishes_dialog_content),
                    getResources().getString(R.string.dishes_dialog_done),
                    getResources().getString(R.string.dishes_dialog_cancel),
                    0);

        }
    }

    /**
     * Consuming every back press means the screen can only be left through the exit dialog.
     */
    @Override
    public boolean onBackPressed() {
        showExitDialog();
        return true;
    }

    /**
     * Returns null once detached. A host that is not UgcEditActivity throws ClassCastException.
     */
    private UgcEditActivity getCutActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return (UgcEditActivity) activity;
        }
        return null;
    }

    /**
     * Confirm stops playback before finishing the activity. Cancel only sends its report.
     */
    @Override
    public void onDialogClick(View v) {
        if (v.getId() == R.id.bt_message_done) {
            MainAppManager.getInstance().send(new UgcCutbackClk("confirm"));
            BgmSelectionController.getInstance().stop();
            UgcEditActivity activity = getCutActivity();
            if (activity != null) {
                activity.finish();
            }
        } else if (v.getId() == R.id.bt_message_cancel) {
            MainAppManager.getInstance().send(new UgcCutbackClk("cancel"));
        }
        super.onDialogClick(v);
    }

    /**
     * The frame count is the cut length divided by frameSize and truncated; for example,
     * 15000/1000 gives 15. The interval check runs after thumbnails are laid out. An infinite, NaN
     * or exactly 100.0 minRangeInterval shows a toast with the error code and finishes the
     * activity instead of configuring the 0–100 seek bar.
     */
    private void bindTimeCut(ApkDownloadTask f) {
        scrollView.setOnScrollChangeListener(f.getScrollListener());
        rangeSeekBar.setOnRangeChangedListener(f.getRangeListener());
        f.setOnTimeCutListener(this);
        f.prepare();
        UgcGlobal.getInstance().timeCut.frameCount = (int) (f.getCutLength() / (UgcGlobal.getInstance().timeCut.frameSize));
        frameContainer.setupImagesWithRatio(f.getCutLength(), UgcGlobal.getInstance().timeCut.frameCount, UgcGlobal.getInstance().timeCut.frameSize);
        if (UgcGlobal.getInstance().timeCut.minRangeInterval == Double.POSITIVE_INFINITY || Double.isNaN(UgcGlobal.getInstance().timeCut.minRangeInterval) || UgcGlobal.getInstance().timeCut.minRangeInterval == 100.0) {
            ToastUtils.showShort(getContext(), "时长参数有问题，请重试 错误code == " + UgcGlobal.getInstance().videoInfo.errorCode);
            getActivity().finish();
            return;
        }
        rangeSeekBar.setRangeInterval((float) UgcGlobal.getInstance().timeCut.minRangeInterval); //设置最小间隔
        rangeSeekBar.setRange(0, 100, (float) UgcGlobal.getInstance().timeCut.minRangeInterval);//设置区间
    }

    @Override
    public void onPlayProgress(int time, int total) {
        LogUtils.log("onPlayProgress == " + time + " " + total + " " + UgcGlobal.getInstance().timeCut.minRangeInterval);
        if (rangeSeekBar != null) {
            // The progress line sits at time / (minRangeInterval * 1000), e.g. time 5000 with
            // interval 2.5 gives 2.0.
            rangeSeekBar.onDrawLine((float) (time / (UgcGlobal.getInstance().timeCut.minRangeInterval * 1000.0)));
        }
    }


    @Override
    public void onScrollChanged(HVScrollView view, int l, int t, int oldl, int oldt) {
    }

    @Override
    public void onRangeChanging(RangeSeekBar view, float min, float max, boolean isFromUser) {
    }

    @Override
    public void onRangeStopped(RangeSeekBar view, boolean r) {
    }

    /**
     * Cancelling the pending task first makes playback a debounce: only the last change inside a
     * one-second window plays. The label shows start in seconds; for example, 12500 gives 12.5 in
     * the string resource's format. If formatting throws, the previous label text is shown again.
     */
    @Override
    public void onRangeChanged(double start, double end, double interval) {
        UgcGlobal.getInstance().timeCut.start = start;
        UgcGlobal.getInstance().timeCut.end = end;
        UgcGlobal.getInstance().timeCut.interval = interval;
        handler.removeCallbacks(cutRefreshTask);
        float range = ((float) start) / 1000;
        if (timeText != null) {
            try {
                rangeText = String.format(getResources().getString(R.string.ugc_range_time), range);
            } catch (Exception e) {

            }
            timeText.setText(rangeText);
        }
        if (handler != null) {
            lastStart = start;
            lastEnd = end;
            lastInterval = interval;
            if (firstUpdate) {
                firstUpdate = false;
            } else {
                handler.postDelayed(cutRefreshTask, 1000);
            }
        }

    }

    /**
     * Does nothing once the fragment is detached. Crop offsets are read from the shared state at
     * run time, so they reflect the latest scroll.
     */
    class CutRefreshTask implements Runnable {

        @Override
        public void run() {
            if (getActivity() != null) {
                if (cutEnabled) {
                    BgmSelectionController.getInstance().playSegment(Uri.parse(UgcGlobal.getInstance().videoInfo.videoPath), Math.abs((int) UgcGlobal.getInstance().timeCut.cropX), Math.abs((int) UgcGlobal.getInstance().timeCut.cropY), (int) lastEnd, (int) lastInterval);
                } else {
                    BgmSelectionController.getInstance().playSegment(Uri.parse(UgcGlobal.getInstance().videoInfo.videoPath), (int) lastEnd, (int) lastInterval);
                }
            }
        }
    }

    /**
     * Resumes a paused but ready player. It re-registers this listener because onHide removes it,
     * and re-applies crop layout mode 1 when windowType is 1.
     */
    @Override
    public void onShow() {
        if (BgmSelectionController.getInstance().isReady() && !BgmSelectionController.getInstance().isPlaying()) {
            BgmSelectionController.getInstance().resume();
        }
        if (getPresenter() != null) {
            getPresenter().start();
            if (getPresenter().getCutTask() != null) {
                getPresenter().getCutTask().setOnTimeCutListener(this);
            }
            LogUtils.log("UgcGlobal.getInstance().TimeCut.windowType == " + UgcGlobal.getInstance().timeCut.windowType);
            if (UgcGlobal.getInstance().timeCut.windowType == 1) {
                getCutActivity().layoutVideo(UgcGlobal.getInstance().timeCut.windowType, 0, 0, -1, -1, true);
                if (scrollView != null) {
                    LogUtils.log("UgcGlobal.getInstance().TimeCut.scrollX == " + UgcGlobal.getInstance().timeCut.scrollX + " " + UgcGlobal.getInstance().timeCut.scrollY);
                }
            }
        }
        MainAppManager.getInstance().send(new UgcCut());
        super.onShow();
    }

    /**
     * The mirror of onShow: stops the presenter and detaches this fragment from the cut task.
     */
    @Override
    public void onHide() {
        if (getPresenter() != null) {
            getPresenter().stop();
            if (getPresenter().getCutTask() != null) {
                getPresenter().getCutTask().removeOnTimeCutListener(this);
            }
        }
        super.onHide();
    }
}
