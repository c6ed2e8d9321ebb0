/*
 * Lists room audience members in rank order, each with avatar, nickname, gift score, rank badges
 * and a follow star. Each row's setData draws the row and marks the current user's own entry. It
 * also wires avatar and name taps to the PersonalDialogCallback and star taps to applyFollow. A
 * logged-out user is sent to login first, and the follow runs after login succeeds. follow2 sends
 * the follow or unfollow request on an io thread and keeps the latest subscription so release can
 * dispose it.
 */
package com.zalretor.voice_live.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvidor.elvetor.adapter.BaseViewHolder;
import com.lorvidor.elvetor.adapter.RecyclerArrayAdapter;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AuthorLayout;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.login.LoginManager;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.voice_live.R;
import com.zalretor.voice_live.network.api.CommentApi;
import com.zalretor.voice_live.network.entity.AudienceResp;
import com.zalretor.voice_live.network.entity.FollowRequest;
import com.zalretor.voice_live.utils.PersonalDialogCallback;
import com.zalretor.voice_live.widget.user.StarView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Locale;

public class UserOnlineAdapter extends RecyclerArrayAdapter<AudienceResp.AudiencesBean> {
    private Context context;

    private PersonalDialogCallback clickListener;

    /**
     * Holds only the most recent follow request's subscription. Each new request overwrites it, so
     * release disposes at most that one.
     */
    private Disposable disposable;

    public UserOnlineAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return createAudienceHolder(parent, viewType);
    }

    private class AudienceViewHolder extends BaseViewHolder<AudienceResp.AudiencesBean> {
        private Context context;

        private AuthorLayout avatar;
        private TextView nickName;
        private TextView scoreText;
        private StarView followStar;

        private View rankBadge, rankIcon, selfBadge;

        /**
         * Ten badge drawables indexed by rank 0 to 9. rankRes below adds an extra icon for ranks 0
         * to 2 only.
         */
        private int[] avatarRes = new int[]{R.drawable.icon_rank_miss_daqu_one, R.drawable.icon_rank_miss_daqu_two, R.drawable.icon_rank_miss_daqu_three, R.drawable.icon_rank_miss_daqu_four, R.drawable.icon_rank_miss_daqu_five, R.drawable.icon_daqu_rank_six, R.drawable.icon_daqu_rank_seven, R.drawable.icon_rank_miss_daqu_eight, R.drawable.icon_rank_miss_daqu_nine, R.drawable.icon_daqu_rank_ten};
        private int[] rankRes = new int[]{R.drawable.icon_rank_one, R.drawable.icon_rank_two, R.drawable.icon_rank_three};

        public AudienceViewHolder(ViewGroup parent, Context context) {
            super(parent, R.layout.user_rank_item);
            this.context = context;

            avatar = (AuthorLayout) findView(R.id.v_avatar);
            nickName = (TextView) findView(R.id.room_host_name);
            scoreText = (TextView) findView(R.id.room_host_info);
            followStar = (StarView) findView(R.id.v_follow_star);
            rankBadge = findView(R.id.v_rank_badge);
            rankIcon = findView(R.id.v_rank_two_icon);
            selfBadge = findView(R.id.v_self_badge);

        }

        /**
         * A uid of 0 ends the handler early, so no personal dialog opens for that row.
         */
        private void onAvatarClick(final AudienceResp.AudiencesBean bean, View v) {
            if(bean.getUid() == 0){
                return;
            }
            if (clickListener != null) {
                clickListener.personalDialog(bean.getUid(), bean.getNick_name());
            }
        }

        private void onNameClick(final AudienceResp.AudiencesBean bean, View v) {
            if(bean.getUid() == 0){
                return;
            }
            if (clickListener != null) {
                clickListener.personalDialog(bean.getUid(), bean.getNick_name());
            }
        }

        @Override
        public void setData(final AudienceResp.AudiencesBean bean) {
            avatar.loadIcon(context, bean.getUser_icon(), R.drawable.avatar_default);
            nickName.setText(bean.getNick_name());
            // Locale.CHINA keeps the number formatting fixed whatever the device locale is.
            scoreText.setText(String.format(Locale.CHINA, "送礼%dv币", bean.getScore()));
            // The rank is the row's 0-based data position, so the first listed audience member has
            // rank 0.
            int rank = getDataPosition();

            // Badges, icon and self marker are cleared first because rows are recycled and may
            // still show a previous member's rank.
            rankBadge.setVisibility(View.INVISIBLE);
            rankIcon.setBackgroundResource(0);
            selfBadge.setVisibility(View.GONE);

            if (AccountUtils.isLogin(getContext()) && String.valueOf(bean.getUid()).equals(AccountUtils.getUid(getContext()))) {
                selfBadge.setVisibility(View.VISIBLE);
            }

            // Example: position 1 shows avatarRes[1] and rankRes[1]. Position 5 shows only
            // avatarRes[5]. Position 10 or later shows no badge.
            if (rank >= 0 && rank < 10) {
                rankBadge.setVisibility(View.VISIBLE);
                rankBadge.setBackgroundResource(avatarRes[rank]);
                if (rank < 3) {
                    rankIcon.setBackgroundResource(rankRes[rank]);
                }
            }

            avatar.setOnClickListener(v -> {
                onAvatarClick(bean, v);
            });

            nickName.setOnClickListener(v -> {
                onNameClick(bean, v);
            });

            // The user's own row shows the star's self state instead of a follow control.
            if (AccountUtils.isLogin(context) && AccountUtils.getUid(context).equals(String.valueOf(bean.getUid()))) {
                followStar.showSelf();
            } else {
                followStar.setStatus(bean.getIs_follow(), new StarView.OnStatusClickListener() {
                    @Override
                    public void onClick2(StarView starView, int status) {
                        if (!AccountUtils.isLogin(context)) {
                            // context is cast to FragmentActivity, so this adapter must be built
                            // with an activity context for login to start. The follow is applied
                            // only after login succeeds.
                            LoginManager.getInstance().source(EMConstant.LoginPageSource.audio_stream.name()).with((FragmentActivity) context, new LoginCallback() {
                                @Override
                                public void onLoginSuccess() {
                                    super.onLoginSuccess();
                                    applyFollow(status, starView, bean);
                                }
                            }).tip("请登录").start();
                            return;
                        }

                        applyFollow(status, starView, bean);
                    }
                });
            }
        }

        /**
         * 提交关注接口
         */
        private void applyFollow(int status, StarView starView, AudienceResp.AudiencesBean bean) {
            // Statuses 0 and 2 lead to a follow request, and any other status leads to an
            // unfollow. The star and the bean's follow flag are updated before the request is
            // sent, without waiting for its result.
            boolean follow = status == 0 || status == 2;
            if (follow) {
                starView.onFollowResult(true, starView.getCurrentStatus());
                bean.setIs_follow(starView.getCurrentStatus());
            } else {
                starView.onFollowResult(false, starView.getCurrentStatus());
                bean.setIs_follow(starView.getCurrentStatus());
            }
            follow2(bean.getUid(), follow);
        }
    }

    public AudienceViewHolder createAudienceHolder(ViewGroup parent, int viewType) {
        return new AudienceViewHolder(parent, context);
    }

    private void follow2(long to, boolean follow) {
        // The request body is FollowRequest serialized to JSON. The call runs on the io scheduler
        // and results are delivered on the main thread. subscribe() has no handlers, so the
        // response value is discarded.
        Speedy.get()
                .appendObservalApi(CommentApi.class)
                .follow(new Gson().toJson(new FollowRequest(to, follow)))
                .doOnSubscribe(this::saveDisposable)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Called through doOnSubscribe so the subscription is stored as soon as the request starts,
     * before any response arrives.
     */
    private void saveDisposable(Disposable disposable) throws Exception {
        this.disposable = disposable;
    }


    public void setClickListener(PersonalDialogCallback clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Drops the context reference and disposes the last stored follow request if it is still
     * running.
     */
    public void release() {
        context = null;
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }
}
