/*
 * Ties the comment adapter to a RecyclerView and an optional "new messages" TextView. The
 * constructor registers the adapter, turns off item animations, sets a vertical list, and seeds it
 * with the announcement. Each append follows the list only when it is already at the bottom;
 * otherwise the TextView is shown, and tapping it or starting a drag hides it. Both views are held
 * weakly, and after release the adapter calls stop because the adapter reference is null.
 */
package com.zalretor.live.adapter.comment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zalretor.android.lib.AppManger;
import com.zalretor.live.R;
import com.zalretor.live.audio.voice.AdapterRegistry;
import com.zalretor.live.business.pullstream.liveroom.LiveRoomUtils;
import com.zalretor.live.network.entity.live_msg.Comment;
import com.zalretor.live.utils.AnnouncementUtils;
import com.zalretor.live.widget.decoration.CommentItemDecoration;

import java.lang.ref.WeakReference;
import java.util.List;

public class CommentWrapper {
    private CommentAdapter commentAdapter;
    private WeakReference<RecyclerView> recyclerViewWeakReference;
    private WeakReference<TextView> textViewWeakReference;

    public CommentWrapper(RecyclerView recyclerView, TextView tvComment, LiveRoomUtils liveRoomUtils) {
        commentAdapter = new CommentAdapter();
        commentAdapter.setLiveRoomUtils(liveRoomUtils);
        // The registry receives the same adapter instance that the list displays.
        AdapterRegistry.getInstance().register(commentAdapter);

        if (recyclerView != null) {
            // Zero durations make appends and trims appear instantly. Turning off change
            // animations needs the animator cast to SimpleItemAnimator, which the default animator
            // satisfies.
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(new CommentItemDecoration());
            recyclerView.setAdapter(commentAdapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // When the user starts dragging, the new-message hint is dismissed.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING && textViewWeakReference != null) {
                        TextView view = textViewWeakReference.get();

                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }

        if (tvComment != null) {
            tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the weak reference when the click happens, so the
                    // reference is already set even though it is assigned further down.
                    if (textViewWeakReference != null) {
                        TextView view = textViewWeakReference.get();

                        if (view!= null) {
                            view.setVisibility(View.GONE);
                        }
                    }

                    scrollToBottom();
                }
            });
        }

        // Weak references keep this wrapper from holding the views alive. A null recyclerView
        // still yields a reference whose get() returns null, which the later checks handle.
        recyclerViewWeakReference = new WeakReference<>(recyclerView);
        textViewWeakReference = new WeakReference<>(tvComment);
        // Runs after the references exist, so the first append can scroll.
        appendAnnouncement();
    }

    public void append(Comment comment) {
        if (commentAdapter != null) {
            commentAdapter.append(comment);
        }

        if (recyclerViewWeakReference != null && recyclerViewWeakReference.get() != null) {
            // canScrollVertically(1) is false when the list is already at the bottom. In that case
            // the list follows the new item and the hint is hidden; otherwise the position is left
            // alone and the hint is shown.
            if (!recyclerViewWeakReference.get().canScrollVertically(1)) {
                scrollToBottom();
                setTvNewVisible(false);
            } else {
                setTvNewVisible(true);
            }
        }
    }

    public void append(List<Comment> comments) {
        if (commentAdapter != null) {
            commentAdapter.append(comments);
        }

        if (recyclerViewWeakReference != null && recyclerViewWeakReference.get() != null) {
            // Uses the same bottom check as the single-item append.
            if (!recyclerViewWeakReference.get().canScrollVertically(1)) {
                scrollToBottom();
                setTvNewVisible(false);
            } else {
                setTvNewVisible(true);
            }
        }
    }

    public void reCallMsg(String msgId) {
        if (commentAdapter != null) {
            commentAdapter.reCallMsg(msgId);
        }
    }

    public void reCallUserMsg(long uid) {
        if (commentAdapter != null) {
            commentAdapter.reCallUserMsg(uid);
        }
    }

    public void setTvNewVisible(boolean isVisible) {
        if (textViewWeakReference == null) {
            return;
        }

        TextView text = textViewWeakReference.get();

        if (text == null) {
            return;
        }

        text.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void appendAnnouncement() {
        Comment comment = new Comment();
        String text = AnnouncementUtils.getAnnouncement();
        // Falls back to the bundled announcement string when no announcement is stored.
        text = TextUtils.isEmpty(text)
                ? AppManger.getInstance().getApp().getResources().getString(R.string.live_announcement)
                : text;

        // This is the type string that AnnouncementHolder is registered under.
        comment.setType("announcement");
        comment.setContent(text);

        append(comment);
    }

    private void appendWithScroll(Comment comment) {
        commentAdapter.append(comment);
        scrollToBottom();
    }

    public void scrollToBottom() {
        // Returns when the wrapper is released or the list is empty; otherwise it scrolls to the
        // last index.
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

    public void release() {
        if (commentAdapter != null) {
            commentAdapter.clear();
        }
        // Nulling the adapter turns later append, recall and scroll calls into no-ops.
        commentAdapter = null;

        if (recyclerViewWeakReference != null && recyclerViewWeakReference.get() != null) {
            recyclerViewWeakReference.clear();
        }
    }
}
