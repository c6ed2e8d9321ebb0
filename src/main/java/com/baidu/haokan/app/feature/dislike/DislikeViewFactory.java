/*
 * Builds the dislike picker: a grid of reasons that toggle on tap, plus a bottom button that hands
 * the chosen reasons to a listener. createDislikeView inflates the layout and sets a
 * DislikeAdapter over the caller's list. It keeps a local selected list that both click handlers
 * share. An item tap flips the entity's select flag and mirrors the change in that list, then
 * redraws the grid and restyles the button. The adapter draws each row from the entity's own flag,
 * so selection state lives on the entities themselves.
 */
package com.baidu.haokan.app.feature.dislike;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.widget.NoScrollGridView;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class DislikeViewFactory {

    /**
     * Returns null when context or list is null, so callers must check. The adapter holds the
     * caller's list directly, so select flags set by taps remain on the caller's entities.
     */
    public static View createDislikeView(Context context, List<DisLikeEntity> list, final DislikeLoader.DislikeSubmitListener listener) {
        if (context == null || list == null) {
            return null;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        final View contentView = inflater
                .inflate(R.layout.layout_disllike_full_view, null);
        NoScrollGridView content = (NoScrollGridView) contentView
                .findViewById(R.id.gv_dislike);
        content.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        content.setVerticalScrollBarEnabled(false);
        content.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A transparent selector removes the default press highlight; the item layout's icon and
        // text colour show selection instead.
        content.setSelector(new ColorDrawable(0));

        // Only taps made in this view add to this list. An entity that arrives already flagged is
        // drawn as selected but is not in the list until it is tapped off and on again.
        final List<DisLikeEntity> selected = new ArrayList<>();
        final DislikeAdapter adapter = new DislikeAdapter(context, list);
        content.setAdapter(adapter);

        final TextView bottomView = (TextView) contentView.findViewById(R.id.tv_bottom);

        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        // Passes the same list the tap handler edits, so taps after submit change
                        // what the listener holds.
                        listener.onSubmit(selected);
                    }
                } catch (Exception e) {
                }
            }
        });

        content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    DisLikeEntity entity = adapter.getEntities().get(position);
                    // Toggles the flag: a selected entity is cleared and removed from the list,
                    // while an unselected one is added and flagged.
                    if (entity.isSelect()) {
                        entity.setSelect(false);
                        if (selected.size() != 0) {
                            selected.remove(entity);
                        }
                    } else {
                        selected.add(entity);
                        entity.setSelect(true);
                    }
                    // Makes getView run again so each row's check icon and text colour match the
                    // new flags.
                    adapter.notifyDataSetChanged();


                    // For example, one tap gives size 1, which shows the red background and the
                    // "done" text; tapping the same item again brings size 0 and restores the
                    // default style and text.
                    if (selected.size() != 0) {
                        bottomView.setBackgroundResource(R.drawable.bg_rect_corner_8_ff4141);
                        bottomView.setText(R.string.dislike_done);
                    } else {
                        bottomView.setBackgroundResource(R.drawable.bg_rect_corner_8_white_15);
                        bottomView.setText(R.string.dislike_dislike);
                    }
                } catch (Exception e) {
                }
            }
        });
        selected.clear();
        return contentView;
    }


    public static class DislikeAdapter extends BaseAdapter {
        public List<DisLikeEntity> mList;
        public LayoutInflater mInflater;
        public Context mContext;

        public DislikeAdapter(Context context, List<DisLikeEntity> dislikes) {
            mList = dislikes;
            mInflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return getEntity(position);
        }

        public DisLikeEntity getEntity(int position) {
            // Positions at or past the end return null instead of throwing; a negative position
            // still throws from mList.get.
            if (position < mList.size()) {
                return mList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout container;
            // Reuses a recycled row when the grid supplies one and inflates a new row only
            // otherwise.
            if (convertView == null) {
                container = (LinearLayout) mInflater.inflate(
                        R.layout.item_dislike_full_view, parent, false);
            } else {
                container = (LinearLayout) convertView;
            }
            try {
                DisLikeEntity entity = mList.get(position);
                TextView dislike = (TextView) container.findViewById(R.id.tx_dislike);
                ImageView selectImg=(ImageView) container.findViewById(R.id.selected_icon);
                if (entity.isSelect()) {
                    selectImg.setVisibility(View.VISIBLE);
                    dislike.setTextColor(mContext.getResources().getColor(R.color.color_FF1414));
                } else {
                    selectImg.setVisibility(View.GONE);
                    dislike.setTextColor(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));
                }
                String dis = mList.get(position).getName();
                // Entities without isconfig get the literal prefix "不喜欢：" (4 characters) before
                // their name.
                if (!entity.isconfig) {
                    dis = "不喜欢：" + dis;
                }
                // Labels longer than 11 characters keep their first 11 and gain "...". For
                // example, a prefixed 9-character name is 13 characters long and is cut to 11 plus
                // "...", which keeps only 7 characters of the name.
                if (dis.length() > 11) {
                    dis = dis.substring(0, 11) + "...";
                }
                dislike.setText(dis);
            } catch (Exception e) {
            }

            return container;
        }

        public List<DisLikeEntity> getEntities() {
            return mList;
        }
    }

}
