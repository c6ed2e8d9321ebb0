/*
 * Queues bottom pop-ups and shows one at a time, always the entry at index 0. Entries arrive
 * either as IBottomPopView objects or as bare ViewType values wrapped in a placeholder that has no
 * view; only entries whose isView is true are added to rootView. currentShowIndex is -1 while idle
 * and 0 while something shows, so a new entry is displayed at once only when idle. onDismiss drops
 * the head and shows the next, and closeAll resets all state once the queue empties or any step
 * throws.
 */
package com.lorvidor.elvetor.chatgroup.view.groupbtoomview;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupBottomViewManager {
    private ViewGroup rootView;
    private int currentShowIndex = -1;
    private List<IBottomPopView> bottomPopViewList = new ArrayList<>();
    private BottomViewManagerListener listener;

    public GroupBottomViewManager(ViewGroup rootView, BottomViewManagerListener listener) {
        this.rootView = rootView;
        this.listener = listener;
    }

    /**
     * Returns null while idle (index -1) or if the index lies past the end of the list.
     */
    public IBottomPopView getCurrentBottomView() {
        if (currentShowIndex > -1 && currentShowIndex < bottomPopViewList.size()) {
            return bottomPopViewList.get(currentShowIndex);
        }
        return null;

    }

    public void show(IBottomPopView bottomPopView) {
        if (bottomPopView == null) {
            return;
        }
        showPop(bottomPopView);
    }

    /**
     * Example: with an empty queue, showing A sets the index to 0 and displays A; showing B then
     * only appends it, and B appears after A is dismissed.
     */
    private void showPop(IBottomPopView bottomPopView) {
        bottomPopViewList.add(bottomPopView);
        if (currentShowIndex == -1) {
            showNext();
        }
    }

    public void show(final ViewType type) {
        show(type, null);
    }

    public void show(final ViewType type, final Map<String, Object> extra) {
        if (type == null) {
            return;
        }
        // The placeholder's own onDismiss reports itself to the listener; it allows back-press
        // dismissal and returns the caller's extra map, which may be null.
        bottomPopViewList.add(new IBottomPopView() {
            @Override
            public ViewType getType() {
                return type;
            }

            @Override
            public void init() {

            }

            @Override
            public boolean isOnBackPressDismiss() {
                return true;
            }

            @Override
            public void onDismiss() {
                listener.onBottomViewDismiss(this);
            }

            @Override
            public Map<String, Object> getExtra() {
                return extra;
            }

            @Override
            public boolean isView() {
                return false;
            }

            @Override
            public void onPause() {

            }
        });
        if (currentShowIndex == -1) {
            showNext();
        }
    }

    public boolean isOnBackPressDismiss() {
        return getCurrentBottomView().isOnBackPressDismiss();
    }

    /**
     * The view is detached only when the head has the given type, yet the head is removed from the
     * queue either way before the next entry is shown.
     */
    public void onDismiss(ViewType type) {
        try {
            if (getCurrentBottomView() != null && getCurrentBottomView().getType() == type) {
                if (getCurrentBottomView().isView()) {
                    rootView.removeView((View) getCurrentBottomView());
                    rootView.setVisibility(View.GONE);
                }
            }
            // With nothing queued this removes null, which leaves the list unchanged, and showNext
            // then calls closeAll.
            bottomPopViewList.remove(getCurrentBottomView());
            showNext();
        } catch (Exception e) {
            e.printStackTrace();
            closeAll();
        }
    }

    private void showNext() {
        try {
            // Always restarts at 0 because dismissed entries leave from the front.
            currentShowIndex = 0;
            if (currentShowIndex < bottomPopViewList.size()) {
                IBottomPopView bottomPopView = bottomPopViewList.get(currentShowIndex);
                if (getCurrentBottomView().isView()) {
                    rootView.addView((View) bottomPopView);
                    rootView.setVisibility(View.VISIBLE);
                }
                if (listener != null) {
                    listener.onBottomViewShow(bottomPopViewList.get(currentShowIndex));
                }
            } else {
                closeAll();
            }
        } catch (Exception e) {
            closeAll();
            e.printStackTrace();
        }


    }

    public void closeAll() {
        currentShowIndex = -1;
        rootView.removeAllViews();
        rootView.setVisibility(View.GONE);
        bottomPopViewList.clear();
    }

    public void onPause() {
        if (getCurrentBottomView() != null) {
            getCurrentBottomView().onPause();
        }
    }

    public interface BottomViewManagerListener {

        void onBottomViewShow(IBottomPopView popView);

        void onBottomViewDismiss(IBottomPopView popView);
    }

    public enum ViewType {
        REPLY,
        REPLY_RECENT,
        SPEAK_GUIDE,
        RECENT_FLOWER,
        MSG_WARNING,
        HELLO_INFO,
        EDIT_USER_INFO,
        ;
    }
}
