/*
 * A container for subtitle items that lets the user drag them with a ViewDragHelper and tap them
 * to select or delete. While dragging, the new left and top are written into the private mLeft and
 * mTop fields of RelativeLayout.LayoutParams by reflection. On release, all four bounds are read
 * back and stored under the child's hashCode. onLayout places each visible child at its params
 * bounds, or at its stored position when there is one, so a relayout does not move a dragged item
 * back. Taps go to a GestureDetector first, and any event it does not report as handled goes on to
 * the drag helper.
 */
package com.zalretor.ugc.shark.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zalretor.ugc.shark.AssEditController;

import java.lang.reflect.Field;
import java.util.HashMap;

public class AssLayout extends RelativeLayout {

    private ViewDragHelper dragHelper;
    GestureDetector gestureDetector;
    private boolean dragEnabled = true;

    /**
     * Maps a child's hashCode to {left, top, right, bottom} captured on drag release. Entries are
     * removed only by removeItem and clearSavedPositions.
     */
    private HashMap<Integer, int[]> savedPositions = new HashMap<>();

    public AssLayout(@NonNull Context context) {
        this(context,null);
    }

    public void clearSavedPositions(){
        if(savedPositions.size()>0){
            savedPositions.clear();
        }
    }

    public AssLayout(@NonNull Context context,@Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AssLayout(@NonNull Context context,@Nullable AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    public void setEnableDrag(boolean enableDrag){
        this.dragEnabled = enableDrag;
    }

    private AssEditController listener;

    public void setListener(AssEditController listener){
        this.listener = listener;
    }

    private void initDragHelper(){
        initGestureDetector();

        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Any child can be captured while dragging is enabled, and setEnableDrag(false)
                // blocks all of them.
                return dragEnabled;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Lets an item slide out by its inner spacing so the visible text, not the item
                // box, meets the edge. headroom is 12 plus the text view's left margin and left
                // padding; with a margin of 8 and padding of 10 it is 30, so left stays within
                // [-30, parentWidth - textWidth - 30]. Because child is reassigned, the right
                // bound uses the text view's width. The text view's params must be
                // RelativeLayout.LayoutParams for the cast to work.
                int headroom = 0;
                // 1. item layout 边距
                if (child instanceof AssItemLayout){
                    child = ((AssItemLayout) child).getContentTx();
                    // 0. 额外留 12
                    headroom = 12;
                    // 2. TextView 边距
                    headroom += ((LayoutParams)child.getLayoutParams()).leftMargin;
                    // 3. padding
                    headroom += child.getPaddingLeft();
                }
                int leftOffset = Math.abs(headroom) * -1;
                int rightOffset = getMeasuredWidth() - child.getMeasuredWidth() - Math.abs(headroom);
                if (left < leftOffset)
                    left = leftOffset;
                else if(left > rightOffset)
                    left = rightOffset;
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Same rule on the vertical axis, using the top margin and top padding; children
                // that are not AssItemLayout are kept fully inside the parent.
                int headroom = 0;
                if (child instanceof AssItemLayout){
                    child = ((AssItemLayout) child).getContentTx();
                    headroom = 12;
                    // 2. TextView 边距
                    headroom += ((LayoutParams)child.getLayoutParams()).topMargin;
                    // 3. padding
                    headroom += child.getPaddingTop();
                }
                int topOffset = Math.abs(headroom) * -1;
                int bottomOffset = getMeasuredHeight() - child.getMeasuredHeight() - Math.abs(headroom);

                if (top < topOffset)
                    top = topOffset;
                else if (top > bottomOffset)
                    top = bottomOffset;
                return top;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top,
                                              int dx, int dy) {
                // ViewDragHelper has already moved the view. This step also stores the new left
                // and top in the params. mRight and mBottom are not written.
                LayoutParams params = (LayoutParams) changedView.getLayoutParams();
                int[] bounds = new int[]{left, top, 0, 0};
                writeLayoutBounds(params, bounds);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // mRight and mBottom still hold their last measured values. adjustBounds corrects
                // the size later, when the stored entry is used.
                LayoutParams params = (LayoutParams) releasedChild.getLayoutParams();
                int[] bounds = new int[]{0,0,0,0};
                readLayoutBounds(params, bounds);

                savedPositions.put(releasedChild.hashCode(), bounds);
            }
        });

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // 当父布局触发,重置子布局的位置
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                int[] bounds = new int[]{0, 0, 0, 0};
                readLayoutBounds(params, bounds);
                if(savedPositions.containsKey(child.hashCode())){
                    int[] newPositions =  savedPositions.get(child.hashCode());
                    // Example: stored {100, 200, 300, 260} with a new measured width of 250 and
                    // height of 60 gives {100, 200, 350, 260}. The stored array is changed in
                    // place, so the map keeps the new size.
                    bounds = adjustBounds(bounds, newPositions);
                }
                child.layout(bounds[0],bounds[1],bounds[2],bounds[3]);
            }
        }
    }

    /**
     * Drops the saved position together with the view so the map only holds entries for current
     * children.
     */
    public void removeItem(View target){
        if(savedPositions.containsKey(target.hashCode())){
            savedPositions.remove(target.hashCode());
        }
        removeView(target);
    }

    /**
     * Keeps the saved top-left corner but takes width and height from the current measure. An item
     * whose content changed size therefore stays where it was dragged.
     */
    private int[] adjustBounds(int[] real, int[] record){
        int realWidth = real[2] - real[0];
        int realHeight = real[3] - real[1];

        int recordWidth = record[2] - record[0];
        int recordHeight = record[3] - record[1];

        if(realWidth != recordWidth){
            record[2] = record[0] + realWidth;
        }

        if(realHeight != recordHeight){
            record[3] = record[1] + realHeight;
        }

        return record;
    }

    /**
     * Writes only mLeft and mTop, looked up on the params' own class. A failure is printed and
     * swallowed, so fields not yet written keep their old values.
     */
    private void writeLayoutBounds(LayoutParams params, int[] bounds){
        try{
            Field left = params.getClass().getDeclaredField("mLeft");
            left.setAccessible(true);
            left.set(params, bounds[0]);

            Field top = params.getClass().getDeclaredField("mTop");
            top.setAccessible(true);
            top.set(params, bounds[1]);
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Both callers start from zeros, so if a lookup fails, that slot and every later one stay 0.
     */
    private void readLayoutBounds(LayoutParams params, int[] bounds){
        try{
            Field left = params.getClass().getDeclaredField("mLeft");
            left.setAccessible(true);
            bounds[0] = (int) left.get(params);

            Field top = params.getClass().getDeclaredField("mTop");
            top.setAccessible(true);
            bounds[1] = (int) top.get(params);

            Field right = params.getClass().getDeclaredField("mRight");
            right.setAccessible(true);
            bounds[2] = (int) right.get(params);

            Field bottom = params.getClass().getDeclaredField("mBottom");
            bottom.setAccessible(true);
            bounds[3] = (int) bottom.get(params);

        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    // 拦截处理
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception is left to the drag helper, so a drag that starts over a child can be taken
        // over by this layout.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the whole gesture coming here, including the
        // ACTION_UP the detector needs to report a single tap.
        boolean detect = gestureDetector.onTouchEvent(event);
        if(!detect){
            dragHelper.processTouchEvent(event);
        }
        return true;
    }

    private void initGestureDetector(){
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Delete icons are checked before item bodies, so a tap on an icon that overlaps
                // text deletes the item. Both searches return the first match in child order.
                // listener must be set before any tap, because it is used without a null check.
                AssItemLayout layout = findDelAt(e);
                if(layout!=null){
                    listener.onDeleteItem(layout);
                }else{
                    layout = findContentAt(e);
                    if(layout!=null){
                        listener.getEditor().select(layout);
                    }else{
                        // 取消选择
                        listener.getEditor().clearFrames();
                        listener.getEditor().setSelected(null, true);
                        listener.getEditor().restoreFrames();
                    }
                }
                return true;
            }


        });
    }

    /**
     * The hit box starts 40px right of and below the text view's position and is 20px wider and
     * taller than the text. Example: an item at x 100 with its text at x 12 and width 200 covers x
     * 152 to 372. Every child is cast to AssItemLayout here, so all children must be of that type.
     */
    private AssItemLayout findContentAt(MotionEvent e){
        Rect rect = new Rect();
        for(int i=0; i<getChildCount(); i++){
            AssItemLayout layout = (AssItemLayout) getChildAt(i);

            if(layout.getVisibility() != VISIBLE){
                continue;
            }

            TextView textView = layout.getContentTx();
            int margin = 40;
            int left = (int)(layout.getX()+ textView.getX());
            left += margin;
            int top = (int)(layout.getY()+textView.getY());
            top += margin;
            rect.set(left, top,
                    left + textView.getWidth() + 20,
                    top + textView.getHeight() + 20);
            int x = (int)e.getX(), y = (int)e.getY();
            if(rect.contains(x,y)){
                return layout;
            }
        }
        return null;
    }

    private AssItemLayout findDelAt(MotionEvent e){
        Rect rect = new Rect();
        for(int i = 0; i< getChildCount(); i++){
            if(!(getChildAt(i) instanceof AssItemLayout)){
                // not ass legal layout
                continue;
            }
            AssItemLayout layout= (AssItemLayout) getChildAt(i);

            // 隐藏状态不会响应事件
            if(layout.getVisibility() != VISIBLE){
                continue;
            }

            ImageView delView = layout.getDel();
            // getX and getY include translation, so the icon box is in this layout's coordinates,
            // the same ones the event's getX and getY use.
            int left = (int) (layout.getX() + delView.getX());
            int top = (int) (layout.getY() + delView.getY());
            // 删除图标的触摸范围向右、向下各扩大 20px
            rect.set(left, top, left + delView.getWidth() + 20, top + delView.getHeight()+20);

            int x = (int)e.getX();
            int y = (int)e.getY();
            if(rect.contains(x,y)){
                return layout;
            }
        }
        return null;
    }
}
