/*
 * A dimmed sheet that offers cache, watch-later and report rows plus a confirm view, and is meant
 * to sit inside a SortPopupWindow. The injector fills the four child fields, and onBindListener
 * then wires one listener to each of them and one to the sheet itself. Every listener first closes
 * the popup through closeView. The popup is held in a SoftReference set by setPopHelper, and the
 * static accessors let the separate listener classes read that reference and the context.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.haokan.framework.widget.layoutview.MRelativeLayout;
import com.baidu.rm.utils.SortPopupWindow;
import com.lorvidor.elvetor.R;

import java.lang.ref.SoftReference;

public class VideoDetailBottomView extends MRelativeLayout<Void> {

    public VideoDetailBottomItemView cacheItemView;
    public VideoDetailBottomItemView laterItemView;
    public VideoDetailBottomItemView reportItemView;
    public VideoDetailBottomConView confirmView;

    /**
     * Stays null until setPopHelper is called; while it is null, closing does nothing and the
     * report row only shows its toast.
     */
    public SoftReference<SortPopupWindow> popHelperRef;

    public VideoDetailBottomView(Context context) {
        super(context);
    }

    public VideoDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_video_detail_bottom;
    }

    @Override
    public void initializeLayout(Context context) {
        super.initializeLayout(context);

        setBackgroundColor(getResources().getColor(R.color.color_b2000000));
    }

    @Override
    public void onApplyData() {

    }

    @Override
    public void onBindListener() {
        super.onBindListener();

        setOnClickListener(new VideoDetailBottomView$1(this));

        cacheItemView.setOnClickListener(new VideoDetailBottomView$2(this));

        laterItemView.setOnClickListener(new VideoDetailBottomView$3(this));

        reportItemView.setOnClickListener(new VideoDetailBottomView$4(this));

        confirmView.setOnClickListener(new VideoDetailBottomView$5(this));
    }

    public void setPopHelper(SortPopupWindow popHelper) {
        this.popHelperRef = new SoftReference<>(popHelper);
    }

    // Static accessors used by the click listener classes.
    public static void closeView(VideoDetailBottomView view) {
        view.dismiss();
    }

    public static SoftReference<SortPopupWindow> getPopHelperRef(VideoDetailBottomView view) {
        return view.popHelperRef;
    }

    public static Context getViewContext(VideoDetailBottomView view) {
        return view.mContext;
    }

    /**
     * Dismisses only when a popup has been set; without setPopHelper the sheet is left as it is.
     */
    private void dismiss() {
        if (null != popHelperRef) {
            popHelperRef.get().dismiss();
        }
    }
}
