/*
 * Shows a list of app entries, each with an icon and a name taken from an AppBean, and passes a
 * tap on an entry to that entry's own click listener. onCreateViewHolder and onBindViewHolder
 * delegate to createAppHolder and bindAppHolder. The list is fixed when the adapter is built, and
 * an optional AppsListener is asked to close the keyboard before each tap is passed on.
 */
package com.zalretor.emoji.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalretor.emoji.R;
import com.zalretor.emoji.listener.AppsListener;
import com.zalretor.emoji.data.AppBean;

import java.util.ArrayList;

public class AppsAdapter extends RecyclerView.Adapter {

    private AppsListener inputCloseListener;
    private ArrayList<AppBean> apps = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    /**
     * A null list leaves the empty default in place. A non-null list is kept by reference, so the
     * caller's later changes show only after a notify call.
     */
    public AppsAdapter(Context context, ArrayList<AppBean> apps) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (apps != null) {
            this.apps = apps;
        }
    }

    public void setInputCloseListener(AppsListener inputCloseListener) {
        this.inputCloseListener = inputCloseListener;
    }

    @NonNull
    public AppHolder createAppHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false, so the row takes its layout params from the RecyclerView without
        // being added to it directly.
        AppHolder holder = new AppHolder(inflater.inflate(R.layout.app_item, viewGroup, false));
        return holder;
    }

    public void bindAppHolder(@NonNull AppHolder holder, int pos) {
        AppBean bean = apps.get(pos);
        // A null entry at pos returns early, and the holder keeps whatever a previous bind set.
        if (null == bean) {
            return;
        }
        holder.icon.setImageResource(bean.getIcon());
        holder.name.setText(bean.getFuncName());
        // The keyboard is closed first, then the bean's own listener receives the bean. If the
        // bean has no listener, the tap only closes the keyboard.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputCloseListener != null) {
                    inputCloseListener.closeKeyBoard();
                }
                if (null != bean) {
                    if (null != bean.getMediaClickListener()) {
                        bean.getMediaClickListener().click(bean);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;

        public AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        // The cast holds because onCreateViewHolder only ever returns an AppHolder.
        bindAppHolder((AppHolder) viewHolder, pos);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createAppHolder(viewGroup, i);
    }
}
