/*
 * Fills each row of a contribution ranking list from a RankItem: avatar, name with level, score
 * label, rank number and a follow star. Tapping the avatar or name opens the user dialog for that
 * row. The star flips the follow state locally and then sends a follow or unfollow request through
 * followUser, asking the user to log in first when needed. The board mode given at construction
 * picks the score wording, and headerShowsTopThree shifts row numbers by three.
 */
package com.zalretor.live.business.pullstream.livehall.rank.contribute;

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
import com.zalretor.live.network.entity.LiveHallRankResp;
import com.zalretor.live.utils.LoginHelper;
import com.zalretor.live.widget.comment.NameWithLevelView;
import com.zalretor.live.widget.user.UserDialogManager;
import com.zalretor.live.widget.user.star.StarView;
import com.zalretor.login.base.LoginCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LiveHallContributeAdapter extends RecyclerArrayAdapter<LiveHallRankResp.RankItem> {

    /**
     * Board mode passed in by the fragment; 1 labels the score as gifts received (收礼), any other
     * value as gifts sent (送礼).
     */
    private int rankMode;
    // 为 true 时列表序号从第 4 名开始，前三名在头部展示
    private boolean headerShowsTopThree = true;
    /**
     * Holds the subscription of the most recent follow request; each call to followUser overwrites
     * it.
     */
    private Disposable followDisposable;
    private Context context;

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public LiveHallContributeAdapter(Context context, int mode) {
        super(context);
        this.context = context;
        rankMode = mode;
    }

    /**
     * Holders are inner instances so they can read the adapter's context, rankMode and
     * headerShowsTopThree, and call followUser.
     */
    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(parent, context);
    }

    /**
     * Sends the follow or unfollow request as a Gson-built JSON body on the io scheduler and
     * handles the reply on the main thread. Success and failure are both only logged, so the star
     * and the item's is_follow, already changed by toggleFollow, stay as they were set.
     */
    public void followUser(long uid, boolean toFollow) {
        Speedy.get().appendObservalApi(FollowApi.class)
                .follow(new Gson().toJson(new FollowRequest(uid, toFollow)))
                .doOnSubscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The subscription arrives as Object because the consumer is declared as
                        // Consumer<Object>, so it is cast back to Disposable before being stored.
                        saveDisposable((Disposable) o);
                    }

                    public void saveDisposable(Disposable d) throws Exception {
                        followDisposable = d;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object realRsp) throws Exception {
                        logResult((RealRsp<Object>) realRsp);
                    }

                    public void logResult(RealRsp<Object> objectRealRsp) throws Exception {
                        LogUtil2.log("LM", "follow user " + objectRealRsp);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil2.log("LM", "follow user failed " + throwable);
                    }
                });
    }

    /**
     * One ranking row; its view references are looked up once in the constructor from
     * live_rank_item and reused every time the holder is rebound.
     */
    private class ItemViewHolder extends BaseViewHolder<Object> {
        private AuthorLayout avatarLayout;
        private NameWithLevelView nameView;
        private TextView giftText;
        private StarView starView;
        private View rankBadge;
        private View rankBackground;
        private TextView rankText;
        private View bindSpeakView;

        @Override
        public void setData(Object data) {
            bind((LiveHallRankResp.RankItem) data);
        }

        public ItemViewHolder(ViewGroup parent, Context context) {
            super(parent, R.layout.live_rank_item);
            avatarLayout = $(R.id.authorlayout_rank);
            nameView = $(R.id.tv_rank_name);
            giftText = $(R.id.tv_rank_gift_num);
            starView = $(R.id.starview_rank);
            rankBadge = $(R.id.v_rank);
            rankBackground = $(R.id.ll_authorlayout_rank);
            rankText = $(R.id.tv_rank);
            bindSpeakView = $(R.id.v_bind_speak);
        }

        public void bind(LiveHallRankResp.RankItem item) {
            avatarLayout.loadIcon(context, item.getIcon(), R.drawable.v8_author_avatar_default);
            nameView.bindUser(item.getNickname(), 7, item.getLevel());
            if (rankMode == 1) {
                giftText.setText(String.format("收礼 %dv币", item.getScore()));
            } else {
                giftText.setText(String.format("送礼 %dv币", item.getScore()));
            }

            int pos = getDataPosition();
            // 隐藏掉奖章背景
            rankBadge.setVisibility(View.INVISIBLE);
            // 隐藏掉数字
            rankText.setVisibility(View.GONE);
            // Each bind first hides the badge, the number, this view and the background, because
            // recycled holders keep whatever the previous item set; the branches below then turn
            // on only what this row needs.
            bindSpeakView.setVisibility(View.GONE);
            // 隐藏掉背景
            rankBackground.setBackgroundResource(0);

            if(headerShowsTopThree) {
                rankText.setVisibility(View.VISIBLE);
                // Rows are numbered from 4 because the first three entries are left out of the
                // list: pos 0 shows 4, pos 5 shows 9, and pos 96 gives 100, which is shown as 99+.
                int top = pos + 1 + 3;
                rankText.setText(top > 99 ? "99+" : String.valueOf(top));
            } else {
                if (pos >= 0 && pos < 3) {
                    rankBadge.setVisibility(View.VISIBLE);
                    switch (pos + 1) {
                        case 1:
                            rankBadge.setBackgroundResource(R.drawable.rank_icon_first);
                            rankBackground.setBackgroundResource(R.drawable.rank_icon_gold);
                            break;
                        case 2:
                            rankBadge.setBackgroundResource(R.drawable.rank_icon_second);
                            rankBackground.setBackgroundResource(R.drawable.rank_icon_yin);
                            break;
                        case 3:
                            rankBadge.setBackgroundResource(R.drawable.rank_icon_third);
                            rankBackground.setBackgroundResource(R.drawable.rank_icon_tong);
                            break;
                        default:
                            break;
                    }
                } else {
                    rankText.setVisibility(View.VISIBLE);
                    int top = pos + 1;
                    rankText.setText(top > 99 ? "99+" : String.valueOf(top));
                }
            }

            // The avatar and the name both open the user dialog for this row's uid, and a null
            // item or a uid of 0 is ignored. The listener is replaced on every bind, so it targets
            // the item of the current bind.
            avatarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item == null || item.getUid() == 0) {
                        return;
                    }
                    UserDialogManager.getInstance().showUserDialog(false, 0L, 0L, item.getUid(), null);
                }
            });

            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item == null || item.getUid() == 0) {
                        return;
                    }
                    UserDialogManager.getInstance().showUserDialog(false, 0L, 0L, item.getUid(), null);
                }
            });

            // 判断是否是自己
            if (AccountUtils.isLoggedIn(context) &&
                    AccountUtils.getUserId(context).equals(String.valueOf(item.getUid()))) {
                // For the logged-in user's own row the star is disabled and the method returns
                // before starView.bind, so no follow listener is attached in this bind.
                starView.setDisable(0);
                return;
            }

            // The star starts from the item's is_follow value. A tap while logged out opens login
            // first and toggles only from onLoginSuccess, reusing the status captured at tap time.
            starView.bind(item.getIs_follow(), null, new StarView.StarClickListener() {
                @Override
                public void click(StarView v, int status) {
                    if (!AccountUtils.isLoggedIn(context)) {
                        // This cast requires the adapter to be built with a FragmentActivity
                        // context; any other context throws ClassCastException here.
                        LoginHelper.login((FragmentActivity) context, new LoginCallback() {
                            @Override
                            public void onLoginSuccess() {
                                super.onLoginSuccess();
                                toggleFollow(status, v, item);
                            }
                        });
                        return;
                    }
                    toggleFollow(status, v, item);
                }
            });
        }

        private void toggleFollow(int status, StarView v, LiveHallRankResp.RankItem item) {
            // Status 0 or 2 leads to a follow request, and any other value to an unfollow; for
            // example, status 1 gives toFollow false and logs "unfollow".
            boolean toFollow = status == 0 || status == 2;
            // The star is flipped before the request is sent, and its resulting status is copied
            // into the item so a later rebind of this row shows the same state.
            v.toggleFollow(toFollow, v.getCurrentStatus());
            item.setIs_follow(v.getCurrentStatus());
            followUser(item.getUid(), toFollow);
            // The request and the log use the same toFollow flag and uid, and the log tags the
            // source as the stream.
            LiveLogger.logFollow(toFollow ? "follow" : "unfollow",
                    LogKey.FOLLOW_SOURCE.stream.toString(), item.getUid());
        }
    }

}
