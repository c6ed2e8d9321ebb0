/*
 * Maps adapter positions onto three bands, in this order: headers, the item list, then footers. An
 * item's position is its adapter position minus the header count, and a footer's index is its
 * adapter position minus the headers and the items. Each header or footer view uses its own
 * hashCode as its view type, and onCreateViewHolder finds the view by that code. A private
 * EventFooter is created lazily by the first setMore, setNoMore or setError, appended as the last
 * footer, and redrawn in place whenever its state changes. Item changes lock a private object and
 * then notify RecyclerView unless notifyOnChange is off.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A list adapter over an array of items, with header and footer views and a "more" footer for
 * paged loading.
 *
 * <p>Subclasses create item holders in {@link #doCreateViewHolder(ViewGroup, int)} (or
 * {@link #onCreateBaseViewHolder(ViewGroup, int)}), may give item view types in
 * {@link #getViewType(int)} and bind in {@link #doBindViewHolder(BaseViewHolder, int)} (by default
 * the holder's setData with the item). Positions given to these are item positions, without the
 * headers.
 *
 * <p>Paged loading: {@link #setMore} adds a footer that, when it is shown, asks the listener for
 * the next page. Adding items after that hides it until it is shown again; adding no items, or
 * {@link #stopMore()}, shows the "no more" view instead; {@link #pauseMore()} shows the error view
 * (a tap on it resumes loading) and {@link #resumeMore()} shows the loading view again.
 */
public class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements BaseViewHolder.HeaderAware {

    /** A header or footer view. */
    public interface ItemView {
        /**
         * Called when RecyclerView creates the holder for this view's type; a null return is
         * replaced by an empty View.
         */
        View onCreateView(ViewGroup parent);

        /**
         * Called on every bind of this view's row, with the view made by onCreateView.
         */
        default void onBindView(View headerView) {
        }
    }

    /** A header view provider (an {@link ItemView}). */
    public interface HeaderViewProvider extends ItemView {
    }

    public interface OnMoreListener {
        /** The "more" footer came into view: load the next page. */
        default void onMoreShow() {
        }

        /**
         * Called when the loading view is tapped; it neither resumes loading nor requests a page.
         */
        default void onMoreClick() {
        }
    }

    public interface OnNoMoreListener {
        /**
         * Unlike onMoreShow, this runs synchronously on every bind of the no-more row.
         */
        default void onNoMoreShow() {
        }

        default void onNoMoreClick() {
        }
    }

    public interface OnErrorListener {
        /**
         * Runs synchronously on every bind of the error row.
         */
        default void onErrorShow() {
        }

        /**
         * Called on a tap of the error view, before onErrorRetry and before the footer goes back
         * to loading.
         */
        default void onErrorClick() {
        }
    }

    /** An error listener that is also told when the user asks to retry. */
    public interface ErrorListener extends OnErrorListener {
        default void onErrorRetry() {
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the item position, with the headers already subtracted.
         */
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        /**
         * Returning true consumes the long click; the value goes back to the view.
         */
        boolean onItemLongClick(int position);
    }

    /**
     * In STATE_HIDE the footer row is still present, but its container holds no view.
     */
    private static final int STATE_HIDE = 0;
    private static final int STATE_MORE = 1;
    private static final int STATE_PAUSE = 2;
    private static final int STATE_NO_MORE = 3;

    /**
     * Protected so that subclasses can read it; changing it directly skips the lock and every
     * notify call.
     */
    protected List<T> mObjects;
    /**
     * Set only while the adapter is attached; EventFooter posts onMoreShow through it.
     */
    protected RecyclerView mRecyclerView;
    private final Context context;
    /**
     * Guards changes to mObjects; reads such as getItem and getCount do not take it.
     */
    private final Object lock = new Object();
    private final List<ItemView> headers = new ArrayList<>();
    private final List<ItemView> footers = new ArrayList<>();
    /**
     * When false, data changes notify nothing, but add, addAll and clear still change the footer
     * state, and setState notifies on its own.
     */
    private boolean notifyOnChange = true;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    /**
     * Null until the first setMore, setNoMore or setError; removeAllFooter sets it back to null.
     */
    private EventFooter eventFooter;

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, T[] objects) {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and add
        // would throw on it.
        this(context, new ArrayList<>(Arrays.asList(objects)));
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        this.context = context;
        // The given list is kept as it is, not copied, so the caller and the adapter share it.
        this.mObjects = objects != null ? objects : new ArrayList<T>();
    }

    public Context getContext() {
        return context;
    }

    // ---- headers and footers

    public void addHeader(ItemView view) {
        if (view == null) {
            throw new NullPointerException("ItemView can't be null");
        }
        headers.add(view);
        // The new header ends the header band, so its adapter position is the new header count
        // minus one.
        notifyItemInserted(headers.size() - 1);
    }

    public void addFooter(ItemView view) {
        if (view == null) {
            throw new NullPointerException("ItemView can't be null");
        }
        // The "more" footer stays last.
        int at = eventFooter != null && footers.contains(eventFooter) ? footers.size() - 1 : footers.size();
        footers.add(at, view);
        notifyItemInserted(headers.size() + getCount() + at);
    }

    public void removeHeader(ItemView view) {
        int index = headers.indexOf(view);
        if (index >= 0) {
            headers.remove(index);
            // A header's adapter position equals its index in the list.
            notifyItemRemoved(index);
        }
    }

    public void removeFooter(ItemView view) {
        int index = footers.indexOf(view);
        if (index >= 0) {
            footers.remove(index);
            notifyItemRemoved(headers.size() + getCount() + index);
        }
    }

    public void removeAllHeader() {
        // Counted before clearing, since the removed range needs the old size.
        int count = headers.size();
        headers.clear();
        notifyItemRangeRemoved(0, count);
    }

    public void removeAllFooter() {
        int count = footers.size();
        footers.clear();
        // Dropping the reference means a later setMore, setNoMore or setError builds a new footer
        // in STATE_HIDE, with none of the earlier views, layouts or listeners.
        eventFooter = null;
        notifyItemRangeRemoved(headers.size() + getCount(), count);
    }

    public ItemView getHeader(int index) {
        return headers.get(index);
    }

    public ItemView getFooter(int index) {
        return footers.get(index);
    }

    @Override
    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    /** A span lookup for a grid of {@code maxCount} columns: headers and footers take a whole row. */
    public GridLayoutManager.SpanSizeLookup obtainGridSpanSizeLookUp(final int maxCount) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 1 header and 4 items, position 0 and positions 5 onward span maxCount
                // columns, and positions 1 to 4 take one column each.
                if (position < headers.size() || position - headers.size() - getCount() >= 0) {
                    return maxCount;
                }
                return 1;
            }
        };
    }

    // ---- more / no more / error

    public void setMore(@LayoutRes int layoutRes, OnMoreListener listener) {
        // The state is not changed here: a new footer stays hidden until resumeMore or an add
        // switches it to STATE_MORE. Clearing moreView makes inflate use the layout.
        eventFooter().moreRes = layoutRes;
        eventFooter().moreView = null;
        eventFooter().moreListener = listener;
    }

    public void setMore(View view, OnMoreListener listener) {
        // moreRes is kept, but a non-null view wins over it in inflate.
        eventFooter().moreView = view;
        eventFooter().moreListener = listener;
    }

    public void setNoMore(@LayoutRes int layoutRes) {
        // Passes a null listener, which replaces any earlier no-more listener.
        setNoMore(layoutRes, null);
    }

    public void setNoMore(@LayoutRes int layoutRes, OnNoMoreListener listener) {
        eventFooter().noMoreRes = layoutRes;
        eventFooter().noMoreView = null;
        eventFooter().noMoreListener = listener;
    }

    public void setNoMore(View view) {
        // Leaves noMoreListener as it was.
        eventFooter().noMoreView = view;
    }

    public void setError(@LayoutRes int layoutRes) {
        // Passes a null listener, which replaces any earlier error listener.
        setError(layoutRes, null);
    }

    public void setError(@LayoutRes int layoutRes, OnErrorListener listener) {
        eventFooter().errorRes = layoutRes;
        eventFooter().errorView = null;
        eventFooter().errorListener = listener;
    }

    public void setError(View view, OnErrorListener listener) {
        eventFooter().errorView = view;
        eventFooter().errorListener = listener;
    }

    /** Shows the "no more" view: there is nothing left to load. */
    public void stopMore() {
        if (eventFooter != null) {
            // setState also clears moreRequested and redraws the last row.
            eventFooter.setState(STATE_NO_MORE);
        }
    }

    /** Shows the error view: the last page failed to load. */
    public void pauseMore() {
        if (eventFooter != null) {
            eventFooter.setState(STATE_PAUSE);
        }
    }

    /** Shows the loading view again, which asks for the next page. */
    public void resumeMore() {
        if (eventFooter != null) {
            // setState clears moreRequested, so the next bind of the loading row posts onMoreShow
            // again.
            eventFooter.setState(STATE_MORE);
        }
    }

    private EventFooter eventFooter() {
        if (eventFooter == null) {
            eventFooter = new EventFooter();
            footers.add(eventFooter);
            // Appended after every existing footer, so after the add its adapter position is the
            // new item count minus one.
            notifyItemInserted(getItemCount() - 1);
        }
        return eventFooter;
    }

    /** Tells the "more" footer that a page of {@code count} items arrived. */
    private void onItemsAdded(int count) {
        if (eventFooter != null) {
            // A page of nothing marks the end: addAll of an empty or null collection gives
            // STATE_NO_MORE, while addAll of 20 items gives STATE_MORE, which asks for the next
            // page once the row is bound.
            eventFooter.setState(count == 0 ? STATE_NO_MORE : STATE_MORE);
        }
    }

    // ---- data

    public void add(T object) {
        synchronized (lock) {
            mObjects.add(object);
        }
        if (notifyOnChange) {
            // The new item is last, at headers + count - 1 counted after the add.
            notifyItemInserted(headers.size() + getCount() - 1);
        }
        // A single add counts as a page of one, so it also switches the footer to loading.
        onItemsAdded(1);
    }

    public void addAll(Collection<? extends T> collection) {
        // A null collection counts as empty.
        int count = collection == null ? 0 : collection.size();
        if (count > 0) {
            synchronized (lock) {
                mObjects.addAll(collection);
            }
        }
        if (notifyOnChange && count > 0) {
            // For example, with 2 headers and 10 items, adding 5 makes the count 15, and the
            // inserted range starts at 2 + 15 - 5 = 12.
            notifyItemRangeInserted(headers.size() + getCount() - count, count);
        }
        onItemsAdded(count);
    }

    @SafeVarargs
    public final void addAll(T... items) {
        // A null array is passed on as null and counts as an empty page.
        addAll(items == null ? null : Arrays.asList(items));
    }

    /**
     * Unlike add, insert leaves the footer state alone; an index outside 0..count makes List.add
     * throw.
     */
    public void insert(T object, int index) {
        synchronized (lock) {
            mObjects.add(index, object);
        }
        if (notifyOnChange) {
            notifyItemInserted(headers.size() + index);
        }
    }

    public void insertAll(T[] objects, int index) {
        insertAll(objects == null ? null : Arrays.asList(objects), index);
    }

    public void insertAll(Collection<? extends T> objects, int index) {
        // An empty or null collection returns before any change or notify call.
        if (objects == null || objects.isEmpty()) {
            return;
        }
        synchronized (lock) {
            mObjects.addAll(index, objects);
        }
        if (notifyOnChange) {
            notifyItemRangeInserted(headers.size() + index, objects.size());
        }
    }

    /** Replaces the item at {@code position} (an item position) with {@code object}. */
    public void update(T object, int position) {
        synchronized (lock) {
            // List.set throws unless position is in 0..count-1.
            mObjects.set(position, object);
        }
        if (notifyOnChange) {
            notifyItemChanged(headers.size() + position);
        }
    }

    /** Redraws the item at {@code position} (an item position). */
    public void update(int position) {
        // Only a redraw with no data change, skipped when notifyOnChange is off.
        if (notifyOnChange) {
            notifyItemChanged(headers.size() + position);
        }
    }

    public void remove(T object) {
        int position;
        synchronized (lock) {
            // indexOf compares with equals, so the first equal item is the one removed.
            position = mObjects.indexOf(object);
            if (position < 0) {
                // Returning inside the synchronized block releases the lock, and no notify call is
                // made.
                return;
            }
            mObjects.remove(position);
        }
        if (notifyOnChange) {
            notifyItemRemoved(headers.size() + position);
        }
    }

    /**
     * When T is Integer, a call such as remove(5) picks this overload and removes by position, not
     * by value.
     */
    public void remove(int position) {
        synchronized (lock) {
            mObjects.remove(position);
        }
        if (notifyOnChange) {
            notifyItemRemoved(headers.size() + position);
        }
    }

    public void removeAll() {
        clear();
    }

    public void clear() {
        synchronized (lock) {
            mObjects.clear();
        }
        if (eventFooter != null) {
            // The footer is hidden so that a new first page starts again; the next add switches it
            // back to loading.
            eventFooter.setState(STATE_HIDE);
        }
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void sort(Comparator<? super T> comparator) {
        synchronized (lock) {
            Collections.sort(mObjects, comparator);
        }
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
    }

    public List<T> getAllData() {
        // A copy, so the caller's changes do not reach the adapter.
        return new ArrayList<>(mObjects);
    }

    public T getItem(int position) {
        // Takes an item position, not an adapter position.
        return mObjects.get(position);
    }

    public int getPosition(T item) {
        return mObjects.indexOf(item);
    }

    /** Number of items, without headers and footers. */
    public int getCount() {
        return mObjects.size();
    }

    /** A key of the item at adapter {@code position} for callers that track items (players); null by default. */
    public String getItemKey(int position) {
        return null;
    }

    // ---- clicks

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    // ---- holder creation and binding

    /** Creates the holder of an item view type; subclasses override this or onCreateBaseViewHolder. */
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        // Throws unless a subclass overrides this method or onCreateBaseViewHolder.
        throw new IllegalStateException(getClass().getName() + " creates no view holders");
    }

    public BaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return doCreateViewHolder(parent, viewType);
    }

    /** The view type of the item at {@code position} (an item position); 0 by default. */
    public int getViewType(int position) {
        return 0;
    }

    /** Binds the item at {@code position} (an item position); by default the holder's setData. */
    @SuppressWarnings("unchecked")
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    @Override
    public int getItemCount() {
        return headers.size() + getCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            // Header and footer hashCodes must differ from each other and from every getViewType
            // value, since onCreateViewHolder checks for a matching header or footer view first.
            return headers.get(position).hashCode();
        }
        // Negative unless the position is in the footer band: with 1 header and 3 items, position
        // 4 gives index 0.
        int footerIndex = position - headers.size() - getCount();
        if (footerIndex >= 0) {
            return footers.get(footerIndex).hashCode();
        }
        return getViewType(position - headers.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemView itemView = findItemView(viewType);
        if (itemView != null) {
            View view = itemView.onCreateView(parent);
            if (view == null) {
                // A null view is replaced so that RecyclerView still gets a holder.
                view = new View(parent.getContext());
            }
            // Header and footer holders get no click listeners and no owner adapter.
            return new StateViewHolder(view);
        }
        final BaseViewHolder holder = onCreateBaseViewHolder(parent, viewType);
        // Lets the holder's getDataPosition subtract this adapter's header count.
        holder.setOwnerAdapter(this);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because inserts shift it. NO_POSITION (-1) minus
            // the headers is negative and is dropped, and so are clicks outside the item band.
            int position = holder.getAdapterPosition() - headers.size();
            if (itemClickListener != null && position >= 0 && position < getCount()) {
                itemClickListener.onItemClick(position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition() - headers.size();
            // Gives false when there is no listener or the position is outside the item band,
            // leaving the event unconsumed.
            return itemLongClickListener != null && position >= 0 && position < getCount()
                    && itemLongClickListener.onItemLongClick(position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setId(View.NO_ID);
        if (position < headers.size()) {
            // Header and footer rows are rebound through their ItemView on every bind.
            headers.get(position).onBindView(holder.itemView);
            return;
        }
        int footerIndex = position - headers.size() - getCount();
        if (footerIndex >= 0) {
            footers.get(footerIndex).onBindView(holder.itemView);
            return;
        }
        if (holder instanceof BaseViewHolder) {
            doBindViewHolder((BaseViewHolder) holder, position - headers.size());
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so that EventFooter can post onMoreShow.
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    /**
     * Scans the headers and then the footers; this runs only when a holder is created.
     */
    private ItemView findItemView(int viewType) {
        for (ItemView view : headers) {
            if (view.hashCode() == viewType) {
                return view;
            }
        }
        for (ItemView view : footers) {
            if (view.hashCode() == viewType) {
                return view;
            }
        }
        return null;
    }

    /** A header's or footer's row; a BaseViewHolder like the items', as subclasses take every holder for one. */
    private static final class StateViewHolder extends BaseViewHolder<Object> {
        StateViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** The last footer: the loading, "no more" or error view of paged loading, or nothing. */
    private final class EventFooter implements ItemView {
        /**
         * For each state, a view that was set wins over its layout id; layout 0 with no view means
         * nothing is shown in that state.
         */
        int moreRes;
        int noMoreRes;
        int errorRes;
        View moreView;
        View noMoreView;
        View errorView;
        OnMoreListener moreListener;
        OnNoMoreListener noMoreListener;
        OnErrorListener errorListener;
        int state = STATE_HIDE;
        /**
         * Set when onMoreShow is posted, so rebinding the same loading row (a scroll back, another
         * notify) does not ask twice; setState clears it.
         */
        boolean moreRequested;

        void setState(int newState) {
            state = newState;
            moreRequested = false;
            // Redraws the last row, where addFooter keeps this footer.
            int position = getItemCount() - 1;
            if (position >= 0) {
                notifyItemChanged(position);
            }
        }

        @Override
        public View onCreateView(ViewGroup parent) {
            // A plain FrameLayout holds whichever state view onBindView puts in it, so one holder
            // serves the footer in every state.
            android.widget.FrameLayout container = new android.widget.FrameLayout(parent.getContext());
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return container;
        }

        @Override
        public void onBindView(View headerView) {
            ViewGroup container = (ViewGroup) headerView;
            // Emptied on every bind so that only the current state's view is shown.
            container.removeAllViews();
            View content = null;
            switch (state) {
                case STATE_MORE:
                    content = inflate(container, moreView, moreRes);
                    if (content != null) {
                        content.setOnClickListener(v -> {
                            if (moreListener != null) {
                                moreListener.onMoreClick();
                            }
                        });
                    }
                    // For example, adding 20 items gives STATE_MORE, the footer is bound, and
                    // onMoreShow is posted once. The listener loads the next page and calls
                    // addAll, which sets STATE_MORE again and clears moreRequested for the page
                    // after.
                    if (moreListener != null && !moreRequested) {
                        moreRequested = true;
                        // Posted: a listener's stopMore must not notify during this binding.
                        mRecyclerView.post(moreListener::onMoreShow);
                    }
                    break;
                case STATE_NO_MORE:
                    content = inflate(container, noMoreView, noMoreRes);
                    if (content != null) {
                        content.setOnClickListener(v -> {
                            if (noMoreListener != null) {
                                noMoreListener.onNoMoreClick();
                            }
                        });
                    }
                    if (noMoreListener != null) {
                        noMoreListener.onNoMoreShow();
                    }
                    break;
                case STATE_PAUSE:
                    content = inflate(container, errorView, errorRes);
                    if (content != null) {
                        content.setOnClickListener(v -> {
                            if (errorListener != null) {
                                errorListener.onErrorClick();
                                if (errorListener instanceof ErrorListener) {
                                    ((ErrorListener) errorListener).onErrorRetry();
                                }
                            }
                            // Runs after the listeners: the footer goes back to loading, which
                            // asks for the next page when the row is rebound.
                            resumeMore();
                        });
                    }
                    if (errorListener != null) {
                        errorListener.onErrorShow();
                    }
                    break;
                default:
                    break;
            }
            if (content != null) {
                // A view set through setMore, setNoMore or setError is reused across binds and may
                // still sit in an earlier container. It is detached first because addView throws
                // for a view that already has a parent.
                if (content.getParent() instanceof ViewGroup) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                container.addView(content);
            }
        }

        private View inflate(ViewGroup container, View view, int res) {
            if (view != null) {
                return view;
            }
            if (res != 0) {
                // attachToRoot is false because onBindView adds the view to the container itself.
                return LayoutInflater.from(container.getContext()).inflate(res, container, false);
            }
            return null;
        }
    }
}
