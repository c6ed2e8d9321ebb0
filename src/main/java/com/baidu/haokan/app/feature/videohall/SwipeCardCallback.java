/*
 * Drives a stacked-card swipe on a RecyclerView through ItemTouchHelper. The last child is the top
 * card, and it tilts with horizontal drag. The cards under it are scaled, shifted and faded so
 * they grow toward the top position as the vertical drag distance increases. A completed swipe, or
 * a scripted fly-out of the last adapter item, is reported to the SwipeListener through
 * onItemSwipedAt, with isSwipe telling the two apart. setRecyclerView must be called before the
 * helper queries the escape velocity, because that path and isCentered read the stored
 * recyclerView and the pixel threshold it computes.
 */
package com.baidu.haokan.app.feature.videohall;

import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeCardCallback extends ItemTouchHelper.SimpleCallback {
    /**
     * Upper bound in degrees for the top card's tilt, reached when the horizontal drag equals
     * getSwipeDistance.
     */
    private static final float MAX_ROTATION = 15.0f;
    public SwipeListener swipeListener;
    public RecyclerView recyclerView;
    public boolean pendingFlag = false;
    /**
     * 50dp converted to pixels in setRecyclerView, which is 150px at density 3; isCentered counts
     * the top card as centered while its horizontal offset stays below this.
     */
    public int itemThresholdPx;

    public interface SwipeListener {
        void onSwipeReset(RecyclerView.ViewHolder viewHolder, float dX);
        void onItemSwipedAt(int pos, int direction, boolean isSwipe);
    }

    public SwipeCardCallback() {
        // No drag directions; swipe flags 3 are ItemTouchHelper.UP | DOWN, so only vertical swipes
        // complete.
        this(0, 3);
    }

    public SwipeCardCallback(int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        itemThresholdPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 50,
                recyclerView.getContext().getResources().getDisplayMetrics());
    }

    public float getSwipeDistance(RecyclerView recyclerView) {
        // Reference length of 10% of the list width (100px for a 1000px list), used in onChildDraw
        // to normalise both the tilt and the background-card progress.
        return recyclerView.getWidth() * 0.1f;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        View topView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        // A centered top card gets an unreachable escape velocity, so a fling alone cannot dismiss
        // it and the drag must pass getSwipeThreshold; off-center it falls back to the default.
        float result = isCentered(topView) ? Float.MAX_VALUE : super.getSwipeEscapeVelocity(defaultValue);
        return result;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, final int i) {
        // onChildDraw leaves the tilt set on the view, so it is cleared here once the swipe
        // completes.
        viewHolder.itemView.setRotation(0);
        if (swipeListener != null) {
            swipeListener.onSwipeReset(viewHolder, 0);
            // Runs only when a listener is set; it gets the adapter position and the
            // ItemTouchHelper direction, with isSwipe true to mark a user gesture.
            notifySwiped(viewHolder.getAdapterPosition(), i, true);
        }
    }

    private void notifySwiped(int position, int i, boolean isSwipe) {
        if (swipeListener != null) {
            swipeListener.onItemSwipedAt(position, i, isSwipe);
        }
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        double swipeValue = Math.sqrt(dX * dX + dY * dY);

        // Vertical progress toward promoting the back cards: |dY| over three swipe distances,
        // capped at 1. With a 100px swipe distance and dY 150, fraction is 0.5.
        double fraction = Math.abs(dY / getSwipeDistance(recyclerView) / 3.0f);
        if (fraction > 1) {
            fraction = 1;
        }
        //最多显示三个背景卡片
        int childCount = recyclerView.getChildCount();
        // Child order is drawing order, so level counts down from the first child to 0 for the
        // last, top-most child.
        for (int position = 0; position < childCount; position++) {
            View view = recyclerView.getChildAt(position);
            //从最底层的item依次判断处理，这样上一层的会显示在下层之上
            int level = childCount - position - 1;
            //最上层的不需要缩放与平移
            if (level > 0) {


                // Each level shrinks by 5% and regains up to one level's worth as fraction grows;
                // level 1 at fraction 0.5 gives 1 - 0.05 + 0.025 = 0.975. Cards at level 3 and
                // deeper get only this horizontal scale.
                float scale =(float) (1 - 0.05f * level + 0.05f * fraction);
                view.setScaleX(scale);

                //底部卡片的处理
                if (level < 3) {
                    // Levels 1 and 2 are also scaled vertically, shifted down and faded; alpha is
                    // 0.6 at level 1 and 0.2 at level 2 when idle, and each rises by 0.4 as
                    // fraction reaches 1.
                    view.setScaleY(scale);


                    // Levels still to travel; per level the card sits lower by stackOffset plus
                    // half of the 5% height lost to scaling, and it moves up as fraction grows.
                    double mr = level - fraction;
                    double top = LayoutConstants.stackOffset * mr + 0.05f * mr * view.getMeasuredHeight() / 2; //从小卡片的高度一半开始画起,往上需要利用冗余的高度
                    view.setTranslationY((float) top);
                    //底部的item透明度自底向上逐渐增强
                    view.setAlpha((float) ((100 - level * 40 + 40 * fraction) * 1 / 100));
                }


            } else {
                //处理顶层的旋转
                float ratio = dX / getSwipeDistance(recyclerView);
                if (ratio > 1) {
                    ratio = 1;
                }else if (ratio < -1) {
                    ratio = -1;
                }

                // Tilt follows horizontal drag, clamped to ±15 degrees; dX 50 over a 100px swipe
                // distance gives 7.5 degrees.
                view.setRotation(MAX_ROTATION * ratio);
            }

        }
    }

    private boolean hasItems(RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return false;
        }

        if (recyclerView.getAdapter().getItemCount() == 0) {
            return false;
        }
        return true;
    }

    public void showLastItem(RecyclerView recyclerView) {
        if (hasItems(recyclerView)) {
            animateLastItem(recyclerView, true);
        }
    }

    public void hideLastItem(RecyclerView recyclerView) {
        if (hasItems(recyclerView)) {
            animateLastItem(recyclerView, false);
        }
    }

    private void animateLastItem(final RecyclerView recyclerView, boolean fromLeft) {
        if (recyclerView == null) {
            return;
        }
        // Only the last adapter item is animated; if it has no bound holder, nothing happens and
        // the listener is not notified.
        final int position = recyclerView.getAdapter().getItemCount() - 1;
        final RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder == null) {
            return;
        }
        final View itemView = viewHolder.itemView;
        final boolean show = fromLeft;

        // Slides by one own width to the right (show) or left (hide) while rising 1.3 own heights.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromLeft ? 1.0f : -1.0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1.3f);
        // A view animation does not move the view itself, so this keeps the card drawn at its end
        // position afterwards.
        anim.setFillAfter(true);
        anim.setDuration(400);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (show) {
                    if (recyclerView != null) {
                        // Removal is posted instead of done inside the animation callback, and
                        // only the show path removes; hidden cards stay attached at their
                        // translated position.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (recyclerView != null) {
                                    recyclerView.removeView(itemView);
                                }
                            }
                        });
                    }
                }

                // direction flag reported to the listener: 8 when removed, 4 otherwise
                notifySwiped(position, show ? 8 : 4, false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        itemView.startAnimation(anim);
    }

    public boolean isCentered(View child) {
        // Uses integer halves of the list and card widths; with list 1080, card x 40 and width
        // 1000, the offset is 540 - 40 - 500 = 0, so the card is centered.
        float offsetXFactor = recyclerView.getWidth() / 2 - child.getX() - child.getWidth() / 2;
        return Math.abs(offsetXFactor) < itemThresholdPx;
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // A swipe completes once the card moves 10% of its size in the swipe direction.
        float threshold = 0.1f;
        return threshold;
    }
}
