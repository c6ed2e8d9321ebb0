/*
 * Shows a report panel with three checkable items and a confirm bar, and closes the popup window
 * that hosts it. The popup is passed in through setPopHelper and held only by a soft reference, so
 * every close path goes through dismiss, which does nothing if no window was set or the window has
 * been collected. onBindListener sends clicks on the backdrop and on the confirm view, and the
 * confirm bar's cancel and commit callbacks, to dismiss; the cancel and commit callbacks also show
 * a toast. The item and confirm fields must be assigned before onBindListener runs, or it
 * dereferences null.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.framework.widget.layoutview.MRelativeLayout;
import com.baidu.rm.utils.SortPopupWindow;
import com.lorvidor.elvetor.R;

import java.lang.ref.SoftReference;

public class BottomReportView extends MRelativeLayout<Void> {
    public VideoDetailBottomItemView firstItemView;
    public VideoDetailBottomItemView secondItemView;
    public VideoDetailBottomItemView thirdItemView;
    public VideoDetailBottomConView confirmView;
    /**
     * Null until setPopHelper is called, and its referent may be cleared later, so readers must
     * check both.
     */
    public SoftReference<SortPopupWindow> popHelper;

    public BottomReportView(Context context) {
        super(context);
    }

    public BottomReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initializeLayout(Context context) {
        super.initializeLayout(context);
        setBackgroundColor(getResources().getColor(R.color.color_b2000000));
    }

    public void setPopHelper(SortPopupWindow popHelper) {
        this.popHelper = new SoftReference<>(popHelper);
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        // Clicks outside the items land on this layout and close the popup.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        firstItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item click only calls setImageCheckResource on that item and leaves the other
                // two untouched.
                firstItemView.setImageCheckResource();
            }
        });
        secondItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                secondItemView.setImageCheckResource();
            }
        });
        thirdItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                thirdItemView.setImageCheckResource();
            }
        });
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setCallBack(new VideoDetailBottomConView.BottomClickListener() {
            @Override
            public void onCancel() {
                dismiss();
                // The cancel text comes from the com.baidu.spswitch module's resources, while the
                // commit text comes from this app's own R.
                MToast.showToastMessage(com.baidu.spswitch.R.string.cancel);
            }

            @Override
            public void onCommit() {
                dismiss();
                MToast.showToastMessage(R.string.commit);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_video_detail_bottom_report;
    }

    @Override
    public void onApplyData() {

    }

    private void dismiss() {
        if (popHelper != null) {
            // The referent may already have been cleared
            SortPopupWindow window = popHelper.get();
            if (window != null) {
                window.dismiss();
            }
        }
    }
}
