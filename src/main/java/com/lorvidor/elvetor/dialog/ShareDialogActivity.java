/*
 * Shows a share dialog for one audio comment on a video, taken from the launching intent, and
 * shares it to WeChat chat or moments. onCreate lays a translucent mask over the window, binds the
 * views, then reads the intent to fill in the city, duration and avatar, size the root layout and
 * send a "share_audio" log. One touch listener serves the close button and both share rows: a
 * press shows the row's icon, and a release hides it, starts a share, logs the click and posts an
 * AudioPauseEvent. A share loads a bitmap with Glide, passes it to the WeChat share manager along
 * with a link built from video, app and account data, and then closes the activity.
 */
package com.lorvidor.elvetor.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AppConfigUtils;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.lorvidor.elvetor.log.ShareLogEvent;
import com.lorvidor.elvetor.log.AudioLogParams;
import com.lorvidor.elvetor.param.AppData;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.comment.bean.GetAudioListRsp;
import com.zalretor.comment.eventbus.AudioPauseEvent;
import com.zalretor.comment.eventbus.MainOnPauseEvent;
import com.zalretor.comment.eventbus.MainOnResumeEvent;
import com.zalretor.comment.util.AudioDataCacheUtil;
import com.zalretor.comment.util.LogSender;
import com.zalretor.libs.glide.GlideImageLoader;
import com.zalretor.login.wechat.WXShareManager;

import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

public class ShareDialogActivity extends Activity {
    /**
     * Read from the "video" parcelable extra; it goes into every log event and the share link, and
     * is copied to a static field on the share manager.
     */
    private VideoData videoData;
    /**
     * Read from the "audio" serializable extra; it supplies the city, duration, avatar, comment id
     * and mp3 url.
     */
    private GetAudioListRsp.AudioBean audioBean;

    private ImageView avatarView, coverView, closeButton;
    private TextView durationText, cityText;
    private View decorView, maskView;
    private LinearLayout wechatLayout, momentsLayout;
    private RelativeLayout rootLayout;
    /**
     * Each icon is shown while its share row is pressed and hidden when the press is released.
     */
    public ImageView wechatIcon, momentsIcon;
    protected Pip pip;

    /**
     * One instance serves the view log and every click log, so the event name and channel are
     * overwritten before each click is sent.
     */
    private AudioLogParams logStats;

    /**
     * Set by onBackPressed so that the pause and resume that follow a back press post no events.
     */
    boolean backPressed = false;
    private boolean paused = false;
    /**
     * Match-parent in both directions, so the mask added with these params covers the whole
     * window.
     */
    private LinearLayout.LayoutParams overlayParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_dialog);
        overlayParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        maskView = new View(this);
        // Black at alpha 128 of 255, about half transparent; it starts out hidden.
        maskView.setBackgroundColor(Color.argb(128, 0, 0, 0));
        maskView.setVisibility(View.GONE);
        pip = MainApplication.getInstance().getPip();
        Window window = getWindow();
        // decorView must be assigned before initViews, which attaches the outside-tap listener to
        // it.
        decorView = window.getDecorView();
        window.addContentView(maskView, overlayParams);
        // Views must be bound before handleIntent writes the city, duration and avatar into them.
        initViews();
        // Created before handleIntent, which fills it for the first log event.
        logStats = new AudioLogParams();
        handleIntent(getIntent());

    }

    private void initViews() {
        rootLayout = findViewById(R.id.dialog_share_layout);
        avatarView = findViewById(R.id.avatar_img);
        coverView = findViewById(R.id.bg_view);
        durationText = findViewById(R.id.duration_txt);
        cityText = findViewById(R.id.city_txt);
        closeButton = findViewById(R.id.dialog_close);
        closeButton.setOnTouchListener(touchListener);
        ((TextView) findViewById(R.id.tip_txt)).setText(getResources().getString(R.string.audio_share_btn_tip));
        wechatLayout = findViewById(R.id.share_wechat_layout);
        wechatLayout.setOnTouchListener(touchListener);
        momentsLayout = findViewById(R.id.share_moments_layout);
        momentsLayout.setOnTouchListener(touchListener);
        wechatIcon = findViewById(R.id.wechat_icon);
        momentsIcon = findViewById(R.id.mement_icon);
        decorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getTop is relative to the parent, and the event's y is relative to the decor
                // view.
                int contentLayoutTop = decorView.findViewById(R.id.share_content_layout).getTop();
                int clickY = (int) event.getY();
                // A tap outside the 300dp content area closes the dialog
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // For example, with the content top at 400px and a density of 3, 300dp is
                    // 900px, so a release above 400 or below 1300 closes the dialog.
                    if ((clickY < contentLayoutTop) || (clickY > contentLayoutTop + DensityUtil.dip2px(ShareDialogActivity.this, 300))) {

                        finish();
                    }
                }
                // Returning true consumes every touch on the decor view, including those inside
                // the content area.
                return true;
            }
        });
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            try {
                // If the intent has no extras, this throws, and the catch block skips all of the
                // setup below.
                videoData = (VideoData) intent.getExtras().getParcelable("video");
                audioBean = (GetAudioListRsp.AudioBean) intent.getSerializableExtra("audio");
                // audioBean is dereferenced before the null check below, so a missing "audio"
                // extra ends the setup here through the catch block.
                if (TextUtils.isEmpty(audioBean.getCity())) {
                    cityText.setVisibility(View.GONE);
                } else {
                    cityText.setVisibility(View.VISIBLE);
                    cityText.setText(AudioDataCacheUtil.subNickName(audioBean.getCity(), 4));
                }

                if (audioBean != null) {

                    // 分享统计数据
                    logStats.setExtra(audioBean.getExtra());
                    logStats.setAb(audioBean.getAb());
                    // The numeric comment id is turned into a string by concatenation.
                    logStats.setCommentId("" + audioBean.getComment_id());
                    logStats.setEventName("share_audio");
                    LogSender.getInstance().send(new ShareLogEvent(logStats, videoData));


                }
                // The duration is followed by a double-quote mark; for example, 7 shows as 7".
                durationText.setText(audioBean.getDuration() + "\"");
                // The avatar is cropped to a circle, and the error drawable is shown when loading
                // fails.
                GlideImageLoader.with(this).load(audioBean.getUser_icon()).error(R.drawable.emoji_memoji_glide_failed).circleCrop().into(avatarView);
                applyDurationWidth(rootLayout, audioBean.getDuration());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the view's width in dp from the duration in place: 2 to 4 gives 72dp, and outside that
     * range each 4 units add 1dp with integer division. For example, 20 gives 16/4+72 = 76dp, 7
     * gives 3/4+72 = 72dp, and 0 gives -4/4+72 = 71dp, since Java truncates toward zero.
     */
    private void applyDurationWidth(View v, int duration) {
        if (duration >= 2 && duration <= 4) {
            v.getLayoutParams().width = DensityUtil.dip2px(this, 72);
        } else {
            int width = (duration - 4) * 1 / 4 + 72;
            v.getLayoutParams().width = DensityUtil.dip2px(this, width);
        }
    }

    /**
     * A press only shows the row's icon. A release either closes the dialog or shares to the row's
     * channel, and it also resets the touched view's background to white. Returning true consumes
     * each event, so no click listener runs on these views.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    switch (v.getId()) {
                        case R.id.dialog_close: {
                        }
                        break;
                        case R.id.share_wechat_layout: {
                            wechatIcon.setVisibility(View.VISIBLE);
                        }
                        break;
                        case R.id.share_moments_layout: {
                            momentsIcon.setVisibility(View.VISIBLE);
                        }
                        break;
                        default:
                            break;
                    }
                }
                break;
                case MotionEvent.ACTION_UP: {
                    int id = v.getId();
                    if (id == R.id.dialog_close) {
                        finish();
                    } else {
                        switch (id) {
                            case R.id.share_wechat_layout:
                                wechatIcon.setVisibility(View.GONE);
                                // shareByType only starts an asynchronous image load. The click
                                // log and the pause event are therefore sent right away, including
                                // when WeChat is not installed and the share is abandoned.
                                shareByType(WXShareManager.ShareType.SCENESESSION);
                                logStats.setEventName("share_audio_clk");
                                logStats.setShareChannel("wechat");
                                if (audioBean != null) {
                                    logStats.setCommentId("" + audioBean.getComment_id());
                                }
                                LogSender.getInstance().send(new ShareLogEvent(logStats, videoData));
                                EventBus.getDefault().post(new AudioPauseEvent());
                                break;
                            case R.id.share_moments_layout:
                                momentsIcon.setVisibility(View.GONE);
                                shareByType(WXShareManager.ShareType.SCENETIMELINE);
                                logStats.setEventName("share_audio_clk");
                                logStats.setShareChannel("moments");
                                if (audioBean != null) {
                                    logStats.setCommentId("" + audioBean.getComment_id());
                                }
                                LogSender.getInstance().send(new ShareLogEvent(logStats, videoData));
                                EventBus.getDefault().post(new AudioPauseEvent());
                                break;
                        }
                    }
                    v.setBackgroundColor(getResources().getColor(R.color.white_color));

                }
                break;
            }
            return true;
        }
    };

    private void shareByType(final WXShareManager.ShareType shareType) {
        final WXShareManager manager = WXShareManager.getInstance();
        // Without WeChat, a toast asks the user to install it and the dialog stays open.
        if (!manager.isWXAppInstalled()) {
            ToastUtil.show(ShareDialogActivity.this, "请安装微信");
            return;
        }
        // When data is missing, the method returns without sharing and without closing the dialog.
        if (videoData == null || audioBean == null) {
            return;
        }
        // Static fields hand the share type and video to the share callback; each share overwrites
        // them.
        WXShareManager.shareType = shareType;
        WXShareManager.videoData = videoData;
        // The audio share callback reports from videoData and shareType only; the audio log
        // parameters are sent by this dialog itself.

        GlideImageLoader.with(this).asBitmap().load("0".equals(AppConfigUtils.getShareConfig(this)) ? videoData.getLogo() : audioBean.getUser_icon()).into(new SimpleTarget<Bitmap>() {
            // The image is the video logo when the share config is "0" and the speaker's avatar
            // otherwise. Once the bitmap is ready, it is shared and the dialog closes.
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                shareBitmap(resource, transition);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // If the image fails to load, the bundled video_logo drawable is decoded and
                // shared in its place before the dialog closes.
                share(BitmapFactory.decodeResource(getResources(), R.drawable.video_logo), shareType, manager);
                finish();
            }

            public void shareBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                try {
                    share(resource, shareType, manager);
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // The dialog closes whether or not the share throws.
                    finish();
                }
            }
        });

    }

    private void share(Bitmap bitmap, WXShareManager.ShareType shareType, WXShareManager wxShareManager) {
        // Config value "0" shares a web page; any other value shares the audio with the configured title and description
        if ("0".equals(AppConfigUtils.getShareConfig(this))) {
            // The title embeds the user's nickname and the app name.
            String shareTitle =  "你的好友" + getUserNickname() + "在" + getAppName() + "发现了一个精彩视频，快看看吧" ;
            String shareDscp = "意想不到的实拍小视频，全部都是真实的。";
            // The link comes from buildShareUrl with an empty share_url argument.
            wxShareManager.shareWebpageWithBitmap(buildShareUrl(""), shareTitle, shareDscp, bitmap, shareType, WXShareManager.audioShareCallback);
        } else {
            // The link serves as the page url and the mp3 url as the audio, with the title and
            // description taken from the app config.
            wxShareManager.shareMusic(bitmap, buildShareUrl(""), audioBean.getMp3_url(), AppConfigUtils.getShareTitle(this), AppConfigUtils.getShareDescription(this), shareType, WXShareManager.audioShareCallback);
        }
    }

    /**
     * get app name
     */
    private String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    protected void onResume() {
        // After a back press, the resume event is skipped once and the flag is cleared.
        if (!backPressed) {
            EventBus.getDefault().post(new MainOnResumeEvent(false));
        } else {
            backPressed = false;
        }
        paused = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (!backPressed) {
            EventBus.getDefault().post(new MainOnPauseEvent());
        }
        paused = true;
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // The flag is set before super so that the onPause caused by leaving sees it and posts no
        // pause event.
        if (!backPressed) {
            backPressed = true;
        }
        super.onBackPressed();
    }

    /**
     * Builds the share link from the video, user and audio parameters; text values are url-encoded.
     */
    private String buildShareUrl(String share_url) {
        // Without both the video and the audio, the link is an empty string.
        if (videoData == null || audioBean == null) {
            return "";
        }
        String vid = String.valueOf(videoData.getVid());
        String vName = AppData.getInstance(this).getvName();
        String vApp = AppData.getInstance(this).getvApp();
        String ab = videoData.getAb();
        String ml = AppData.getInstance(this).getPcId();
        String cid = String.valueOf(videoData.getCid());
        String ii = videoData.getImpressionId();
        String lm = AccountUtils.getUserAvatar(this);
        // A null avatar becomes empty because URLEncoder.encode throws on null.
        if (lm == null) {
            lm = "";
        }
        String u = getUserNickname();
        String cl = AccountUtils.getUserId(this);

        // Twelve values fill the configured format plus the appended comment_id, so the format
        // must take eleven %s placeholders in this order. The nickname and avatar are encoded with
        // the platform default charset.
        String shareUrl = String.format(EMConstant.getShareUrlFormat(this) + "&comment_id=%s", vid, vName, vApp, ab, ml, cid, ii, URLEncoder.encode(u), cl, URLEncoder.encode(lm), share_url,audioBean.getComment_id());

        return shareUrl;
    }

    /**
     * Returns the nickname, falls back to the user name when the nickname is empty, and never
     * returns null.
     */
    private String  getUserNickname(){
        String nickName = AccountUtils.getNickName(this);
        if (TextUtils.isEmpty(nickName)){
            nickName = AccountUtils.getUserName(this);
        }
        return nickName == null ? "" : nickName ;
    }


    @Override
    protected void onDestroy() {
        // Drops references to the views, the pip, the data and the log params when the activity is
        // destroyed.
        wechatIcon = null;
        momentsIcon = null;
        pip = null;
        videoData = null;
        audioBean = null;
        logStats = null;
        super.onDestroy();
    }
}
