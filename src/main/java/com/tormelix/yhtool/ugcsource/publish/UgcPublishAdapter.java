/*
 * Shows a list of SelbarModel entries as rows with category, announcement and follower count,
 * highlights the selected row and passes taps to the item-click listener held by the base adapter.
 * SimpleRecAdapter supplies the data list, getColor and getRecItemClick. onBindViewHolder hands
 * each row to bindItem, which reads the model at that position, fills the cached views of the
 * ViewHolder and wires the click.
 */
package com.tormelix.yhtool.ugcsource.publish;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormelix.other.view.xrecyclerview.adapter.SimpleRecAdapter;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.other.model.networkres.SelbarModel;
import com.tormelix.yhtool.ugcsource.util.ClickUtils;

public class UgcPublishAdapter extends SimpleRecAdapter<SelbarModel, UgcPublishAdapter.ViewHolder> {

    /**
     * The constructor is protected, so instances come only from this package or from subclasses.
     * The base adapter receives a null data list.
     */
    protected UgcPublishAdapter(){
        super(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_rec_selbar;
    }

    public UgcPublishAdapter.ViewHolder createViewHolder(View view) {
        return newViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UgcPublishAdapter.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public UgcPublishAdapter.ViewHolder newViewHolder(View view) {
        return new UgcPublishAdapter.ViewHolder(view);
    }

    public void bindItem(final UgcPublishAdapter.ViewHolder holder, final int position) {
        final SelbarModel model = this.data.get(position);
        // A null entry returns before any view is touched, so the row keeps whatever the recycled
        // holder last showed.
        if (model == null) {
            return;
        }
        // Stores the adapter position in the model and tags the root view with the model, so the
        // model can be read back from the view.
        model.setPosition(position);
        holder.rootLayout.setTag(model);

        holder.titleView.setText(model.getCategory());
        holder.contentView.setText(model.getAnnouncement());
        holder.followView.setText(model.getFollower()+"人关注");

        // Both branches set the background and the check icon because recycled holders keep the
        // previous row's state. INVISIBLE keeps the icon's space in the layout.
        if(model.isSel()){
            holder.rootLayout.setBackgroundColor(getColor(R.color.selbar_bg_yellow));
            holder.checkedView.setVisibility(View.VISIBLE);
        }else{
            holder.rootLayout.setBackgroundColor(getColor(R.color.transparent));
            holder.checkedView.setVisibility(View.INVISIBLE);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils reports as too fast are dropped before they reach the
                // listener.
                if(ClickUtils.isFastClick()){
                    return;
                }
                if(getRecItemClick()!=null){
                    // Passes the position captured at bind time, the model, a fixed value of 1 and
                    // the holder.
                    getRecItemClick().onItemClick(position,model,1,holder);
                }

            }
        });

    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView titleView;
        TextView contentView;
        TextView followView;
        RelativeLayout rootLayout;
        ImageView checkedView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView=(TextView) itemView.findViewById(R.id.tv_selbar_title);
            contentView=(TextView) itemView.findViewById(R.id.tv_selbar_content);
            followView=(TextView) itemView.findViewById(R.id.tv_selbar_follow);
            rootLayout=(RelativeLayout) itemView.findViewById(R.id.rl_selbar_all);
            checkedView=(ImageView)itemView.findViewById(R.id.iv_selbar_checked);


        }


    }


}
