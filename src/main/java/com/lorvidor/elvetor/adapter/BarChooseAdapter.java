/*
 * Renders a list of CategoryData rows, each showing a category name, a follower count and an
 * announcement, and highlights the row whose category equals the string passed to the constructor.
 * onCreateViewHolder inflates one layout for every view type and returns FocusViewHolder, and
 * onBindViewHolder casts every holder to that type. When an ItemClickListener is present, click
 * and long-click forward the row's bind-time position to it.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.NumberFormatter;
import com.zalretor.android.lib.core.base.param.CategoryData;

public class BarChooseAdapter extends BaseAdapter<CategoryData>{

    private Context context;
    /**
     * Compared by exact string equality against each item's category; the constructor replaces
     * this empty default with its argument.
     */
    private String selectedCategory = "";
    private ItemClickListener listener;
    public class FocusViewHolder extends RecyclerView.ViewHolder{

        public TextView categoryName;
        public TextView followerCount;
        public TextView announcement;

        public FocusViewHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.f6);
            followerCount = itemView.findViewById(R.id.err);
            announcement = itemView.findViewById(R.id.err1);
        }
    }

    public class UnFocusViewHolder extends RecyclerView.ViewHolder{

        protected UnFocusViewHolder() {
            super(null);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder{

        protected EmptyViewHolder() {
            super(null);
        }
    }

    public BarChooseAdapter(Context context, String category) {
        this.context = context;
        this.selectedCategory = category;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_bar_choose,parent,false);


        // viewType is ignored, so every row gets a FocusViewHolder, which the casts in
        // onBindViewHolder depend on.
        return new FocusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1 , final int position2) {
        // Listeners are set again on each bind, so each one captures the position of the latest
        // bind of that view.
        if(listener != null) {
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onItemClick(position2);
                }
            });
            holder1.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(position2);
                    // Returning false leaves the long press unconsumed, so the view can still
                    // deliver a click when the touch is released.
                    return false;
                }
            });
        }
        // Positions past the data are skipped and the row is left unbound, e.g. with 3 items a
        // footer position 3 supplied by a wrapping adapter.
        if(getData().size()>0&&position2<getData().size()) {
            if(holder1!=null) {
                CategoryData data = getData().get(position2);
                // The matching category gets the fully opaque highlight color and every other row
                // a translucent white. The follower count is formatted by NumberFormatter with a
                // fixed suffix, and a null or empty announcement is replaced by a fixed
                // placeholder text.
                if (selectedCategory.equals(data.getCategory())){
                    ((FocusViewHolder)holder1).categoryName.setTextColor(ColorStateList.valueOf(0xFFFF9F00));
                }else{
                    ((FocusViewHolder)holder1).categoryName.setTextColor(ColorStateList.valueOf(0xCCFFFFFF));
                }
                ((FocusViewHolder)holder1).categoryName.setText(data.getCategory());
                ((FocusViewHolder)holder1).followerCount.setText(NumberFormatter.formatCount(data.getFollower()) + "人加入");
                ((FocusViewHolder)holder1).announcement.setText(TextUtils.isEmpty(data.getAnnouncement())?"此吧并没有公告":data.getAnnouncement());
            }


        }
    }

    /**
     * Both callbacks receive the position captured when the row was last bound.
     */
    public interface ItemClickListener{
        void onItemClick(int position);
        void onItemLongClick(int position);
    }
}
