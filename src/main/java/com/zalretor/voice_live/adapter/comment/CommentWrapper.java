/*
 * Wires a RecyclerView and a "new messages" tip view to a CommentAdapter and handles scrolling as
 * messages arrive. Each append goes to the adapter; the list then jumps to the bottom if it was
 * already there, or the tip is shown if the user had scrolled up. Dragging the list or tapping the
 * tip hides the tip again. Both views are held weakly, release() drops the adapter after which the
 * guarded methods return early, and appendWarn adds a room's introductory lines once.
 */
package com.zalretor.voice_live.adapter.comment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.zalretor.android.lib.AppManger;
import com.zalretor.voice_live.R;
import com.zalretor.voice_live.network.entity.PlainData;
import com.zalretor.voice_live.network.entity.VoiceRoomInfo;
import com.zalretor.voice_live.network.entity.live_msg.Comment;

import java.lang.ref.WeakReference;
import java.util.List;

public class CommentWrapper {

    /**
     * Set by the first appendWarn, so the introductory lines are added only once per wrapper.
     */
    private boolean tipsVisible = false;

    private CommentAdapter commentAdapter = new CommentAdapter();
    private CommentClickCallback commentClickCallback;

    /**
     * Held weakly so the wrapper does not keep the views alive, which means every use checks get()
     * for null.
     */
    private WeakReference<RecyclerView> recyclerViewWeakReference;
    private WeakReference<TextView> textViewWeakReference;


    public CommentWrapper(RecyclerView recyclerView, TextView tvNew) {
        if (recyclerView != null) {
            // Zero durations and no change animations keep rapid inserts and half-list trims from
            // animating. The cast below assumes the item animator is a SimpleItemAnimator.
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext(),
                    LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(commentAdapter);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled( RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The tip is hidden as soon as the user starts dragging the list.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        if (textViewWeakReference != null) {
                            TextView textView = textViewWeakReference.get();
                            if (textView != null) {
                                textView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }

        if (tvNew != null) {
            tvNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (textViewWeakReference != null) {
                        TextView textView = textViewWeakReference.get();
                        if (textView != null) {
                            textView.setVisibility(View.GONE);
                        }
                    }
                    // Hides the tip, then jumps to the last message.
                    scrollToBottom();
                }
            });
        }

        // The references are created even for null views; get() then returns null and the scroll
        // logic in append is skipped.
        recyclerViewWeakReference = new WeakReference<>(recyclerView);
        textViewWeakReference = new WeakReference<>(tvNew);
    }

    public CommentWrapper setCommentClickCallback(CommentClickCallback commentClickCallback) {
        this.commentClickCallback = commentClickCallback;
        if (commentAdapter != null) {
            commentAdapter.setCommentClickCallback(commentClickCallback);
        }
        return this;
    }

    public void append(Comment comment) {
        if (commentAdapter == null) {
            return;
        }
        commentAdapter.append(comment);

        if (recyclerViewWeakReference != null && recyclerViewWeakReference.get() != null) {
            // canScrollVertically(1) is false when the list is at its bottom edge. In that case
            // the user was following the newest messages and is kept there; otherwise the tip
            // signals that new messages arrived below.
            if (!recyclerViewWeakReference.get().canScrollVertically(1)) {
                scrollToBottom();
                setTvNewVisible(false);
            } else {
                setTvNewVisible(true);
            }
        }
    }

    public void append(List<Comment> commentList) {
        if (commentAdapter == null) {
            return;
        }
        commentAdapter.append(commentList);

        if (recyclerViewWeakReference != null && recyclerViewWeakReference.get() != null) {
            if (!recyclerViewWeakReference.get().canScrollVertically(1)) {
                scrollToBottom();
                setTvNewVisible(false);
            } else {
                setTvNewVisible(true);
            }
        }
    }

    public void setTvNewVisible(boolean visible) {
        if (textViewWeakReference == null) {
            return;
        }
        TextView textView = textViewWeakReference.get();
        if (textView == null) {
            return;
        }
        textView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void appendWarn(VoiceRoomInfo roomInfo) {
        if (tipsVisible) {
            return;
        }
        tipsVisible = true;

        // A missing or empty announcement falls back to the default string inside
        // appendAnnouncement.
        if (roomInfo != null && roomInfo.getConfig() != null) {
            appendAnnouncement(roomInfo.getConfig().getAnnouncement());
        } else {
            appendAnnouncement("");
        }
        // The order of these calls sets the display order: announcement, then the description if
        // it is non-empty, then the welcome line.
        if (roomInfo != null && roomInfo.getRoom() != null) appendPlayAnnouncement(roomInfo.getRoom().getDescription());
        appendWelcome();
    }

    public void appendAnnouncement(String moreData) {
        Comment comment = new Comment();
        String text = TextUtils.isEmpty(moreData) ?
                AppManger.getInstance().getApp().getResources().getString(R.string.vy_default_announcement) : moreData;
        comment.setType("announcement");
        comment.setContent(text);
        append(comment);
    }

    public void appendPlayAnnouncement(String moreData) {
        if (TextUtils.isEmpty(moreData)) return;
        Comment comment = new Comment();
        comment.setType("alive_play_method");
        comment.setContent(moreData);
        append(comment);
    }

    public void appendWelcome() {
        Comment comment = new Comment();
        comment.setType("audio_live_welcome");
        String userName;
        if (AccountUtils.isLoggedIn(AppManger.getInstance().getApp())) {
            userName = AccountUtils.getUserName(AppManger.getInstance().getApp());
            // Expects the account's user id to be a decimal number, since Long.parseLong throws
            // otherwise. Logged-out viewers get the default name and no uid.
            comment.setUid(Long.parseLong(AccountUtils.getUserId(AppManger.getInstance().getApp())));
        } else {
            userName = AccountUtils.getDefaultName();
        }
        comment.setName(userName);
        append(comment);
    }

    /**
     * Adds the same welcome line as appendWelcome, but never sets a uid.
     */
    public void append() {
        Comment comment = new Comment();
        comment.setType("audio_live_welcome");
        String userName;
        if (AccountUtils.isLoggedIn(AppManger.getInstance().getApp())) {
            userName = AccountUtils.getUserName(AppManger.getInstance().getApp());
        } else {
            userName = AccountUtils.getDefaultName();
        }
        comment.setName(userName);
        append(comment);
    }

    /**
     * Unlike append, this always scrolls to the bottom and leaves the tip view as it is.
     */
    private void appendWithScroll(Comment comment) {
        commentAdapter.append(comment);
        scrollToBottom();
    }

    public void scrollToBottom() {
        // Does nothing after release() or when the list is empty.
        if (commentAdapter == null || commentAdapter.getItemCount() <= 0) {
            return;
        }
        if (recyclerViewWeakReference != null) {
            RecyclerView recyclerView = recyclerViewWeakReference.get();
            if (recyclerView != null) {
                recyclerView.getLayoutManager().scrollToPosition(commentAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * After this, the methods that check for a null adapter return early. Only the RecyclerView
     * reference is cleared; the tip view reference stays.
     */
    public void release() {
        commentAdapter.clear();
        commentAdapter = null;
        if (recyclerViewWeakReference != null) {
            if (recyclerViewWeakReference.get() != null) {
                recyclerViewWeakReference.clear();
            }
        }
    }

    public void removeViolateMsg(PlainData plainData) {
        if (commentAdapter == null) {
            return;
        }
        // A recall id removes that one message; otherwise all of the user's danmu messages are
        // removed.
        if (!TextUtils.isEmpty(plainData.getRecall_msg())) {
            commentAdapter.removeViolateMsg(plainData.getRecall_msg());
        } else {
            commentAdapter.removeViolateMsgByUser(plainData.getUid());
        }
    }
}
