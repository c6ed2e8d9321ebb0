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

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setGestureDetector(FeedGestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    private void updatePosition(RecyclerView rv) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (lm == null) {
            return;
        }
        View snapView = findSnapView(lm);
        if (snapView == null) {
            return;
        }
        int position = lm.getPosition(snapView);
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
