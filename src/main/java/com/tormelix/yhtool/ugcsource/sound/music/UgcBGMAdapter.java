/*
 * Binds BGMModel rows into the music list. Each row shows a cover loaded with Glide and a title
 * whose colour marks the selected item. A tap on the row container goes to the registered
 * item-click listener, with 1 as its third argument.
 */
package com.tormelix.yhtool.ugcsource.sound.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormelix.other.view.xrecyclerview.adapter.SimpleRecAdapter;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.other.model.networkres.BGMModel;

public class UgcBGMAdapter extends SimpleRecAdapter<BGMModel, RecyclerView.ViewHolder> {
	public UgcBGMAdapter.ViewHolder createViewHolder(View view) {
		return new UgcBGMAdapter.ViewHolder(view);
	}

	@Override
	public RecyclerView.ViewHolder newViewHolder(View itemView) {
		return createViewHolder(itemView);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_rec_music_main;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		bindItem((UgcBGMAdapter.ViewHolder) holder, position);
	}

	/**
	 * Stores the model as the title's tag; a null entry leaves the holder unbound.
	 */
	public void bindItem(UgcBGMAdapter.ViewHolder holder, final int position) {
		final BGMModel model = data.get(position);
		if (null != model) {
			holder.title.setTag(model);
			holder.title.setText(model.getTitle());
			// Both branches load the same icon; only the title colour differs, with title_text_bg
			// for the selected row and white otherwise.
			if (model.isSel()) {
				Glide.with(holder.icon.getRootView()).load(model.getIcon_url()).apply(glideOptions).into(holder.icon);
				holder.title.setTextColor(getColor(R.color.title_text_bg));
			} else {
				Glide.with(holder.icon.getRootView()).load(model.getIcon_url()).apply(glideOptions).into(holder.icon);
				holder.title.setTextColor(getColor(R.color.white));
			}
			// The listener captures the position and the model as they were at bind time.
			holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != getRecItemClick()) {
						getRecItemClick().onItemClick(position, model, 1, holder);
					}
				}
			});
		}
	}

	RequestOptions glideOptions;
	/**
	 * Looks up the three child views once for each inflated row.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView icon;
		TextView title;
		RelativeLayout container;
		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			icon = itemView.findViewById(R.id.iv_ugc_music_main);
			title = itemView.findViewById(R.id.tv_ugc_music_main);
			container = itemView.findViewById(R.id.rl_ugc_music_main);
		}
	}

	protected UgcBGMAdapter() {
		super(null);
	}
}
