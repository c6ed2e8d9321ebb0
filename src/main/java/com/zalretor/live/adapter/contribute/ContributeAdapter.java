/*
 * Binds gift-contribution ranking rows for a live room, and lets the viewer open a user's card or
 * follow that user from a row. Each row shows an avatar, a name with level, a gift total and a
 * placement marker. showRankNumber chooses between plain numbers offset past the top three and
 * medal icons for the first three places. The live and room ids given at construction go into
 * every user-dialog call and click log. A star tap runs toggleFollow in the holder, which updates
 * the star and the Rank and then calls followUser to send the request in the background.
 */
package com.zalretor.live.adapter.contribute;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.lorvidor.elvetor.adapter.BaseViewHolder;
import com.lorvidor.elvetor.adapter.RecyclerArrayAdapter;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AuthorLayout;
import com.lorvidor.elvetor.commonlib.LogUtil2;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.live.R;
import com.zalretor.live.log.LiveLogger;
import com.zalretor.live.log.base.LogKey;
import com.zalretor.live.network.api.FollowApi;
import com.zalretor.live.network.entity.FollowRequest;
import com.zalretor.live.network.entity.score.Rank;
import com.zalretor.live.utils.LoginHelper;
import com.zalretor.live.widget.comment.NameWithLevelView;
import com.zalretor.live.widget.user.UserDialogManager;
import com.zalretor.live.widget.user.star.StarView;
import com.zalretor.login.base.LoginCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Items are Rank entries, and every row uses the same holder type, so viewType has no effect.
 */
public class ContributeAdapter extends RecyclerArrayAdapter<Rank> {

    /**
     * Used for image loading, login checks and the login flow. That flow casts it to
     * FragmentActivity, so a logged-out star tap needs an activity context here.
     */
    private Context       context;
    /**
     * Read on each bind, so a change only affects rows bound after it unless the list is
     * refreshed.
     */
    private boolean       showRankNumber;
    private long          liveId;
    private long          roomId;

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return createRankViewHolder(parent, viewType);
    }

    public ContributeAdapter(Context context,long liveId,long roomId) {
        super(context);
        this.context = context;
        this.liveId = liveId;
        this.roomId  = roomId;
    }

    public void setShowRankNumber(boolean showRankNumber) {
        this.showRankNumber = showRankNumber;
    }

    public RankViewHolder createRankViewHolder(ViewGroup parent, int viewType) {
        return new RankViewHolder(parent, context);
    }

    /**
     * Declared over Object, so setData casts each item to Rank, and any other item type throws
     * ClassCastException.
     */
    private class RankViewHolder extends BaseViewHolder<Object> {

        public RankViewHolder(ViewGroup parent, Context context) {
            super(parent, R.layout.live_rank_item);
        }

        private AuthorLayout  avatarLayout;
        private NameWithLevelView nameView;
        private TextView      giftNumView;
        private StarView      starView;
        private View          rankIconView;
        private View          authorContainer;
        private TextView      rankText;
        private View          bindSpeakView;

        {
            // This initializer runs after the super constructor call with the row layout, so the
            // views are looked up once per holder and not on each bind.
            avatarLayout = $(R.id.authorlayout_rank);
            nameView = $(R.id.tv_rank_name);
            giftNumView = $(R.id.tv_rank_gift_num);
            starView = $(R.id.starview_rank);
            rankIconView = $(R.id.v_rank);
            authorContainer = $(R.id.ll_authorlayout_rank);
            rankText = $(R.id.tv_rank);
            bindSpeakView = $(R.id.v_bind_speak);
        }

        @Override
        public void setData(Object data) {
            Rank rank = (Rank) data;
            bindRank(rank);
        }

        public void bindRank(Rank rank) {
            avatarLayout.loadIcon(context, rank.getUser().getUser_icon(), R.drawable.v8_author_avatar_default);
            nameView.bindUser(rank.getUser().getNick_name(),7,rank.getLevel().getVal());
            // %d needs getContribute to return an integer type; a floating value would throw when
            // the string is formatted.
            giftNumView.setText(String.format("送礼 %dv币", rank.getContribute()));
            int position = getDataPosition();
            // Holders are recycled and keep the previous row's state. So the icon, number, ban
            // marker and medal background are reset here, and the branches below set only what
            // this row needs. Without the reset, a row that once held a top-three place would keep
            // its medal.
            rankIconView.setVisibility(View.INVISIBLE);
            rankText.setVisibility(View.GONE);
            bindSpeakView.setVisibility(View.GONE);
            authorContainer.setBackgroundResource(0);
            // The ban marker shows only when the user is flagged with value 1 and
            // UserDialogManager reports the viewer as a manager.
            if (rank.getIs_ban_speak() == 1 && UserDialogManager.getInstance().isManager()){
                bindSpeakView.setVisibility(View.VISIBLE);
            }
            if (showRankNumber) {
                // the first three places are shown elsewhere, so numbering starts after them
                rankText.setVisibility(View.VISIBLE);
                // Example: position 0 shows "4", position 95 shows "99", and from position 96 on
                // the label is "99+".
                int rankNum = position + 1 + 3;
                rankText.setText(rankNum > 99 ? "99+" : String.valueOf(rankNum));
            } else {
                // Without the offset, positions 0 to 2 get a medal icon and a matching container
                // background. From position 3 the number is position + 1, so position 3 shows "4"
                // and position 99 shows "99+".
                if (position >= 0 && position < 3) {
                    rankIconView.setVisibility(View.VISIBLE);
                    switch (position + 1) {
                        case 1:
                            rankIconView.setBackgroundResource(R.drawable.rank_icon_first);
                            authorContainer.setBackgroundResource(R.drawable.rank_icon_gold);
                            break;
                        case 2:
                            rankIconView.setBackgroundResource(R.drawable.rank_icon_second);
                            authorContainer.setBackgroundResource(R.drawable.rank_icon_yin);
                            break;
                        case 3:
                            rankIconView.setBackgroundResource(R.drawable.rank_icon_third);
                            authorContainer.setBackgroundResource(R.drawable.rank_icon_tong);
                            break;
                    }
                } else {
                    rankText.setVisibility(View.VISIBLE);
                    int rankNum = position + 1;
                    rankText.setText(rankNum > 99 ? "99+" : String.valueOf(rankNum));
                }
            }
            // Avatar and name taps behave the same and differ only in the logged click target.
            // Taps on a row with no user or with uid 0 are ignored.
            avatarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rank != null && rank.getUser() != null && rank.getUser().getUid() != 0){
                        UserDialogManager.getInstance().showUserDialog(false,liveId,roomId,rank.getUser().getUid(),null);
                        LiveLogger.logUserClick("stream_paid_list_audience_clk",
                                "avatar",rank.getUser().getUid(),liveId,roomId);
                    }
                }
            });
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rank != null && rank.getUser() != null && rank.getUser().getUid() != 0){
                        UserDialogManager.getInstance().showUserDialog(false,liveId,roomId,rank.getUser().getUid(),null);
                        LiveLogger.logUserClick("stream_paid_list_audience_clk",
                                "name",rank.getUser().getUid(),liveId,roomId);
                    }
                }
            });
            // The star is bound when the viewer is logged out or the row belongs to someone else.
            // On the viewer's own row it is disabled, so no one can follow themselves. The uid is
            // compared as its decimal string.
            if (!AccountUtils.isLogin(context) || !AccountUtils.getUserId(context).equals(String.valueOf(rank.getUser()
                    .getUid()))) {
                starView.bind(rank.getIs_follow(), null, new StarView.StarClickListener() {
                    @Override
                    public void click(StarView star, final int position) {
                        if (!AccountUtils.isLogin(context)) {
                            // A logged-out viewer goes through login first, and the follow toggles
                            // only in onLoginSuccess.
                            LoginHelper.login((FragmentActivity) context, new LoginCallback() {
                                @Override
                                public void onLoginSuccess() {
                                    super.onLoginSuccess();
                                    toggleFollow(position, star, rank);
                                }
                            });
                        } else {
                            toggleFollow(position, star, rank);
                        }
                    }

                });
            } else {
                starView.setDisable(0);
            }
        }

        /**
         * Click positions 0 and 2 mean follow, and any other position means unfollow. The star
         * changes first, and its new status is copied into the Rank so that a rebind of this row
         * shows the same state. The request is then sent and the action logged. A failed request
         * is only logged, so the star and the Rank keep the toggled state.
         */
        private void toggleFollow(int position,StarView star,Rank rank) {
            boolean toFollow = position == 0 || position == 2;
            star.toggleFollow(toFollow, star.getCurrentStatus());
            rank.setIs_follow(star.getCurrentStatus());
            followUser(rank.getUser().getUid(), toFollow);
            LiveLogger.logFollow(toFollow ? "follow" : "unfollow",LogKey.FOLLOW_SOURCE.stream.toString(),
                    rank.getUser().getUid());
        }
    }

    /**
     * Holds the subscription of the most recent follow request, and each call replaces it.
     */
    private Disposable disposable;

    /**
     * Serializes a FollowRequest with Gson and posts it through FollowApi, running on the io
     * scheduler and delivering on the main thread. The response and any error are only written to
     * the debug log, and nothing is returned to the caller.
     */
    public void followUser(long uid, boolean isFollow) {
        Speedy.get().appendObservalApi(FollowApi.class)
                .follow(new Gson().toJson(new FollowRequest(uid, isFollow)))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable1) throws Exception {
                        setDisposable(disposable1);
                    }

                    public void setDisposable(Disposable d) throws Exception {
                        disposable = d;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RealRsp<Object>>() {
                    @Override
                    public void accept(RealRsp<Object> rsp) throws Exception {
                        printResult(rsp);
                    }

                    public void printResult(RealRsp<Object> rsp) throws Exception {
                        LogUtil2.debug("LM", "follow user " + rsp);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil2.debug("LM", "follow user failed " + throwable);
                    }
                });
    }
}
