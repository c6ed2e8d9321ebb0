/*
 * Runs a video editing screen: it extracts thumbnail frames from the video named in the intent,
 * lays them out as a horizontal strip, and plays the video on a TextureView while a Handler
 * scrolls the strip in step with playback. Users add ass items, pick a time range for each with a
 * two-thumb MultiSlider laid over the strip, and that range is stored on the item and shown as a
 * colored mask view under the strip. Items are visible only while the playback position lies
 * inside their range. Strip pixels, slider percents (0 to 100) and playback milliseconds are
 * converted into one another through sliderWidth and the player's duration, so those conversions
 * give useful values only after loadThumbnails has set sliderWidth and the player is prepared. A
 * publish mode hides the edit controls, replays the video on completion and leads to the publish
 * activity.
 */
package com.zalretor.ugc.shark;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UGCPublishActivity;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.ugc.shark.fin.ExtractorProvider;
import com.zalretor.ugc.shark.fin.FrameExtractor;
import com.zalretor.ugc.shark.fin.core.callback.FrameCallback;
import com.zalretor.ugc.shark.fin.task.ExtractTask;
import com.zalretor.ugc.shark.view.AssItemLayout;
import com.zalretor.ugc.shark.view.AssLayout;
import com.zalretor.ugc.shark.view.HorizontalScrollViewExt;
import com.zalretor.ugc.shark.view.MultiSlider;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class FinActivity extends BaseActivity {

    /**
     * Read from the "ugc_video_path" extra; onCreate finishes the activity when it is empty, and
     * startPublish passes it on unchanged.
     */
    private String videoPath;

    /**
     * Holds the current MultiSlider; removeSlider empties it before createSlider adds a new one.
     */
    private RelativeLayout sliderContainer;

    private RelativeLayout assEditContainer;

    /**
     * Its tag carries the hash code string of the item being edited, set by openAssEditor and read
     * back by closeAssEditor.
     */
    private EditText assEditText;

    /**
     * Null while no range is being edited; thumbToPixel, getSelectedWidth and addSliderMask assume
     * it is set.
     */
    private MultiSlider slider;

    private FrameExtractor frameExtractor;

    /**
     * Created when the surface first becomes available and set to null by releasePlayer; the
     * position and duration getters return -1 while it is null.
     */
    private MediaPlayer mediaPlayer;

    private TextureView textureView;

    private AssLayout assLayout;

    private TextView currentTimeText;

    private TextView totalTimeText;

    /**
     * Runs two polling loops on the Handler created in onCreate: UPDATE_PROGRESS reposts itself
     * every 10 ms to scroll the strip with playback, and CHECK_OUTPUT_FILE reposts every 400 ms
     * until outputFile exists. The activity is held weakly so queued messages do not keep it in
     * memory.
     */
    private static class ProgressHandler extends Handler {

        private final WeakReference<FinActivity> mActivity;

        /**
         * -1 means stopped and 1 means running; a queued UPDATE_PROGRESS that arrives after
         * stopUpdates sees a value below 1 and returns without reposting, which ends the loop.
         */
        private int pendingState = -1;

        public ProgressHandler(FinActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        public void stopUpdates() {
            pendingState = -1;
            // Removing the queued message stops the loop now instead of on the next tick.
            if (hasMessages(UPDATE_PROGRESS)) removeMessages(UPDATE_PROGRESS);
        }

        public void startUpdates() {
            pendingState = 1;
            // The hasMessages check keeps a second startUpdates call from starting a second loop
            // that would also repost every 10 ms.
            if (!hasMessages(UPDATE_PROGRESS)) sendEmptyMessage(UPDATE_PROGRESS);
        }

        @Override
        public void handleMessage(Message msg) {
            FinActivity activity = mActivity.get();
            // The activity is gone, so the queue is cleared and nothing is reposted.
            if (activity == null) {
                removeMessages(UPDATE_PROGRESS);
                return;
            }
            int what = msg.what;
            if (what == UPDATE_PROGRESS) {
                if (pendingState < 1) return;
                int totalWidth = activity.getSliderWidth(); //slider Width
                int totalDuration = activity.getVideoDuration();
                int currentPosition = activity.getCurrentPosition();
                // Both getters return -1 when the player is null; returning here without reposting
                // ends the loop until startUpdates runs again.
                if (currentPosition < 0 || totalDuration < 0) return;
                // Example: at 3000 ms of a 12000 ms video with a 2160 px strip, rate is 0.25 and
                // the strip scrolls to 540 px.
                float rate = (float) currentPosition / (float) totalDuration;
                float newPosition = totalWidth * rate;
                Log.i("shark1", String.format("curp=%d|rate=%f|np=%f", currentPosition, rate, newPosition));

                activity.scrollToPosition(newPosition);

                sendEmptyMessageDelayed(UPDATE_PROGRESS, 10L);
                return;
            }
            if (what == CHECK_OUTPUT_FILE) {
                // Publish mode starts once the output file exists; until then the check repeats
                // every 400 ms.
                if ((activity.outputFile != null) && activity.outputFile.exists()) {
                    activity.enterPublishMode();
                    return;
                }
                sendEmptyMessageDelayed(CHECK_OUTPUT_FILE, 400L);
            }
        }
    }

    private ProgressHandler progressHandler;

    private HorizontalScrollViewExt frameScrollView;

    private GestureDetector gestureDetector;

    private LinearLayout frameContainer;
    private RelativeLayout frameSelectContainer;

    private File outputFile;

    private static final int CHECK_OUTPUT_FILE = 1001;

    private static final int UPDATE_PROGRESS = 1002;

    /**
     * Set by enterPublishMode; it makes completion restart playback instead of pausing, and
     * changes what back does.
     */
    private boolean publishMode = false;

    private String category;
    private int categoryId;

    private ImageView playButton;

    /**
     * onPlayVideoClick treats idle, pause and gesture alike as states to start playback from, and
     * pauses from playing.
     */
    private static enum PlayState {

        playing,

        pause,

        idle,

        error,

        complete,

        gesture
    }

    /**
     * Width and height in pixels of each thumbnail view and of the extracted frames; initFrameSize
     * sets them to 54 and 96.
     */
    private int frameWidth;

    private int frameHeight;

    private int screenWidth;

    private int screenHeight;

    private int defaultThumbSize = 96;

    private PlayState playState = PlayState.idle;

    /**
     * Total width in pixels of the thumbnail strip, frameWidth times the number of thumbnails. It
     * stays 0 until loadThumbnails runs, and every pixel, percent and time conversion divides by
     * or scales with it.
     */
    private int sliderWidth = 0;

    /**
     * Shown while frames are extracted; loadThumbnails, its cancel button and onDestroy dismiss
     * it.
     */
    ProgressDialog keyFrameDialog;

    ProgressDialog publishDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fin);
        // Empties the thumbnail directory so loadThumbnails does not list frames from an earlier
        // extraction.
        clearThumbDir();
        ensureVideoDir();
        initFrameSize();
        playState = PlayState.idle;
        // Created before the player exists because player callbacks and play/pause call into it.
        progressHandler = new ProgressHandler(this);
        frameExtractor = ExtractorProvider.getInstance(this);
        frameExtractor.init();
        videoPath = getIntent().getStringExtra("ugc_video_path");
        categoryId = getIntent().getIntExtra("category_id", 0);
        category = getIntent().getStringExtra("category");
        // Without a video path there is nothing to edit, so the activity closes; setupViews must
        // run before extraction because loadThumbnails adds views to frameContainer, which
        // findViews looks up.
        if (!TextUtils.isEmpty(videoPath)) {
            setupViews();
            startFrameExtraction();
        } else {
            finish();
        }
    }

    private void startFrameExtraction() {
        showProgressDialog();
        extractKeyFrames();
    }

    /**
     * Percent of the timeline that one second covers, rounded: for a 12000 ms video, 1000 / 12000
     * * 100 = 8.33, giving 8. It is the slider's minimum gap and the initial width of a new range,
     * and it needs a non-null player.
     */
    private int getMinInterval() {
        return Math.round(1000f / mediaPlayer.getDuration() * 100f);
    }

    private void updateMinInterval() {
        slider.setMinInerval(getMinInterval());
    }

    private void setTotalTime(int duration) {
        totalTimeText.setText(formatTime(duration));
    }

    private void updateCurrentTime() {
        int currentPosition = getCurrentPosition();
        String ct = formatTime(currentPosition);
        currentTimeText.setText(ct);
    }


    /**
     * 手势互动引起的快进和快退
     *
     * @param secondsToSeek
     */
    private void seekBy(float secondsToSeek) {
        // The amount is added straight to the millisecond position, so it is in milliseconds; the
        // result is clamped to 0..duration, e.g. position 500 with -800 seeks to 0.
        int duration = getVideoDuration();
        int currentLocation = getCurrentPosition();
        int seekTo = Math.round(currentLocation + secondsToSeek);
        if (seekTo < 0) {
            seekTo = 0;
        } else if (seekTo > duration) seekTo = duration;
        mediaPlayer.seekTo(seekTo);
    }

    private void scrollToPosition(float i) {
        Log.i("shark1", "i = " + i);
        // The argument is a pixel offset within the strip, rounded to a whole pixel; smooth
        // scrolling animates the move.
        frameScrollView.smoothScrollTo(Math.round(i), 0);
    }

    private void loadThumbnails(String thumDir) {
        // Lists getThumbDir() rather than the passed directory, and keeps only names ending in
        // "jpeg".
        File[] files = new File(getThumbDir()).listFiles(new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                return pathname.getName().endsWith("jpeg");
            }
        });
        if ((files != null) && (files.length > 0)) {
            // Sorting by path puts the strip in the lexical order of the file names.
            Arrays.sort(files);
            for (File file : files) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Caches are skipped because the thumbnail directory is emptied and refilled on
                // each launch, so a path may point at a different image than before.
                ImageLoader2.with(this).load(file).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
                LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(frameWidth, frameHeight);
                frameContainer.addView(imageView, lpImage);
            }
            // Example: 40 frames of 54 px make a 2160 px strip; with no files, sliderWidth keeps
            // its earlier value.
            sliderWidth = (frameWidth * files.length);
        }
        // The dialog closes even when no thumbnails were found.
        keyFrameDialog.dismiss();
    }

    private void extractKeyFrames() {
        ExtractTask.Builder builder = new ExtractTask.Builder();
        // Requests frames at a frame rate of 2, sized as frameWidth x frameHeight (e.g. "54x96"),
        // written into the thumbnail directory.
        builder.setFrameRate(2);
        builder.setSize(String.format("%dx%d", frameWidth, frameHeight));
        builder.setInputPath(videoPath);
        builder.setOutputDir(getThumbDir());
        ExtractTask task = builder.build();
        task.setCallback(new FrameCallback<String>() {

            @Override
            public void onComplete(final String thumDir) {
                // A null result loads nothing, so the progress dialog stays up until it is
                // cancelled.
                if (thumDir != null) {
                    // Posted to the UI thread because loadThumbnails adds views.
                    FinActivity.this.runOnUiThread(new Runnable() {


                        @Override
                        public void run() {
                            loadThumbnails(thumDir);
                        }
                    });
                }
            }
        });
        frameExtractor.execute(task);
    }

    private void setSliderRange(int start, int stop) {
        // Values are percents of the strip, clamped to 0..100; thumb 0 marks the start and thumb 1
        // the end.
        if (start < 0) start = 0;
        if (stop > 100) stop = 100;
        slider.getThumb(0).setDrawable(getResources().getDrawable(R.drawable.ugc_fin_widget_icon_sustain_left));
        slider.getThumb(1).setDrawable(getResources().getDrawable(R.drawable.ugc_fin_widget_icon_sustain_right));
        if (start >= 0) slider.setValue(0, start, false);
        if (stop <= 100) slider.setValue(1, stop, false);
        // With no track drawable and zero thumb offsets, thumb positions line up with strip pixels
        // as thumbToPixel computes them.
        slider.setTrackDrawable(null);
        slider.getThumb(1).setThumbOffset(0);
        slider.getThumb(0).setThumbOffset(0);
    }

    private void removeSlider() {
        if (slider != null) {
            // Releases the slider and detaches it from its parent, then clears anything left in
            // the container, leaving slider null.
            slider.release();
            ((ViewGroup) slider.getParent()).removeView(slider);
            slider = null;
        }
        if (sliderContainer.getChildCount() > 0) {
            sliderContainer.removeAllViews();
        }
    }

    private void createSlider(int start, int stop) {
        // Only one slider exists at a time, so any previous one is removed first.
        removeSlider();
        slider = new MultiSlider(this);
        RelativeLayout.LayoutParams sliderLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        sliderContainer.addView(slider, sliderLayoutParams);
        // Half-screen margins match those of the strip, so the slider sits over the thumbnails.
        centerView(slider);
        // Needs a prepared player, since the minimum gap comes from the duration.
        updateMinInterval();
        // Setting the width to sliderWidth makes 0..100 percent span the thumbnail strip exactly.
        slider.getLayoutParams().width = sliderWidth;
        // Zero left padding starts the track at the slider's left edge, keeping thumb pixels
        // aligned with strip pixels.
        slider.setPadding(0, 0, slider.getPaddingRight(), 0);
        setSliderRange(start, stop);
        slider.setOnTrackingChangeListener(new MultiSlider.OnTrackingChangeListener() {

            @Override
            public void onStartTrackingTouch(MultiSlider paramMultiSlider, MultiSlider.Thumb paramThumb, int paramInt) {
            }

            @Override
            public void onStopTrackingTouch(MultiSlider paramMultiSlider, MultiSlider.Thumb paramThumb, int paramInt) {
                // The int argument is treated as a percent: on a 2160 px slider, 25 percent is 540
                // px, and on a 12000 ms video it is 3000 ms.
                int distance = thumbToPixel(paramThumb);
                int currentPosition = percentToTime(paramInt);
                scrollAndSeek(distance, currentPosition);
                updateCurrentTime();
            }
        });
    }

    /**
     * Scrolls the strip to the thumb's pixel and seeks the player to the matching time.
     */
    private void scrollAndSeek(int distance, int currentPosition) {
        frameScrollView.smoothScrollTo(distance, 0);
        mediaPlayer.seekTo(currentPosition);
    }

    private void initFrameContainers() {
        // A left margin of half a screen width puts strip pixel 0 that far from the scroll view's
        // left edge at scroll offset 0, so the first and last thumbnails can reach the middle of
        // the screen.
        centerView(frameContainer);
        centerView(frameSelectContainer);
    }

    private void findViews() {
        assLayout = (AssLayout) findViewById(R.id.ugc_edit_ass_layout);
        currentTimeText = (TextView) findViewById(R.id.ugc_edit_controll_current_time);
        totalTimeText = (TextView) findViewById(R.id.ugc_edit_controll_total_time);
        frameScrollView = (HorizontalScrollViewExt) findViewById(R.id.ugc_edit_controll_frame_layout);
        textureView = (TextureView) findViewById(R.id.ugc_texture_view);
        sliderContainer = (RelativeLayout) findViewById(R.id.ugc_edit_ass_frame_slider_container);
        playButton = (ImageView) findViewById(R.id.ugc_edit_controll_play_btn);
        frameContainer = (LinearLayout) findViewById(R.id.ugc_edit_controll_frame_container);
        frameSelectContainer = (RelativeLayout) findViewById(R.id.ugc_edit_controll_frame_select_container);

        assEditText = (EditText) findViewById(R.id.ugc_fin_bottom_edit_ass_et);
        assEditContainer = (RelativeLayout) findViewById(R.id.ugc_fin_bottom_edit_ass_container);

        // Keeps the ass text editor above the soft keyboard, measured against the stub view.
        keepViewAboveKeyboard(assEditContainer, findViewById(R.id.ugc_fin_bottom_edit_ass_container_stub));

    }

    protected void keepViewAboveKeyboard(final View targetView, final View reference) {
        // On each layout pass, the root height minus the bottom of the visible window frame is
        // treated as the keyboard height; 100 px or less counts as no keyboard and resets the
        // scroll.
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect windowRect = new Rect();
                targetView.getWindowVisibleDisplayFrame(windowRect);
                int screenHeight = targetView.getRootView().getHeight();
                int keyboardHeight = screenHeight - windowRect.bottom;
                if (keyboardHeight <= 100) {
                    targetView.scrollTo(0, 0);
                    return;
                }
                int[] location = new int[2];
                reference.getLocationInWindow(location);
                // Example: visible bottom 1200 and reference bottom at 1500 give an offset of 300,
                // so the content scrolls up 330 px including the 30 px margin. Any current scroll
                // is added so later passes keep the same total.
                int offset = location[1] + reference.getHeight() - windowRect.bottom;
                if (targetView.getScrollY() != 0) {
                    offset += targetView.getScrollY();
                }
                targetView.scrollTo(0, offset + 30);
            }
        });
    }

    /**
     * Matches children by the string form of their hashCode, the form openAssEditor stores as the
     * tag; returns null when no child matches, e.g. after removal. The match is cast to
     * AssItemLayout.
     */
    private AssItemLayout findLayoutByTag(String tag) {
        int childsCount = assLayout.getChildCount();
        for (int i = 0; i < childsCount; i++) {
            if (("" + assLayout.getChildAt(i).hashCode()).equals(tag)) {
                return (AssItemLayout) assLayout.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * With fouceClose false the edited text is written back to the item named by the tag; with
     * true it is discarded. Either way the field and tag are cleared so the next open starts
     * fresh, and the editor and keyboard are hidden.
     */
    private void closeAssEditor(boolean fouceClose) {
        if (!fouceClose) {
            String tag = (String) assEditText.getTag();
            if (!TextUtils.isEmpty(tag)) {
                AssItemLayout assLayout = findLayoutByTag(tag);
                if (assLayout != null)
                    assLayout.setContent(assEditText.getText().toString());
            }
        }
        assEditText.setText("");
        assEditText.setTag(null);
        assEditContainer.setVisibility(View.GONE);
        hideKeyboard();
    }

    private void hideKeyboard() {
        if (inputMethodManager.isActive()) inputMethodManager.hideSoftInputFromWindow(assEditText.getWindowToken(), 0);
    }

    private void openAssEditor(AssItemLayout layout) {
        // The item's hash code string is stored as the tag so closeAssEditor can find the item
        // again; focus is requested before showSoftInput because the keyboard is shown for the
        // focused field.
        assEditContainer.setVisibility(View.VISIBLE);
        assEditText.setTag("" + layout.hashCode());
        assEditText.setFocusable(true);
        assEditText.setFocusableInTouchMode(true);
        assEditText.requestFocus();
        assEditText.setCursorVisible(true);
        assEditText.setText(layout.getContent());
        showKeyboard();
    }

    private void showKeyboard() {
        inputMethodManager.showSoftInput(assEditText, 0);
    }

    private void setupFlingListener() {
        // Each scroll change of the strip refreshes the time text and item visibility, both read
        // from the player's position rather than the scroll offset.
        frameScrollView.setOnFlingListener(new HorizontalScrollViewExt.OnFlingListener() {

            @Override
            public void onScrollChanged(int loscx, int loscy, int scx, int scy) {
                updateCurrentTime();
                updateAssVisibility();
            }
        });
    }

    /**
     * 根据当前时间管理AssView
     */
    private void updateAssVisibility() {
        // An item shows only when the position is in its inclusive range: with start 2000 and end
        // 5000 it shows at 2000 and 5000 and hides at 5001. Every child is cast to AssItemLayout.
        // With no player the position is -1, which hides any item whose start is not negative.
        int position = getCurrentPosition();
        int childCount = assLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            AssItemLayout layout = (AssItemLayout) assLayout.getChildAt(i);
            if (position >= layout.getStart() && position <= layout.getEnd()) {
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.GONE);
            }
        }
    }

    private void clearSlider() {
        if (slider != null) removeSlider();
    }

    /**
     * Commits the range being edited: addSliderMask stores it on the selected item and places its
     * mask, then the slider is removed. It runs when playback starts and on each drag of the
     * strip, so an open range is committed before the time moves on.
     */
    private void applySliderSelection() {
        if (slider != null) {
            addSliderMask();
            removeSlider();
        }
        refreshAssLayout();
    }

    /**
     * Selects an item (status 1) and opens a slider for its range. The view may be an item or a
     * mask; a mask is traced back to its item through assItemToMask. An item whose mask is already
     * on the strip is handled through that mask's layout.
     */
    public void focusItem(View view, boolean sliderVisible) {
        if (view instanceof AssItemLayout) {
            AssItemLayout autoAssItemLayout = (AssItemLayout) view;
            autoAssItemLayout.setStatus(1);
            autoAssItemLayout.setVisibility(View.VISIBLE);
            View mask = autoAssItemLayout.getMask();
            if (mask.getParent() != null) {
                sliderVisible = false;
                view = mask;
            }
        } else {
            String maskHashCode = "" + view.hashCode();
            if (assItemToMask.containsKey(maskHashCode)) {
                AssItemLayout autoAssItemLayout = assItemToMask.get(maskHashCode);
                autoAssItemLayout.setStatus(1);
                autoAssItemLayout.setVisibility(View.VISIBLE);
            }
        }

        // Defaults of 0 and 15 px apply when the view has no layout params.
        int i = 0;
        int j = 15;
        if (sliderVisible) {
            // getScrollX is a pixel offset: scroll 540 px on a 2160 px strip gives 25 percent, and
            // with an 8 percent minimum interval the slider spans 25..33.
            i = timeToPercent(frameScrollView.getScrollX());
            createSlider(i, getMinInterval() + i);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (lp != null) {
                i = lp.leftMargin;
                j = view.getWidth();
            }
            // Example: a mask at leftMargin 540 and width 216 on a 2160 px strip maps to 25..35
            // percent.
            createSlider(timeToPercent(i), timeToPercent(j + i));
        }
        refreshAssLayout();
    }

    //Slider的“轨迹”位置（相对与Slider）
    private int thumbToPixel(MultiSlider.Thumb thumb) {
        // The thumb value is a percent: value 40 on a 2160 px slider is 864 px from its left edge.
        return Math.round(slider.getWidth() * (thumb.getValue() / 100.0F));
    }

    private int percentToTime(int percent) {
        // Example: 25 percent of a 12000 ms video is 3000 ms.
        return Math.round(percent / 100.0F * getVideoDuration()); //ms
    }

    private int timeToPercent(int time) {
        // Every caller passes a pixel offset, which is turned into a whole percent of the strip by
        // truncation: 700 px of 2160 is 32.4, giving 32.
        int totalWidth = getSliderWidth();
        return (int) ((time / (float) totalWidth) * 100);
    }


    private int getSelectedWidth() {
        // Width in pixels between the two thumbs; under 15 px is reported as 0, so addSliderMask
        // makes no mask for it.
        int start = thumbToPixel(slider.getThumb(0));
        int stop = thumbToPixel(slider.getThumb(1));
        int width = stop - start;
        return width < 15 ? 0 : width;
    }

    private AssItemLayout findSelectedItem() {
        // Returns the first child with status 1, the status addAssItem and focusItem set;
        // addSliderMask resets it to 0 on commit. Null when none is selected.
        int assLayoutChildCount = assLayout.getChildCount();
        for (int i = 0; i < assLayoutChildCount; i++) {
            View childItem = assLayout.getChildAt(i);
            if (!(childItem instanceof AssItemLayout)) continue;
            AssItemLayout assItemLayout = (AssItemLayout) childItem;
            int status = assItemLayout.getStatus();
            if (status != 1) continue;
            return assItemLayout;
        }
        return null;
    }

    private void refreshAssLayout() {
        assLayout.refresh();
    }

    private void clearAssSelection() {
        assLayout.clearSelection();
    }

    //这里最核心的是：给选中区创建一个背景
    private void addSliderMask() {
        //计算最主要的是偏移量和宽度
        int width = getSelectedWidth();
        // A range narrower than 15 px leaves the item, its mask and its status unchanged.
        if (width > 0) {
            int start = thumbToPixel(slider.getThumb(0));

            // Expects an item with status 1 while a slider is open.
            AssItemLayout autoAssItemLayout = findSelectedItem();
            View mask = autoAssItemLayout.getMask();

            // Sized to the selected width and the strip's height and offset by the start thumb's
            // pixel, the mask covers the chosen thumbnails inside frameSelectContainer.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    width, frameContainer.getHeight());
            lp.leftMargin = start;

            // A view can have only one parent, so it is detached first or addView would throw.
            if (mask.getParent() != null) {
                ((ViewGroup) mask.getParent()).removeView(mask);
            }
            frameSelectContainer.addView(mask, lp);

            mask.setOnClickListener(maskClickListener);

            // Pixel to percent to milliseconds: start 540 px on a 2160 px strip is 25 percent, so
            // 3000 ms of a 12000 ms video. Going through whole percents makes each end a whole
            // percent of the duration.
            autoAssItemLayout.setStart(percentToTime(timeToPercent(start)));
            autoAssItemLayout.setEnd(percentToTime(timeToPercent(start + width)));

            // Status 0 keeps findSelectedItem from returning this item until it is focused again.
            autoAssItemLayout.setStatus(0);
        }
    }

    private void setupGestures() {
        // A press pauses playback, and a drag seeks by the dragged distance and commits any open
        // range. The listener returns the detector's result; since most callbacks return false,
        // the scroll view still gets those events and scrolls itself, while the event on which a
        // fling is detected returns true and is withheld from it.
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                pausePlayback();
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the movement since the last scroll event, positive when the finger
                // moves left, which seeks forward.
                seekByScrollDistance(distanceX);
                applySliderSelection();
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return true;
            }
        });
        frameScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

    }

    private void setupTextureListener() {
        // The player's life follows the surface: prepared when the surface appears and released
        // when it is destroyed. Returning true lets the TextureView release the SurfaceTexture.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                preparePlayer(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                releasePlayer();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    private void setupViews() {
        // Created first because item and mask handlers use it; findViews must come before the
        // other steps, which use the views it looks up.
        assItemToMask = new HashMap<String, AssItemLayout>();
        findViews();
        setupTextureListener();
        setupFlingListener();
        initFrameContainers();
        setupGestures();
    }

    private void preparePlayer(SurfaceTexture surface) {
        // The first call creates the player and binds it to the surface; later calls reset the
        // existing player so a data source can be set again.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(new Surface(surface));
        } else {
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setDataSource(FinActivity.this, Uri.fromFile(new File(videoPath)));
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    setTotalTime(FinActivity.this.mediaPlayer.getDuration());
                    // Once prepared, the total time is shown and the player seeks to 1 ms.
                    FinActivity.this.mediaPlayer.seekTo(1);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Rewinds and scrolls the strip back. In publish mode playback restarts;
                    // otherwise playState is still playing, so onPlayVideoClick pauses and swaps
                    // the button icon.
                    FinActivity.this.mediaPlayer.seekTo(0);
                    progressHandler.stopUpdates();
                    scrollToPosition(0f);
                    if (publishMode) {
                        play();
                    } else {
                        onPlayVideoClick(FinActivity.this.findViewById(R.id.ugc_edit_controll_play_btn));
                    }
                }
            });
            mediaPlayer.prepare();

        } catch (IOException e) {
            // An I/O failure is only logged, leaving the player unprepared.
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void play() {
        // Any exception, e.g. from a null player or one in the wrong state, is logged and skips
        // the remaining steps, though playState has already been set.
        try {
            playState = PlayState.playing;
            mediaPlayer.start();
            progressHandler.startUpdates();
            playButton.setImageResource(R.drawable.ugc_fin_edit_icon_pause);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void pausePlayback() {
        // Pauses only if playing, stops strip updates and swaps the icon; exceptions are logged
        // the same way as in play.
        try {
            playState = PlayState.pause;
            if (mediaPlayer.isPlaying()) mediaPlayer.pause();
            progressHandler.stopUpdates();
            playButton.setImageResource(R.drawable.ugc_fin_edit_icon_play);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void onEditTextClick(View v) {
        // Saves the edited text to its item before closing the editor.
        closeAssEditor(false);
    }

    public void onPublish(View v) {
        startPublish();
    }

    private void releasePlayer() {
        // Strip updates stop and the state becomes idle even with no player, so onPlayVideoClick
        // will try to play again.
        playState = PlayState.idle;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        progressHandler.stopUpdates();
    }

    private int getCurrentPosition() {
        // -1 signals no player; ProgressHandler checks for negative values before dividing.
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : -1;
    }

    private int getVideoDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : -1;
    }

    private int getSliderWidth() {
        return sliderWidth;
    }

    /**
     * 用户滑动”取帧“时间轴后的timeSeek
     *
     * @param distanceX
     */
    private void seekByScrollDistance(float distanceX) {
        // Scales the drag by duration over strip width: dragging 216 px on a 2160 px strip of a
        // 12000 ms video seeks 1200 ms.
        int totalWidth = getSliderWidth();
        int duration = getVideoDuration();
        float rate = (float) distanceX / (float) totalWidth;
        seekBy(rate * duration);
    }

    public void onPlayVideoClick(View v) {
        // The range is committed after play starts; states not listed here do nothing.
        if (playState == PlayState.idle || playState == PlayState.pause || playState == PlayState.gesture) {
            play();
            applySliderSelection();
        } else if (playState == PlayState.playing) {
            pausePlayback();
        }
    }

    public void onTitleClick(View v) {
        switch (v.getId()) {
            case R.id.ugc_edit_back:
                // Back from publish mode restores the edit controls, titles and dragging and
                // pauses, as onBackPressed does; otherwise the screen closes.
                if (publishMode) {
                    publishMode = false;
                    assLayout.setEnableDrag(true);
                    findViewById(R.id.ugc_publish_send).setVisibility(View.GONE);
                    findViewById(R.id.ugc_edit_ok).setVisibility(View.VISIBLE);
                    findViewById(R.id.ugc_edit_controll_layout).setVisibility(View.VISIBLE);
                    updateTitleBar(false);
                    pausePlayback();
                } else {
                    finish();
                }
                break;
            case R.id.ugc_edit_ok:
                enterPublishMode();
                break;
            default:
                break;
        }

    }

    private void updateTitleBar(boolean editMode) {
        TextView leftTitle = (TextView) findViewById(R.id.ugc_edit_left_title);
        TextView title = (TextView) findViewById(R.id.ugc_edit_title);
        TextView rightTitle = (TextView) findViewById(R.id.ugc_edit_right_title);
        // enterPublishMode passes true; onTitleClick passes false when leaving publish mode. The
        // right title anchor is hidden in publish mode.
        if (editMode) {
            leftTitle.setText("添加字幕");
            title.setText("发布");
            rightTitle.setText("");
            findViewById(R.id.ugc_edit_title_right_achor).setVisibility(View.INVISIBLE);
        } else {
            leftTitle.setText("拍摄");
            title.setText("添加字幕");
            rightTitle.setText("发布");
            findViewById(R.id.ugc_edit_title_right_achor).setVisibility(View.VISIBLE);
        }
    }

    public void onAssClick(View v) {
        int ass_type = 0;
        // Any other view id falls through with type 0.
        switch (v.getId()) {
            case R.id.ugc_edit_controll_texture_1:
                ass_type = 1;
                break;
            case R.id.ugc_edit_controll_texture_2:
                ass_type = 2;
                break;
        }
        addAssItem(ass_type);
    }

    public int getScreenWidth() {
        return ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    public int getScreenHeight() {
        return ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    private String formatTime(int millisconds) {
        // Formats milliseconds with the pattern ss:SS, so only seconds within the minute and
        // milliseconds show: 1234 ms prints as 01:234 and 65000 ms as 05:00.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(millisconds));
        Date date = c.getTime();
        SimpleDateFormat format = new SimpleDateFormat("ss:SS");
        String time = format.format(date);
        return time;
    }

    private void clearThumbDir() {
        // Deletes the files directly inside the thumbnail directory in the external cache, or
        // creates the directory when it is missing.
        File tmp = new File(getExternalCacheDir(), "thumbs");
        if (tmp.exists()) {
            File[] expiredFiles = tmp.listFiles();
            if (expiredFiles != null) {
                for (File file : expiredFiles) {
                    file.delete();
                }
            }
        } else {
            tmp.mkdirs();
        }
    }

    private void ensureVideoDir() {
        File tmp = new File(getExternalCacheDir(), "video");
        if (!tmp.exists()) tmp.mkdirs();
    }

    private String getThumbDir() {
        // The same directory that clearThumbDir empties, extractKeyFrames writes into and
        // loadThumbnails reads.
        return new File(getExternalCacheDir(), "thumbs").getAbsolutePath();
    }

    private void initFrameSize() {
        screenWidth = getScreenWidth();
        screenHeight = getScreenHeight();
        float ratio = screenWidth / screenHeight;
        // Frames are fixed at 54 px wide and 96 px tall whatever the screen size; these values
        // size both the extracted images and the strip's views.
        frameHeight = 96;
        frameWidth = 54;
        Log.i("shark", String.format("---------- frameWidth=%d | frameHeight=%d ", frameWidth, frameHeight));
    }

    private void centerView(View view) {
        // Existing params must be RelativeLayout params or the cast throws; a view without params
        // gets MATCH_PARENT by WRAP_CONTENT ones.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(-1, -2);
            view.setLayoutParams(params);
        }
        params.leftMargin = (getScreenWidth() / 2);
        params.rightMargin = (getScreenWidth() / 2);
    }


    private void showProgressDialog() {
        // Not cancelable by back or an outside touch; its one button cancels it and closes the
        // activity.
        keyFrameDialog = new ProgressDialog(this);
        keyFrameDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        keyFrameDialog.setTitle("正在干活");
        keyFrameDialog.setMessage("正在获取视频的关键帧，请稍后~");
        keyFrameDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                "取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                    }
                });
        keyFrameDialog.setCancelable(false);
        keyFrameDialog.show();
    }

    private int getAssTypeViewId(int assType) {
        // Maps types 0 to 2 to fixed view ids, so all items of one type share an id; other values
        // give -1 (View.NO_ID).
        int assTypeViewId = -1;
        switch (assType) {
            case 0:
                assTypeViewId = R.id.id_ugc_edit_ass_type_0;
                break;
            case 1:
                assTypeViewId = R.id.id_ugc_edit_ass_type_1;
                break;
            case 2:
                assTypeViewId = R.id.id_ugc_edit_ass_type_2;
                break;
        }
        return assTypeViewId;
    }

    /**
     * Pauses, reselects the mask's item and reopens a slider over its span; focusItem reads the
     * mask's layout params and width before the mask is removed, so this order is required. The
     * mask stays off the strip until the range is committed again.
     */
    private View.OnClickListener maskClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            pausePlayback();
            focusItem(v, false);
            frameSelectContainer.removeView(v);
        }
    };

    // key: hashCode of the mask view, value: the item that owns the mask
    private HashMap<String, AssItemLayout> assItemToMask;

    public void removeAssItem(View target) {
        // The target must be an AssItemLayout. Its map entry is found by a linear search of the
        // values, since the key is its mask's hash code string.
        AssItemLayout assItemLayout = (AssItemLayout) target;
        assLayout.removeItem(assItemLayout);
        assItemLayout.setOnClickListener(null);
        String assMaskViewHashCode = null;
        for (String key : assItemToMask.keySet()) {
            AssItemLayout tmp = assItemToMask.get(key);
            if (tmp == assItemLayout) {
                assMaskViewHashCode = key;
                break;
            }
        }
        if (assMaskViewHashCode != null) {
            assItemToMask.remove(assMaskViewHashCode);
        }

        // The mask is detached from the strip and unlinked from the item.
        View maskView = assItemLayout.getMask();
        if (maskView != null) {
            assItemLayout.setMask(null);
            frameSelectContainer.removeView(maskView);
        }
        // Closes the editor without saving and removes any open slider.
        closeAssEditor(true);
        clearSlider();
    }

    private void addAssItem(int assType) {
        // The new item starts centered in assLayout with status 1, the selected status
        // findSelectedItem looks for.
        AssItemLayout autoAssItemLayout = new AssItemLayout(this, assType);
        autoAssItemLayout.setId(getAssTypeViewId(assType));

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) autoAssItemLayout.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(-2, -2);
            autoAssItemLayout.setLayoutParams(lp);
        }
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        assLayout.addView(autoAssItemLayout);

        // A click clears other selections, opens the text editor and focuses the item with a new
        // slider.
        autoAssItemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                clearAssSelection(); //先清理其它控件
                //操作当前控件：编辑时判断有没有Mask
                editAssItem(autoAssItemLayout);
                focusItem(autoAssItemLayout, true);
            }
        });

        // The mask is recorded by its hash code string so focusItem can trace a clicked mask back
        // to its item; it is not placed on the strip until addSliderMask runs.
        View maskView = new View(this);
        maskView.setBackgroundColor(getResources().getColor(R.color.red_99FF3763));

        autoAssItemLayout.setStatus(1);
        autoAssItemLayout.setMask(maskView);

        String key = "" + maskView.hashCode();
        assItemToMask.put(key, autoAssItemLayout);
    }


    @Override
    protected void onDestroy() {
        // Dismissing a showing dialog keeps its window from outliving the activity; the player is
        // released before the extractor.
        if (keyFrameDialog != null && keyFrameDialog.isShowing()) {
            keyFrameDialog.dismiss();
        }
        releasePlayer();
        frameExtractor.release();
        super.onDestroy();
    }

    private void editAssItem(AssItemLayout autoAssItemLayout) {
        openAssEditor(autoAssItemLayout); // 启动编辑
    }

    private void enterPublishMode() {
        // Hides the edit controls, disables dragging and starts playback; with publishMode set,
        // completion restarts playback instead of pausing.
        updateTitleBar(true);
        findViewById(R.id.ugc_edit_controll_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.ugc_publish_send).setVisibility(View.VISIBLE);
        findViewById(R.id.ugc_edit_ok).setVisibility(View.INVISIBLE);
        assLayout.setEnableDrag(false);
        play();
        publishMode = true;
    }

    @Override
    public void onBackPressed() {
        // Back first leaves publish mode, then closes an open editor without saving, and only then
        // finishes the activity.
        if (publishMode) {
            publishMode = false;
            updateTitleBar(false);
            pausePlayback();
            assLayout.setEnableDrag(true);
            findViewById(R.id.ugc_publish_send).setVisibility(View.GONE);
            findViewById(R.id.ugc_edit_ok).setVisibility(View.VISIBLE);
            findViewById(R.id.ugc_edit_controll_layout).setVisibility(View.VISIBLE);
            return;
        }
        if (assEditContainer.getVisibility() == View.VISIBLE) {
            closeAssEditor(true);
            return;
        }
        super.onBackPressed();
    }

    private void startPublish() {
        // Pauses playback, then opens the publish activity with the same path and category extras
        // this activity got; this activity stays in the back stack.
        if (publishDialog != null && publishDialog.isShowing()) {
            publishDialog.dismiss();
        }
        pausePlayback();
        Intent intent = new Intent(this, UGCPublishActivity.class);
        intent.putExtra("ugc_video_path", videoPath);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("category", category);
        startActivity(intent);
    }
}
