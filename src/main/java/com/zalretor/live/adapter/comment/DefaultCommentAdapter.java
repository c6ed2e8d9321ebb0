/*
 * Shows preset comment strings as tappable rows. setData replaces the list, and each bound row
 * forwards its text and position to the registered IOnItemClick. Taps that ClickThrottle flags as
 * too fast are dropped and a toast is shown instead.
 */
package com.zalretor.live.adapter.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.lib.AppManger;
import com.zalretor.live.R;
import com.zalretor.record.util.ClickThrottle;

import java.util.ArrayList;
import java.util.List;

public class DefaultCommentAdapter extends RecyclerView.Adapter<DefaultCommentAdapter.DefaultCommentViewHolder> {
    private final List<String> defaultCommentList = new ArrayList<>();
    private IOnItemClick onItemClick;

    /**
     * There is no notify call here, so the rows change only when the list next rebinds or the
     * caller notifies the adapter.
     */
    public void setData(List<String> comments) {
        if (comments == null) {
            return;
        }

        defaultCommentList.clear();
        defaultCommentList.addAll(comments);
    }

    public void setOnItemClick(IOnItemClick itemClick) {
        this.onItemClick = itemClick;
    }

    @NonNull
    @Override
    public DefaultCommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.live_item_default_comment, parent, false);
        return new DefaultCommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DefaultCommentViewHolder holder, int position) {
        if (defaultCommentList == null
                || defaultCommentList.get(position) == null) {
            return;
        }

        holder.defaultCommentView.setText(defaultCommentList.get(position));
        // The listener captures the position at bind time and reads the text from the list when it
        // is tapped.
        holder.defaultCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    // Throttling applies only when a listener is set; a tap that comes too fast
                    // shows a toast and sends nothing.
                    if (ClickThrottle.isTooFast()) {
                        ToastUtil.show(AppManger.getInstance().getApp(), AppManger.getInstance().getApp().getString(R.string.live_send_too_quick));
                        return;
                    }

                    onItemClick.onItemClick(defaultCommentList.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return defaultCommentList == null ? 0 : defaultCommentList.size();
    }

    public static class DefaultCommentViewHolder extends RecyclerView.ViewHolder {
        public TextView defaultCommentView;

        public DefaultCommentViewHolder(View itemView) {
            super(itemView);
            defaultCommentView = itemView.findViewById(R.id.tv_default_comment);
        }
    }

    /**
     * Receives the tapped preset text and its row position.
     */
    public interface IOnItemClick {
        void onItemClick(String comment, int position);
    }
}
