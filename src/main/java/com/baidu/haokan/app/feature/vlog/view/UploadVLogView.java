/*
 * Shows the compose-and-upload progress of a video as a card with a cover thumbnail, a tip line, a
 * percent label and a progress bar, and switches to retry and close buttons on failure. Callers
 * drive it through onUploadStart, onPublishProgress, onUploadFailed and onUploadSuccess, and those
 * methods post their view changes to this view's message queue. The shared flags isUploading and
 * isComposing decide whether a start is accepted and which tip, failure text and toast appear.
 * reset clears that state and hides the card; it runs after a success or after the user confirms
 * deletion in the close dialog.
 */
package com.baidu.haokan.app.feature.vlog.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.publish.PublishReporter;
import com.baidu.haokan.floating.FloatingManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.CustomDialog;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.minivideo.plugin.capture.bean.PublishProgressEntity;
import com.baidu.minivideo.third.capture.MiniCaptureManager;
import com.baidu.rm.utils.DisplayUtils;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * VLog视频上传显示封面信息
 */
public class UploadVLogView extends RelativeLayout implements View.OnClickListener {

    /**
     * Goes up by one for each retry tap that passes the debounce, is reported as "isretry" on
     * success, and is zeroed by reset.
     */
    public int retryCount;
    public View retryButton;
    public String coverUrl;
    /**
     * Blocks repeated onUploadStart calls; failure, success and reset clear it.
     */
    public boolean isUploading;
    /**
     * Picks the composing wording for the tip line, the failure text and the success toast.
     */
    public boolean isComposing;
    public ProgressBar progressBar;
    public View uploadTextLayout;
    public TextView progressText;
    public TextView tipText;
    public ImageView closeButton;
    public ImageView coverView;
    public Context mContext;
    /**
     * Built on the first close tap and reused for every later one.
     */
    public CustomDialog confirmDialog;
    public View mRootView;

    public UploadVLogView(Context context) {
        super(context);
        init(context);
    }

    public UploadVLogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UploadVLogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化View，同时为View的控制按钮绑定监听器
     *
     * @param context 上下文
     */
    private void init(Context context) {
        mContext = context;
        // Attaching to this layout adds the inflated children to it, so the findViewById calls
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_vlog_upload, this, true);
        mRootView = findViewById(R.id.vlog_upload_layout);
        coverView = findViewById(R.id.vlog_upload_cover);
        tipText = findViewById(R.id.vlog_upload_tip);
        closeButton = findViewById(R.id.vlog_upload_close);
        retryButton = findViewById(R.id.vlog_upload_retry);
        progressBar = findViewById(R.id.vlog_upload_progress);
        uploadTextLayout = findViewById(R.id.ll_upload_text);
        progressText = findViewById(R.id.vlog_upload_text_progress);
        mRootView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        // mOptions is static, so each new instance replaces the options every instance loads with;
        // this first object is overwritten two lines down.
        mOptions = new RequestOptions();
        RoundCornerTransform transform = new RoundCornerTransform(getContext(), 2);
        mOptions = RequestOptions.bitmapTransform(transform);
        // A white placeholder shows while the cover loads, and the same white shows if loading
        // fails.
        mOptions.placeholder(R.color.color_ffffff)
                .error(R.color.color_ffffff);
    }

    @Override
    public void onClick(View view) {
        // Clicks on the root view reach the default branch and do nothing.
        switch (view.getId()) {
            case R.id.vlog_upload_close:
                onCloseClicked();
                break;
            case R.id.vlog_upload_retry:
                // Taps less than a second after the last one are ignored, so one retry request is
                // sent per burst of taps.
                if (!isClickedTooFast()) {
                    MiniCaptureManager.getInstance().retryOfPostManager(mContext);
                    retryCount++;
                }

                break;
            default:
                break;
        }
    }

    /**
     * Static, so all instances and any other caller of isClickedTooFast share one 1000 ms window.
     */
    public static long lastClickTime = 0;

    /**
     * Example: taps at 5000 ms and 5600 ms give false, then true. The time is stored even when a
     * tap is rejected, so taps every 600 ms keep being rejected.
     */
    public static boolean isClickedTooFast() {
        long currentTime = System.currentTimeMillis();
        boolean isClickedTooFast = false;
        if (currentTime - lastClickTime < 1000) {
            isClickedTooFast = true;
        }
        lastClickTime = currentTime;
        return isClickedTooFast;
    }

    /**
     * 更新发布进度
     *
     * @param uploadInfoEntity 发布的视频信息
     */
    public void onPublishProgress(PublishProgressEntity uploadInfoEntity) {
        if (uploadInfoEntity == null) {
            return;
        }
        int progress = uploadInfoEntity.mProgress;
        String videoCover = uploadInfoEntity.mVideoCover;
        postProgressUpdate(progress, videoCover);
    }

    /**
     * Example: progress 30 shows the composing text and 70 shows the uploading text. While
     * isComposing is true, the composing text shows at any progress.
     */
    private void updateTipText(int progress) {
        if (progress >= 50 && !isComposing) {
            tipText.setText("视频上传中，请勿退出应用");
        } else {
            tipText.setText("视频合成中，请勿退出应用");
        }
    }

    private void postProgressUpdate(final int progress, final String videoCover) {
        // Progress callbacks may come from any thread, so all view changes run inside a posted
        // runnable.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A hidden card with a known cover is first switched to the composing state.
                    // showComposing posts again, so its body runs after this runnable finishes.
                    if (getVisibility() != View.VISIBLE && !TextUtils.isEmpty(videoCover)) {
                        showComposing(videoCover);
                    }
                    updateTipMaxWidth(false);
                    progressText.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.GONE);
                    closeButton.setVisibility(View.GONE);
                    // Values outside 1..100 leave the bar and label unchanged, while the tip text
                    // is still updated. For example, 0 keeps the last percent shown.
                    if (progressBar != null
                            && progress > 0 && progress <= 100) {
                        progressBar.setProgress(progress);
                        progressText.setText(progress + "%");
                    }
                    updateTipText(progress);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 开始上传文件
     *
     * @param uploadInfoEntity the persist upload info entity
     */
    public void onUploadStart(PublishProgressEntity uploadInfoEntity) {
        // A null entity, or a start while an upload is already running, is ignored.
        if (isUploading || uploadInfoEntity == null) {
            return;
        }
        isUploading = true;
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        // Values of 100 or more leave the bar at 0, while 60 shows 60.
        if (uploadInfoEntity.mProgress < 100) {
            progressBar.setProgress(uploadInfoEntity.mProgress);
        }
        if (!TextUtils.isEmpty(uploadInfoEntity.mVideoCover)) {
            showComposing(uploadInfoEntity.mVideoCover);
        }
    }

    /**
     * 上传失败
     */
    public void onUploadFailed(final PublishProgressEntity progressEntity) {
        // Cleared right away rather than inside the runnable, so a new onUploadStart is accepted
        // even before the failure UI is drawn.
        isUploading = false;
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
                if (progressEntity != null && !TextUtils.isEmpty(progressEntity.mVideoCover)) {
                    loadCover(progressEntity.mVideoCover);
                }
                progressText.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                // Passing true reserves more width for the retry and close buttons that are now
                // visible.
                updateTipMaxWidth(true);

                if (progressEntity == null) {
                    return;
                }
                String type = String.valueOf(progressEntity.type);
                String debugMsg = progressEntity.debugMsg;
                if (TextUtils.isEmpty(type)) {
                    type = "";
                }
                if (!isComposing) {
                    if (TextUtils.isEmpty(debugMsg)) {
                        debugMsg = getContext().getResources().getString(R.string.post_video_fail_tips);
                    }
                } else {
                    debugMsg = getContext().getResources().getString(R.string.compose_video_fail_tips);
                }
                // Publish and upload failure types show the upload-failed text. The compose type,
                // or the composing flag, shows the compose-failed text. Any other type falls back
                // to the upload-failed text.
                if (TextUtils.equals("type_fail_publish", type)
                        || TextUtils.equals("type_fail_upload", type)) {
                    //上传失败
                    tipText.setText("视频上传失败");
                } else if (TextUtils.equals("type_fail_compose", type) || isComposing) {
                    //压制失败
                    tipText.setText("视频合成失败");
                } else {
                    tipText.setText("视频上传失败");
                }
            }
        });
    }

    /**
     * 上传成功
     */
    public void onUploadSuccess() {
        isUploading = false;
        post(new Runnable() {
            @Override
            public void run() {
                // The success report is sent before reset runs, so it carries the real retryCount
                // rather than zero.
                setVisibility(View.GONE);
                List<AbstractMap.SimpleEntry<String, String>> args = new ArrayList<>();
                args.add(new AbstractMap.SimpleEntry<String, String>("isretry", String.valueOf(retryCount)));
                PublishReporter.getInstance().doOtherKeyReport("display", "vlog_release_suc", "", "", null, null, null, "", args);
                // When FloatingManager reports a detail task, it gets a page event and no toast is
                // shown.
                if (FloatingManager.getInstance().isDetailTask()) {
                    FloatingManager.getInstance().onPageEvent("", 0.0F);
                } else {
                    if (isComposing) {
                        MToast.showToastMessage(R.string.post_video_compose_suc_tips);
                    } else {
                        MToast.showToastMessage(R.string.post_video_suc_tips);
                    }
                }

                reset();
            }
        });
    }

    /**
     * 显示视频合成中的状态
     *
     * @param videoCover 视频封面
     */
    private void showComposing(final String videoCover) {
        // Posted so it can be called from onUploadStart on any thread.
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
                loadCover(videoCover);
                updateTipMaxWidth(false);
                tipText.setText("视频合成中，请勿退出应用");
                progressText.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The tip's maximum width is the window width minus 198 dp when the buttons show, or minus 128
     * dp when they don't. Example at density 3 with a 1080 px window: 1080 - 594 = 486 px, or 1080
     * - 384 = 696 px. A result of zero or less falls back to 150 dp.
     */
    private void updateTipMaxWidth(boolean withButton) {
        int offset = withButton ? 198 : 128;
        //图片伸进间距去除，重新设定 tips 的宽度
        int width = ViewUtils.getRealWindowWidth(getContext()) - DisplayUtils.dip2pix(getContext(), offset);
        if (width > 0) {
            tipText.setMaxWidth(width);
        } else {
            tipText.setMaxWidth(DisplayUtils.dip2pix(getContext(), 150));
        }
    }

    /**
     * Shared by every instance, and rebuilt by each init.
     */
    public static RequestOptions mOptions;//加载配置

    /**
     * 加载视频封面，
     *
     * @param videoCover 封面链接
     */
    private void loadCover(String videoCover) {
        // An empty link leaves the cover that is already shown.
        if (TextUtils.isEmpty(videoCover)) {
            return;
        }

        HaokanGlide.with(getContext()).load(videoCover).apply(mOptions)
                .into(coverView);
    }

    /**
     * 隐藏视图
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    private void onCloseClicked() {
        // The close tap is reported first; the state is cleared only if the user confirms in the
        // dialog.
        PublishReporter.getInstance().doOtherKeyReport("click_close", "vlog_upload_fail", "", "", null, null, null, "", null);
        showDialog();
    }

    private void showDialog() {
        String title = "确认删除？";
        String confirm = "确认";
        String cancel = "取消";

        // The confirm button resets and hides the card, then dismisses the dialog. The cancel
        // button only dismisses it.
        if (confirmDialog == null) {
            confirmDialog = DialogUtils.showConfirmDialog(getContext(), title, "", confirm, cancel,
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reset();
                            if (confirmDialog != null) {
                                confirmDialog.dismiss();
                            }
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (confirmDialog != null) {
                                confirmDialog.dismiss();
                            }
                        }
                    });
        }
        if (confirmDialog == null) {
            return;
        }
        // A dialog that is already showing is dismissed before show is called again.
        if (confirmDialog.dialog != null && confirmDialog.dialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (confirmDialog.dialog != null) {
            confirmDialog.dialog.show();
        }
    }

    /**
     * Clears the upload state and hides the card. Both a confirmed close and a success lead here.
     */
    private void reset() {
        coverUrl = "";
        retryCount = 0;
        isUploading = false;
        isComposing = false;
        hide();
        MiniCaptureManager.getInstance().setIndexSyncIconCloseTimes(mContext);
    }

    /**
     * The argument is a color resource id, resolved through getColor, and it goes on the inner
     * root view, not on this layout.
     */
    public void setBackground(int resource) {
        if (mRootView != null) {
            mRootView.setBackgroundColor(getResources().getColor(resource));
        }
    }

    /**
     * Also takes a color resource id, here applied to the tip text.
     */
    public void setVlogTipsColor(int resource) {
        if (tipText != null) {
            tipText.setTextColor(getResources().getColor(resource));
        }
    }
}
