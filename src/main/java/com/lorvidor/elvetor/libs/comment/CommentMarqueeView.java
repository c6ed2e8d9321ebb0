/*
 * RecyclerView used as the comment marquee. Its layout manager has both scroll directions turned
 * off, touches pass through without being consumed, and scrolling state is held by a ScrollHelper.
 * Through reflection on RecyclerView's private members it exposes the State, the Recycler and a
 * lookup of the ViewHolder at an adapter position, which the adapter uses to measure rows and
 * inspect the next row. Any reflection failure is printed and the accessor returns null.
 */
package com.lorvidor.elvetor.libs.comment;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CommentMarqueeView extends RecyclerView {
    private CommentMarqueeLinearLayoutManager layoutManager;
    /**
     * Reflection handles filled once by reflectFields; they stay null if a lookup fails, and the
     * accessors then return null through their catch.
     */
    private Field stateField;
    private Field recyclerField;
    private Field adapterHelperField;
    private Method scrollByMethod;
    private ScrollHelper scrollHelper;

    public CommentMarqueeView(Context context) {
        this(context, null);
    }

    public CommentMarqueeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentMarqueeView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reflection runs before anything uses the fields. The layout manager is created here so
        // the adapter's cast to CommentMarqueeLinearLayoutManager holds.
        reflectFields();
        layoutManager = new CommentMarqueeLinearLayoutManager(context);
        layoutManager.setVerticalScrollEnabled(false);
        layoutManager.setHorizontalScrollEnabled(false);
        setLayoutManager(layoutManager);
        initScrollHelper();
    }

    @Override
    public void addOnItemTouchListener(OnItemTouchListener listener) {
        super.addOnItemTouchListener(listener);
    }

    /**
     * 通过反射获取一些私有变量
     */
    private void reflectFields() {
        try {
            // setAccessible is needed because these members are private to RecyclerView.
            scrollByMethod = RecyclerView.class.getDeclaredMethod("scrollByInternal", int.class, int.class, MotionEvent.class);
            scrollByMethod.setAccessible(true);

            stateField = RecyclerView.class.getDeclaredField("mState");
            stateField.setAccessible(true);

            recyclerField = RecyclerView.class.getDeclaredField("mRecycler");
            recyclerField.setAccessible(true);

            adapterHelperField = RecyclerView.class.getDeclaredField("mAdapterHelper");
            adapterHelperField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // super still sees the event, but returning false never intercepts, so child rows and
        // their clickable spans receive the touches.
        super.onInterceptTouchEvent(e);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false reports the event as unconsumed, so the view takes no gesture for
        // itself.
        super.onTouchEvent(e);
        return false;
    }

    public void stopMarquee() {
    }

    private void initScrollHelper() {
        scrollHelper = new ScrollHelper(this);
    }

    public void setScrollHelper(ScrollHelper scrollHelper) {
        this.scrollHelper = scrollHelper;
    }

    public void scrollDelayed(int duration) {
    }

    public void release() {
    }

    /**
     * Reports whether the ScrollHelper is currently scrolling; the adapter checks this before
     * stopping the marquee on a tap.
     */
    public boolean isScrollEnabled() {
        return scrollHelper.isScrolling();
    }

    /**
     * @return 返回 RecyclerView 的 mState Field
     */
    public State getState() {
        try {
            Object object = stateField.get(CommentMarqueeView.this);
            if (object instanceof State) {
                return (State) object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return 返回 RecyclerView 的 mRecycler Field
     */
    public Recycler getRecycler() {
        try {
            Object object = recyclerField.get(CommentMarqueeView.this);
            if (object instanceof Recycler) {
                return (Recycler) object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 返回对应 position 的 ViewHolder
     * 通过反射调用 mAdapterHelper 中 mCallback 的 findViewHolder(position)
     *
     * @param position 要查找的位置
     * @return 返回 RecyclerView 中对应 position 的 ViewHolder
     */
    public RecyclerView.ViewHolder findHolderAt(int position) {
        try {
            Object adapterHelper = adapterHelperField.get(CommentMarqueeView.this);
            Field field = adapterHelper.getClass().getDeclaredField("mCallback");
            field.setAccessible(true);
            Object object = field.get(adapterHelper);
            Method method = object.getClass().getDeclaredMethod("findViewHolder", int.class);
            method.setAccessible(true);
            // Anything other than a ViewHolder, including null, falls through to the final return
            // null.
            Object holder = method.invoke(object, position);
            if (holder instanceof RecyclerView.ViewHolder) {
                return (RecyclerView.ViewHolder) holder;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            Log.i("vis", "marquee vis");
        } else if (visibility == INVISIBLE || visibility == GONE) {
            Log.i("vis", "marquee no vis");
        }
    }

    /**
     * Swiping is refused for every dx.
     */
    public boolean canSwipe(int dx) {
        return false;
    }

    /**
     * Receives the cid that the adapter's load-more check reads from its favorite comment under
     * key 0.
     */
    public interface CidCallback {
        void onCid(long cid);
    }
}
