/*
 * Runs the mosaic-editing screen of the video editor: a horizontal frame strip that scrolls in
 * step with audio playback, a canvas where mosaics are added on top of the video, and title-bar
 * cancel and done actions. initData sizes the strip from the clip duration and stores the derived
 * pixel-per-time scales in the shared UgcGlobal playback settings, which the presenter's seek view
 * and canvas read. Strip scrolls drive seeking through onScroll2Seek, and playback positions flow
 * back through onPlayPosition and onSeekScroll. Mosaic ids added while the screen is shown are
 * tracked so that cancel or back can remove them before returning to preview.
 */
package com.tormelix.yhtool.ugcsource.mixture.mosaic.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tormelix.middlesource.loaderline.product.LoaderPresenter;
import com.tormelix.middlesource.loaderline.product.LoaderPresenterProvider;
import com.tormelix.other.util.LogUtils;
import com.tormelix.other.util.ToastUtils;
import com.tormelix.upline.source.UplineFragment;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.mixture.view.seek.listener.SeekScrollListener;
import com.tormelix.yhtool.ugcsource.mixture.view.canvas.MixtureCanvasViewImpl;
import com.tormelix.yhtool.ugcsource.mixture.view.frameseek.BMixtureHVScrollView;
import com.tormelix.yhtool.ugcsource.mixture.view.frameseek.MixtureHVScrollView;
import com.tormelix.yhtool.ugcsource.mixture.view.frameseek.SeekbarRelativeLayout;
import com.tormelix.yhtool.ugcsource.other.global.UgcGlobal;
import com.tormelix.yhtool.ugcsource.other.manager.BgmSelectionController;
import com.tormelix.yhtool.ugcsource.other.control.MosaicController;
import com.tormelix.yhtool.ugcsource.other.model.ModelManager;
import com.tormelix.yhtool.ugcsource.other.mainapp.MainAppManager;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcBackMosaic;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcFinishMosaic;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcOpenMosaic;
import com.tormelix.yhtool.ugcsource.other.view.framecanvas.ImageLinearLayout;
import com.tormelix.yhtool.ugcsource.util.ClickUtils;
import com.tormelix.yhtool.ugcsource.util.ScreenUtils;
import com.tormelix.yhtool.ugcsource.util.Utils;

import java.util.ArrayList;

/**
 * Fragment that also acts as listener for its own buttons, the seek view, the scroll view's
 * touches and scrolls, and the playback controller's position callbacks; onShow registers the
 * latter listeners and onHide removes them.
 */
public class UgcEditMixtureFragment  extends UplineFragment
        implements View.OnClickListener, SeekScrollListener, BMixtureHVScrollView.TouchPauseListener ,
        MixtureHVScrollView.ScrollChangeListener, BgmSelectionController.SeekPlayListener {
    private final String TAG = "UgcVideoCutFragment";
    /**
     * Used only as the loader id in initLoader.
     */
    private final int REQUEST_CODE = 3005;

    public ImageLinearLayout frameShowLayout;
    public BMixtureHVScrollView seekScrollView;
    public TextView playTimeText;
    public MixtureCanvasViewImpl coverageCanvas;
    public RelativeLayout seekLayout;

    public RelativeLayout playLayout;
    public ImageView playImage;

    public ImageButton mosaicButton;

    public RelativeLayout mosaicCanvasLayout;
    public RelativeLayout mainContentLayout;

    public ImageButton cancelButton, doneButton;
    public TextView titleText;

    /**
     * Despite their names, these hold pixel widths: the frame strip width and that width plus one
     * screen width, passed to setupMixtureFrame as its two arguments.
     */
    private int mixtureStartTime = 0, mixtureEndTime = 0;

    /**
     * Created at construction, so it posts to the Looper of the thread that built the fragment;
     * onShow and onScroll2Seek queue work on it.
     */
    private Handler handler = new Handler();

    public SeekbarRelativeLayout rangeSeekbarLayout;

    @Override
    public LoaderPresenter getPresenter() {
        return getMixturePresenter();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Ids of mosaics added during the current showing only; onShow replaces the list, so cancel
     * never removes mosaics that were kept by an earlier done.
     */
    private ArrayList<Integer> addedMosaicIds = new ArrayList<>();

    public static UgcEditMixtureFragment newInstance() {
        UgcEditMixtureFragment fragment = new UgcEditMixtureFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ugc_mixture;
    }

    /**
     * Order matters here: the presenter is initialised before the strip is set up, because
     * setupMixtureFrame binds views through the presenter's canvas and seek view.
     */
    @Override
    public void initData() {
        super.initData();
        prepare();

        getMixturePresenter().init();

        final UgcEditActivity activity = getEditActivity();
        MixturePresenter loaderPresenter = getMixturePresenter();
        if(activity != null && loaderPresenter != null) {
            final MixturePresenter presenter = loaderPresenter;
            // Posted so it runs after layout, when mosaicCanvasLayout has a measured width and
            // height that showEditCanvasView can read in the non-mode-1 branch.
            mosaicCanvasLayout.post(new Runnable() {
                @Override
                public void run() {
                    if(activity != null) {
                        showEditCanvasView(activity);
                    }
                }
            });

            // frame strip width grows with the clip duration in seconds
            mixtureStartTime = (int) (UgcGlobal.getInstance().playbackSettings.frameStartRatio * (UgcGlobal.getInstance().draftState.durationMs / 1000.0));
            // The seek layout is made wider than the frame strip by one screen width.
            // Example: ratio 100 on an 8000 ms clip gives start 800 and, with a 1080 px screen,
            // end 1880.
            mixtureEndTime = mixtureStartTime + ScreenUtils.getScreenWidth();

            // The second argument becomes the seek layout width and the first the scrollable frame
            // width.
            setupMixtureFrame(mixtureStartTime,mixtureEndTime);
            presenter.setFrameView(frameShowLayout);

        }else{
            cancelEdit();
        }
    }

    /**
     * In edit mode 1 the canvas layout is sized from the stored canvasSize and placed below the
     * stored top margin; in any other mode the current layout size is written into canvasSize and
     * handed to the activity's layoutVideo with mode 2, so the stored size always reflects the
     * last layout that was applied.
     */
    private  void showEditCanvasView(UgcEditActivity activity){
        LogUtils.debug("showEditCanvasView == " + UgcGlobal.getInstance().draftState.editMode);
        if(UgcGlobal.getInstance().draftState.editMode == 1) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    UgcGlobal.getInstance().canvasSize.width,
                    UgcGlobal.getInstance().canvasSize.height);
            layoutParams.setMargins(0, UgcGlobal.getInstance().draftState.topMargin, 0, 0);
            mosaicCanvasLayout.setLayoutParams(layoutParams);
        }else{
            UgcGlobal.getInstance().canvasSize.width = mosaicCanvasLayout.getWidth();
            UgcGlobal.getInstance().canvasSize.height = mosaicCanvasLayout.getHeight();

            activity.layoutVideo(2,
                    UgcGlobal.getInstance().canvasSize.width ,
                    UgcGlobal.getInstance().canvasSize.height , -1 ,-1 ,false);
        }
    }

    /**
     * Undoes the mode-2 video layout from showEditCanvasView by calling layoutVideo with mode 0;
     * mode 1 changed only this fragment's layout, so nothing is restored for it.
     */
    private  void resetEditCanvasView(UgcEditActivity activity){
        if(UgcGlobal.getInstance().draftState.editMode != 1) {
            activity.layoutVideo(0,0 ,0 , -1 ,-1 ,false);
        }
    }

    /**
     * Views are looked up and click, title and touch listeners attached only when rootView exists,
     * and this happens before the superclass hook runs.
     */
    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        if(rootView != null) {
            frameShowLayout = (ImageLinearLayout) (rootView.findViewById(R.id.rl_ugc_videoframe_show));

            seekScrollView = (BMixtureHVScrollView) (rootView.findViewById(R.id.sv_mixture_edit_seek));
            seekLayout = (RelativeLayout) (rootView.findViewById(R.id.rl_mixture_edit_seek));
            playTimeText = (TextView) (rootView.findViewById(R.id.tv_ugc_mixtrue_play_time));
            coverageCanvas = (MixtureCanvasViewImpl) rootView.findViewById(R.id.rl_coverage_canvas);
            mosaicButton = (ImageButton) rootView.findViewById(R.id.ib_ugc_mosaic);
            rangeSeekbarLayout = (SeekbarRelativeLayout) rootView.findViewById(R.id.rl_rangeseekbar_canvas);
            playLayout = (RelativeLayout) rootView.findViewById(R.id.rl_ugc_mixtrue_play);
            playImage = (ImageView) rootView.findViewById(R.id.iv_ugc_mixtrue_play);

            mosaicCanvasLayout = (RelativeLayout) rootView.findViewById(R.id.mosaic_coverage_canvas);
            mainContentLayout = (RelativeLayout) rootView.findViewById(R.id.main_content);

            cancelButton = (ImageButton) rootView.findViewById(R.id.iv_title_ugc_cancel);
            doneButton = (ImageButton) rootView.findViewById(R.id.iv_title_ugc_done);
            titleText = (TextView) rootView.findViewById(R.id.tv_title_ugc_name);
            titleText.setText(R.string.ugc_mixture_barname);

            cancelButton.setOnClickListener(this);
            doneButton.setOnClickListener(this);

            mosaicButton.setOnClickListener(this);
            playLayout.setOnClickListener(this);

            seekScrollView.setOnTouchPauseListener(this);
        }
        super.initViews(savedInstanceState);
    }

    /**
     * Derives all strip scales from the clip duration and the strip width and stores them in the
     * shared playback settings before binding the views that use them.
     */
    private void setupMixtureFrame(int width ,int singlewidth) {
        UgcGlobal.getInstance().playbackSettings.seekWidth = singlewidth;
        UgcGlobal.getInstance().playbackSettings.frameWidth = width;
        // Pixels per millisecond; for an 800 px strip and an 8000 ms clip this is 0.1, which is
        // also the scale given to the seek view below.
        UgcGlobal.getInstance().playbackSettings.rateFrameTime = (double) width / UgcGlobal.getInstance().draftState.durationMs;

        LogUtils.debug("UgcGlobal.getInstance().Mixture.rate_frame_time == " +
                UgcGlobal.getInstance().playbackSettings.rateFrameTime +
                "frameWidth " + width +
                " " + UgcGlobal.getInstance().draftState.durationMs);

        // For 8000 ms and 800 px: 80 ms and 8 px per percent of the clip.
        UgcGlobal.getInstance().playbackSettings.durationPerPercent = UgcGlobal.getInstance().draftState.durationMs/100.0;
        UgcGlobal.getInstance().playbackSettings.widthPerPercent = UgcGlobal.getInstance().playbackSettings.frameWidth/100.0;

        // Percent of the clip covered by one second, 1000 / 80 = 12.5 in the example;
        // durationSeconds truncates, so 8500 ms gives 8.
        UgcGlobal.getInstance().playbackSettings.percentPerSecond = 1000.0 / UgcGlobal.getInstance().playbackSettings.durationPerPercent;
        UgcGlobal.getInstance().playbackSettings.durationSeconds = (int) (UgcGlobal.getInstance().draftState.durationMs / (double) 1000);

        getMixturePresenter().getMixtureCanvas().bind(coverageCanvas ,rangeSeekbarLayout);
        frameShowLayout.setupImages(width, UgcGlobal.getInstance().playbackSettings.durationSeconds);



		// The seek layout takes the wider width while the scroll view is limited to the strip
		// width, giving the extra screen width of travel described in initData.
		ViewGroup.LayoutParams frameLP = seekLayout.getLayoutParams();
		frameLP.width = singlewidth;
		seekLayout.setLayoutParams(frameLP);
		seekScrollView.setMaxscrollWidth(width);
		rangeSeekbarLayout.initSeekbarSize(width);

        // The seek view converts between time and strip pixels with this same rate, so it must
        // match frameWidth / durationMs set above.
        getMixturePresenter().getSeekView().setScale(UgcGlobal.getInstance().playbackSettings.rateFrameTime);
		seekScrollView.setOnScrollChangeListeners(this);
        getMixturePresenter().getSeekView().setOnSeekScrollListener(this);
        BgmSelectionController.getInstance().setOnSeekPLayListener(this);

    }

    @Override
    public LoaderPresenterProvider createPresenter() {
        return new MixturePresenter();
    }

    @Override
    public void initLoader() {
        getLoader().setLoaderId(REQUEST_CODE);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped before the superclass sees the click.
        if (ClickUtils.isFastClick()) {
            return;
        }
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_title_ugc_cancel) {
            MainAppManager.getInstance().send(new UgcBackMosaic());
            cancelEdit();
        } else if (id == R.id.iv_title_ugc_done) {
            MainAppManager.getInstance().send(new UgcFinishMosaic());
            finishEdit();
        } else if (id == R.id.rl_ugc_mixtrue_play) {
            togglePlay();
        } else if (id == R.id.ib_ugc_mosaic) {
            if (getMixturePresenter().getMixtureCanvas() != null) {

                // Adding stops once ModelManager already holds 20 models of type 2; the toast text
                // states that the limit of 20 is reached.
                if (ModelManager.getInstance().countByType(2) >= 20) {
                    ToastUtils.showShort(getContext(), "已有20个，达到添加上限");
                    return;
                }

                // The play icon is reset before the new mosaic is added to the canvas.
                resetPlayIcon();
                int id1 = UgcGlobal.getInstance().newId();
                getMixturePresenter().getMixtureCanvas().addMixture(id1);
                // The id is recorded locally as well as in ModelManager, so cancel can find
                // exactly the mosaics added in this showing.
                addedMosaicIds.add(id1);
                ModelManager.getInstance().addModel(getActivity() ,id1);

            }
        }
    }

    /**
     * Ids whose model no longer exists in ModelManager are skipped, so a mosaic already deleted
     * elsewhere is not removed twice; the selection is cleared afterwards either way.
     */
    private void removeAddedMosaics() {
        for (int id : addedMosaicIds) {
            if (ModelManager.getInstance().getModel(id) != null) {
                getMixturePresenter().getMixtureCanvas().removeMixture(id);
                MosaicController.getInstance().removeMosaic(id);
            }
        }
        if (coverageCanvas != null) {
            coverageCanvas.setSelectedView(null);
        }
    }

    /**
     * The icon is set to the opposite action before the controller call: while stopped it shows
     * the pause icon and starts playback, otherwise it shows the play icon and pauses.
     */
    public void togglePlay() {
        if (playImage == null) {
            return;
        }
        if (BgmSelectionController.getInstance().isPlaying() == false) {
            playImage.setImageResource(R.drawable.ugc_playerstate_pause_ico);
            BgmSelectionController.getInstance().play();
        } else {
            playImage.setImageResource(R.drawable.ugc_playstate_play_ico);
            BgmSelectionController.getInstance().pause();
        }
    }

    /**
     * Posted to the view's queue, so the icon change runs on the UI thread after any pending view
     * work.
     */
    public void resetPlayIcon() {
        if (playImage == null) {
            return;
        }
        playImage.post(new Runnable() {
            @Override
            public void run() {
                playImage.setImageResource(R.drawable.ugc_playstate_play_ico);
            }
        });
    }

    /**
     * Clears the canvas selection and restores the video layout before handing control back to the
     * activity's preview; nothing happens without a host activity.
     */
    private void finishEdit() {
        if (getEditActivity() != null) {
            if (coverageCanvas != null) {
                coverageCanvas.setSelectedView(null);
            }

            resetEditCanvasView(getEditActivity());

            getEditActivity().startPreview(this);
        }
    }

    /**
     * Cancel means done after first removing this showing's mosaics; with no host activity it does
     * nothing.
     */
    private void cancelEdit() {
        if (getHostActivity() == null) {
            return;
        }
        removeAddedMosaics();
        finishEdit();
    }

    /**
     * Casts the host directly, so the fragment relies on being hosted by UgcEditActivity.
     */
    private UgcEditActivity getEditActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return (UgcEditActivity) activity;
        }
        return null;
    }

    /**
     * Back behaves like the cancel button: it sends the same back report and removes this
     * showing's mosaics; it always returns true.
     */
    @Override
    public boolean onBackPressed() {
        MainAppManager.getInstance().send(new UgcBackMosaic());
        cancelEdit();
        return true;
    }

    @Override
    public void onShow() {
        super.onShow();
        Log.e("tab" ,"-----1  UgcEditMixtureFragment");

        // Rewinding is delayed 200 ms and skipped if the screen was hidden again in the meantime;
        // the play icon is reset at once.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (isShowing()) {
                    BgmSelectionController.getInstance().pause();
                    BgmSelectionController.getInstance().setPlayPosition(0);
                }
            }
        }, 200);

        if (playImage != null) {
            playImage.setImageResource(R.drawable.ugc_playstate_play_ico);
        }
        // Re-registers the playback and touch listeners that onHide removed, only when a presenter
        // exists.
        if (getMixturePresenter() != null) {
            getMixturePresenter().onResume();
            BgmSelectionController.getInstance().setOnSeekPLayListener(this);
            if (seekScrollView != null) {
                seekScrollView.setOnTouchPauseListener(this);
            }
        }

        addedMosaicIds = new ArrayList<>();

        if(coverageCanvas != null) {
            // Repeats the canvas sizing from initData after layout, because onHide's finish path
            // may have restored the video layout.
            coverageCanvas.post(new Runnable() {
                @Override
                public void run() {
                    if (getEditActivity() != null) {
                        showEditCanvasView(getEditActivity());
                    }
                }
            });
        }

        MainAppManager.getInstance().send(new UgcOpenMosaic());
    }

    @Override
    public void onHide() {

        BgmSelectionController.getInstance().seekTo(0);
        if (getMixturePresenter() != null) {
            getMixturePresenter().onPause();
            BgmSelectionController.getInstance().removeOnSeekPLayListener(this);
            if (seekScrollView != null) {
                seekScrollView.removeOnTouchPauseListener(this);
            }
        }
        super.onHide();
    }

    /**
     * The value is used directly as the horizontal scroll offset in pixels, truncated to int;
     * showing is checked both before posting and again when the post runs.
     */
    @Override
    public void onSeekScroll(final double time) {
        if (seekScrollView == null) {
            return;
        }

        if (isShowing()) {
            seekScrollView.post(new Runnable() {
                @Override
                public void run() {
                    if (seekScrollView == null) {
                        return;
                    }

                    if (isShowing()) {
                        seekScrollView.scrollTo((int) time, 0);
                    }
                }
            });
        }
    }

    /**
     * Work is queued on the handler and rechecked when it runs; the same truncated value is used
     * for the playback seek, the time label and the mosaic shown on the canvas.
     */
    @Override
    public void onScroll2Seek(final double time) {
        LogUtils.debug("onScroll2Seek time == " + time);
        if (seekScrollView == null) {
            return;
        }
        if (isShowing() == false) {
            return;
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (seekScrollView == null) {
                    return;
                }

                if (isShowing() == false) {
                    return;
                }
                BgmSelectionController.getInstance().seekTo((int) time);
                String text = Utils.formatKilometers(time);
                // An empty formatted string leaves the previous label in place.
                if (!TextUtils.isEmpty(text)) {
                    setPlayTimeText(text);
                }
                if (getMixturePresenter().getMixtureCanvas() != null) {
                    getMixturePresenter().getMixtureCanvas().showMixtureAt((int) time);
                }
            }
        });
    }

    /**
     * The label is only updated while the fragment is showing.
     */
    public void setPlayTimeText(String text) {
        if (playTimeText == null) {
            return;
        }
        if (isShowing()) {
            playTimeText.setText(text);
        }
    }

    /**
     * Places the coverage canvas at margin offsets (x, y) with the given size; its layout params
     * must be RelativeLayout params for the cast.
     */
    public void setCanvasBounds(int x, int y, int width, int height) {
        LogUtils.debug("x = " + x + " y = " + y + " w " + width + " h " + height);

        if (coverageCanvas != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverageCanvas.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.setMargins(x, y, 0, 0);
            coverageCanvas.setLayoutParams(layoutParams);
        }

    }

    /**
     * Returns null when the superclass has no presenter; otherwise it casts to MixturePresenter,
     * the type made by createPresenter.
     */
    public MixturePresenter getMixturePresenter() {
        if (super.getPresenter() != null) {
            return (MixturePresenter) super.getPresenter();
        }
        return null;
    }

    /**
     * The range seekbar follows every scroll, but the seek view's progress follows scrolls only
     * while playback is stopped; during playback, onPlayPosition sets its position instead.
     */
    @Override
    public void onScrollChanged(MixtureHVScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (rangeSeekbarLayout != null) {
            rangeSeekbarLayout.onScrollChanged(scrollView, x, y, oldx, oldy);
        }
        if ((getMixturePresenter() != null) && (getMixturePresenter().getSeekView() != null)
                && (BgmSelectionController.getInstance().isPlaying() == false)) {
            getMixturePresenter().getSeekView().updateProgress(x);
        }
    }

    /**
     * Scroll end needs no handling here.
     */
    @Override
    public void onScrollEnded(MixtureHVScrollView mixtureHVScrollView, int x, int y, int oldx, int oldy) {

    }

    /**
     * Receives positions from the playback controller and forwards them to the seek view when both
     * the presenter and the seek view exist.
     */
    @Override
    public void onPlayPosition(int position) {
        if ((getMixturePresenter() != null) && (getMixturePresenter().getSeekView() != null)) {
            getMixturePresenter().getSeekView().setSeekPosition(position);
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // touching the frame strip pauses playback
        if (BgmSelectionController.getInstance().getPlayState() == 3) {
            // Playback is paused and the icon reset only when the play state equals 3; other
            // states leave playback untouched.
            BgmSelectionController.getInstance().pause();
            resetPlayIcon();
        }
    }
}
