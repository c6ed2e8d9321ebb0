/*
 * Holds one view built by the subclass. The constructor stores the context and then calls
 * createView, so a subclass's createView runs before that subclass's own field initializers and
 * constructor body. View lookups go through the stored view or through a parent that is passed in.
 */
package com.baidu.haokan.widget.recyclerview;

import android.content.Context;
import android.view.View;

public abstract class BaseItemView {
    public View mView;
    public Context mContext;

    public BaseItemView(Context context) {
        this.mContext = context;
        setView(createView());
    }

    public View getView() {
        return mView;
    }

    public void setView(View view) {
        mView = view;
    }

    public abstract View createView();

    /**
     * INVISIBLE keeps the view's layout space, so hiding it never shifts the views around it.
     */
    public void setVisible(boolean visible) {
        int v = visible ? View.VISIBLE : View.INVISIBLE;
        View view = getView();
        if (view != null) {
            view.setVisibility(v);
        }
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails only where the result is
     * used.
     */
    public <T extends View> T findViewById(int resId) {
        return (T) mView.findViewById(resId);
    }

    public <T extends View> T findViewById(View parent, int resId) {
        return (T) parent.findViewById(resId);
    }
}
