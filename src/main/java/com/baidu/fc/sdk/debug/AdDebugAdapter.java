/*
 * Feeds a RecyclerView with one AdDebugSwitchView per model: setData copies the list in and
 * redraws every row, and each bind hands its row the model at that position.
 */
package com.baidu.fc.sdk.debug;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One switch row per debug setting.
 */
public class AdDebugAdapter extends RecyclerView.Adapter<AdDebugAdapter.SwitchHolder> {
    /**
     * The adapter keeps its own copy, so the caller's later changes to its list do not reach the
     * rows until setData is called again.
     */
    private final List<AdDebugModel> data = new ArrayList<>();

    public void setData(List<AdDebugModel> models) {
        data.clear();
        // A null list just clears the rows.
        if (models != null) {
            data.addAll(models);
        }
        notifyDataSetChanged();
    }

    @Override
    public SwitchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdDebugSwitchView view = new AdDebugSwitchView(parent.getContext());
        // Each row spans the list width and is as tall as its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SwitchHolder(view);
    }

    @Override
    public void onBindViewHolder(SwitchHolder holder, int position) {
        holder.switchView.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class SwitchHolder extends RecyclerView.ViewHolder {
        final AdDebugSwitchView switchView;

        SwitchHolder(AdDebugSwitchView view) {
            super(view);
            this.switchView = view;
        }
    }
}
