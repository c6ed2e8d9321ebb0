/*
 * Full-screen dialog that lists report reasons in a two-column grid and hands the chosen reason to
 * a caller's listener. Callers go through showReportDialog, which stores the context, copies the
 * items into reportItems and shows the dialog only for a FragmentActivity. Once the view exists,
 * initRecyclerView builds the grid from those stored items. Tapping a reason goes through
 * internalClickListener, which sets reported, dismisses, and then notifies the caller. Any
 * dismissal made while reported is still false, such as through the cancel button, shows a
 * cancellation toast.
 */
package com.baidu.haokan.app.feature.comment.feature.fullscreen.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.comment.feature.fullscreen.FullScreenBaseDialog;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportBean;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.widget.recyclerview.multilayout.BaseMultipleAdapter;
import com.baidu.haokan.widget.recyclerview.multilayout.ItemDelegate;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class FullScreenReportDialog extends FullScreenBaseDialog {
    /**
     * initRecyclerView hands this list to the adapter when the view is created, so
     * showReportDialog must fill it before the dialog shows.
     */
    public ArrayList<ReportBean> reportItems = new ArrayList<>();
    /**
     * This is set only by showReportDialog. The item decoration uses it to convert dp to pixels.
     */
    public Context mContext;
    public RecyclerView mRecyclerView;
    public BaseMultipleAdapter<ReportBean> adapter;
    /**
     * This is the caller's callback and may be null, in which case choosing a reason only
     * dismisses the dialog.
     */
    public ItemClickListener listener;
    public ItemClickListener internalClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(ReportBean reportBean) {
            // Set before the dismissal, whose onDismiss runs at once, so that it shows no cancel
            // toast. The flag is never reset, so a reused instance stays silent on later
            // dismissals.
            reported = true;
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onItemClick(reportBean);
            }
        }
    };
    public TextView cancelButton;
    public boolean reported;
    public View mRootView;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.layout_fullscreen_report_dialog, container);
        mRecyclerView = mRootView.findViewById(R.id.fullscreen_report_recycler_view);
        cancelButton = mRootView.findViewById(R.id.fullscreen_report_cancel);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

    }

    /**
     * This runs on every dismissal. Only a tap on a reason sets reported beforehand, so the cancel
     * button and any other way of closing the dialog show the toast.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!reported) {
            MToast.showToastMessage("取消举报");
        }
        super.onDismiss(dialog);
    }

    public boolean isShowing() {
        // The null check comes first because no dialog exists until the fragment has created one.
        return null != getDialog() && getDialog().isShowing();
    }

    private void initRecyclerView() {
        // The span count of 2 matches the decoration below, which derives the row from position >
        // 1 and the column from position % 2.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(manager);
        adapter = new BaseMultipleAdapter<>(getActivity());
        // Every item uses ReasonAdapter, since no other delegate is registered.
        adapter.setDefaultDelegate(new ReasonAdapter());
        mRecyclerView.setAdapter(adapter);
        adapter.setData(reportItems);

        // Two columns: spacing above every row but the first, gap between the columns
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // Positions 0 and 1 make up the first row. For example, position 2 starts the
                // second row and gets a 16dp top offset.
                if (childAdapterPosition > 1) {
                    outRect.top = DisplayUtils.dip2px(mContext, 16);
                } else {
                    outRect.top = 0;
                }
                outRect.bottom = 0;
                // Even positions form the left column. Position 4 gets a 10dp right offset and
                // position 5 a 10dp left offset, so the two columns end up 20dp apart.
                if (childAdapterPosition % 2 == 0) {
                    outRect.right = DisplayUtils.dip2px(mContext, 10);
                    outRect.left = 0;
                } else {
                    outRect.left = DisplayUtils.dip2px(mContext, 10);
                    outRect.right = 0;
                }
            }
        });
    }

    public void showReportDialog(Context context, List<ReportBean> items, ItemClickListener listener) {
        mContext = context;
        reportItems.clear();
        reportItems.addAll(items);
        this.listener = listener;
        // With any other context the fields are still updated, but nothing is shown.
        if (context instanceof FragmentActivity) {
            show(((FragmentActivity) context).getSupportFragmentManager(), "FullScreenReportDialog");
        }
    }

    public interface ItemClickListener {
        void onItemClick(ReportBean reportBean);
    }

    /**
     * The item view itself is the TextView built by buildReasonView, and the cast depends on that.
     */
    static class ReportViewHolder extends RecyclerView.ViewHolder {
        public TextView reasonText;

        public ReportViewHolder(@NonNull View itemView) {
            super(itemView);
            reasonText = (TextView) itemView;
        }
    }

    class ReasonAdapter extends ItemDelegate<ReportBean, ReportViewHolder> {
        private ReasonAdapter() {
        }

        @Override
        public void bindViewHolder(ReportViewHolder holder, final ReportBean item, int pos) {
            bindReason(holder, item, pos);
        }

        @Override
        public ReportViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return buildReasonView(inflater, parent);
        }

        public ReportViewHolder buildReasonView(LayoutInflater mInflater, ViewGroup parent) {

            TextView itemTextView = new TextView(mInflater.getContext());
            itemTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemTextView.setBackground(ContextCompat.getDrawable(mInflater.getContext(), R.drawable.bg_rect_corner_8_444444));
            itemTextView.setTextColor(Color.parseColor("#CCFFFFFF"));
            itemTextView.setTextSize(14);
            int padding8dp = DisplayUtils.dip2px(mInflater.getContext(), 8);
            int padding7dp = DisplayUtils.dip2px(mInflater.getContext(), 7);
            itemTextView.setPadding(0, padding7dp, 0, padding8dp);
            itemTextView.setGravity(Gravity.CENTER);
            return new ReportViewHolder(itemTextView);
        }

        public void bindReason(ReportViewHolder holder, final ReportBean bean, int pos) {

            // The click below passes the whole bean to the callback, and the reason is also kept
            // on the view as its tag.
            holder.reasonText.setText(bean.description);
            holder.reasonText.setTag(bean.reason);
            // The listener is replaced on every bind, so a recycled view reports the bean it
            // currently shows.
            holder.reasonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is routed through internalClickListener so that reported is set
                    // and the dialog is dismissed before the caller is told.
                    internalClickListener.onItemClick(bean);
                }
            });
        }
    }


}
