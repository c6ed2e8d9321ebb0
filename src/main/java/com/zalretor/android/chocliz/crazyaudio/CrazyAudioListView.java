/*
 * A vertical list of voice comments that sits over a video feed item, with its count label, like
 * toggling, scripted taps and centring scrolls. initView must run before any other public method,
 * because it looks up the child views, builds the layout manager and adapter, and stores the
 * callback and video that later calls use. Likes update the item's holder and model at once, then
 * send a favourite request whose reply only triggers a log event. hitTarget lets outside code
 * replay a tap at screen coordinates by finding the item and child under the point and calling the
 * listener stored in that child's tag. Scrolls go through adjustSmoothPosition, which picks a
 * neighbouring row and scrolls it into place with MiddleSmoothScroller.
 */
package com.zalretor.android.chocliz.crazyaudio;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.dialog.ChoclizShareDialogActivity;
import com.lorvidor.elvetor.log.LogDispatcher;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.ui.feed.LifecycleHelper;
import com.lorvidor.elvetor.util.NumberUtils;
import com.zalretor.android.chocliz.log.LikeAudio;
import com.zalretor.android.chocliz.log.UnLikeAudio;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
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

public class CrazyAudioListView extends FrameLayout {

    private int choclizTotal = 0;
    private final List<Chocliz> data = new ArrayList<>();
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that creates the
     * view; showLottieAnimator uses it to clear the animation container after playback ends.
     */
    private Handler handler = new Handler();

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Replaced on every smooth scroll; isScrolling reads only this latest instance and reports
     * false before the first one exists.
     */
    private MiddleSmoothScroller middleSmoothScroller;
    private TextView mAudioCount;
    private RecyclerView mAudioRecycler;
    private CrazyAudioListAdapter mAdapter;
    private TextView mDesc;

    private CrazyAudioListAdapter.AudioListCallback mAudioListCallback;
    private VideoData videoData;
    /**
     * Last count given to setAudioCount; insertAudio and removeAudio step it by one, and
     * hideAudioCount reads it to decide whether the label may show again.
     */
    private int mTotalCount = 0;
    /**
     * While true, setAudioCount never makes the count label visible, although it still hides it
     * when the count drops to zero; reset clears the flag.
     */
    private boolean hideAudioCount = false;

    public CrazyAudioListView(Context context) {
        super(context);
        init();
    }

    public CrazyAudioListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CrazyAudioListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Needs mDesc and mAudioCount, so it only works once initView has found them. A positive count
     * hides the description and shows the label unless hidden on request; zero or negative does
     * the reverse. Up to 9999 the raw number is printed, so 9999 stays as is, while 12345 is
     * passed to NumberUtils.divide with 10000.0 and a scale of 1 and gets a ten-thousands suffix.
     */
    public void setAudioCount(int totalCount) {
        mTotalCount = totalCount;
        if (totalCount > 0) {
            mDesc.setVisibility(GONE);
            if (!hideAudioCount) {
                mAudioCount.setVisibility(VISIBLE);
            }
        } else {
            mDesc.setVisibility(VISIBLE);
            mAudioCount.setVisibility(GONE);
        }
        if (totalCount <= 9999) {
            mAudioCount.setText(totalCount + "条语音评论");
        } else {
            mAudioCount.setText(NumberUtils.divide(totalCount, 10000.0, 1) + "万条语音评论");
        }
    }

    /**
     * The views must be found before setAudioCount runs, since that call changes their visibility;
     * the callback is stored before initRecyclerView so the click handler registered there can
     * reach it.
     */
    public void initView(CrazyAudioListAdapter.AudioListCallback audioListCallback, VideoData videoData, int audioCount) {
        this.videoData = videoData;
        mAudioCount = findViewById(R.id.tv_audio_count);
        mDesc = findViewById(com.zalretor.city.R.id.tv_desc);
        setAudioCount(audioCount);
        mAudioRecycler = findViewById(R.id.recycler_audio_list);
        mAudioListCallback = audioListCallback;
        initRecyclerView(mAudioRecycler, audioListCallback);
    }

    /**
     * Un-hiding does not force the label on; it comes back only when the last known total is above
     * zero.
     */
    public void hideAudioCount(boolean isHide) {
        hideAudioCount = isHide;
        if (isHide) {
            mAudioCount.setVisibility(GONE);
        } else {
            mAudioCount.setVisibility(mTotalCount > 0 ? VISIBLE : GONE);
        }
    }

    private void initRecyclerView(RecyclerView mAudioRecycler, CrazyAudioListAdapter.AudioListCallback audioListCallback) {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAudioRecycler.setLayoutManager(mLinearLayoutManager);
        mAdapter = new CrazyAudioListAdapter(audioListCallback);
        // Registers the button listener on the adapter before it is attached to the RecyclerView.
        initClick(mAdapter);
        mAudioRecycler.setAdapter(mAdapter);
    }

    private void initClick(CrazyAudioListAdapter mAdapter) {
        mAdapter.setOnButtonClick(new CrazyAudioListAdapter.OnButtonClickLister() {
            @Override
            public void onClick(int btnId, @NonNull CrazyAudioListAdapter.ChoclizItemHolder holder, @NonNull Chocliz chocliz) {
                if (chocliz == null) {
                    return;
                }
                switch (btnId) {
                    // Reply button and reply count share one action: pass the comment to the list
                    // callback, which may be null.
                    case R.id.choc_comment_reply_num:
                    case R.id.choc_audio_reply_btn:
                        if (mAudioListCallback != null) {
                            mAudioListCallback.onReplyClick(chocliz);
                        }
                        break;
                    case R.id.choc_audio_favorite_btn:
                    case R.id.choc_audio_favorite_num:
                        // The flag is flipped before onDigg so the request carries the new state.
                        // The count changes on screen at once, without waiting for the server; a
                        // count of 1 being unliked drops to 0 and shows the placeholder word
                        // instead of a number.
                        if (chocliz.is_favorite) {
                            holder.loveBtn.setImageResource(R.drawable.comment_icon_like);
                            chocliz.is_favorite = false;
                            onDigg(chocliz);
                            chocliz.digg_num--;
                            if (chocliz.digg_num <= 0) {
                                holder.loveNum.setText("点赞");
                            } else {
                                holder.loveNum.setText("" + chocliz.digg_num);
                            }
                        } else {
                            // Liking always shows the count and sets its text colour to white,
                            // whatever it was before.
                            holder.loveBtn.setImageResource(R.drawable.comment_icon_liked);
                            chocliz.is_favorite = true;
                            onDigg(chocliz);
                            chocliz.digg_num++;
                            holder.loveNum.setVisibility(VISIBLE);
                            holder.loveNum.setText("" + chocliz.digg_num);
                            holder.loveNum.setTextColor(Color.WHITE);
                        }
                        break;
                }
            }
        });
    }

    /**
     * A comment id of 0 sends no request, but the click handler has already changed the local like
     * state and count. The reply callback reads is_favorite when the reply arrives, so it logs
     * whatever state the comment has at that moment.
     */
    private void onDigg(Chocliz chocliz) {
        if (chocliz.comment_id == 0) {
            return;
        }
        long commentId = chocliz.comment_id;
        Pip pip = MainApplication.getInstance().getPip();
        FeedFavoriteCommentReq req = new FeedFavoriteCommentReq(commentId, chocliz.is_favorite);
        String param = new Gson().toJson(req);
        pip.enqueue(pip.getApi().favoriteComment(param), new RspCall<RealRsp<FeedFavoriteCommentRsp>>(FeedFavoriteCommentRsp.class) {
            @Override
            public void onReturn(RealRsp<FeedFavoriteCommentRsp> rsp) {
                // Only a response whose code equals this exact string leads to a LikeAudio or
                // UnLikeAudio log event; other codes and errors change nothing, and the local
                // toggle is never rolled back.
                if (!"A0000".equals(rsp.code)) {
                    return;
                }
                if (chocliz.is_favorite) {
                    LikeAudio audio = new LikeAudio("feed", videoData, chocliz);
                    LogDispatcher.getInstance().log(audio);
                } else {
                    UnLikeAudio audio = new UnLikeAudio("feed", videoData, chocliz);
                    LogDispatcher.getInstance().log(audio);
                }
            }

            @Override
            public void onError(Throwable th) {

            }
        });
    }

    /**
     * The comment author's numeric uid is turned into a string and compared with the logged-in
     * uid. Tapping your own comment opens sharing; tapping anyone else's opens a private chat.
     */
    private void jump2PrivateChat(Chocliz chocliz) {
        Activity activity = (Activity) getContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (("" + chocliz.uid).equals(AccountUtils.getUid(MainApplication.getInstance()))) {
            onShare(chocliz);
        } else {
            jump2PrivateChatInternal(chocliz);
        }
    }

    private void onShare(Chocliz chocliz) {
        Activity activity = (Activity) getContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Sharing opens only when the comment belongs to the video this list shows (same cid) and
        // the feed tab is visible.
        if (videoData != null && videoData.getCid() == chocliz.cid) {
            if (chocliz != null && LifecycleHelper.isFeedTabShow(getContext())) {
                ChoclizShareDialogActivity.start(videoData, chocliz, 0, 0);
            }
        }
    }

    /**
     * The container is looked up in the whole activity, not in this view. When the animation ends,
     * every child of that container is removed, not only this animation, and the container is
     * hidden. This is posted to the handler instead of being done inside the listener callback.
     */
    public void showLottieAnimator() {
        Activity activity = (Activity) getContext();
        LottieAnimationView lottieAnimationView = new LottieAnimationView(activity);
        lottieAnimationView.setImageAssetsFolder("lottie_feed");
        lottieAnimationView.setAnimation("cvoice_icon_control_thumb_feed.json");
        LinearLayout root = activity.findViewById(R.id.ll_audio_favorite_container);
        root.addView(lottieAnimationView);
        root.setVisibility(VISIBLE);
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

    private void jump2PrivateChatInternal(Chocliz chocliz) {
        String param = buildPrivateChatParams(chocliz);
        // An empty string means the JSON could not be built, so no navigation happens.
        if (!TextUtils.isEmpty(param)) {
            ARouter.getInstance().build("/act/privateChat")
                    .withInt("type", 11)
                    .withString("data", param)
                    .navigation();
        }
    }

    private String buildPrivateChatParams(@NonNull Chocliz chocliz) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t_uid", String.valueOf(chocliz.uid));
            jsonObject.put("nick_name", chocliz.nick_name);
            jsonObject.put("user_icon", chocliz.user_icon);
            jsonObject.put("comment_id", String.valueOf(chocliz.comment_id));
            // When root_comment_id is 0, the comment's own id is sent: comment_id 55 with root 0
            // sends "55" for both fields.
            jsonObject.put("root_comment_id", String.valueOf(chocliz.root_comment_id == 0 ? chocliz.comment_id : chocliz.root_comment_id));
            jsonObject.put("comment_mp3_url", chocliz.mp3_url);
            jsonObject.put("comment_mp3_duration", chocliz.duration);
            jsonObject.put("is_alive", chocliz.is_alived);
            // Video fields are added only when a video was given to initView; otherwise the chat
            // payload has just the comment and user fields.
            if (videoData != null) {
                jsonObject.put("comment_vid", String.valueOf(videoData.getVid()));
                jsonObject.put("comment_cover", videoData.getLogo());
                jsonObject.put("category_id", String.valueOf(videoData.getCategoryId()));
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }


    public void appendAudio(List<Chocliz> data) {
        mAdapter.appendData(data);
    }

    /**
     * The count goes up before the row is inserted. If the new position lies inside the fully
     * visible range, nothing scrolls; otherwise the list jumps there and adjustSmoothPosition
     * moves it by one row.
     */
    public void insertAudio(Chocliz chocliz, int pos) {
        setAudioCount(mTotalCount + 1);
        mAdapter.insertData(pos, chocliz, true);
        int firstCompletedPos = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastCompletePos = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
        if (pos >= firstCompletedPos && pos <= lastCompletePos) {

        } else {
            mAudioRecycler.scrollToPosition(pos);
            adjustSmoothPosition(pos, null);
        }
    }

    public void updateData(int pos, @NonNull Chocliz chocliz) {
        mAdapter.updateData(pos, chocliz);
    }

    public void reset() {
        mDesc.setVisibility(VISIBLE);
        mAudioCount.setVisibility(GONE);
        hideAudioCount = false;
        // Changing the adapter while RecyclerView is computing layout throws
        // IllegalStateException, so in that case the reset is posted to run after the current
        // pass.
        if (!mAudioRecycler.isComputingLayout()) {
            mAdapter.reset();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.reset();
                }
            });
        }
    }

    public void removeAudio(int pos) {
        // Position 0 and positions past the end are ignored, so this never removes the first row,
        // and the count is lowered only when a row is really removed.
        if (pos < 1 || pos >= mAdapter.getItemCount()) {
            return;
        }
        mAdapter.removeData(pos);
        setAudioCount(mTotalCount - 1);
    }

    public Chocliz getItemByPosition(int pos) {
        return mAdapter.getItemByPosition(pos);
    }

    public RecyclerView.ViewHolder findViewHolderForAdapterPosition(int pos) {
        return mAudioRecycler.findViewHolderForAdapterPosition(pos);
    }

    /**
     * The coordinates are checked against each view's getGlobalVisibleRect, so callers must pass
     * points in that same space. Only fully visible rows are tested, in order, and the first row
     * that contains the point gets the tap; -1 positions mean nothing is fully visible.
     */
    public boolean hitTarget(int rawX, int rawY, boolean isEffect) {
        if (getVisibility() != VISIBLE) {
            return false;
        }
        int firstCompletely = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastCompletely = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
        if (firstCompletely == -1 || lastCompletely == -1 || firstCompletely > lastCompletely) {
            return false;
        }
        for (int i = firstCompletely; i < lastCompletely + 1; i++) {
            RecyclerView.ViewHolder holder = mAudioRecycler.findViewHolderForLayoutPosition(i);
            if (holder == null) {
                continue;
            }
            if (hitTargetRect(holder.itemView, rawX, rawY)) {
                hitTargetChildView(holder, rawX, rawY, isEffect);
                return true;
            }
        }
        return false;
    }

    /**
     * Children are checked in a fixed order and only the first match is handled: like button, like
     * count, city, avatar, then the background. isEffect chooses which background to test,
     * longMaskBg when true and maskBg when false. Hidden views never match, because hitTargetRect
     * needs VISIBLE.
     */
    private void hitTargetChildView(@NonNull RecyclerView.ViewHolder holder, int rawX, int rawY, boolean isEffect) {
        if (!(holder instanceof CrazyAudioListAdapter.ChoclizItemHolder)) {
            return;
        }
        CrazyAudioListAdapter.ChoclizItemHolder choclizHolder = (CrazyAudioListAdapter.ChoclizItemHolder) holder;
        if (hitTargetRect(choclizHolder.loveBtn, rawX, rawY)) {
            hitTargetClick(choclizHolder.loveBtn);
        } else if (hitTargetRect(choclizHolder.loveNum, rawX, rawY)) {
            hitTargetClick(choclizHolder.loveNum);
        } else if (hitTargetRect(choclizHolder.city, rawX, rawY)) {
            // nothing
        } else if (hitTargetRect(choclizHolder.city, rawX, rawY)) {
            hitTargetClick(choclizHolder.city);
        } else if (hitTargetRect(choclizHolder.userIcon, rawX, rawY)) {
            hitTargetClick(choclizHolder.userIcon);
        } else if (!isEffect && hitTargetRect(choclizHolder.maskBg, rawX, rawY)) {
            hitTargetClick(choclizHolder.maskBg);
        } else if (isEffect && hitTargetRect(choclizHolder.longMaskBg, rawX, rawY)) {
            hitTargetClick(choclizHolder.longMaskBg);
        }
    }

    /**
     * The listener is read from the view's tag stored under its own id, so the adapter must have
     * saved it there. A click listener is used first; a long-click listener is used only if the
     * tag holds no click listener.
     */
    private void hitTargetClick(@NonNull View view) {
        Object object = view.getTag(view.getId());
        if (object instanceof View.OnClickListener) {
            ((View.OnClickListener) object).onClick(view);
        } else if (object instanceof View.OnLongClickListener) {
            ((View.OnLongClickListener) object).onLongClick(view);
        }
    }

    private boolean hitTargetRect(@NonNull View view, int x, int y) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        if (view.getVisibility() == VISIBLE && rect.contains(x, y)) {
            return true;
        }
        return false;
    }

    /**
     * Any current fling or scroll is stopped first so the new smooth scroll does not compete with
     * it; a fresh scroller is made each time because a RecyclerView SmoothScroller runs only once.
     */
    private void smoothToPosition(int pos) {
        if (getContext() == null) {
            return;
        }
        mAudioRecycler.stopScroll();
        middleSmoothScroller = new MiddleSmoothScroller(getContext());
        middleSmoothScroller.setTargetPosition(pos);
        mLinearLayoutManager.startSmoothScroll(middleSmoothScroller);
    }

    /**
     * Returns at once while the last smooth scroll is still running. A target at or above the
     * first fully visible row moves up one and reports -1; one at or below the last moves up one
     * and reports 1; one strictly inside snaps to the first row. With rows 3 to 7 fully visible,
     * target 2 scrolls to 1, target 8 scrolls to 7, and target 5 becomes 3, which equals the first
     * row, so nothing scrolls.
     */
    public void adjustSmoothPosition(int targetPosition, int[] outTravelDirection) {
        if (isScrolling()) {
            return;
        }
        int firstPosition = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastPosition = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
        if (targetPosition <= firstPosition) {
            targetPosition -= 1;
            if (outTravelDirection != null) {
                outTravelDirection[0] = -1;
            }
        } else if (targetPosition >= lastPosition) {
            targetPosition -= 1;
            if (outTravelDirection != null) {
                outTravelDirection[0] = 1;
            }
        } else {
            targetPosition = firstPosition;
        }
        // The result is clamped to the adapter range before comparing, so target 0 gives -1 and is
        // raised back to 0.
        if (targetPosition < 0) {
            targetPosition = 0;
        } else if (targetPosition > (mAdapter.getItemCount() - 1)) {
            targetPosition = mAdapter.getItemCount() - 1;
        }
        if (targetPosition == firstPosition) {
            return;
        }
        smoothToPosition(targetPosition);
    }

    public boolean isScrolling() {
        if (middleSmoothScroller != null) {
            return middleSmoothScroller.isScrolling();
        }
        return false;
    }

    public int getItemCount() {
        // Safe to call before initView, when there is no adapter yet; it returns 0 then.
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    private void init() {
    }

    /**
     * Hides the dot on the holder at adapter position 1 if it is bound now, and tells the adapter
     * through showFirstDot(false) so a holder bound later also stays hidden.
     */
    public void hideItemDot() {
        RecyclerView.ViewHolder holder = mAudioRecycler.findViewHolderForAdapterPosition(1);
        if (holder instanceof CrazyAudioListAdapter.ChoclizItemHolder) {
            CrazyAudioListAdapter.ChoclizItemHolder choclizHolder = (CrazyAudioListAdapter.ChoclizItemHolder) holder;
            choclizHolder.dot.setVisibility(View.GONE);
        }
        if (mAdapter != null) {
            mAdapter.showFirstDot(false);
        }
    }

    /**
     * Jumps straight to the position without animation and without the row adjustment that
     * adjustSmoothPosition applies.
     */
    public void scrollTo(int lastClickPosition) {
        mAudioRecycler.scrollToPosition(lastClickPosition);
    }

}
