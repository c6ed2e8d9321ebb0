/*
 * Shows a count label and a vertical, snapping list of voice comments, and lets the host drive the
 * list from outside. initView must run first: it finds the child views, builds the layout manager
 * and adapter, and stores the callback and VideoData that later methods read. Like taps change the
 * item on screen at once and then send the new state to the server, posting a like or unlike event
 * only on success. hitTarget passes a screen-coordinate touch on to listeners stored in item child
 * views. smoothToPosition, adjustSmoothPosition and isScrolling share one stored scroller.
 */
package com.zalretor.android.chocliz.laba.audiolist;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.dialog.ChoclizShareDialogActivity;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.ui.feed.FixedLinearLayoutManager;
import com.lorvidor.elvetor.ui.feed.LifecycleHelper;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.util.NumberUtils;
import com.zalretor.android.chocliz.log.LikeAudio;
import com.zalretor.android.chocliz.log.UnLikeAudio;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.chocliz.view.ChoclizAdapter;
import com.zalretor.android.chocliz.view.MiddleSmoothScroller;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.comment.AnimatorListenerWrapper;
import com.zalretor.comment.bean.FeedFavoriteCommentReq;
import com.zalretor.comment.bean.FeedFavoriteCommentRsp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音评论列表view
 */
public class AudioListView extends LinearLayout {
    private RecyclerView mAudioRecycler;
    private AudioListAdapter mAdapter;
    private AudioListAdapter.AudioListCallback mAudioListCallback;
    private TextView mAudioCount;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Current video; onShare compares its cid with the comment's, and like events and private-chat
     * params carry it.
     */
    private VideoData videoData;
    /**
     * Holds the most recent scroller from smoothToPosition so isScrolling can ask whether that
     * scroll is still running.
     */
    private MiddleSmoothScroller middleSmoothScroller;
    private final List<Chocliz> data = new ArrayList<>();
    /**
     * Created when the view is built and bound to that thread's looper; showLottieAnimator posts
     * its cleanup through it.
     */
    private Handler handler = new Handler();

    public AudioListView(Context context) {
        super(context);
        init();
    }

    public AudioListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    /**
     * Uses findViewById on this layout, so the children must already be inflated. It must run
     * before the add, remove, scroll and hit-test methods, which use mAdapter,
     * mLinearLayoutManager and mAudioRecycler without null checks.
     */
    public void initView(AudioListAdapter.AudioListCallback audioListCallback, VideoData videoData, int count) {
        this.videoData = videoData;
        mAudioCount = findViewById(R.id.tv_audio_count);
        setAudioCount(count);
        mAudioRecycler = findViewById(R.id.recycler_audio_list);
        this.mAudioListCallback = audioListCallback;
        initRecyclerView(mAudioRecycler, audioListCallback);
    }

    /**
     * Counts up to 9999 are shown in full with the "voice comments" suffix. Larger counts go to
     * NumberUtils.formatDivide with 10000.0 and 1, and the ten-thousand unit is added, so 12345 is
     * shown in units of ten thousand, not as 12345.
     */
    public void setAudioCount(int count) {
        if (count <= 9999) {
            mAudioCount.setText(count + "条语音评论");
        } else {
            mAudioCount.setText(NumberUtils.formatDivide(count, 10000.0, 1) + "万条语音评论");
        }
    }

    private void initRecyclerView(RecyclerView recyclerView, AudioListAdapter.AudioListCallback audioListCallback) {
        mLinearLayoutManager = new FixedLinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // LinearSnapHelper settles each fling so that one item lines up with the snap point
        // instead of stopping between items.
        LinearSnapHelper helper = new LinearSnapHelper();
        helper.attachToRecyclerView(recyclerView);
        mAdapter = new AudioListAdapter(audioListCallback);
        // The click handler must be set on the adapter before it is attached, so the first bound
        // items already have it.
        initClick(mAdapter);
        recyclerView.setAdapter(mAdapter);
    }

    private void initClick(AudioListAdapter mAdapter) {
        mAdapter.setOnButtonClick(new AudioListAdapter.OnButtonClickLister() {
            @Override
            public void onClick(int resId, @NonNull ChoclizAdapter.ChoclizItemHolder holder, @NonNull Chocliz data) {
                if (data == null) return;
                switch (resId) {
                    // The like button and its count share one toggle. The item and the UI change
                    // at once, and is_favorite is flipped before onDigg so the request carries the
                    // new state. When an unlike takes the count to 0 or below, the label shows the
                    // word "like" instead of a number.
                    case R.id.choc_audio_favorite_btn:
                    case R.id.choc_audio_favorite_num:
                        if (data.is_favorite) {
                            holder.loveBtn.setImageResource(R.drawable.comment_icon_like);
                            data.is_favorite = false;
                            onDigg(data);
                            data.digg_num--;
                            if (data.digg_num <= 0) {
                                holder.loveNum.setText("点赞");
                            } else {
                                holder.loveNum.setText(data.digg_num + "");
                            }
                        } else {
                            holder.loveBtn.setImageResource(R.drawable.comment_icon_liked);
                            data.is_favorite = true;
                            onDigg(data);
                            data.digg_num++;
                            holder.loveNum.setVisibility(View.VISIBLE);
                            holder.loveNum.setText(data.digg_num + "");
                            holder.loveNum.setTextColor(Color.WHITE);
                        }
                        break;
                    case R.id.choc_audio_reply_btn:
                    case R.id.choc_comment_reply_num:
                        // Reply taps go to the host callback; when no callback was given they do
                        // nothing.
                        if (mAudioListCallback != null) mAudioListCallback.onReplyClick(data);
                        break;

                }
            }
        });
    }

    //点赞
    private void onDigg(Chocliz chocliz) {
        // A comment_id of 0 sends no request, so only the local toggle made by the caller takes
        // effect.
        if (chocliz.comment_id == 0) return;
        long comment_id = chocliz.comment_id;
        Pip pip = MainApplication.getInstance().getPip();
        FeedFavoriteCommentReq req = new FeedFavoriteCommentReq(comment_id, chocliz.is_favorite);
        String json = new Gson().toJson(req);
        // The request body is the Gson JSON of the comment id and the favorite state it has now.
        pip.request(pip.getApi().favoriteComment(json), new RspCall<RealRsp<FeedFavoriteCommentRsp>>(FeedFavoriteCommentRsp.class) {
            @Override
            public void onReturn(RealRsp<FeedFavoriteCommentRsp> result) {
                // Any code other than "A0000" ends here, and so does onError. No event is posted
                // and the local toggle stays.
                if (!"A0000".equals(result.code)) {
                    return;
                }
                // Reads is_favorite when the response arrives, not when it was sent, and picks
                // LikeAudio or UnLikeAudio from that with source "feed" and the current videoData.
                if (chocliz.is_favorite) {
                    LikeAudio event = new LikeAudio("feed", videoData, chocliz);
                    EventBus2.getInstance().post(event);
                } else {
                    UnLikeAudio event = new UnLikeAudio("feed", videoData, chocliz);
                    EventBus2.getInstance().post(event);
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    //跳转到私聊
    private void jump2PrivateChat(Chocliz chocliz) {
        // Assumes the view's context is an Activity; nothing is done while that Activity is
        // finishing.
        Activity activity = (Activity) getContext();
        if (null == activity || activity.isFinishing()) {
            return;
        }
        // The comment uid is compared as a string with the logged-in uid. Another user's comment
        // opens private chat, and the user's own comment opens sharing.
        if (!(chocliz.uid + "").equals(AccountUtils.getUid(MainApplication.getInstance()))) {
            jump2PrivateChatInternal(chocliz);
        } else {
            onShare(chocliz);
        }
    }

    private void onShare(Chocliz chocliz) {
        Activity activity = (Activity) getContext();
        if (null == activity || activity.isFinishing()) {
            return;
        }
        VideoData vd = videoData;
        // Sharing needs a current video whose cid equals the comment's cid, and the feed tab must
        // be showing.
        if (null == vd || vd.getCid() != chocliz.cid || null == chocliz ||
                !LifecycleHelper.isFeedTabShow(getContext())) {
            return;
        }

        ChoclizShareDialogActivity.start(vd, chocliz, 0, 0);
    }


    public void showLottieAnimator() {
        Activity activity = (Activity) getContext();
        LottieAnimationView lottieAnimationView = new LottieAnimationView(activity);
        lottieAnimationView.setImageAssetsFolder("lottie_feed");
        lottieAnimationView.setAnimation("nonexist.json");
        // The animation goes into a container found in the host Activity, not inside this view,
        // and that container is made visible for it.
        final LinearLayout root = (LinearLayout)activity.findViewById(R.id.ll_audio_favorite_container);
        root.addView(lottieAnimationView);
        root.setVisibility(VISIBLE);
        // When playback ends, the handler posts a task that removes every child of the container
        // and hides it again.
        lottieAnimationView.addAnimatorListener(new AnimatorListenerWrapper() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            root.removeAllViews();
                            root.setVisibility(GONE);
                        }
                    });
                }
            }
        });
        lottieAnimationView.playAnimation();
    }

    /**
     * 跳转到私信聊天
     */
    private void jump2PrivateChatInternal(Chocliz chocliz) {
        String json = buildPrivateChatParams(chocliz);
        if (!TextUtils.isEmpty(json)) {
            // Route "/act/privateChat" gets type 11 and the JSON string. An empty string from
            // buildPrivateChatParams means no navigation.
            ARouter.getInstance().build("/act/privateChat")
                    .withInt("type", 11)
                    .withString("data", json)
                    .navigation();
        }
    }

    /**
     * 构造参数
     */
    private String buildPrivateChatParams(@NonNull Chocliz data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t_uid", String.valueOf(data.uid));
            jsonObject.put("nick_name", data.nick_name);
            jsonObject.put("user_icon", data.user_icon);
            jsonObject.put("comment_id", String.valueOf(data.comment_id));
            // A top-level comment has root_comment_id 0, so its own id is used instead: with root
            // 0 and comment 42, "42" is sent.
            jsonObject.put("root_comment_id", String.valueOf(
                    data.root_comment_id != 0 ? data.root_comment_id : data.comment_id));
            jsonObject.put("comment_mp3_url", data.mp3_url);
            jsonObject.put("comment_mp3_duration", data.duration);
            jsonObject.put("is_alive", data.is_alived);
            VideoData vd = videoData;
            // Video fields are added only when a VideoData is set; otherwise the chat gets the
            // comment fields only.
            if (null != vd) {
                jsonObject.put("comment_vid", String.valueOf(vd.getVid()));
                jsonObject.put("comment_cover", vd.getLogo());
                jsonObject.put("category_id", String.valueOf(vd.getCategoryId()));
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a JSONException is thrown, and the caller then skips navigation.
        return "";
    }


    /**
     * 添加语音评论
     */
    public void appendAudio(List<Chocliz> chocliz) {
        mAdapter.appendData(chocliz);
    }

    /**
     * 插入语音评论
     */
    public void insertAudio(Chocliz chocliz, int position) {
        mAdapter.insertData(position, chocliz, true);
        // The completely visible range is read after the insert. An insert outside it jumps there
        // directly, and one inside it does not scroll.
        int firstVisible = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisible = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
        if (position < firstVisible || position > lastVisible) {
            mAudioRecycler.scrollToPosition(position);
        }
    }

    /**
     * 更新语音评论
     */
    public void updateData(int position, @NonNull Chocliz data) {
        mAdapter.updateData(position, data);
    }

    /**
     * 清空
     */
    public void reset() {
        mAdapter.reset();
    }

    /**
     * 删除
     */
    public void removeAudio(int position) {
        mAdapter.removeData(position);
    }

    public Chocliz getItemByPosition(int index) {
        return mAdapter.getItemByPosition(index);
    }

    public RecyclerView.ViewHolder findViewHolderForAdapterPosition(int position) {
        return mAudioRecycler.findViewHolderForAdapterPosition(position);
    }

    /**
     * 是否命中目标区域
     */
    public boolean hitTarget(int x, int y, boolean topData) {
        // x and y are screen coordinates, matching getGlobalVisibleRect in hitTargetRect. A hidden
        // view, or one with no completely visible item, reports no hit.
        if (getVisibility() != View.VISIBLE) return false;
        int firstVisible = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisible = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
        if (firstVisible == -1 || lastVisible == -1 || firstVisible > lastVisible) return false;

        for (int idx = firstVisible; idx < lastVisible + 1; ++idx) {
            RecyclerView.ViewHolder holder = mAudioRecycler.findViewHolderForLayoutPosition(idx);
            if (holder == null) continue;
            // Checks only completely visible items, and the first item that contains the point
            // wins. The result is true once the item is hit, even if no child view inside it
            // matched.
            if (hitTargetRect(holder.itemView, x, y)) {
                hitTargetChildView(holder, x, y, topData);
                return true;
            }
        }
        return false;
    }

    /**
     * 命中语音评论成员view
     */
    private void hitTargetChildView(@NonNull RecyclerView.ViewHolder holder, int x, int y, boolean containMaskLongBg) {
        if (!(holder instanceof ChoclizAdapter.ChoclizItemHolder)) return;
        ChoclizAdapter.ChoclizItemHolder choclizItemHolder = (ChoclizAdapter.ChoclizItemHolder) holder;
        if (hitTargetRect(choclizItemHolder.loveBtn, x, y)) {
            hitTargetClick(choclizItemHolder.loveBtn);
        } else if (hitTargetRect(choclizItemHolder.loveNum, x, y)) {
            hitTargetClick(choclizItemHolder.loveNum);
        } else if (hitTargetRect(choclizItemHolder.city, x, y)) {
            //点击城市
        } else if (hitTargetRect(choclizItemHolder.replyBtn, x, y)) {
            hitTargetClick(choclizItemHolder.replyBtn);
        } else if (hitTargetRect(choclizItemHolder.replyNum, x, y)) {
            hitTargetClick(choclizItemHolder.replyNum);
        } else if (hitTargetRect(choclizItemHolder.city, x, y)) {
            hitTargetClick(choclizItemHolder.city);
        } else if (hitTargetRect(choclizItemHolder.userIcon, x, y)) {
            hitTargetClick(choclizItemHolder.userIcon);
        } else if (hitTargetRect(choclizItemHolder.replyUserIcon, x, y)) {
            hitTargetClick(choclizItemHolder.replyUserIcon);
        } else if (!containMaskLongBg && hitTargetRect(choclizItemHolder.maskBg, x, y)) {
            hitTargetClick(choclizItemHolder.maskBg);
        } else if (containMaskLongBg && hitTargetRect(choclizItemHolder.longMaskBg, x, y)) {
            hitTargetClick(choclizItemHolder.longMaskBg);
        }
    }

    /**
     * 触发目标点击事件
     */
    private void hitTargetClick(@NonNull View view) {
        // The listener is read from the view's tag stored under the view's own id, not from the
        // view's click listener. A click listener is called before a long-click one, and any other
        // tag does nothing.
        Object onclick = view.getTag(view.getId());
        if (onclick instanceof View.OnClickListener) {
            ((View.OnClickListener) onclick).onClick(view);
        } else if (onclick instanceof View.OnLongClickListener) {
            ((View.OnLongClickListener) onclick).onLongClick(view);
        }
    }

    /**
     * 是否命中矩形区域
     */
    private boolean hitTargetRect(@NonNull View view, int x, int y) {
        // getGlobalVisibleRect gives the on-screen visible part, and the view must also be VISIBLE
        // to count as hit.
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return view.getVisibility() == View.VISIBLE && rect.contains(x, y);
    }

    /**
     * 平滑切换到指定位置
     */
    public void smoothToPosition(int position) {
        if (getContext() == null) return;
        // Any current scroll or fling is stopped first, so the new scroller does not compete with
        // it.
        mAudioRecycler.stopScroll();
        middleSmoothScroller = new MiddleSmoothScroller(getContext());
        middleSmoothScroller.setTargetPosition(position);
        mLinearLayoutManager.startSmoothScroll(middleSmoothScroller);
    }

    /**
     * 调整列表内语音评论位置
     */
    public void adjustSmoothPosition(int position, int[] direction) {
        if (isScrolling()) return;
        int smoothPosition = 0;
        int firstCompletelyVisible = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastCompletelyVisible = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
        if (position <= firstCompletelyVisible) {
            smoothPosition = position - 1;
            if (direction != null) direction[0] = -1;
        } else if (position >= lastCompletelyVisible) {
            smoothPosition = position - 1;
            if (direction != null) direction[0] = 1;
        } else {
            smoothPosition = firstCompletelyVisible;
        }
        // Clamps the target to 0 through itemCount - 1.
        smoothPosition = smoothPosition < 0 ? 0 : (smoothPosition > mAdapter.getItemCount() - 1 ? mAdapter.getItemCount() - 1 : smoothPosition);
        if (smoothPosition == firstCompletelyVisible) return;
        smoothToPosition(smoothPosition);
    }

    /**
     * 是否滚动中
     */
    public boolean isScrolling() {
        return middleSmoothScroller != null && middleSmoothScroller.isScrolling();
    }

    /**
     * 跳转到指定位置
     */
    public void scrollTo(int position) {
        mAudioRecycler.scrollToPosition(position);
    }

    /**
     * 获取数据总数
     */
    public int getItemCount() {
        // Returns 0 before initView, when the adapter does not exist yet.
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

}
