/*
 * Shows a column of categories, each as a short text label: the category's logo text, or the first
 * character of its name. The label is colored by whether the category id equals
 * selectedCategoryId, and the row background is picked from the bar level, where a level held in
 * CategoryCache takes precedence over the item's own. The RecyclerView callbacks delegate to
 * createItemViewHolder and bindItemViewHolder, and the item count follows the categories list.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.util.CategoryCache;

import java.util.ArrayList;
import java.util.List;

public class LeftAdapter extends RecyclerView.Adapter{
    Context context;
    /**
     * Starts empty, so getItemCount returns 0 until entries are added; adapter positions index
     * straight into this list.
     */
    List<CategoryData> categories = new ArrayList<>();
    private int selectedCategoryId;

    class LeftViewHolder extends RecyclerView.ViewHolder{
        TextView label;

        public LeftViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.nr);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only factory this adapter uses for
        // holders.
        bindItemViewHolder((LeftViewHolder)holder,position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    public LeftAdapter(Context context) {
        this.context = context;
    }

    public  LeftViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.activity_bar_left_item,parent,false);
        return new LeftViewHolder(view);
    }

    public void bindItemViewHolder(final LeftViewHolder holder, int position) {
        CategoryData categoryData = categories.get(position);
        TextView label = holder.label;
        // A null or empty logo, or the value "8", falls back to the first character of the name,
        // e.g. "Music" gives "M"; substring(0, 1) needs a name of at least one character.
        if (TextUtils.isEmpty(categoryData.getLogo()) || "8".equals(categoryData.getLogo())) {
            label.setText(categoryData.getCategory().substring(0, 1));
        } else {
            label.setText(categories.get(position).getLogo());
        }
        String barLevel = categoryData.getBarLevel();
        // A cached copy of the category, if present, has the current bar level
        CategoryData c = CategoryCache.getInstance().getCategory(categoryData.getCategoryId());
        if (c != null) {
            barLevel = c.getBarLevel();
        }
        // Ids are compared as ints, so the selected color goes to every category whose id equals
        // selectedCategoryId.
        if (categoryData.getCategoryId() == selectedCategoryId) {
            label.setTextColor(context.getResources().getColor(R.color.ec));
        } else {
            label.setTextColor(context.getResources().getColor(R.color.f9));
        }
        // An empty level and "1" share one background, and "2", "3" and "4" each get their own.
        // Any other value sets nothing, so the row keeps whatever background its recycled view
        // last had.
        if (TextUtils.isEmpty(barLevel)) {
            holder.itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.card_board_sx_back));
        }else if ("1".equals(barLevel)) {
            holder.itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.card_board_sx_back));
        } else if ("2".equals(barLevel)) {
            holder.itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.card_board_sx_back2));
        } else if ("3".equals(barLevel)) {
            holder.itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.card_board_sx_back3));
        } else if ("4".equals(barLevel)){
            holder.itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.card_border_sssx));
        }
    }

    @Override
    public int getItemCount() {
        // Unlike the wrappers, no footer is counted here; the count is exactly the list size.
        return categories.size();
    }

}
