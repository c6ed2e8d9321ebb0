/*
 * A LinearLayout that inflates feed_surface and holds two Qiniu RTC surface views, remote and
 * local. It also holds owner markers, cover images, an audio/video switch and a right-hand author
 * area with "more" and follow buttons. Callers fetch the surfaces to render into, register
 * AvChangeListener and RightViewClickListener, and drive visibility through the show, hide and
 * reset methods. The audio/video mode has no field of its own; it is read back from the switch
 * label's text. releaseSurfaces frees both surfaces and drops both listeners.
 */
package com.lorvidor.elvetor.ui.feed.feedviewchat.rtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.live.R;

public class FeedRtcSurfaceView extends LinearLayout implements View.OnClickListener{

    protected View rootView;

    private QNSurfaceView remoteSurfaceView;
    private QNSurfaceView localSurfaceView;

    private ImageView leftOwner, rightOwner;
    private ImageView leftCover, rightCover;

    private LinearLayout avChangeLayout;
    private TextView avChangeText;
    private ImageView avChangeIcon;

    private ImageView rightMore;
    private TextView rightAuthorName, rightFollow;
    private LinearLayout rightBottomLayout;

    private RightViewClickListener rightViewClickListener;

    private AvChangeListener avChangeListener;

    /**
     * These literals are only defaults. initView replaces both with string resources, and
     * isVideoMode compares against whatever value they end up holding.
     */
    private String switchToVoiceText = "切换到语音";
    private String switchToVideoText = "切换到视频";

    public FeedRtcSurfaceView(Context context) {
        super(context);
        initView();
    }

    public FeedRtcSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Both constructors run this. It assumes every id looked up exists in feed_surface; a missing
     * one gives null and a NullPointerException at the first setOnClickListener or later use.
     */
    protected void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.feed_surface, this);

        remoteSurfaceView = (QNSurfaceView) rootView.findViewById(R.id.rtc_remote_surfaceview);
        localSurfaceView = (QNSurfaceView) rootView.findViewById(R.id.rtc_local_surfaceview);
        localSurfaceView.setOnClickListener(this);

        leftOwner = (ImageView) rootView.findViewById(R.id.left_owner);
        rightOwner = (ImageView) rootView.findViewById(R.id.right_owner);

        leftCover = (ImageView) rootView.findViewById(R.id.left_cover);
        rightCover = (ImageView) rootView.findViewById(R.id.right_cover);

        switchToVoiceText = getContext().getResources().getString(R.string.feed_video_text);
        switchToVideoText = getContext().getResources().getString(R.string.feed_audio_text);

        avChangeLayout = (LinearLayout) rootView.findViewById(R.id.av_change_layout);
        avChangeText = (TextView) rootView.findViewById(R.id.av_change_text);
        avChangeIcon = (ImageView) rootView.findViewById(R.id.av_change_icon);
        avChangeLayout.setOnClickListener(this::onAvChangeClick);

        rightMore = (ImageView) rootView.findViewById(R.id.right_more);
        rightAuthorName = (TextView) rootView.findViewById(R.id.right_author_name);
        rightFollow = (TextView) rootView.findViewById(R.id.right_follow);
        rightBottomLayout = (LinearLayout) rootView.findViewById(R.id.right_bottom_layout);

        rightMore.setOnClickListener(this::onMoreClick);
        rightFollow.setOnClickListener(this::onFollowClick);
    }

    private void onAvChangeClick(View view) {
        toggleAvChange();
    }

    private void onMoreClick(View view) {
        if (rightViewClickListener != null) {
            rightViewClickListener.onMoreClick();
        }
    }

    /**
     * Passes the follow TextView itself, so the listener can read the uid that setFollowState
     * stored as its tag and update its text.
     */
    private void onFollowClick(View view) {
        if (rightViewClickListener != null) {
            rightViewClickListener.onFollowClick(rightFollow);
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Exactly one of the two owner markers ends up visible.
     */
    public void setOwner(boolean rightOwner) {
        if (rightOwner) {
            leftOwner.setVisibility(GONE);
            this.rightOwner.setVisibility(VISIBLE);
        } else {
            leftOwner.setVisibility(VISIBLE);
            this.rightOwner.setVisibility(GONE);
        }
    }

    /**
     * When isCall is true, the label is set to switchToVoiceText, which puts the view into video
     * mode as isVideoMode sees it. When isCall is false, the label and icon are left as they were.
     */
    public void updateAuthor(String author, boolean isCall) {
        if (isCall) {
            avChangeText.setText(switchToVoiceText);
            avChangeIcon.setImageResource(R.drawable.online_video_mic);
        }

        rightAuthorName.setText(author);
    }

    /**
     * isVideo records the mode before the switch. Example: the label reads switchToVoiceText, so
     * isVideoMode() is true; the label becomes switchToVideoText with the video icon, the listener
     * gets true, and the left cover shows the account's own icon. On the next click isVideoMode()
     * is false; the label goes back, the listener gets false, and the cover is hidden. The label
     * is changed before the listener runs, so a listener that calls isVideoMode already sees the
     * new mode.
     */
    private void toggleAvChange() {
        boolean isVideo;
        if (isVideoMode()) {
            isVideo = true;
            avChangeText.setText(switchToVideoText);
            avChangeIcon.setImageResource(R.drawable.online_video_video);
        } else {
            isVideo = false;
            avChangeText.setText(switchToVoiceText);
            avChangeIcon.setImageResource(R.drawable.online_video_mic);
        }

        if (avChangeListener != null) {
            avChangeListener.onAVChange(isVideo);
        }

        if (isVideo) {
            showLeftCover(AccountUtils.getUserIcon(getContext()));
        } else {
            hideLeftCover();
        }
    }

    /**
     * The mode lives only in the label text: it is true when the label equals switchToVoiceText.
     * Before updateAuthor or toggleAvChange sets the label, the result depends on the text in the
     * layout. String.equals also returns false if the label holds a CharSequence that is not a
     * String.
     */
    public boolean isVideoMode() {
        return switchToVoiceText.equals(avChangeText.getText());
    }

    /**
     * The uid is boxed into a Long tag on the follow view; onFollowClick hands that view to the
     * listener.
     */
    public void setFollowState(long uid, boolean isFollow) {
        if (isFollow) {
            rightFollow.setText("已关注");
        } else {
            rightFollow.setText("· 关注");
        }
        rightFollow.setTag(uid);
    }

    public void setAvChangeListener(AvChangeListener avChangeListener) {
        this.avChangeListener = avChangeListener;
    }

    public void showSurfaces() {
        remoteSurfaceView.setVisibility(VISIBLE);
        localSurfaceView.setVisibility(VISIBLE);
    }

    public void hideSurfaces() {
        remoteSurfaceView.setVisibility(GONE);
        localSurfaceView.setVisibility(GONE);
    }

    public QNSurfaceView getRemoteRtcSurfaceView() {
        return remoteSurfaceView;
    }

    public QNSurfaceView getLocalRtcSurfaceView() {
        return localSurfaceView;
    }

    public void setRightViewClickListener(RightViewClickListener rightViewClickListener) {
        this.rightViewClickListener = rightViewClickListener;
    }

    /**
     * Nulls both listeners after releasing the surfaces; the click handlers check for null, so
     * clicks that arrive afterwards are ignored.
     */
    public void releaseSurfaces() {
        localSurfaceView.release();
        remoteSurfaceView.release();
        avChangeListener = null;
        rightViewClickListener = null;
    }

    /**
     * Hiding also hides the right owner marker, but showing does not bring it back; setOwner
     * decides that marker's state.
     */
    public void setRemoteViewShow(boolean isShow) {
        int i = isShow ? VISIBLE : GONE;
        rightMore.setVisibility(i);
        rightAuthorName.setVisibility(i);
        rightFollow.setVisibility(i);
        rightBottomLayout.setVisibility(i);
        remoteSurfaceView.setVisibility(i);

        if (!isShow) {
            rightOwner.setVisibility(GONE);
        }
    }

    public void showLeftCover(String coverUrl) {
        leftCover.setVisibility(VISIBLE);
        loadCoverImage(coverUrl, leftCover);
    }

    /**
     * Loads the URL through the app's Glide wrapper as a bitmap, center-cropped into the given
     * ImageView.
     */
    public void loadCoverImage(String coverUrl, ImageView imageView) {
        ImageLoader2.with(getContext()).asBitmap().transition(BitmapTransitionOptions.withCrossFade(300))
                .centerCrop().load(coverUrl).dontAnimate()
                .into(imageView);
    }
    public void hideLeftCover() {
        leftCover.setVisibility(GONE);
    }

    public void showRightCover(String coverUrl) {
        rightCover.setVisibility(VISIBLE);
        loadCoverImage(coverUrl, rightCover);
    }

    public void hideRightCover() {
        rightCover.setVisibility(GONE);
    }

    /**
     * Hides both covers and resets their images to the black_50 color, so a stale picture cannot
     * flash the next time a cover is shown before its new image loads. It then hides both
     * surfaces.
     */
    public void resetCovers() {
        leftCover.setVisibility(GONE);
        leftCover.setImageDrawable(getContext().getResources().getDrawable(R.color.black_50));
        rightCover.setVisibility(GONE);
        rightCover.setImageDrawable(getContext().getResources().getDrawable(R.color.black_50));
        hideSurfaces();
    }

    public interface AvChangeListener {
        void onAVChange(boolean isVideo);
    }

    public interface RightViewClickListener {
        void onMoreClick();
        void onFollowClick(TextView textView);
    }
}
