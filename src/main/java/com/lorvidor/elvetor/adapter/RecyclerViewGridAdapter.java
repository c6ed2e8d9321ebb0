/*
 * Binds a list of video entries into square image cells and turns taps into handler messages. One
 * selection index is kept here: a tap on a thumbnail sets or clears it, and stop() clears it. The
 * selected cell is drawn at lower alpha, and each change redraws only the affected cells.
 */
package com.lorvidor.elvetor.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorvidor.elvetor.UGCHostActivity;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.param.VideoEntity;

import java.io.File;
import java.util.List;

/**
 * The UGC album's grid: cell 0 is the camera entry (tapped, it sends -2), the others are the
 * videos' thumbnails (tapped, a cell sends its index; the selected one tapped again sends -1).
 */
public class RecyclerViewGridAdapter extends RecyclerView.Adapter<RecyclerViewGridAdapter.Cell> {
    private final UGCHostActivity activity;
    private final List<VideoEntity> videos;
    private final WeakHandler handler;
    /**
     * -1 means nothing is selected. Position 0 is never stored, because a tap on cell 0 returns
     * before the selection is touched.
     */
    private int selected = -1;

    static class Cell extends RecyclerView.ViewHolder {
        final ImageView image;

        Cell(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    public RecyclerViewGridAdapter(UGCHostActivity activity, List<VideoEntity> videos, WeakHandler handler) {
        this.activity = activity;
        this.videos = videos;
        this.handler = handler;
    }

    /** What plays for the grid: the grid itself, whose stop() clears the selection. */
    public RecyclerViewGridAdapter getPlayer() {
        return this;
    }

    /**
     * Clears the selection without sending any message to the handler, and redraws the cell that
     * was dimmed.
     */
    public void stop() {
        int old = selected;
        selected = -1;
        // A value above 0 means a thumbnail was selected, so -1 needs no redraw.
        if (old > 0) {
            notifyItemChanged(old);
        }
    }

    @NonNull
    @Override
    public Cell onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // Taking the wider of the parent and the screen covers a parent not yet measured. For
        // example, a parent 0 px wide on a 1080 px screen gives 270 px cells.
        int side = Math.max(parent.getWidth(), parent.getResources().getDisplayMetrics().widthPixels) / 4;
        image.setLayoutParams(new RecyclerView.LayoutParams(side, side));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Cell(image);
    }

    @Override
    public void onBindViewHolder(@NonNull final Cell cell, int position) {
        // This read runs before the position check, so the list needs an entry at index 0 as well,
        // though the camera cell uses none of its fields.
        VideoEntity video = videos.get(position);
        if (position == 0) {
            cell.image.setImageDrawable(null);
            cell.image.setBackgroundColor(Color.DKGRAY);
        } else {
            cell.image.setBackgroundColor(Color.BLACK);
            String thumb = video.getImageUrl();
            // Uses the thumbnail path only when it is set and the file exists; otherwise it loads
            // the local URL.
            Glide.with(activity).load(thumb != null && new File(thumb).exists() ? thumb : video.getLocalUrl()).into(cell.image);
        }
        // Alpha is set on every bind because cells are reused, and a recycled cell would otherwise
        // keep an old dimming.
        cell.image.setAlpha(position == selected ? 0.6f : 1f);
        cell.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time, since the bound position can go stale after
                // changes. NO_POSITION means the cell is being removed or relaid out.
                int index = cell.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                if (index == 0) {
                    handler.sendEmptyMessage(-2);
                    return;
                }
                int old = selected;
                // Selected 3, tap 5: selected becomes 5, message 5 is sent, and cells 3 and 5 are
                // redrawn. Tap 5 again: selected becomes -1 and message -1 is sent.
                selected = index == old ? -1 : index;
                handler.sendEmptyMessage(selected == -1 ? -1 : index);
                if (old > 0) {
                    notifyItemChanged(old);
                }
                notifyItemChanged(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields no cells at all.
        return videos == null ? 0 : videos.size();
    }
}
