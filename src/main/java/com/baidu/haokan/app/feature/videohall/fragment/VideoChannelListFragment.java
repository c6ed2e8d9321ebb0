/*
 * Shows the channels of one category in a grid, as one page of the all-channels screen. onCreate
 * reads the category from the arguments. onCreateView builds the grid, with as many columns as
 * VideoHallManager gives, and an empty adapter, then calls loadData. loadData takes the category's
 * channels from VideoHallManager; when that gives null, it asks the manager to load channels and
 * reads the category again once the load succeeds.
 */
package com.baidu.haokan.app.feature.videohall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.videohall.RequestCallback;
import com.baidu.haokan.app.feature.videohall.VideoHallManager;
import com.baidu.haokan.app.feature.videohall.adapter.HallChannelListAdapter;
import com.baidu.haokan.app.feature.videohall.entity.VideoHallChannelEntity;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

/**
 * One page of the all-channels screen: the channels of one category in a grid. Tapping a channel
 * makes it the video hall's current channel (HallChannelListAdapter).
 */
public class VideoChannelListFragment extends Fragment {
    public static final String ARG_CATEGORY = "category";

    public String mCategory;
    public RecyclerView mRecyclerView;
    public HallChannelListAdapter mAdapter;

    /**
     * A page for the channels of the given category.
     */
    public static VideoChannelListFragment jx(String category) {
        VideoChannelListFragment fragment = new VideoChannelListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the category stays null and is passed on as null to
        // getChannelsByCategory.
        mCategory = getArguments() != null ? getArguments().getString(ARG_CATEGORY) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video_channel_list, container, false);
        mRecyclerView = root.findViewById(R.id.video_channel_list);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), VideoHallManager.getInstance().getSpanCount()));
        // The adapter starts empty and must exist before loadData runs, because loadData does
        // nothing while mAdapter is null.
        mAdapter = new HallChannelListAdapter(getActivity(), new ArrayList<VideoHallChannelEntity>());
        mRecyclerView.setAdapter(mAdapter);
        loadData();
        return root;
    }

    /**
     * Shows the category's channels; when the video hall has not loaded its channels yet, loads
     * them first.
     */
    public void loadData() {
        if (mAdapter == null) {
            return;
        }
        ArrayList<VideoHallChannelEntity> channels = VideoHallManager.getInstance().getChannelsByCategory(mCategory);
        // A non-null list, even an empty one, counts as loaded, and no request is made.
        if (channels != null) {
            mAdapter.setData(channels);
            return;
        }
        VideoHallManager.getInstance().loadChannels(new RequestCallback<ArrayList<VideoHallChannelEntity>>() {
            @Override
            public void onRequestSuccess(ArrayList<VideoHallChannelEntity> resultData) {
                // The callback does not use resultData; it asks the manager again for this page's
                // category, the same lookup as above, and changes nothing if that still gives
                // null.
                ArrayList<VideoHallChannelEntity> loaded = VideoHallManager.getInstance().getChannelsByCategory(mCategory);
                if (mAdapter != null && loaded != null) {
                    mAdapter.setData(loaded);
                }
            }

            // On failure the grid keeps what it had, which is nothing on a first load.
            @Override
            public void onRequestFailed(String errorInfo) {
            }
        });
    }
}
