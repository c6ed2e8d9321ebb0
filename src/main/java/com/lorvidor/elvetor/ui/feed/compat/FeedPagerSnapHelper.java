package com.lorvidor.elvetor.ui.feed.compat;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.libs.feed.FixFeedRecyclerView;
import com.lorvidor.elvetor.ui.feed.FeedGestureDetector;

/**
 * Snaps the vertical feed to one row at a time and knows which row is in front.
 *
 * <p>Each time the list comes to rest, the row the helper snaps to becomes the current position
 * and the gesture detector is told (onPageChanged with the previous and the new position, also
 * when they are equal, so that it can ask for more at the end). Attaching again, to the same or
 * another list, first detaches from the previous one, so the listeners are never doubled.
 */
public class FeedPagerSnapHelper extends PagerSnapHelper {
    private int currentPosition;
    private FeedGestureDetector gestureDetector;
    private RecyclerView recyclerView;

    private final RecyclerView.OnScrollListener positionTracker = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                updatePosition(rv);
            }
        }
    };

    public RecyclerView attachToRecyclerView(@Nullable FixFeedRecyclerView list) {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(positionTracker);
        }
        super.attachToRecyclerView(null);
        recyclerView = list;
        if (list != null) {
            list.addOnScrollListener(positionTracker);
            super.attachToRecyclerView(list);
        }
        return list;
    }

    /**
     * The row the list has settled on, also before this helper's own listener has heard of it (the
     * list tells its last-added listeners first); while it moves, the row it last settled on.
     */
    public int getCurrentPosition() {
        int settled = recyclerView == null || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE
                ? RecyclerView.NO_POSITION : settledPosition(recyclerView);
        return settled == RecyclerView.NO_POSITION ? currentPosition : settled;
    }

    public void setGestureDetector(FeedGestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    private int settledPosition(RecyclerView rv) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        View snapView = lm == null ? null : findSnapView(lm);
        return snapView == null ? RecyclerView.NO_POSITION : lm.getPosition(snapView);
    }

    private void updatePosition(RecyclerView rv) {
        int position = settledPosition(rv);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int previous = currentPosition;
        currentPosition = position;
        if (gestureDetector != null) {
            gestureDetector.onPageChanged(rv, previous, position);
        }
    }
}
