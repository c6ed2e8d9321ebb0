/*
 * Forwards a lifecycle event and its source tag to a single RecyclerView holder: either the holder
 * ImmersiveUtils finds, or the holder bound at a given layout position. The event reaches that
 * holder only when it implements LifecycleListener; otherwise it is dropped without notice.
 */
package com.baidu.haokan.newhaokan.bbq.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.hkvideoplayer.newplayer.LifecycleListener;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseHolder;
import com.baidu.haokan.newhaokan.bbq.utils.ImmersiveUtils;

/*
 * 文件描述：生命周期传递的
 */
public class BbqHolderLifecycleDispatcher {

    /**
     * give position and recycler, ViewHolder will be provided
     */
    public static RecyclerView.ViewHolder findHolder(RecyclerView recyclerView, int position) {
        // A null recycler yields null, so dispatchEventAt skips delivery instead of failing.
        if(recyclerView == null) {
            return null;
        }
        // The lookup is by layout position, so a position with no laid-out holder returns null.
        return recyclerView.findViewHolderForLayoutPosition(position);
    }

    /**
     * dispatch event to the immersive holder found in the recycler view
     */
    public static void dispatchEvent(RecyclerView recyclerView, Lifecycle.Event event, String source) {
        ImmersiveBaseHolder viewHolder = ImmersiveUtils.findImmersiveHolder(recyclerView);
        if(viewHolder != null && viewHolder instanceof LifecycleListener) {
            ((LifecycleListener) viewHolder).onLifecycleEvent(event, source);
        }
    }

    /**
     * dispatch event to holder which is at a specified position
     */
    public static void dispatchEventAt(RecyclerView recyclerView, int position, Lifecycle.Event event, String source) {
        // Negative positions, such as RecyclerView.NO_POSITION (-1), are rejected before any
        // lookup.
        if(position < 0) {
            return;
        }
        RecyclerView.ViewHolder viewHolder = findHolder(recyclerView, position);
        if(viewHolder != null && viewHolder instanceof LifecycleListener) {
            ((LifecycleListener) viewHolder).onLifecycleEvent(event, source);
        }
    }
}
