/*
 * Runs the subtitle-editing screen of a video editor: a scrolling strip of video frames, a play
 * button, a preview canvas and a row of subtitle-style buttons. initViews binds the views, and
 * initData derives the timeline geometry from the video duration and writes it into the shared
 * UgcGlobal timeline before binding the presenter's canvas and seek views. Scroll, seek and
 * playback callbacks keep the strip, the time label, the player and the visible subtitles in step.
 * Subtitles added during one visit are tracked by id, so cancel or back can remove them, while
 * done commits them and both paths return to preview.
 */
package com.tormelix.yhtool.ugcsource.mixture.subtitle.fragment;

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

import com.tormelix.middlesource.loaderline.product.BasePresenter;
import com.tormelix.middlesource.loaderline.product.LoaderPresenterProvider;
import com.tormelix.other.util.LogUtils;
import com.tormelix.other.util.ToastUtils;
import com.tormelix.upline.source.UplineFragment;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.mixture.mosaic.fragment.MixturePresenter;
import com.tormelix.yhtool.ugcsource.mixture.view.canvas.MixtureCanvasViewImpl;
import com.tormelix.yhtool.ugcsource.mixture.view.canvas.SubtitleCanvasViewImpl;
import com.tormelix.yhtool.ugcsource.mixture.view.controller.SubtitleCanvasController;
import com.tormelix.yhtool.ugcsource.mixture.view.frameseek.BMixtureHVScrollView;
import com.tormelix.yhtool.ugcsource.mixture.view.frameseek.MixtureHVScrollView;
import com.tormelix.yhtool.ugcsource.mixture.view.frameseek.SeekbarRelativeLayout;
import com.tormelix.yhtool.ugcsource.mixture.view.seek.listener.SeekScrollListener;
import com.tormelix.yhtool.ugcsource.other.manager.BgmSelectionController;
import com.tormelix.yhtool.ugcsource.other.control.SubtitleController;
import com.tormelix.yhtool.ugcsource.other.global.UgcGlobal;
import com.tormelix.yhtool.ugcsource.other.mainapp.MainAppManager;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcEditSub;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcEditSubBack;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcEditSubFinish;
import com.tormelix.yhtool.ugcsource.other.model.ModelManager;
import com.tormelix.yhtool.ugcsource.other.model.SubtitleModel;
import com.tormelix.yhtool.ugcsource.other.view.framecanvas.ImageLinearLayout;
import com.tormelix.yhtool.ugcsource.util.ClickUtils;
import com.tormelix.yhtool.ugcsource.util.ScreenUtils;
import com.tormelix.yhtool.ugcsource.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;

public class UgcEditSubtitleFragment extends UplineFragment implements View.OnClickListener, SeekScrollListener,
        BMixtureHVScrollView.TouchPauseListener, MixtureHVScrollView.ScrollChangeListener,
        BgmSelectionController.SeekPlayListener {

    /**
     * Log tag string; the methods below log through LogUtils and Log with other tags instead.
     */
    private final String tag = "UgcEditSubtitleFragment";
    /**
     * Passed to the loader in loadData as the request code for this screen's load.
     */
    private final int requestCode = 3007;
    /**
     * Pixel width of the whole scrollable timeline, computed in initData from the video duration.
     */
    private int startPosition = 0;
    /**
     * startPosition plus the screen width, used as the width of the seek layout.
     */
    private int endPosition = 0;


    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; it carries the delayed finish and the delayed pause.
     */
    private Handler handler = new Handler();
    /**
     * Ids of subtitles created since the last onVisible, kept so removeAddedSubtitles can undo
     * only this visit's additions when the user cancels.
     */
    private ArrayList<Integer> addedIds = new ArrayList<>();


    public  ImageLinearLayout frameShowLayout;
    public  BMixtureHVScrollView seekScrollView;
    public  RelativeLayout seekLayout;
    public  TextView playTimeText;
    public MixtureCanvasViewImpl coverageCanvas;
    public  SeekbarRelativeLayout rangeSeekbarLayout;
    public  RelativeLayout playLayout;
    public  ImageView playIcon;

    public  ImageButton btnCancel;
    public  TextView titleText;
    public  ImageButton btnDone;
    public ImageButton subtitleButton1;
    public ImageButton subtitleButton2;
    public ImageButton subtitleButton3;
    public  ImageButton subtitleButton4;
    public  ImageButton subtitleButton5;
    public  ImageButton subtitleButton6;
    public  ImageButton newYearButton1;
    public  ImageButton newYearButton2;
    public  ImageButton newYearButton3;
    public  ImageButton newYearButton4;

    public RelativeLayout mainContent;
    public RelativeLayout coverageContainer;
    public RelativeLayout seekbarLayout;

    /**
     * Returns the same presenter as getEditPresenter, typed as BasePresenter for the base
     * fragment.
     */
    @Override
    public BasePresenter getPresenter() {
        return getEditPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static UgcEditSubtitleFragment newInstance() {
        return new UgcEditSubtitleFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ugc_subtitle;
    }

    /**
     * The base class runs first, then prepare and the presenter's init, before the timeline is
     * configured. If the activity or presenter is missing, the fragment leaves through goBack
     * instead.
     */
    @Override
    public void initData() {
        super.initData();

        prepare();
        getEditPresenter().init();
        UgcEditActivity activity = getEditActivity();
        MixturePresenter editPresenter = getEditPresenter();
        if (activity == null || editPresenter == null) {
            goBack();
            return;
        }
        MixturePresenter presenter = editPresenter;
        // Posted so it runs after the container has been laid out; applyLayout reads its measured
        // width and height outside layout mode 1.
        this.coverageContainer.post(new Runnable() {
            public void run() {
                if (activity != null) {
                    applyLayout(activity);
                }
            }
        });
        // Example: at 100 pixels per second, a 15000 ms video gives 100 × 15.0 = 1500 px of
        // scroll, and on a 1080 px screen endPosition is 2580.
        startPosition = (int) (UgcGlobal.getInstance().timeline.pixelsPerSecond * (((double) UgcGlobal.getInstance().video.duration) / 1000.0d));
        endPosition = startPosition + ScreenUtils.getScreenWidth();
        configureTimeline(startPosition, endPosition);
        presenter.setFrameView(frameShowLayout);
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        if (this.rootView != null) {
            this.frameShowLayout = this.rootView.findViewById(R.id.rl_ugc_subtitle_videoframe_show);
            this.seekScrollView = this.rootView.findViewById(R.id.sv_subtitle_edit_seek);
            this.seekLayout = this.rootView.findViewById(R.id.rl_subtitle_edit_seek);
            this.playTimeText = this.rootView.findViewById(R.id.tv_ugc_subtitle_play_time);
            this.coverageCanvas = this.rootView.findViewById(R.id.rl_subtitle_coverage_canvas);
            this.rangeSeekbarLayout = this.rootView.findViewById(R.id.rl_subtitle_rangeseekbar_canvas);
            this.playLayout = this.rootView.findViewById(R.id.rl_ugc_subtitle_play);
            this.playIcon = this.rootView.findViewById(R.id.iv_ugc_subtitle_play);
            this.coverageContainer = this.rootView.findViewById(R.id.subtitle_coverage_canvas);
            this.mainContent = this.rootView.findViewById(R.id.main_content);
            this.seekbarLayout = this.rootView.findViewById(R.id.rl_subtitle_edit_seekbar);

            this.btnCancel = this.rootView.findViewById(R.id.iv_title_ugc_cancel);
            this.btnDone = this.rootView.findViewById(R.id.iv_title_ugc_done);
            this.titleText = this.rootView.findViewById(R.id.tv_title_ugc_name);
            this.titleText.setText(R.string.ugc_acc_barname);
            this.subtitleButton1 = this.rootView.findViewById(R.id.ib_ugc_subtitle_1);
            this.subtitleButton2 = this.rootView.findViewById(R.id.ib_ugc_subtitle_2);
            this.subtitleButton3 = this.rootView.findViewById(R.id.ib_ugc_subtitle_3);
            this.subtitleButton4 = this.rootView.findViewById(R.id.ib_ugc_subtitle_4);
            this.subtitleButton5 = this.rootView.findViewById(R.id.ib_ugc_subtitle_5);
            this.subtitleButton6 = this.rootView.findViewById(R.id.ib_ugc_subtitle_6);
            this.newYearButton1 = this.rootView.findViewById(R.id.ib_ugc_subtitle_newyear_1);
            this.newYearButton2 = this.rootView.findViewById(R.id.ib_ugc_subtitle_newyear_2);
            this.newYearButton3 = this.rootView.findViewById(R.id.ib_ugc_subtitle_newyear_3);
            this.newYearButton4 = this.rootView.findViewById(R.id.ib_ugc_subtitle_newyear_4);

            this.btnCancel.setOnClickListener(this);
            this.btnDone.setOnClickListener(this);
            this.playLayout.setOnClickListener(this);
            this.seekScrollView.setOnTouchPauseListener(this);
            this.subtitleButton1.setOnClickListener(this);
            this.subtitleButton2.setOnClickListener(this);
            this.subtitleButton3.setOnClickListener(this);
            this.subtitleButton4.setOnClickListener(this);
            this.subtitleButton5.setOnClickListener(this);
            this.subtitleButton6.setOnClickListener(this);

            // The four extra buttons only get click listeners when newYearMode is 1; in any other
            // mode they are GONE and have no listener.
            if (UgcGlobal.getInstance().timeline.newYearMode == 1) {
                newYearButton1.setVisibility(View.VISIBLE);
                newYearButton2.setVisibility(View.VISIBLE);
                newYearButton3.setVisibility(View.VISIBLE);
                newYearButton4.setVisibility(View.VISIBLE);
                this.newYearButton1.setOnClickListener(this);
                this.newYearButton2.setOnClickListener(this);
                this.newYearButton3.setOnClickListener(this);
                this.newYearButton4.setOnClickListener(this);
            } else {
                newYearButton1.setVisibility(View.GONE);
                newYearButton2.setVisibility(View.GONE);
                newYearButton3.setVisibility(View.GONE);
                newYearButton4.setVisibility(View.GONE);
            }
        }
        super.initViews(savedInstanceState);
    }


    /**
     * Writes the derived scale values into the shared timeline state, then binds the views that
     * read them. The first argument is the scroll width and the second the seek layout width. With
     * the 1500 px and 15000 ms example: pixelsPerMs = 0.1, msPerPercent = 150, pixelsPerPercent =
     * 15 and durationSeconds = 15.
     */
    private void configureTimeline(int maxScrollWidth, int viewWidth) {
        UgcGlobal.getInstance().timeline.viewWidth = viewWidth;
        UgcGlobal.getInstance().timeline.scrollWidth = maxScrollWidth;
        UgcGlobal.getInstance().timeline.pixelsPerMs = ((double) maxScrollWidth) / (((double) UgcGlobal.getInstance().video.duration));
        UgcGlobal.getInstance().timeline.msPerPercent = ((double) UgcGlobal.getInstance().video.duration) / 100.0d;
        UgcGlobal.getInstance().timeline.pixelsPerPercent = ((double) UgcGlobal.getInstance().timeline.scrollWidth) / 100.0d;
        // Two seconds expressed as a percentage of the video, kept below the full length
        UgcGlobal.getInstance().timeline.minSelectPercent = 2000.0d / UgcGlobal.getInstance().timeline.msPerPercent;
        // For videos of 2000 ms or less the ratio reaches 100 or more; for example, 1500 ms gives
        // 2000 / 15 ≈ 133. It is clamped just under 100 so a selection can still be made.
        if (UgcGlobal.getInstance().timeline.minSelectPercent >= 100.0d) {
            UgcGlobal.getInstance().timeline.minSelectPercent = 99.98999786376953d;
        }
        UgcGlobal.getInstance().timeline.durationSeconds = (int) (((double) UgcGlobal.getInstance().video.duration) / 1000.0d);
        // Binds the canvas and range seekbar only after the scale fields above are set, since the
        // seekbar size and seek scale below depend on them.
        getEditPresenter().getMixtureCanvas().bind(this.coverageCanvas, this.rangeSeekbarLayout);
        this.frameShowLayout.setupImages(maxScrollWidth, UgcGlobal.getInstance().timeline.durationSeconds);
        ViewGroup.LayoutParams seekParams = this.seekLayout.getLayoutParams();
        seekParams.width = viewWidth;
        this.seekLayout.setLayoutParams(seekParams);
        this.seekScrollView.setMaxscrollWidth(maxScrollWidth);
        this.rangeSeekbarLayout.initSeekbarSize(maxScrollWidth);
        getEditPresenter().getSeekView().setScale(UgcGlobal.getInstance().timeline.pixelsPerMs);
        // Registers this fragment for scroll changes, seek-view scrolls and player position
        // updates. These callbacks drive the synchronisation methods further down.
        this.seekScrollView.setOnScrollChangeListeners(this);
        getEditPresenter().getSeekView().setOnSeekScrollListener(this);
        BgmSelectionController.getInstance().setOnSeekPLayListener(this);
    }

    /**
     * Supplies the presenter that getEditPresenter later casts back to MixturePresenter.
     */
    @Override
    public LoaderPresenterProvider createPresenter() {
        return new MixturePresenter();
    }

    @Override
    public void loadData() {
        getLoader().load(this.requestCode);
    }

    @Override
    public void onClick(View v) {
        // Clicks that come too quickly after the previous one, as judged by ClickUtils, are
        // dropped entirely.
        if (!ClickUtils.isFastClick()) {
            int subtitleType = -1;
            int i = v.getId();
            // Cancel reports the back event and leaves through goBack, which discards this visit's
            // additions. It returns before super.onClick, unlike the other buttons.
            if (i == R.id.iv_title_ugc_cancel) {
                MainAppManager.getInstance().send(new UgcEditSubBack());
                goBack();
                return;
            } else if (i == R.id.iv_title_ugc_done) {
                // When either the presenter's canvas or the coverage canvas is null, done does
                // nothing.
                if (!(getEditPresenter().getMixtureCanvas() == null || this.coverageCanvas == null)) {
                    // Both branches commit. When a subtitle is still selected (id is not -1),
                    // leaving is delayed by 300 ms rather than done at once.
                    if (this.coverageCanvas.getCurrentId() == -1) {
                        ((SubtitleCanvasController) getEditPresenter().getMixtureCanvas()).commit();
                        MainAppManager.getInstance().send(new UgcEditSubFinish());
                        finishEditing();
                    } else {
                        ((SubtitleCanvasController) getEditPresenter().getMixtureCanvas()).commit();
                        MainAppManager.getInstance().send(new UgcEditSubFinish());
                        this.handler.postDelayed(new Runnable() {
                            public void run() {
                                finishEditing();
                            }
                        }, 300);
                    }
                }
            } else if (i == R.id.rl_ugc_subtitle_play) {
                togglePlay();
            } else if (i == R.id.ib_ugc_subtitle_newyear_1) {
                subtitleType = 9;
            } else if (i == R.id.ib_ugc_subtitle_newyear_2) {
                subtitleType = 10;
            } else if (i == R.id.ib_ugc_subtitle_newyear_3) {
                subtitleType = 11;
            } else if (i == R.id.ib_ugc_subtitle_newyear_4) {
                subtitleType = 12;

            } else if (i == R.id.ib_ugc_subtitle_1) {
                subtitleType = 1;
                Log.i("aaaaaaaaaa", "SUBTITLE_WHITE_SHADOW=1");
                Log.i("aaaaaaaaaa", "subtitleValues="+subtitleType);
            } else if (i == R.id.ib_ugc_subtitle_2) {
                subtitleType = 2;
            } else if (i == R.id.ib_ugc_subtitle_3) {
                subtitleType = 3;
            } else if (i == R.id.ib_ugc_subtitle_4) {
                subtitleType = 4;
            } else if (i == R.id.ib_ugc_subtitle_5) {
                subtitleType = 5;
            } else if (i == R.id.ib_ugc_subtitle_6) {
                subtitleType = 6;
            }

            // Only the style buttons set a type: 1 to 6 for the regular buttons and 9 to 12 for
            // the extra ones. Every other id falls through to super.onClick alone.
            if (subtitleType != -1) {
                addSubtitle(subtitleType);
            }
            super.onClick(v);
        }
    }

    /**
     * Adds a new subtitle of the given style, or restyles the selected one. The limit counts the
     * models that ModelManager reports for type 1; at 20 it shows a toast and adds nothing.
     */
    private void addSubtitle(int subtitleType) {
        ModelManager modelManager = ModelManager.getInstance();
        UgcGlobal.PlaybackSettings subtitleSettings = UgcGlobal.getInstance().playback;
        if (modelManager.countByType(1) >= 20) {
            ToastUtils.showShort(getContext(), "已有20个，达到添加上限");
            return;
        }


        if (this.coverageCanvas != null) {
            // A current id of -1 means nothing is selected, so a new model is created. Its id is
            // recorded in addedIds before it is added to the canvas, so cancel can remove it.
            if (this.coverageCanvas.getCurrentId() == -1) {
                if (getEditPresenter().getMixtureCanvas() != null) {
                    // Resets the play icon to its play image before the new subtitle is added.
                    resetPlayIcon();
                    int subtitleId = UgcGlobal.getInstance().generateId();
                    SubtitleModel subtitleModel = new SubtitleModel();
                    addedIds.add(subtitleId);
                    subtitleModel.setColorType(subtitleType);
                    getEditPresenter().getMixtureCanvas().addMixture(subtitleId, subtitleModel);
                }
            } else {
                ((SubtitleCanvasViewImpl) this.coverageCanvas).setColorType(subtitleType);
            }
        }
    }

    /**
     * Ids whose model is already gone from ModelManager are skipped, so subtitles the user deleted
     * are not removed twice. Each remaining one is dropped from both the canvas and
     * SubtitleController.
     */
    private void removeAddedSubtitles() {
        Iterator it = this.addedIds.iterator();
        while (it.hasNext()) {
            int subtitleId = ((Integer) it.next()).intValue();
            if (ModelManager.getInstance().getModel(subtitleId) != null) {
                getEditPresenter().getMixtureCanvas().removeMixture(subtitleId);
                SubtitleController.getInstance().remove(subtitleId);
            }
        }
        if (this.coverageCanvas != null) {
            this.coverageCanvas.closeKeyboardLayout();
            this.coverageCanvas.setSelectedView(null);
        }
    }

    /**
     * The icon shows the opposite action: starting playback shows the pause image and pausing
     * shows the play image. Nothing happens before the views are bound.
     */
    public void togglePlay() {
        if (this.playIcon != null) {
            if (!BgmSelectionController.getInstance().isPlaying()) {
                this.playIcon.setImageResource(R.drawable.ugc_playerstate_pause_ico);
                BgmSelectionController.getInstance().play();
                return;
            }
            this.playIcon.setImageResource(R.drawable.ugc_playstate_play_ico);
            BgmSelectionController.getInstance().pause();
        }
    }

    /**
     * Closes the keyboard and clears the selection before the video layout is restored and the
     * activity switches back to preview with this fragment.
     */
    private void finishEditing() {
        if (getEditActivity() != null) {
            if (this.coverageCanvas != null) {
                this.coverageCanvas.closeKeyboardLayout();
                this.coverageCanvas.setSelectedView(null);
            }
            restoreLayout(getEditActivity());
            getEditActivity().startPreview(this);
        }
    }

    /**
     * Removing this visit's additions before finishEditing means cancel and back leave only what
     * was there on entry.
     */
    private void goBack() {
        if (getHostActivity() != null) {
            LogUtils.debug("goBack --- ");
            removeAddedSubtitles();
            finishEditing();
        }
    }


    /**
     * Assumes the host is UgcEditActivity; the cast throws ClassCastException for any other
     * activity.
     */
    private UgcEditActivity getEditActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return (UgcEditActivity) activity;
        }
        return null;
    }


    /**
     * Returning true consumes the back press so the host does not handle it as well.
     */
    @Override
    public boolean onBackPressed() {
        MainAppManager.getInstance().send(new UgcEditSubBack());
        goBack();
        return true;
    }

    /**
     * Runs each time the screen is shown. It sets the play icon, resumes the presenter, starts a
     * fresh addedIds list and re-registers the touch listener that onHidden removes.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        // Delayed 200 ms and re-checked with isShowing. Playback is paused and rewound to 0 only
        // if the screen is still visible by then.
        this.handler.postDelayed(new Runnable() {
            public void run() {
                if (UgcEditSubtitleFragment.this.isShowing()) {
                    BgmSelectionController.getInstance().pause();
                    BgmSelectionController.getInstance().setPlayPosition(0);
                }
            }
        }, 200);
        if (this.playIcon != null) {
            this.playIcon.setImageResource(R.drawable.ugc_playstate_play_ico);
        }
        if (getEditPresenter() != null) {
            getEditPresenter().onResume();
            if (this.seekScrollView != null) {
                this.seekScrollView.setOnTouchPauseListener(this);
            }
        }
        // A new list, so a later cancel only undoes subtitles added after this point.
        this.addedIds = new ArrayList<>();
        if (this.coverageCanvas != null) {
            // Posted so the canvas has been laid out before applyLayout measures the container.
            this.coverageCanvas.post(new Runnable() {
                public void run() {
                    if (UgcEditSubtitleFragment.this.getEditActivity() != null) {
                        applyLayout(getEditActivity());
                    }
                }
            });
        }

        MainAppManager.getInstance().send(new UgcEditSub());
    }

    /**
     * Rewinds the player, pauses the presenter and detaches the touch listener, in the reverse
     * order of onVisible.
     */
    @Override
    public void onHidden() {
        BgmSelectionController.getInstance().seekTo(0);
        if (getEditPresenter() != null) {
            getEditPresenter().onPause();
            if (this.seekScrollView != null) {
                this.seekScrollView.removeOnTouchPauseListener(this);
            }
        }
        super.onHidden();
    }

    /**
     * Moves the frame strip to the pixel position the seek view reports. The conditions are
     * checked again inside the runnable because the screen can be hidden before it runs.
     */
    @Override
    public void onSeekScroll(final double position) {
        if (this.seekScrollView != null && isShowing()) {
            this.seekScrollView.post(new Runnable() {
                public void run() {
                    if (UgcEditSubtitleFragment.this.seekScrollView != null && UgcEditSubtitleFragment.this.isShowing()) {
                        UgcEditSubtitleFragment.this.seekScrollView.scrollTo((int) position, 0);
                    }
                }
            });
        }
    }

    /**
     * Turns a scroll into a seek to the given time in ms. It moves the player, sets the label from
     * Utils.formatKilometers when that string is not empty, and shows the subtitles present at
     * that time.
     */
    @Override
    public void onScroll2Seek(final double time) {
        LogUtils.debug("onScroll2Seek time == " + time);
        if (this.seekScrollView != null && isShowing()) {
            this.handler.post(new Runnable() {
                public void run() {
                    if (UgcEditSubtitleFragment.this.seekScrollView != null && UgcEditSubtitleFragment.this.isShowing()) {
                        BgmSelectionController.getInstance().seekTo((int) time);
                        String timeString = Utils.formatKilometers(time);
                        if (!TextUtils.isEmpty(timeString)) {
                            UgcEditSubtitleFragment.this.setTimeText(timeString);
                        }
                        if (UgcEditSubtitleFragment.this.getEditPresenter().getMixtureCanvas() != null) {
                            UgcEditSubtitleFragment.this.getEditPresenter().getMixtureCanvas().showMixtureAt((int) time);
                        }
                    }
                }
            });
        }
    }

    /**
     * Ignored when the label is unbound or the screen is hidden.
     */
    public void setTimeText(String time) {
        if (this.playTimeText != null && isShowing()) {
            this.playTimeText.setText(time);
        }
    }

    /**
     * Sizes and positions the coverage canvas; the cast requires its parent to be a
     * RelativeLayout.
     */
    public void setCanvasBounds(int x, int y, int width, int height) {
        if (this.coverageCanvas != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.coverageCanvas.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.setMargins(x, y, 0, 0);
            this.coverageCanvas.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns null when the base fragment has no presenter; callers above check for null before
     * using it.
     */
    public MixturePresenter getEditPresenter() {
        if (super.getPresenter() != null) {
            return (MixturePresenter) super.getPresenter();
        }
        return null;
    }

    /**
     * Always forwards the scroll to the range seekbar. It updates the seek view's progress from
     * the new left offset l2 only while the player is stopped; during playback onPlayPosition
     * drives the seek view instead.
     */
    @Override
    public void onScrollChanged(MixtureHVScrollView l, int l2, int t2, int oldl2, int oldt2) {
        if (this.rangeSeekbarLayout != null) {
            this.rangeSeekbarLayout.onScrollChanged(l, l2, t2, oldl2, oldt2);
        }
        if (!(getEditPresenter() == null || getEditPresenter().getSeekView() == null || BgmSelectionController.getInstance().isPlaying())) {
            getEditPresenter().getSeekView().updateProgress(l2);
        }
    }

    /**
     * Receives playback positions from BgmSelectionController and moves the seek view to match.
     */
    @Override
    public void onPlayPosition(int seekPos) {
        if (!(getEditPresenter() == null || getEditPresenter().getSeekView() == null)) {
            getEditPresenter().getSeekView().setSeekPosition(seekPos);
        }
    }

    /**
     * Posted to the icon's queue, so it is safe to call from callbacks that may not run on the UI
     * thread.
     */
    public void resetPlayIcon() {
        if (this.playIcon != null) {
            this.playIcon.post(new Runnable() {
                public void run() {
                    UgcEditSubtitleFragment.this.playIcon.setImageResource(R.drawable.ugc_playstate_play_ico);
                }
            });
        }
    }

    /**
     * A touch on the frame strip pauses playback, but only when the player's state equals 3, and
     * resets the icon to match.
     */
    @Override
    public void onTouch(MotionEvent ev) {
        if (BgmSelectionController.getInstance().getPlayState() == 3) {
            BgmSelectionController.getInstance().pause();
            resetPlayIcon();
        }
    }

    /**
     * In layout mode 1 the container takes the stored canvas size and the video's top margin.
     * Otherwise the container's measured size becomes the canvas size, and the activity is asked
     * to lay out the video in mode 2 at that size.
     */
    private void applyLayout(UgcEditActivity activity) {
        if (UgcGlobal.getInstance().video.layoutMode == 1) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(UgcGlobal.getInstance().canvas.width, UgcGlobal.getInstance().canvas.height);
            lp.setMargins(0, UgcGlobal.getInstance().video.topMargin, 0, 0);
            this.coverageContainer.setLayoutParams(lp);
            return;
        }
        UgcGlobal.getInstance().canvas.width = this.coverageContainer.getWidth();
        UgcGlobal.getInstance().canvas.height = this.coverageContainer.getHeight();
        activity.layoutVideo(2, UgcGlobal.getInstance().canvas.width, UgcGlobal.getInstance().canvas.height, -1, -1, false);
    }

    /**
     * Puts the activity's video back with layoutVideo mode 0 on leaving. Layout mode 1 is left
     * unchanged, since applyLayout did not call layoutVideo in that mode.
     */
    private void restoreLayout(UgcEditActivity activity) {
        if (UgcGlobal.getInstance().video.layoutMode != 1) {
            activity.layoutVideo(0, 0, 0, -1, -1, false);
        }
    }

    /**
     * Required by ScrollChangeListener; the end of a scroll needs no action here because
     * onScrollChanged already keeps the views in step.
     */
    @Override
    public void onScrollEnded(MixtureHVScrollView view, int l, int t, int oldl, int oldt) {}
}
