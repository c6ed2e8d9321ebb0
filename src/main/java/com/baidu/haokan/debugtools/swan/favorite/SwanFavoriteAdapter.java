/*
 * Renders a list of favorite entries in a RecyclerView, each row a round icon and a name. The
 * constructor stores the caller's list reference rather than a copy, and builds the Glide options
 * shared by every row. Each bind goes through bindFavoriteViewHolder, which resets the row and
 * fills it from the entry at that position. Row clicks reach the listener given to
 * setItemClickListener, along with that position.
 */
package com.baidu.haokan.debugtools.swan.favorite;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.my.fragment.WorksItemClickListener;
import com.baidu.haokan.swan.favorite.SwanFavorItemData;
import com.baidu.haokan.widget.CircleImageView;
import com.baidu.haokan.widget.glide.CircleBitmapTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.List;

public class SwanFavoriteAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater mInflater;

    private List<SwanFavorItemData> favorItemDataList;
    private WorksItemClickListener itemClickListener;

    /**
     * Built once and reused for every icon load: it crops to a circle and shows the default user
     * icon while loading and when loading fails.
     */
    private RequestOptions mOptions;

    public SwanFavoriteAdapter(Context context, List<SwanFavorItemData> dataList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        favorItemDataList = dataList;

        mOptions = RequestOptions
                .bitmapTransform(new CircleBitmapTransform(Application.get()))
                .placeholder(R.drawable.icon_user_default)
                .error(R.drawable.icon_user_default);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the row's layout params resolve against it.
        View view = mInflater.inflate(R.layout.item_swan_favorite_history, parent, false);
        return new SwanFavoriteViewHolder(mContext, view);
    }

    /**
     * Looks up the icon and name views once per inflated row, so binding only sets their content.
     */
    static class SwanFavoriteViewHolder extends BaseViewHolder {

        public CircleImageView iconImage;
        public TextView nameText;

        public SwanFavoriteViewHolder(Context context, View view) {
            super(context, view);
            iconImage = view.findViewById(R.id.swan_circleImage);
            nameText = view.findViewById(R.id.swan_name);
        }
    }

    /**
     * A null entry gets no text and no click handler, and shows the default icon, as does an
     * empty icon URL. An empty name clears the text.
     */
    public void bindFavoriteViewHolder(BaseViewHolder baseViewHolder, final int position) {
        if (baseViewHolder instanceof SwanFavoriteViewHolder) {
            SwanFavoriteViewHolder favoriteViewHolder = (SwanFavoriteViewHolder) baseViewHolder;
            SwanFavorItemData favorItemData = favorItemDataList.get(position);
            // Holders are recycled across rows, so everything is reset before filling. Clear
            // cancels any pending Glide load, so an icon requested for the row's previous entry
            // cannot arrive after this bind. Removing the listener keeps a null entry from
            // inheriting an old click handler.
            favoriteViewHolder.nameText.setText(null);
            Glide.with(mContext).clear(favoriteViewHolder.iconImage);
            favoriteViewHolder.iconImage.setImageResource(R.drawable.icon_user_default);
            baseViewHolder.getItemView().setOnClickListener(null);
            if (favorItemData != null) {
                if (!TextUtils.isEmpty(favorItemData.getAppName())) {
                    favoriteViewHolder.nameText.setText(favorItemData.getAppName());
                }
                if (!TextUtils.isEmpty(favorItemData.getIconUrl())) {
                    Glide.with(mContext)
                            .asBitmap()
                            .apply(mOptions)
                            .load(favorItemData.getIconUrl())
                            .into(favoriteViewHolder.iconImage);
                }

                baseViewHolder.getItemView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // itemClickListener is read at click time, so a listener set after binding
                        // still gets clicks; position is the one captured when this row was bound.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, and the count comes from the same list that binding indexes.
        return favorItemDataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SwanFavoriteViewHolder.
        bindFavoriteViewHolder((BaseViewHolder) holder, position);
    }

    public void setItemClickListener(WorksItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
