/*
 * Shows a share dialog for an audio comment attached to a video; it is launched through start with
 * the video, the Chocliz item, a source type and a key. onCreate builds the views, then
 * loadIntentData fills the comment bubble and sends a share_audio log. Tapping a WeChat row loads
 * a thumbnail with ImageLoader2. Depending on AppConfig2.getShareMode, it then shares either a web
 * page or a music item, logs the click and finishes. Lifecycle callbacks post resume and pause
 * events to the screen named by fromType, and back presses suppress some of them.
 */
package com.lorvidor.elvetor.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.ActivityUtils;
import com.lorvidor.elvetor.log.LogEvent2;
import com.lorvidor.elvetor.log.LogEntry;
import com.lorvidor.elvetor.param.AppData;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.comment.eventbus.AudioPauseEvent;
import com.zalretor.comment.eventbus.MainOnPauseEvent;
import com.zalretor.comment.eventbus.MainOnResumeEvent;
import com.zalretor.comment.eventbus.MyVideoOnPauseEvent;
import com.zalretor.comment.eventbus.MyVideoOnResumeEvent;
import com.zalretor.comment.util.LogSender;
import com.zalretor.comment.util.StringUtil;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.login.wechat.WXShareManager;

import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

public class ChoclizShareDialogActivity extends Activity {


    private LinearLayout.LayoutParams maskLayoutParams;
    private View maskView;
    private View decorView;
    private ImageView closeButton;
    private LinearLayout wechatLayout;
    private LinearLayout wechatMomentsLayout;
    private RelativeLayout commentLayout;
    private ImageView commentHeadView;
    private ImageView commentIconView;
    private TextView commentTimeView;
    private TextView locationView;
    public ImageView wechatMask;
    public ImageView wechatMomentsMask;
    /**
     * Fetched from the application in onCreate and cleared in onDestroy; nothing else in this
     * class reads it.
     */
    protected Pip pip;
    private VideoData videoData;
    private Chocliz chocliz;

    /**
     * Set by onBackPressed so the onPause that follows skips its pause event; the next onResume
     * clears it without posting.
     */
    boolean backPressed = false;
    private boolean paused = false;
    /**
     * True until the first resume event for fromType 0 is posted; it tells the receiver whether
     * this is the first resume.
     */
    boolean firstResume = false;
    /**
     * 0 posts main-screen events, 1 posts my-video events keyed by uniqueKey, and any other value
     * posts nothing.
     */
    int fromType;
    int uniqueKey;
    long vid;

    private LogEntry logParams;

    /**
     * Starts from the application context, which requires FLAG_ACTIVITY_NEW_TASK because there is
     * no calling activity task. The extra keys here must match the ones read in loadIntentData.
     */
    public static void start(VideoData videoData, Chocliz chocliz, int fromType, int uniqueKey) {

        Intent intent = new Intent(MainApplication.getInstance(), ChoclizShareDialogActivity.class);
        intent.putExtra("vid_key", videoData);
        intent.putExtra("audio", chocliz);
        intent.putExtra("intent_from", fromType);
        intent.putExtra("unique_key", uniqueKey);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.getInstance().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_share);
        maskLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        maskView = new View(this);
        maskView.setBackgroundColor(Color.argb(128, 0, 0, 0));
        maskView.setVisibility(View.GONE);
        pip = MainApplication.getInstance().getPip();
        Window window = this.getWindow();
        decorView = window.getDecorView();

        window.addContentView(maskView, maskLayoutParams);
        firstResume = true;
        bindViews();
        // logParams must exist before loadIntentData runs, because that method fills it and sends
        // it.
        logParams = new LogEntry();
        loadIntentData(getIntent());
    }

    private void bindViews() {
        commentLayout = findViewById(R.id.share_audio_rl_comment);
        commentHeadView = findViewById(R.id.share_audio_iv_comment_head);
        commentIconView = findViewById(R.id.share_audio_iv_comment_icon);
        commentTimeView = findViewById(R.id.share_audio_tv_comment_time);
        locationView = findViewById(R.id.share_audio_tv_location);
        closeButton = findViewById(R.id.login_img_close);
        // The close button and both share rows use one touch listener that dispatches on view id.
        closeButton.setOnTouchListener(touchListener);
        TextView titleView = findViewById(R.id.audio_share_tv_title);
        titleView.setText(getResources().getString(R.string.audio_share_title));
        wechatLayout = findViewById(R.id.layout_share_wechat);
        wechatLayout.setOnTouchListener(touchListener);
        wechatMomentsLayout = findViewById(R.id.layout_share_wechat_moments);
        wechatMomentsLayout.setOnTouchListener(touchListener);
        wechatMask = findViewById(R.id.share_video_wechat_gone);
        wechatMomentsMask = findViewById(R.id.share_video_wechat_moments_gone);
        // a tap released outside the popup area closes the dialog
        decorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                View popLayout = decorView.findViewById(R.id.pop_layout);
                int topOffset = popLayout.getTop();

                int y = (int) motionEvent.getY();
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (y < topOffset || y > topOffset + DensityUtils.dip2px(ChoclizShareDialogActivity.this, 300)) {
                        finish();
                    }
                }
                return true;
            }
        });
    }

    private void loadIntentData(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            // The parcelable and int extras come from getIntent(), while the serializable one
            // comes from the parameter; from onCreate both are the same intent.
            videoData = getIntent().getParcelableExtra("vid_key");
            chocliz = (Chocliz) intent.getSerializableExtra("audio");
            fromType = getIntent().getIntExtra("intent_from", 0);
            uniqueKey = getIntent().getIntExtra("unique_key", 0);
            // vid stays 0 when no video is passed.
            if (videoData != null) {
                vid = videoData.getVid();
            }
            // An empty city hides the location label; otherwise the label shows the city after
            // StringUtil.subNickName with a limit of 4.
            if (TextUtils.isEmpty(chocliz.city)) {
                locationView.setVisibility(View.GONE);
            } else {
                locationView.setVisibility(View.VISIBLE);
                locationView.setText(StringUtil.subNickName(chocliz.city, 4));
            }
            if (chocliz != null) {
                // The opening log reuses logParams, which the click handlers later overwrite with
                // their own action and channel.
                logParams.setExtra(chocliz.extra);
                logParams.setAb(chocliz.ab);
                logParams.setCommentId(chocliz.comment_id + "");
                logParams.setAction("share_audio");
                LogSender.getInstance().send(new LogEvent2(logParams, videoData));
            }
            // Duration is shown followed by a double-quote character, e.g. 12 is shown as 12".
            commentTimeView.setText(chocliz.duration + "\"");
            ImageLoader2.with(this).load(chocliz.user_icon)
                    .placeholder(R.drawable.v8_author_avatar_default)
                    .circleCrop().into(commentHeadView);
            setWidthForDuration(commentLayout, chocliz.duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据音频时长设置宽度
     */
    private void setWidthForDuration(View view, int duration) {
        // Durations 2 to 4 get a fixed 72dp width. Otherwise the width is 72 plus (duration - 4) /
        // 4 in integer arithmetic: 12 gives 72 + 2 = 74dp, 7 gives 72 + 0 = 72dp, and 0 gives 72 -
        // 1 = 71dp.
        if (duration >= 2 && duration <= 4) {
            view.getLayoutParams().width = DensityUtils.dip2px(this, 72f);
        } else {
            view.getLayoutParams().width = DensityUtils.dip2px(this, (float) (72 + (duration - 4) * 1 / 4));
        }

    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            int id = v.getId();
            switch (action) {
                // ACTION_DOWN shows the pressed mask over the share row that was touched.
                case MotionEvent.ACTION_DOWN:
                    switch (id) {
                        case R.id.layout_share_wechat:
                            wechatMask.setVisibility(View.VISIBLE);
                            break;
                        case R.id.layout_share_wechat_moments:
                            wechatMomentsMask.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                    break;
                // ACTION_UP runs the action of the view that received the gesture; there is no
                // check of where the finger was lifted.
                case MotionEvent.ACTION_UP:
                    switch (id) {
                        case R.id.login_img_close:
                            finish();
                            break;
                        case R.id.layout_share_wechat:
                            wechatMask.setVisibility(View.GONE);
                            // Sharing starts before the click is logged; the log entry's action,
                            // channel and comment id are overwritten on each click.
                            shareToWechat(WXShareManager.ShareType.SCENESESSION);
                            logParams.setAction("share_audio_clk");
                            logParams.setChannel("wechat");
                            logParams.setCommentId(chocliz.comment_id + "");
                            LogSender.getInstance().send(new LogEvent2(logParams, videoData));
                            // Posts an AudioPauseEvent on the default EventBus after each share
                            // attempt.
                            EventBus.getDefault().post(new AudioPauseEvent());
                            break;
                        case R.id.layout_share_wechat_moments:
                            wechatMomentsMask.setVisibility(View.GONE);
                            shareToWechat(WXShareManager.ShareType.SCENETIMELINE);
                            logParams.setAction("share_audio_clk");
                            logParams.setChannel("moments");
                            logParams.setCommentId(chocliz.comment_id + "");
                            LogSender.getInstance().send(new LogEvent2(logParams, videoData));
                            EventBus.getDefault().post(new AudioPauseEvent());
                        default:
                            break;
                    }
                    // Every release, including one on the close button, resets the touched view's
                    // background to white.
                    v.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
            }
            // Consuming every event makes sure ACTION_UP reaches this listener after ACTION_DOWN.
            return true;
        }
    };

    /**
     * 分享到微信
     *
     * @param shareType 分享场景
     */
    private void shareToWechat(final WXShareManager.ShareType shareType) {
        final WXShareManager wxManager = WXShareManager.getInstance();

        // Without WeChat installed, a toast is shown and the dialog stays open.
        if (!wxManager.isWXAppInstalled()) {
            ToastUtil.show(this, "请安装微信");
            return;
        }

        // When either item is missing, nothing is shared and the dialog stays open.
        if (videoData == null || chocliz == null) {
            return;
        }
        // These are static fields of WXShareManager, so they are overwritten by each share and are
        // visible to every user of that class.
        WXShareManager.shareType = shareType;
        WXShareManager.videoData = videoData;
        WXShareManager.logEntry = logParams;
        // Share mode "0" uses the video logo as the thumbnail; any other mode uses the comment
        // author's icon.
        String imgUrl = "0".equals(AppConfig2.getShareMode()) ? videoData.getLogo() : chocliz.user_icon;
        ImageLoader2.with(this)
                .asBitmap()
                .load(imgUrl)
                .into(new SimpleTarget() {

                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        // Forwards the untyped SimpleTarget callback to a typed helper through
                        // casts.
                        onBitmapReady((Bitmap) resource, (Transition<? super Bitmap>) transition);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On a failed load a bundled default avatar is used, so the share still
                        // happens and the dialog finishes.
                        Bitmap thumb = BitmapFactory.decodeResource(ChoclizShareDialogActivity.this.getResources(),
                                R.drawable.default_avatar_unlogineds);
                        share(thumb, shareType, wxManager);
                        finish();
                    }

                    public void onBitmapReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        try {
                            share(resource, shareType, wxManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The dialog finishes whether the share completed or threw.
                            finish();
                        }
                    }
                });
    }

    private void share(Bitmap bitmap, WXShareManager.ShareType shareType, WXShareManager wxManager) {
        // Mode "0" shares a web page with a title that includes the user name and app name; other
        // modes share a music item that points to the comment's mp3, with configured title and
        // description. Both link to buildShareUrl with an empty userid.
        if ("0".equals(AppConfig2.getShareMode())) {
            wxManager.shareWebpageWithBitmap(buildShareUrl(""), "你的好友" + getShareUserName() + "在" + getAppName() + "发现了一个精彩视频，快看看吧",
                    "意想不到的实拍小视频，全部都是真实的。", bitmap, shareType, WXShareManager.videoShareCallback);
        } else {
            // 发音频
            wxManager.shareMusic(bitmap, buildShareUrl(""), chocliz.mp3_url, AppConfig2.getAudioShareTitle(),
                    AppConfig2.getAudioShareDescription(this), shareType, WXShareManager.audioShareCallback);
        }
    }

    private String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    protected void onResume() {
        // A resume right after a back press only clears the flag instead of posting a resume
        // event.
        if (backPressed) {
            backPressed = false;
        } else {
            dispatchResumeEvent();
        }
        paused = false;
        super.onResume();
    }

    private void dispatchResumeEvent() {
        switch (fromType) {
            case 0:
                EventBus.getDefault().post(new MainOnResumeEvent(firstResume));
                firstResume = false;
                break;
            case 1:
                EventBus.getDefault().post(new MyVideoOnResumeEvent(uniqueKey));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // After a back press the pause event is skipped, so the underlying screen is not told to
        // pause while this dialog closes.
        if (!backPressed) {
            dispatchPauseEvent();
        }
        paused = true;
        super.onPause();
    }

    private void dispatchPauseEvent() {
        switch (fromType) {
            case 0:
                EventBus.getDefault().post(new MainOnPauseEvent());
                break;
            case 1:
                EventBus.getDefault().post(new MyVideoOnPauseEvent(uniqueKey));
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        if (!backPressed) {
            backPressed = true;
        }
        super.onBackPressed();
    }

    private String buildShareUrl(String userid) {
        String shareUrl = "";
        // Returns an empty string unless both the video and the comment are set.
        if (videoData != null && chocliz != null) {
            String vid = String.valueOf(videoData.getVid());
            String vName = AppData.getInstance(this).getvName();
            String vApp = AppData.getInstance(this).getvApp();
            String ab = videoData.getAb();
            String pcId = AppData.getInstance(this).getPcId();
            String cid = String.valueOf(videoData.getCid());
            String impId = videoData.getImpressionId();
            // Arguments fill the placeholders of the configured share URL in order, with
            // comment_id appended as the last one. The user name and avatar URL are URL-encoded
            // with the platform default charset.
            shareUrl = String.format(EMConstant.getShareStoreBrandUrl(this) + "&comment_id=%s", vid, vName, vApp, ab, pcId, cid, impId,
                    URLEncoder.encode(getShareUserName()), AccountUtils.getUserId(this),
                    URLEncoder.encode(AccountUtils.getAvatarUrl(this)), userid, chocliz.comment_id);

        }
        return shareUrl;
    }

    private String getShareUserName() {
        String userName = AccountUtils.getNickName(this);
        // Falls back from the nickname to the username when the nickname is empty, and returns an
        // empty string rather than null.
        if (TextUtils.isEmpty(userName)) {
            userName = AccountUtils.getUserName(this);
        }
        return userName == null ? "" : userName;
    }

    @Override
    protected void onDestroy() {
        // All references are cleared before ActivityUtils.release and the superclass teardown run.
        wechatMask = null;
        wechatMomentsMask = null;
        pip = null;
        videoData = null;
        chocliz = null;
        logParams = null;
        ActivityUtils.release(this);
        super.onDestroy();
    }
}
