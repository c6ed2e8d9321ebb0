/*
 * Shows a two-column channel picker: category tabs on the left and the channels of the chosen
 * category on the right. show() reloads the tabs from VideoHallManager, finds the tab whose name
 * equals the current channel's category, loads that category's channels, refreshes both lists and
 * makes the view visible. Tapping a tab swaps the channel list in place. Tapping a channel hides
 * the view, marks that channel as selected and reports it to the listener. Both adapters read the
 * shared lists channelTypes and channels, and both holders highlight rows by comparing against
 * selectedChannel and selectedChannelType, which show() sets.
 */
package com.baidu.haokan.app.feature.videohall.tvview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.videohall.VideoHallManager;
import com.baidu.haokan.app.feature.videohall.entity.VideoHallChannelEntity;
import com.baidu.haokan.app.feature.videohall.entity.VideoHallChannelTab;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

public class TVVideoAllChannelView extends LinearLayout {
    /**
     * Backing list for the tab adapter; it is cleared and refilled in place, so the adapter keeps
     * reading the same instance.
     */
    private ArrayList<VideoHallChannelTab> channelTypes = new ArrayList<>();
    /**
     * Backing list for the channel adapter, refilled in place from the currently selected
     * category.
     */
    private ArrayList<VideoHallChannelEntity> channels = new ArrayList<>();
    private VideoHallChannelEntity selectedChannel;
    private VideoHallChannelTab selectedChannelType;

    private RecyclerView channelTypeRecycler;
    private RecyclerView.Adapter channelTypeAdapter;
    private RecyclerView channelRecycler;
    private RecyclerView.Adapter channelAdapter;
    private int selectedTypeIndex = 0;
    private OnTvVideoChannelListener listener;

    public TVVideoAllChannelView(Context context) {
        this(context, null);
    }

    public TVVideoAllChannelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVVideoAllChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_tv_video_all_channel, this);
        initView();
    }

    private void initView() {
        // Tapping the outer container closes the picker; taps on list rows are consumed by the
        // listeners the holders attach.
        TVVideoAllChannelView.this.findViewById(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
        channelTypeRecycler = findViewById(R.id.rv_channel_type);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        channelTypeRecycler.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        channelTypeAdapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                View rootView = layoutInflater.inflate(R.layout.view_tv_video_all_channel_type_item, parent, false);
                return new ChannelTypeViewHolder(rootView);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ChannelTypeViewHolder channelTypeViewHolder = (ChannelTypeViewHolder) holder;
                // The position indexes straight into channelTypes, so the list must not change
                // between a refill and the matching notifyDataSetChanged call.
                channelTypeViewHolder.bind(channelTypes.get(position));
            }

            @Override
            public int getItemCount() {
                return channelTypes.size();
            }
        };
        channelTypeRecycler.setAdapter(channelTypeAdapter);

        channelRecycler = findViewById(R.id.rv_channel);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        channelRecycler.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        channelAdapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                View rootView = layoutInflater.inflate(R.layout.view_tv_video_all_channel_item, parent, false);
                return new ChannelViewHolder(rootView);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
                // Binding reads selectedChannel for highlighting, so it depends on show() having
                // set a current channel first.
                channelViewHolder.bind(channels.get(position));
            }

            @Override
            public int getItemCount() {
                return channels.size();
            }
        };
        channelRecycler.setAdapter(channelAdapter);
    }

    public void show() {
        if (channelTypes == null || channels == null) {
            return;
        }
        // The tab list is refilled before the current-channel check, so an early return below
        // leaves the new tabs in place without notifying the adapter.
        channelTypes.clear();
        channelTypes.addAll(VideoHallManager.getInstance().getTabs());

        selectedChannel = VideoHallManager.getInstance().getCurrentChannel();
        // With no current channel the method returns without touching visibility, so a hidden
        // picker stays hidden.
        if (selectedChannel == null) {
            return;
        }
        // select the tab whose name matches the current channel's category
        VideoHallChannelTab matchedType = null;
        // The first tab whose name equals the channel's category wins; for example, with tabs
        // named [News, Sports, Sports] and category Sports, index 1 is chosen.
        for (int index = 0; index < channelTypes.size(); ++index) {
            VideoHallChannelTab videoHallChannelTab = channelTypes.get(index);
            if (videoHallChannelTab != null && !TextUtils.isEmpty(videoHallChannelTab.channelName)
                    && videoHallChannelTab.channelName.equals(selectedChannel.category)) {
                selectedTypeIndex = index;
                matchedType = videoHallChannelTab;
                break;
            }
        }
        // If no tab name equals the category, the picker is neither refreshed nor shown.
        if (matchedType == null) {
            return;
        }
        selectedChannelType = matchedType;
        String selectedTypeName = selectedChannelType.channelName;
        channels.clear();
        channels.addAll(VideoHallManager.getInstance().getChannelsByCategory(selectedTypeName));
        // Both adapters are notified, because both the tab highlight and the channel rows depend
        // on the new selection.
        channelTypeAdapter.notifyDataSetChanged();
        channelAdapter.notifyDataSetChanged();
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        TextView titleView;
        TextView contentView;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.ll_root);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
        }

        public void bind(VideoHallChannelEntity channelEntity) {
            // Channels are matched by their id field rather than by object identity, so an entity
            // freshly loaded from the manager still highlights when its id matches.
            if (channelEntity.id ==  selectedChannel.id) {
                titleView.setTextColor(TVVideoAllChannelView.this.getContext().getResources().getColor(R.color.color_ff3d37));
            } else {
                titleView.setTextColor(TVVideoAllChannelView.this.getContext().getResources().getColor(R.color.white));
            }
            titleView.setText(channelEntity.title);
            contentView.setText(channelEntity.livingShow);

            // A new listener is attached on every bind, capturing this row's entity, so a recycled
            // row always reports the channel it currently shows.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker closes first, then the highlight is moved to the tapped channel,
                    // and finally the listener, if any, is told. The next show() overwrites
                    // selectedChannel with the manager's current channel.
                    hide();
                    selectedChannel = channelEntity;
                    channelAdapter.notifyDataSetChanged();
                    if (TVVideoAllChannelView.this.listener != null) {
                        TVVideoAllChannelView.this.listener.onChannelSelected(channelEntity);
                    }
                }
            });
        }
    }

    class ChannelTypeViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public ChannelTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }

        public void bind(VideoHallChannelTab channelTab) {
            // Tabs are matched by their position field, so every tab sharing the selected tab's
            // position value is highlighted.
            if (channelTab.position == selectedChannelType.position) {
                nameView.setTextColor(TVVideoAllChannelView.this.getContext().getResources().getColor(R.color.color_ff3d37));
                nameView.setBackgroundColor(TVVideoAllChannelView.this.getContext().getResources().getColor(R.color.color_black_75));
            } else {
                nameView.setTextColor(TVVideoAllChannelView.this.getContext().getResources().getColor(R.color.white));
                nameView.setBackgroundColor(TVVideoAllChannelView.this.getContext().getResources().getColor(R.color.transparent));
            }
            nameView.setText(channelTab.channelName);
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changing the category does not change selectedChannel. The new list
                    // highlights a row only if the selected channel's id appears in that category.
                    selectedChannelType = channelTab;
                    channels.clear();
                    // The channel list is replaced with the tapped category's channels, looked up
                    // by the tab's name.
                    channels.addAll(VideoHallManager.getInstance().getChannelsByCategory(channelTab.channelName));
                    channelTypeAdapter.notifyDataSetChanged();
                    channelAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Callback fired after the user taps a channel row, receiving that row's entity.
     */
    public interface OnTvVideoChannelListener {
        void onChannelSelected(VideoHallChannelEntity channelSelected);
    }

    /**
     * Only one listener is kept, and each call replaces the previous one. Passing null is allowed,
     * because the click handler checks for null before calling it.
     */
    public void setOnTvVideoChannelListener(OnTvVideoChannelListener listener) {
        this.listener = listener;
    }
}
