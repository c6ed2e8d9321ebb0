/*
 * Binds a list of topics into rows, each showing its 1-based position, its title and a formatted
 * count. The first three positions get the main colour, and topics with a nonzero rank get a rank
 * icon after the title. The view type picks the layout: the tip layout id gets the tip layout, and
 * every other type gets the normal topic row. Both are wrapped in a TopicViewHolder, so binding
 * also runs for tip rows. A row click is dropped if it comes too fast or the network is down;
 * otherwise it is passed to the OnSelectListener with the topic id and position.
 */
package com.lorvidor.elvetor.bar;

import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.adapter.BaseAdapter;
import com.lorvidor.elvetor.bar.viewholder.TopicViewHolder;
import com.lorvidor.elvetor.commonlib.AuthorLayout;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.commonlib.ClickGuard;
import com.lorvidor.elvetor.commonlib.NumberFormatter;
import com.lorvidor.elvetor.feed.model.Topic;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;

public class TopicAdapter extends BaseAdapter<Topic> {
    /**
     * Used both to inflate rows and to read colours and drawables.
     */
    private Context context;

    // Index 0 means the topic has no rank icon
    private static final int[] rankIcons = {0, R.drawable.ic_rank_1, R.drawable.ic_rank_2, R.drawable.ic_rank_3};

    /**
     * May be null; onItemClick checks it before forwarding.
     */
    private OnSelectListener listener;

    /**
     * Receives the clicked topic's id as bar and its zero-based row position.
     */
    public interface OnSelectListener {
        void onSelectBar(String bar, int index);
    }

    public TopicAdapter(Context context, OnSelectListener listener) {
        this.context= context;
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TopicAdapterWrapper supplies the type: 0 for a topic row and the tip layout id when
        // there are no topics.
        switch (viewType) {
            case 0: {
                View rootView = LayoutInflater.from(context).inflate(R.layout.item_topic, parent, false);
                return new TopicViewHolder(rootView);
            }
            case R.layout.item_topic_tip: {
                View tipView = LayoutInflater.from(context).inflate(R.layout.item_topic_tip, parent, false);
                return new TopicViewHolder(tipView);
            }
            default: {
                View rootView = LayoutInflater.from(context).inflate(R.layout.item_topic, parent, false);
                return new TopicViewHolder(rootView);
            }
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left untouched.
        if (holder instanceof TopicViewHolder) {
            bindTopic(holder, position);
        }
    }

    void bindTopic(RecyclerView.ViewHolder baseHolder, int position) {
        // With no topics, the wrapper shows only the tip row at position 0, so size 0 returns here
        // and the tip keeps its inflated content; footer positions past the list also stop here.
        if (getDataList().size() <= 0 || position >= getDataList().size() || baseHolder == null) {
            return;
        }
        Topic topic = getDataList().get(position);

        TopicViewHolder holder = (TopicViewHolder) baseHolder;
        // Adds 1 to the position so the first row reads "1.".
        holder.nameText.setText(position + 1 + ".");
        holder.countText.setText(topic.getTitle());

        CharSequence desc = NumberFormatter.format(topic.getCount());
        holder.descText.setText(desc);

        // The highlight follows list position, not the topic's rank.
        if (position < 3) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.main_color));
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.black_1));
        }
        holder.countText.setTextColor(context.getResources().getColor(R.color.theme_base));
        // Rank 2, for example, gets ic_rank_2 on the right, with 8 dp of padding converted to
        // pixels.
        if (!hasNoRank(topic)) {
            holder.countText.setCompoundDrawablesWithIntrinsicBounds(null, null, getRankDrawable(getDataList().get(position)), null);
            holder.countText.setCompoundDrawablePadding(AuthorLayout.dipToPx(AppContextHolder.getContext(), 8.0F));
        } else {
            // Rows are recycled, so the icon must be cleared or a reused row would keep a previous
            // topic's icon.
            holder.countText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // The lambda captures the topic and position from this bind.
        holder.container.setOnClickListener(v -> onItemClick(topic, position, v));
    }

    private void onItemClick(Topic topic, int position, View v) {
        // The debounce check runs before the network check, so a fast repeat tap shows no toast.
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtil.show( "请检查网络设置～");
            return;
        }
        if (listener != null) {
            listener.onSelectBar(topic.getId(), position);
        }
    }

    private boolean hasNoRank(Topic topic) {
        return topic.getRank() == 0;
    }

    private Drawable getRankDrawable(Topic topic) {
        // Index 0 in rankIcons maps to 0, so that case yields no drawable.
        if (rankIcons[topic.getRank()] == 0) {
            return null;
        }
        return context.getResources().getDrawable(rankIcons[topic.getRank()]);
    }
}
