/*
 * Bottom pop-up showing a recommended user's card inside a group chat: avatar, nickname, city,
 * tags, a voice clip, a follow star and a private-chat button. init() fills the views from the
 * RecommondUserInfoData and starts the voice clip at once. It also fetches author info over the
 * network, which sets the star and the isAlive value that chatPrivate() passes on. Voice state
 * lives in isVoicePlaying and the shared AudioPlayer singleton; playVoice() and stopVoice() flip
 * it and resize the voice icon. close() stops the voice, hides the view and reports HELLO_INFO to
 * the dismiss listener.
 */
package com.lorvidor.elvetor.chatgroup.view.groupbtoomview;

import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.player.PlayerListener;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chat.PrivateChatActivity;
import com.lorvidor.elvetor.chatgroup.OnBottomPopListener;
import com.lorvidor.elvetor.chatgroup.model.RecommondUserInfoData;
import com.lorvidor.elvetor.chatgroup.model.UserFollowRsp;
import com.lorvidor.elvetor.chatgroup.view.StarView;
import com.lorvidor.elvetor.commonlib.PopAnimationUtils;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoReq;
import com.lorvidor.elvetor.network.FollowRequest;
import com.lorvidor.elvetor.pip.api.ChatGroupApi;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.JsonUtil;
import com.lorvidor.elvetor.view.VoiceStatusView;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.feed.AuthorInfoRsp;
import com.zalretor.libs.glide.ImageLoader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoHelloView extends RelativeLayout implements IBottomPopView {
    private RelativeLayout mRlBg;
    private RelativeLayout mRlPop;
    private ImageView mIvClose;
    private TextView mTvTitle;
    private LinearLayout mLlTitle;
    private ImageView mIvHeader;
    private VoiceStatusView mItemVoice;
    private RelativeLayout mRlStatus;
    private FrameLayout mFlHeader;
    private TextView mTvNickname;
    private TextView mTvAddress;
    private TextView mTvDesc;
    private StarView mTvFollow;
    private TextView mTvChat;
    /**
     * True from playVoice() until stopVoice(); the voice icon's click handler reads it to toggle
     * between the two.
     */
    private boolean isVoicePlaying=false;
    /**
     * is_alived from the author-info response; stays 0 until that response arrives, and
     * chatPrivate() sends it as is_alive.
     */
    private int isAlive;
    private OnBottomPopListener dismissListener;
    private RecommondUserInfoData recommondUserInfoData;
    /**
     * Sent as group_id in the author-info request and in every logged event.
     */
    private String groupId;


    public UserInfoHelloView(Context context, RecommondUserInfoData recommondUserInfoData, String groupId, OnBottomPopListener dismissListener) {
        super(context);
        this.dismissListener = dismissListener;
        this.recommondUserInfoData = recommondUserInfoData;
        this.groupId=groupId;
    }

    @Override
    public void onPause() {
        // Stops the shared player and resets the voice icon when the host pauses.
        stopVoice();
    }

    @Override
    public GroupBottomViewManager.ViewType getType() {
        return GroupBottomViewManager.ViewType.HELLO_INFO;
    }

    @Override
    public void onDismiss() {
        close();
    }

    @Override
    public Map<String, Object> getExtra() {
        // Hands the user data back to the host under the key "data".
        Map map = new HashMap();
        map.put("data", recommondUserInfoData);
        return map;
    }

    @Override
    public boolean isOnBackPressDismiss() {
        // Back press does not dismiss this pop-up.
        return false;
    }

    @Override
    public boolean isView() {
        return true;
    }


    @Override
    public void init() {
        // Without user data, close() dismisses at once. stopVoice() wraps its work in try/catch,
        // so the voice view not yet being found does not throw out of close().
        if (recommondUserInfoData == null) {
            close();
            return;
        }
        // The whole view gets the pop-up show animation, whereas EditUserInfoView animates its
        // background and panel separately.
        this.setAnimation(PopAnimationUtils.showPopAnimation(getContext()));

        this.setBackgroundColor(getResources().getColor(R.color.black55));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_chat_hello_info, this, true);
        mRlBg = view.findViewById(R.id.rl_bg);
        mRlPop = view.findViewById(R.id.rl_pop);
        mIvClose = view.findViewById(R.id.iv_close);
        mTvTitle = view.findViewById(R.id.tv_title);
        mLlTitle = view.findViewById(R.id.ll_title);
        mIvHeader = view.findViewById(R.id.iv_header);
        mItemVoice = view.findViewById(R.id.item_voice);
        mRlStatus = view.findViewById(R.id.rl_status);
        mFlHeader = view.findViewById(R.id.fl_header);
        mTvNickname = view.findViewById(R.id.tv_nickname);
        mTvAddress = view.findViewById(R.id.tv_address);
        mTvDesc = view.findViewById(R.id.tv_desc);
        mTvFollow = view.findViewById(R.id.tv_follow);
        mTvChat = view.findViewById(R.id.tv_chat);

        mTvTitle.setText(recommondUserInfoData.getNickName());
        mTvNickname.setText(recommondUserInfoData.getNickName());

        mRlBg.setOnClickListener(view1 -> {
            close();
        });
        // The panel gets a click handler that does nothing, making it consume its own taps.
        mRlPop.setOnClickListener(view1 -> {
        });
        // A missing or empty city hides the address line instead of showing empty text.
        if (TextUtils.isEmpty(recommondUserInfoData.getCity())) {
            mTvAddress.setVisibility(View.GONE);
        }else{
            mTvAddress.setText(recommondUserInfoData.getCity());
        }
        ImageLoader.with(getContext()).load(recommondUserInfoData.getUserIcon())
                .placeholder(R.drawable.ic_launcher)
                .circleCrop().into(mIvHeader);
        // Tags are joined with single spaces, e.g. [music, travel] gives "music travel"; null tags
        // give an empty line.
        mTvDesc.setText(recommondUserInfoData.getTags() == null ? "" : TextUtils.join(" ", recommondUserInfoData.getTags()));
        mIvHeader.setOnClickListener(view1 -> {
            intentToMyPage();
        });

        mTvNickname.setOnClickListener(view1 -> {intentToMyPage();});

        mTvDesc.setOnClickListener(view1 -> {intentToMyPage();});

        // Starts the async author-info fetch; the star stays uninitialised until the response
        // arrives.
        initStarStatus();

        mTvChat.setOnClickListener(view12 -> {
            chatPrivate();
        });
        mItemVoice.setOnClickListener(view13 -> {
            if(!isVoicePlaying) {
                playVoice(recommondUserInfoData.getAudioUrl());
            }else{
                stopVoice();
            }
        });
        mIvClose.setOnClickListener(view14 -> {
            close();
        });

        // The voice clip plays as soon as the card is built.
        playVoice(recommondUserInfoData.getAudioUrl());
    }

    private void intentToMyPage() {
        // Opens the user's profile, then logs an author_page event with the group id, the author
        // uid and source_type 2.
        AppManger.getInstance().getN().gotoProfile(recommondUserInfoData.getUid(),getContext());
        Map<String,Object> params=new HashMap<>();
        params.put("group_id",groupId);
        params.put("author_id",recommondUserInfoData.getUid());
        params.put("source_type",2);

        EventLogger.getInstance().log("author_page", "group_chat", params);
    }

    private void close() {
        // Voice is stopped before hiding, so playback does not outlive the card.
        stopVoice();
        this.setVisibility(View.GONE);
        if(dismissListener != null) {
            dismissListener.onBottomViewDismiss(getType());
        }
    }



    /******播放声音**********/
    private void playVoice(String voice) {
        // Switches the icon to the playing drawable and animation at 38dp square. It then stops
        // whatever the shared AudioPlayer was playing before starting this URL. Completion and
        // errors both go to stopVoice(), which restores 30dp; the other callbacks do nothing.
        isVoicePlaying=true;
        mItemVoice.startAnim(false, true);
        mItemVoice.setBackground(mItemVoice.getResources().getDrawable(R.drawable.img_vol_dh));
        RelativeLayout.LayoutParams mParentParams = (RelativeLayout.LayoutParams) mItemVoice.getLayoutParams();
        mParentParams.width = DensityUtil.dpToPx(mItemVoice.getContext(), 38.0f);
        mParentParams.height = DensityUtil.dpToPx(mItemVoice.getContext(), 38.0f);
        mItemVoice.setLayoutParams(mParentParams);
        AudioPlayer.getInstance().stop();
        AudioPlayer.getInstance().play(voice, new PlayerListener() {
            @Override
            public void onPlay() {
            }

            @Override
            public boolean onError() {
                stopVoice();
                return false;
            }

            @Override
            public void onRelease() {

            }

            @Override
            public void onComplete() {
                stopVoice();
            }

            @Override
            public void onBuffer() {

            }

            @Override
            public void onDuration(int duration) {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onSeekComplete(long seekPosition) {

            }
        });
    }

    public void stopVoice() {
        // Resets the flag, stops the shared player, then restores the idle drawable and the 30dp
        // size. Any exception, such as one from a voice view that was never inflated, is printed
        // and swallowed.
        try {
            isVoicePlaying =false;
            AudioPlayer.getInstance().stop();
            mItemVoice.stopAnim(false);
            mItemVoice.setBackground(mItemVoice.getResources().getDrawable(R.drawable.img_vol_bf02));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mItemVoice.getLayoutParams();
            params.width = DensityUtil.dpToPx(mItemVoice.getContext(), 30.0f);
            params.height = DensityUtil.dpToPx(mItemVoice.getContext(), 30.0f);
            mItemVoice.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*******************关注******************/
    private void initStarStatus() {
        // Requests author info for this uid within the group on an io thread and handles the
        // result on the main thread. Errors are ignored, which leaves the star uninitialised and
        // isAlive at 0.
        AuthorInfoReq req = new AuthorInfoReq(recommondUserInfoData.getUid());
        req.setGroup_id(groupId);
        Speedy.get().appendObservalApi(ChatGroupApi.class).getAuthorInfo(JsonUtil.toJson(req))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RealRsp<AuthorInfoRsp>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(RealRsp<AuthorInfoRsp> rsp) {
                        // A response without data leaves isAlive at 0 and the star untouched.
                        if (rsp.data == null) {
                            return;
                        }
                        isAlive=rsp.data.getIs_alived();
                        mTvFollow.initStarStatus(rsp.data.getIs_follow(), new StarView.IStarClick() {
                            @Override
                            public void click(StarView starView, int follow_status) {
                                boolean isFollowed = false;
                                // Statuses 1 and 2 both count as followed, so a tap requests the
                                // opposite. For example, status 2 sends followUser(false) and logs
                                // unfollow, while status 0 sends followUser(true) and logs follow.
                                if (follow_status == 1 || follow_status == 2) {
                                    isFollowed = true;
                                }
                                // The event below is logged right away, before the follow request
                                // returns.
                                followUser(!isFollowed);
                                Map<String,Object> params=new HashMap<>();
                                params.put("group_id",groupId);
                                params.put("to_uid",recommondUserInfoData.getUid());
                                params.put("source_type",2);
                                if (isFollowed) {
                                    EventLogger.getInstance().log("unfollow", "group_chat", params);
                                } else {
                                    EventLogger.getInstance().log("follow", "group_chat", params);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void followUser(boolean isFollow) {
        // Sends a follow or unfollow request for this uid. The star changes only from the server's
        // isFollow string: "true" in any case sets status 1, and anything else sets 0, each with
        // its own toast. A null response changes nothing, and a failure only shows a toast.
        Speedy.get().appendObservalApi(ChatGroupApi.class).follow(JsonUtil.toJson(new FollowRequest(recommondUserInfoData.getUid(), isFollow)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RealRsp<UserFollowRsp>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(RealRsp<UserFollowRsp> rsp) {
                        if (rsp == null || rsp.data == null) {
                            return;
                        }
                        if ("true".equalsIgnoreCase(rsp.data.getIsFollow())) {
                            mTvFollow.changeStatus(1);
                            ToastUtil.show(getContext(), "关注成功");
                        } else {
                            mTvFollow.changeStatus(0);
                            ToastUtil.show(getContext(), "已取消关注");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(getContext(), "关注失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void chatPrivate() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The uid is sent as a string. If a put fails, the exception is printed and the chat
            // still opens with whatever fields were already added.
            jsonObject.put("t_uid", String.valueOf(recommondUserInfoData.getUid()));
            jsonObject.put("nick_name", recommondUserInfoData.getNickName());
            jsonObject.put("user_icon", recommondUserInfoData.getUserIcon());
            // 0 if the author-info response has not arrived yet.
            jsonObject.put("is_alive", isAlive);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The card closes after the chat screen has been started.
        PrivateChatActivity.start(getContext(), 7, jsonObject.toString(), false);
        close();
    }
}
