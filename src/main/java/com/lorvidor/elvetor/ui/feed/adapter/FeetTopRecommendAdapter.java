/*
 * Binds a list of recommendation entries into rows that show an avatar, name, title and state,
 * with the title background chosen by the entry type. Each of the four views is tagged with the
 * same "id&type&position" string, so a click handler can recover which entry and row was tapped.
 * Only the avatar gets the shared click listener. Rows bind nothing while the context or the list
 * is absent.
 */
package com.lorvidor.elvetor.ui.feed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.lorvidor.elvetor.feed.model.RecommendModel;

import java.util.List;

public class FeetTopRecommendAdapter extends RecyclerView.Adapter<RecommendViewHolder> {

    private Context context;
    private List<RecommendModel.RecommendItem> items;
    private View.OnClickListener clickListener;


    @NonNull
    @Override
    public RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_feet_top_recommend_item, viewGroup, false);
        return new RecommendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendViewHolder viewHolder, int i) {
        bindItemData(viewHolder, i);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no rows until one is set.
        if(items == null) {
            return 0;
        }
        return items.size();
    }

    void bindItemData(RecommendViewHolder viewHolder, int position) {
        // With no context, no list or a null entry, the holder keeps whatever an earlier binding
        // left in it.
        if(context == null ) {
            return;
        }

        if(items == null) {
            return;
        }
        RecommendModel.RecommendItem item = items.get(position);
        if(item == null) {
            return;
        }
        // 标签格式：id&type&position
        viewHolder.nameView.setText(item.getName());
        // For example, id 42 with type 2 at row 5 gives "42&2&5".
        viewHolder.nameView.setTag(item.getId()+"&"+item.type+"&"+position);
        viewHolder.titleView.setText(item.getTitle());
        viewHolder.titleView.setTag(item.getId()+"&"+item.type+"&"+position);
        viewHolder.stateView.setText(item.getState());
        viewHolder.stateView.setTag(item.getId()+"&"+item.type+"&"+position);
        // The avatar tag is cleared before the image load starts and written again right after the
        // call returns.
        viewHolder.avatar.setTag(null);
        NetworkUtils2.loadImage(item.getAvatarUrl(), R.drawable.default_avatar_logined, viewHolder.avatar);
        viewHolder.avatar.setTag(item.getId()+"&"+item.type+"&"+position);
        viewHolder.avatar.setOnClickListener(clickListener);

        // Types other than 1, 2 and 3 set no background, so a recycled row keeps the title
        // background of the row it showed before.
        switch (item.type){
            case 1:
                viewHolder.titleView.setBackground(context.getResources().getDrawable(R.drawable.feet_top_recommend_live_bg));
                break;
            case 2:
                viewHolder.titleView.setBackground(context.getResources().getDrawable(R.drawable.feet_top_recommend_chat_bg));
                break;
            case 3:
                viewHolder.titleView.setBackground(context.getResources().getDrawable(R.drawable.feet_top_recommend_line_bg));
                break;
        }
    }

}
