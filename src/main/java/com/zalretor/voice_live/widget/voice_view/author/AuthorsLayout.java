/*
 * Combines one header AuthorView with a non-scrolling grid of seat views backed by AuthorAdapter.
 * updateAuthors sets the column count and the list, binds the header at position -1 and sizes its
 * avatar. updateVoice sends a volume reading by seat index: 0 is the header and 1 to n are grid
 * seats. Header clicks reach this layout's listener with position 0, while grid clicks go to the
 * adapter's own listener, which is set separately through getAuthorAdapter.
 */
package com.zalretor.voice_live.widget.voice_view.author;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvidor.elvetor.commonlib.Logger;
import com.zalretor.voice_live.network.entity.AuthorItem;

import java.util.List;

public class AuthorsLayout extends LinearLayout {

    private View root;
    private RecyclerView recyclerView;
    private AuthorAdapter adapter;
    private AuthorView headerView;
    private GridLayoutManager layoutManager;
    private AuthorListener listener;

    public AuthorsLayout(Context context) {
        this(context, null);
    }

    public AuthorsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuthorsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public AuthorsLayout setListener(AuthorListener listener) {
        this.listener = listener;
        return this;
    }

    public AuthorAdapter getAuthorAdapter() {
        return adapter;
    }

    public AuthorView getAuthorView() {
        return headerView;
    }

    private void initViews(Context context) {
        root = inflate(context, R.layout.authors_layout, this);
        headerView = root.findViewById(R.id.author_view);
        recyclerView = root.findViewById(R.id.author_recycler_view);
        // With zero durations and no change animations, in-place updates redraw rows without
        // animating them.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new AuthorAdapter();
        recyclerView.setNestedScrollingEnabled(false);
        // Vertical scrolling is turned off, so the grid lays out its rows without scrolling; it
        // starts with 4 columns.
        layoutManager = new GridLayoutManager(context, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAuthorClick(v, 0, headerView.getAuthorItem());
                }
            }
        });
    }

    public void updateAuthors(int curUid, AuthorItem header, List<AuthorItem> authors, int line) {
        if (line == 0) {
            line = 4;
        }
        if (line != layoutManager.getSpanCount()) {
            layoutManager.setSpanCount(line);
            adapter.setItems(authors);
        } else {
            adapter.updateItems(authors);
        }
        headerView.bindItem(header, -1);
        // A null or empty list gives the larger 65dp header avatar, and any seats give 50dp.
        if ((authors == null || authors.isEmpty())) {
            headerView.setMainHeaderSize(true);
        } else {
            headerView.setMainHeaderSize(false);
        }
    }

    public void updateVoice(int db, int index, long uid) {
        Logger.log("======+",  db + "   " + index + "   " +uid);
        // Index 3, for example, goes to grid child 2, because index 0 is taken by the header.
        if (index == 0) {
            headerView.updateVoice(db, uid);
        } else if (index > 0 && index <= recyclerView.getAdapter().getItemCount()) {
            AuthorView author = getAuthorViewAt(index - 1);
            if (author != null) {
                author.updateVoice(db, uid);
            }
        }
    }

    /**
     * Looks up by attached child index, not adapter position. It returns null when no child exists
     * at that index or the child's holder is not an AuthorHolder.
     */
    public AuthorView getAuthorViewAt(int index) {
        View view = recyclerView.getChildAt(index);
        if (view == null) return null;
        RecyclerView.ViewHolder holder1 = recyclerView.getChildViewHolder(view);
        if (holder1 == null) return null;
        if (!(holder1 instanceof AuthorHolder)) return null;
        AuthorView authorView = ((AuthorHolder) holder1).authorView;
        if (authorView == null) return null;
        return authorView;
    }
}
