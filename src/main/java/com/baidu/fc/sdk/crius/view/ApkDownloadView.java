/*
 * Wraps a swappable download control, a StrokeView, inside a RelativeLayout and passes styling
 * calls on to it. switchViewType builds the control's holder for the requested type and swaps in
 * the new child. The setters then act on whichever child was installed last.
 */
package com.baidu.fc.sdk.crius.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.fc.sdk.AbstractDownloadHolder;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.ImmersiveDownloadHolder;

public class ApkDownloadView extends RelativeLayout {
    public StrokeView realDownloadView;
    /**
     * Starts at 0; only type 5 installs a control.
     */
    public int viewType;
    public AbstractDownloadHolder apkDownloadViewHolder;

    public ApkDownloadView(Context context) {
        super(context);
    }

    public ApkDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ApkDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns true without rebuilding when the type is unchanged. For type 5 it creates an
     * ImmersiveDownloadHolder for the CRIUS_POP page and uses its content view if that is a
     * StrokeView. Any other type, or a content view that is not a StrokeView, returns false and
     * leaves the current child in place.
     */
    public boolean switchViewType(int viewType) {
        if (viewType == this.viewType) {
            return true;
        }
        StrokeView strokeView = null;
        if (viewType == 5) {
            ImmersiveDownloadHolder immersiveDownloadHolder = new ImmersiveDownloadHolder(
                    getContext(), this, Als.Page.CRIUS_POP.value);
            if (immersiveDownloadHolder.getContentView() instanceof StrokeView) {
                strokeView = (StrokeView) immersiveDownloadHolder.getContentView();
            }
            apkDownloadViewHolder = immersiveDownloadHolder;
        }
        if (strokeView == null) {
            return false;
        }
        // Old children are cleared so only the new control is shown.
        removeAllViews();
        addView((View) strokeView);
        realDownloadView = strokeView;
        this.viewType = viewType;
        return true;
    }


    /**
     * realDownloadView is null until switchViewType succeeds, so these setters need that call to
     * have happened first.
     */
    public void setProgressColor(int color) {
        realDownloadView.setProgressColor(color);
    }

    public void setTextSize(float textSize) {
        realDownloadView.setTextSize(textSize);
    }

    public void setTextColor(int color) {
        realDownloadView.setTextColor(color);
    }

    public void setStrokeColor(int color) {
        realDownloadView.setStrokeColor(color);
    }


    public void setStrokeWidth(float strokeWidth) {
        realDownloadView.setStrokeWidth(strokeWidth);
    }

    public void setBorderRadius(float radius) {
        // Negative radii are ignored and the current radius is kept.
        if (radius >= 0) {
            realDownloadView.setBorderRadius(radius);
        }
    }


    public StrokeView getRealDownloadView() {
        return realDownloadView;
    }

    public AbstractDownloadHolder getApkDownloadViewHolder() {

        return apkDownloadViewHolder;
    }
}
