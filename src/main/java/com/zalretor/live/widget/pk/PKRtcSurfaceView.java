/*
 * Lays out the PK battle screen of a live room. It inflates a layout that holds the anchor area, a
 * PKViewGroup for scores, audiences and battle state, a result overlay inflated on demand, and a
 * Lottie VS animation. Positions come from the screen width and status bar: each side of the video
 * area is half the screen wide and pkHeight tall, starting topOffset from the top. bindPkInfo
 * fills in the opponent's profile. showPkInfo and refreshPkInfo push audiences, scores and results
 * into PKViewGroup, and showPkLayout and hidePkLayout toggle the whole battle overlay.
 */
package com.zalretor.live.widget.pk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.lorvidor.elvetor.uikit.drawable.DrawableBuilder;
import com.zalretor.android.lib.AppManger;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.live.R;
import com.zalretor.live.network.entity.RoomAudienceResponse;
import com.zalretor.live.network.entity.live_msg.UserModel;
import com.zalretor.live.network.entity.pk.PkInfoRsp;

import java.util.List;

public class PKRtcSurfaceView extends LinearLayout {

    protected View rootView;
    protected ViewStub pkStatusStub;
    protected PKViewGroup pkViewGroup;
    protected View anchorLayout;
    protected View pkStatusView;
    /**
     * Screen width and status bar height are read from the application context when the view is
     * constructed.
     */
    protected int screenWidth = DensityUtils.getScreenWidth(AppManger.getInstance().getApp());
    /**
     * Top of the PK video area: the status bar height plus 79 dp.
     */
    protected int topOffset = DensityUtils.getStatusBarHeight(AppManger.getInstance().getApp())
            + DensityUtils.dp2px(getContext(), 79);
    /**
     * Half the width is integer-divided before scaling by 4/3. A 1080 px screen gives 540 * 4 / 3
     * = 720 px, and a 1081 px screen also gives 720.
     */
    protected int pkHeight = (int) (screenWidth / 2 * 4F / 3F);
    /**
     * Flipped by each click on the sound button; setSoundSetting mirrors it in the button's
     * selected state.
     */
    protected boolean soundEnabled;

    private View viceAnchorInfo;
    private ImageView remoteAnchorHead;
    private TextView remoteAnchorName;
    private View soundSettingView;
    private boolean initialized = false;
    private View.OnClickListener soundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setSoundSetting(!soundEnabled);
        }
    };
    /**
     * Looked up on the first playVsAnimation and null until then, which is why hidePkLayout checks
     * it.
     */
    LottieAnimationView vsAnimation;

    public PKRtcSurfaceView(Context context) {
        this(context, null);
    }

    public PKRtcSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.live_pk_rtc_surface_view, this);
        pkStatusStub = rootView.findViewById(R.id.vs_pk_status);
        viceAnchorInfo = rootView.findViewById(R.id.ll_vice_anchor_info);
        pkViewGroup = rootView.findViewById(R.id.pk_viewgroup);
        anchorLayout = rootView.findViewById(R.id.ll_anchor_layout);
        soundSettingView = rootView.findViewById(R.id.v_remote_sound_setting);
        remoteAnchorName = rootView.findViewById(R.id.tv_remote_anchor_name);
        remoteAnchorHead = rootView.findViewById(R.id.iv_remote_anchor_head);

        anchorLayout.setClickable(true);
        anchorLayout.setFocusable(true);
        soundSettingView.setOnClickListener(soundClickListener);

        // Gives the remote anchor strip a pill-shaped background with a translucent fill.
        viceAnchorInfo.setBackground(new DrawableBuilder().cornerRadius(100).solidColor("#2508080B").build(true));
    }

    protected void setSoundSetting(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
        this.soundSettingView.setSelected(soundEnabled);
    }

    public PKRtcSurfaceView setRemoteAnchor(UserModel user) {
        if (user != null) {
            // When the network is unavailable the avatar request is skipped and the current image
            // stays; the name is still set.
            if (NetworkUtils2.isAvailable(getContext())) {
                ImageLoader2.with(getContext()).asBitmap()
                        .placeholder(R.drawable.v8_author_avatar_default)
                        .error(R.drawable.v8_author_avatar_default)
                        .circleCrop().load(user.getIcon()).centerCrop().dontAnimate().into(remoteAnchorHead);
            }
            remoteAnchorName.setText(user.getNickname());
        }
        return this;
    }

    public void setScores(int leftScore, int rightScore) {
        this.pkViewGroup.setScore(leftScore, rightScore);
    }


    /**
     * Hides the sound toggle and routes clicks on the remote anchor strip to goChatRoom. It then
     * copies the opponent anchor's icon, uid and nickname into a UserModel for setRemoteAnchor, so
     * pkInfo and its opponent anchor must be non-null.
     */
    public void bindPkInfo(PkInfoRsp pkInfo, View.OnClickListener goChatRoom) {
        viceAnchorInfo.setOnClickListener(goChatRoom);
        soundSettingView.setVisibility(View.GONE);
        UserModel user = new UserModel();
        user.setIcon(pkInfo.getOppo_anchor().getUser_icon());
        user.setUid(pkInfo.getOppo_anchor().getUid());
        user.setNickname(pkInfo.getOppo_anchor().getNick_name());
        setRemoteAnchor(user);
    }

    /**
     * Unlike refreshPkInfo, this also hands the whole info to PKViewGroup.updatePkInfo before
     * applying audiences, scores and result.
     */
    public void showPkInfo(PkInfoRsp pkInfo) {
        pkViewGroup.updatePkInfo(pkInfo);
        applyPkInfo(pkInfo);
    }

    /**
     * The score area is always ended and hidden; canStop additionally hides the anchor area.
     */
    public void setEndView(boolean canStop) {
        pkViewGroup.showEnded();
        pkViewGroup.setVisibility(View.GONE);
        if (canStop) {
            anchorLayout.setVisibility(GONE);
        }
    }

    public void refreshPkInfo(PkInfoRsp pkInfo) {
        applyPkInfo(pkInfo);
    }

    private void applyPkInfo(PkInfoRsp pkInfo) {
        if (pkInfo != null) {
            setAudiences(true, pkInfo.getUsers());
            setAudiences(false, pkInfo.getOppo_users());
            setScores(pkInfo.getScore(), pkInfo.getOppo_score());
            // The status overlay is shown only while PKViewGroup still reports battling.
            // updateResult runs for any positive result, with a result of 3 passed as the
            // isCaptain flag.
            if (pkInfo.getResult() > 0) {
                if (pkViewGroup.isBattling()) {
                    showPkStatus(pkInfo.getResult());
                }
                updateResult(pkInfo, pkInfo.getResult() == 3);
            }
        }
    }


    /**
     * The true branch receives pkInfo's own users and feeds the left side; the false branch
     * receives the opponent's users and feeds the right side.
     */
    public void setAudiences(boolean isAnchor, List<RoomAudienceResponse.Audiences> list) {
        if (isAnchor) {
            pkViewGroup.updateLeftAudience(list);
        } else {
            pkViewGroup.updateRightAudience(list);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void showPkLayout() {
        ViewGroup.MarginLayoutParams params;
        anchorLayout.setVisibility(VISIBLE);
        //pkViewGroup
        ViewGroup.LayoutParams layoutParams = pkViewGroup.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            params = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            // Non-margin params are wrapped so a top margin can be set; setLayoutParams then
            // replaces the old params.
            params = new ViewGroup.MarginLayoutParams(layoutParams);
        }
        // topOffset already includes 79 dp, so the margin equals status bar height plus pkHeight.
        // For example, a 72 px status bar and a pkHeight of 720 give 792 px.
        params.topMargin = pkHeight + topOffset - DensityUtils.dp2px(getContext(), 79);
        pkViewGroup.setLayoutParams(params);
        pkViewGroup.setVisibility(VISIBLE);

        //anchorLayout
        ViewGroup.LayoutParams anchorParams = anchorLayout.getLayoutParams();
        if (anchorParams instanceof ViewGroup.MarginLayoutParams) {
            params = (ViewGroup.MarginLayoutParams) anchorParams;
        } else {
            params = new ViewGroup.MarginLayoutParams(anchorParams);
        }
        // The anchor area starts 10 dp below the top of the video area and spans the left half of
        // the screen.
        params.topMargin = topOffset + DensityUtils.dp2px(getContext(), 10);
        params.width = screenWidth / 2;
        anchorLayout.setLayoutParams(params);
        // Each show replays the VS animation, which hides itself again when it ends or is
        // cancelled.
        playVsAnimation();
        // The status overlay exists only after showPkStatus has inflated it.
        if (pkStatusView != null) {
            pkStatusView.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides the battle overlay and resets PKViewGroup; the VS animation and status overlay are
     * hidden only if they were already created.
     */
    public void hidePkLayout() {
        anchorLayout.setVisibility(View.GONE);
        pkViewGroup.reset();
        if (vsAnimation != null) {
            vsAnimation.setVisibility(View.GONE);
        }
        if (pkStatusView != null) {
            pkStatusView.setVisibility(View.GONE);
        }
    }

    protected void playVsAnimation() {
        if (vsAnimation == null) {
            initVsAnimation();
        }
        vsAnimation.setVisibility(View.VISIBLE);
        vsAnimation.playAnimation();
    }

    private void initVsAnimation() {
        vsAnimation = findViewById(R.id.lav_vs);
        ViewGroup.LayoutParams layoutParams = vsAnimation.getLayoutParams();
        ViewGroup.MarginLayoutParams params;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            params = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            params = new ViewGroup.MarginLayoutParams(layoutParams);
        }
        // Centers the animation vertically in the video area using its current laid-out height.
        // While that height is 0, the margin is half of pkHeight plus topOffset.
        params.topMargin = ((pkHeight - vsAnimation.getHeight()) / 2 + topOffset);
        vsAnimation.setLayoutParams(params);
        vsAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                vsAnimation.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                vsAnimation.setVisibility(View.GONE);
            }
        });
    }

    public void showPkStatus(int status) {
        // The stub is inflated only on the first call and the view is reused afterwards, because a
        // ViewStub can be inflated only once.
        if (pkStatusView == null) {
            pkStatusView = pkStatusStub.inflate();
        }
        ViewGroup.MarginLayoutParams params;
        ViewGroup.LayoutParams layoutParams = pkStatusView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            params = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            params = new ViewGroup.MarginLayoutParams(layoutParams);
        }
        // The overlay covers the video area: pkHeight tall, starting at topOffset.
        params.height = pkHeight;
        params.topMargin = topOffset;
        pkStatusView.setLayoutParams(params);
        // PKViewGroup receives the overlay's left and right animation views, in that order.
        pkViewGroup.showResult(status, pkStatusView.findViewById(R.id.lav_pk_status_left),
                pkStatusView.findViewById(R.id.lav_pk_status_right));
    }

    @Override
    protected void detachViewFromParent(View child) {
        super.detachViewFromParent(child);
        // Cancelling triggers the listener added in initVsAnimation, which hides the animation.
        if (vsAnimation != null) {
            vsAnimation.cancelAnimation();
        }
        soundClickListener = null;
    }

    public void updateResult(PkInfoRsp pk, boolean isCaptain) {
        pkViewGroup.updateState(pk, isCaptain);
    }

    /**
     * Turns PKViewGroup's current state into an exit-source label; any state outside 1 to 3 falls
     * to "other".
     */
    public String getPkExitSource() {
        String source;
        int currentState = pkViewGroup.getCurrentState();
        if (currentState == 1) {
            source = "time";
        } else if (currentState == 2) {
            source = "punish";
        } else if (currentState == 3) {
            source = "match";
        } else {
            source = "other";
        }
        return source;
    }
}
