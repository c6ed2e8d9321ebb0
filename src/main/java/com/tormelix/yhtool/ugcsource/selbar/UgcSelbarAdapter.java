/*
 * Binds a list of SelbarModel entries into RecyclerView rows, each showing the category title, its
 * announcement or a fixed placeholder, a formatted follower count, and a highlight with a check
 * icon when the model is marked selected. A row click is first filtered by the fast-click guard
 * and then forwarded to the item-click listener inherited from SimpleRecAdapter. onBindViewHolder
 * casts every holder to the nested ViewHolder, so it relies on newViewHolder always producing that
 * type.
 */
package com.tormelix.yhtool.ugcsource.selbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.commonlib.LogUtil2;
import com.tormelix.other.view.xrecyclerview.adapter.SimpleRecAdapter;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.other.mainapp.upload.StringUtil;
import com.tormelix.yhtool.ugcsource.other.model.networkres.SelbarModel;
import com.tormelix.yhtool.ugcsource.util.ClickUtils;

import java.util.List;

public class UgcSelbarAdapter extends SimpleRecAdapter<SelbarModel, RecyclerView.ViewHolder> {

    public UgcSelbarAdapter(Context context, List<SelbarModel> data) {
        super(context);
        // Stores the caller's list reference itself, so rows reflect later edits made to that same
        // list.
        this.data = data;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_rec_selbar;
    }

    public  void bindItem(final ViewHolder holder, final int position) {
        LogUtil2.log("adapter", position);
        final SelbarModel model = data.get(position);
        if (model != null) {
            // The model's position is rewritten on every bind, so the model tagged on the root
            // view carries the row index from its latest bind.
            model.setPosition(position);
            holder.rootLayout.setTag(model);
            holder.titleView.setText(model.getCategory());
            // A null or empty announcement shows the placeholder text instead of a blank line.
            if (TextUtils.isEmpty(model.getAnnouncement())) {
                holder.contentView.setText("此吧并没有公告");
            } else {
                holder.contentView.setText(model.getAnnouncement());
            }
            try {
                // If formatting throws for any reason, the catch falls back to the raw follower
                // number with the same suffix, so the row never stays unset.
                String followerTip = StringUtil.formatBarLargeNum(model.getFollower()) + "人关注";
                holder.followView.setText(followerTip);
            } catch (Exception e) {
                holder.followView.setText(model.getFollower() + "人关注");
            }
            // Both branches set the background and the icon, because a recycled holder still
            // carries the look of whichever row it showed before.
            if (model.isSel()) {
                holder.rootLayout.setBackgroundColor(
                        getColor(R.color.selbar_bg_yellow)
                );
                holder.checkedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.rootLayout.setBackgroundColor(
                        getColor(R.color.transparent)
                );
                holder.checkedIcon.setVisibility(View.INVISIBLE);
            }
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(ClickUtils.isFastClick()){
                        return;
                    }
                    if (getRecItemClick() != null) {
                        // The position captured at bind time and action code 1 are passed with the
                        // model and holder to the registered listener, if one is set.
                        getRecItemClick().onItemClick(position, model, 1, holder);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder newViewHolder(View itemView) {
        return createViewHolder(itemView);
    }

    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, contentView, followView;
        ImageView checkedIcon;
        RelativeLayout rootLayout;

        public ViewHolder(View rootView) {
            super(rootView);
            titleView = (TextView) rootView.findViewById(R.id.tv_selbar_title);
            contentView = (TextView) rootView.findViewById(R.id.tv_selbar_content);
            followView = (TextView) rootView.findViewById(R.id.tv_selbar_follow);
            rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_selbar_all);
            checkedIcon = (ImageView) rootView.findViewById(R.id.iv_selbar_checked);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem(((ViewHolder) holder), position);
    }

}
