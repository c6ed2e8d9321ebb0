/*
 * Lets the user drag the children of a RelativeLayout with a ViewDragHelper while keeping each one
 * inside the layout. onInterceptTouchEvent hands events to the drag helper. onTouchEvent feeds
 * both the helper and a GestureDetector, whose onDown clears the host's selection when a press
 * hits no item. During a drag the new left and top are written into the child's layout params by
 * reflection. On release, the params' four edges are stored in positions under the child's
 * hashCode.
 */
package uhuh.ugc.shark.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

import java.lang.reflect.Field;
import java.util.HashMap;

import uhuh.ugc.shark.EditorHost;

/**
 * Container for draggable text items; a dragged item is clamped to the bounds of this layout.
 */
public class AssLayout extends RelativeLayout {


    private ViewDragHelper dragHelper;

    /**
     * Receives item selection and edit-panel calls. It is null until setCallback, and
     * onItemSelected and onItemDeleted skip forwarding while it is null.
     */
    private EditorHost callback;

    /**
     * Read by tryCaptureView each time the helper tries to capture a child; false makes it refuse
     * every child.
     */
    private boolean dragEnabled = true;

    public AssLayout(@NonNull Context context) {
        this(context, null);
    }

    public AssLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }


    /**
     * 存储文字的位置信息
     */
    private HashMap<Integer, int[]> positions = new HashMap<>();

    public void clearPositions() {
        if (positions.size() > 0) {
            positions.clear();
        }
    }

    /**
     * Stores the flag for tryCaptureView and sets the enabled state of each child present now;
     * children added later keep their own state.
     */
    public void setEnableDrag(boolean enabled) {
        this.dragEnabled = enabled;
        final int l = getChildCount();
        for (int i = 0; i < l; i++) {
            View child = getChildAt(i);
            child.setEnabled(enabled);
        }
    }

    public void setCallback(EditorHost callback) {
        this.callback = callback;
    }

    private void initDragHelper() {
        // Must run before the drag helper exists, because onTouchEvent calls gestureDetector on
        // every event.
        initGestureDetector();
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {

            /**
             * 允许拖拽时捕获该view
             * @param child
             * @param pointerId
             * @return
             */
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                //capture childView when touch down...
                if (!dragEnabled) return false;
                return true;
            }

            // For an AssItemLayout the limits come from its text view: offset is that view's left
            // padding plus left margin plus 12. The item may move left by offset and right until
            // the text view's width plus offset meets the right edge. Example: padding 10 and
            // margin 20 give offset 42, and with layout width 1080 and text width 300 the range is
            // -42 to 738. So left -100 becomes -42 and 800 becomes 738. Other children stay within
            // 0 to layout width minus their width.
            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                //return horizontal value for actual drag position...
                int offset = 0;
                int leftOffset = 0;
                if (child instanceof AssItemLayout) {
                    child = ((AssItemLayout) child).getContentTx();
                    offset = child.getPaddingLeft()
                            + ((RelativeLayout.LayoutParams) child.getLayoutParams()).leftMargin + 12;
                    leftOffset = offset;
                }

                int hBounds = Math.abs(offset) * -1;
                int hBoundsR = (getMeasuredWidth() - child.getMeasuredWidth()) - Math.abs(leftOffset);

                if (left < hBounds) {
                    return hBounds;
                } else if (left > hBoundsR) {
                    return hBoundsR;
                }

                return left;
            }


            // Same rule vertically. The text view's top margin plus top padding plus 12 sets how
            // far the item may rise above the top edge. With margin 5, padding 7 and text height
            // 100 in a 1920-high layout, top stays between -24 and 1796.
            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                //return vertical value for actual drag position...
                int toffset = 0;
                int topOffset = 0;
                if (child instanceof AssItemLayout) {
                    child = ((AssItemLayout) child).getContentTx();
                    toffset = ((RelativeLayout.LayoutParams) child.getLayoutParams()).topMargin
                            + child.getPaddingTop() + 12;
                    topOffset = toffset;
                }

                int vBounds = Math.abs(toffset) * -1;
                int vBoundsB = (getMeasuredHeight() - child.getMeasuredHeight()) - Math.abs(topOffset);

                if (top < vBounds) {
                    return vBounds;
                } else if (top > vBoundsB) {
                    return vBoundsB;
                }

                return top;
            }

            // Only the first two array slots are read by applyPosition.
            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                //View position has changed...
                LayoutParams layoutParams = (LayoutParams) changedView.getLayoutParams();
                int[] position = new int[]{left, top, 0, 0};
                applyPosition(layoutParams, position);
            }

            // Replaces any earlier entry for the same child, since the key is its hashCode.
            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                LayoutParams layoutParams = (LayoutParams) releasedChild.getLayoutParams();
                int[] position = new int[]{0, 0, 0, 0};
                readPosition(layoutParams, position);
                positions.put(releasedChild.hashCode(), position);
            }
        });
    }


    /**
     * 删除添加的文字view
     *
     * @param child
     */
    public void removeItemView(View child) {

        // A child never released has no entry and is simply removed.
        if (positions.containsKey(child.hashCode())) {
            positions.remove(child.hashCode());
        }

        this.removeView(child);
    }


    /**
     * getDeclaredField looks only at the params' own runtime class. Any failure is printed and
     * ignored, so fields from the failing one on are left unchanged.
     */
    private void applyPosition(LayoutParams layoutParams, int[] position) {
        try {
            // 通过反射写入 LayoutParams 的位置字段
            Field field = layoutParams.getClass().getDeclaredField("mLeft");
            field.setAccessible(true);
            field.set(layoutParams, position[0]);

            field = layoutParams.getClass().getDeclaredField("mTop");
            field.setAccessible(true);
            field.set(layoutParams, position[1]);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Fills the four slots in order left, top, right, bottom. On an exception the slots not yet
     * read keep their earlier values, which are zeros for the array built in onViewReleased.
     */
    private void readPosition(LayoutParams layoutParams, int[] position) {
        try {
            // 通过反射读取 LayoutParams 的位置字段
            Field field = layoutParams.getClass().getDeclaredField("mLeft");
            field.setAccessible(true);
            position[0] = ((Integer) field.get(layoutParams)).intValue();

            field = layoutParams.getClass().getDeclaredField("mTop");
            field.setAccessible(true);
            position[1] = ((Integer) field.get(layoutParams)).intValue();

            field = layoutParams.getClass().getDeclaredField("mRight");
            field.setAccessible(true);
            position[2] = ((Integer) field.get(layoutParams)).intValue();

            field = layoutParams.getClass().getDeclaredField("mBottom");
            field.setAccessible(true);
            position[3] = ((Integer) field.get(layoutParams)).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Until the helper decides to take the gesture, events keep reaching the items.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector handles blank-space taps; the drag helper receives the whole
        // gesture so a captured item can be moved.
        gestureDetector.onTouchEvent(event);
        dragHelper.processTouchEvent(event);
        // Returning true keeps this layout as the target for the rest of the gesture, even when
        // the detector ignored the event.
        return true;
    }


    public void onItemSelected(AssItemLayout item) {
        if (this.callback != null) callback.onItemSelected(item);
    }

    /**
     * Deletion is handed to the host's edit panel instead of removing the view here.
     */
    public void onItemDeleted(AssItemLayout item) {
        if (this.callback != null) callback.getEditPanel().removeItem(item);
    }

    GestureDetector gestureDetector;

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            // Delete icons are checked first, so a press where an icon overlaps another item's
            // text counts for the icon's item. Only a blank press returns true, after dismissing
            // the panel, clearing the selected item and refreshing the panel in that order. A hit
            // returns false and changes nothing here.
            @Override
            public boolean onDown(MotionEvent e) {
                AssItemLayout item = findDeleteAt(e);
                if (item == null) {
                    item = findContentAt(e);
                }
                //点击空白部分隐藏工具栏
                if (item == null) {
                    callback.getEditPanel().dismissPanel();
                    callback.getEditPanel().setSelectedItem(null, true);
                    callback.getEditPanel().refreshPanel();
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * 找到点中的文字控件
     */
    private AssItemLayout findContentAt(MotionEvent e) {
        // Each visible item's hit box starts 40 pixels right of and below its text view's top-left
        // in layout coordinates, and extends 20 pixels past the text view's width and height.
        // Example: item at (100, 200), text view at (10, 10) inside it, size 300 by 80, gives
        // (150, 250)-(470, 350). The first child in index order that contains the press wins.
        AssItemLayout target = null;
        Rect tmp = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            AssItemLayout item = (AssItemLayout) getChildAt(i);
            if (item.getVisibility() == VISIBLE) {
                View content = item.getContentTx();
                int minX = (int) (item.getX() + content.getX()) + 40;
                int minY = (int) (item.getY() + content.getY()) + 40;
                int maxX = minX + content.getWidth() + 20;
                int maxY = minY + content.getHeight() + 20;

                tmp.set(minX, minY, maxX, maxY);
                if (tmp.contains((int) e.getX(), (int) e.getY())) {
                    target = item;
                    break;
                }
            }
        }

        return target;
    }

    /**
     * find the item whose delete button has been pressed
     */
    private AssItemLayout findDeleteAt(MotionEvent e) {
        // The box starts at the delete icon's top-left and is 20 pixels wider and taller, reaching
        // only right and down. Children that are not AssItemLayout or not visible are skipped. The
        // first match in index order is returned, or null.
        AssItemLayout target = null;
        Rect tmp = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AssItemLayout) {
                AssItemLayout item = (AssItemLayout) getChildAt(i);
                if (item.getVisibility() == VISIBLE) {
                    ImageView del = item.getDel();
                    int minX = (int) (item.getX() + del.getX());
                    int minY = (int) (item.getY() + del.getY());
                    int maxX = minX + del.getWidth() + 20;
                    int maxY = minY + del.getHeight() + 20;

                    tmp.set(minX, minY, maxX, maxY);
                    if (tmp.contains((int) e.getX(), (int) e.getY())) {
                        target = item;
                        break;
                    }
                }
            }
        }

        return target;
    }
}
