/*
 * Shows one of three song lists (hot, history or search) in an XRecyclerView inside the music
 * panel, chosen by the type argument from newInstance. initData reads the arguments, builds the
 * list, and wires pull-to-refresh, load-more and the empty view's tap to the parent presenter
 * according to that type. Results come back through renderAlbumList, which replaces or appends to
 * musicList and toggles the empty view. Tapping a row logs a click event and asks the panel's
 * MusicCenter to open recording for that song.
 */
package com.lorvidor.elvetor.music;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.ChatGroupActivity;
import com.lorvidor.elvetor.chatgroup.Music;
import com.lorvidor.elvetor.log.EventTracker;
import com.lorvidor.elvetor.uikit.app.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 面板子音乐列表.
 *
 */
public class MusicListFragment extends BaseFragment<MusicCenter> {

    private static final String TAG_TYPE = "dataType";
    private static final String TAG_EXTRA = "extra";

    /**
     * Type codes stored under TAG_TYPE; they also pick the source label sent with the click event.
     */
    public static final int TYPE_HISTORY = 100;
    public static final int TYPE_HOT = 101;
    public static final int TYPE_SEARCH = 102;

    private int dataType;
    /**
     * Search keyword for TYPE_SEARCH, passed to search on load-more and retry; the other types do
     * not use it.
     */
    private String extra;
    private XRecyclerView rvMusic;
    private TextView tvDataEmpty;

    /**
     * The adapter's only data; every change must be followed by notifyDataSetChanged, as
     * renderAlbumList and clear do.
     */
    List<Music> musicList = new ArrayList<>();

    public static MusicListFragment newInstance(int type, String extra) {
        Bundle bundle = new Bundle();
        bundle.putInt(TAG_TYPE, type);
        bundle.putString(TAG_EXTRA, extra);
        MusicListFragment fragment = new MusicListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns null unless the parent fragment is a MusicPanelFragment, so the row click below
     * needs that host.
     */
    public MusicCenter center() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof MusicPanelFragment) {
            return ((MusicPanelFragment) fragment).getPresenter();
        }
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_music_panel_list;
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // getArguments must be non-null, so build the fragment with newInstance; a missing type
        // falls back to TYPE_HOT.
        dataType = bundle.getInt(TAG_TYPE, TYPE_HOT);
        extra = bundle.getString(TAG_EXTRA);
        tvDataEmpty = (TextView) rootView.findViewById(R.id.tv_data_empty);

        initList();

        // Each type decides which gestures are live: hot allows refresh and load-more, history
        // allows neither, and search allows only load-more.
        switch (dataType) {
            case TYPE_HOT:
                rvMusic.setPullRefreshEnabled(true);
                rvMusic.setLoadingMoreEnabled(true);
                rvMusic.setLoadingListener(new XRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                        getParentPresenter().refresh();
                    }
                    @Override
                    public void onLoadMore() {
                        getParentPresenter().load();
                    }
                });
                // Tapping the empty or error text reloads the hot list from page 0.
                tvDataEmpty.setOnClickListener(view -> getParentPresenter().refresh());
                break;
            case TYPE_HISTORY:
                rvMusic.setPullRefreshEnabled(false);
                rvMusic.setLoadingMoreEnabled(false);
                rvMusic.setLoadingListener(new XRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                    }
                    @Override
                    public void onLoadMore() {
                    }
                });
                tvDataEmpty.setOnClickListener(view -> getParentPresenter().loadHistory());
                break;
            case TYPE_SEARCH:
                rvMusic.setPullRefreshEnabled(false);
                rvMusic.setLoadingMoreEnabled(true);
                rvMusic.setLoadingListener(new XRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {

                    }

                    @Override
                    public void onLoadMore() {
                        // Load-more does nothing while the keyword is empty or null.
                        if (!TextUtils.isEmpty(extra)) {
                            getParentPresenter().search(extra);
                        }
                    }
                });
                tvDataEmpty.setOnClickListener(view -> {
                    // Resets the search counter first so the retry asks for page 0 and the result
                    // replaces the list.
                    getParentPresenter().clearSearch();
                    getParentPresenter().search(extra);
                });
                break;
            default:
                break;
        }

        // Starts hidden; only renderAlbumList shows it.
        tvDataEmpty.setVisibility(View.GONE);
    }

    private void initList() {
        rvMusic = (XRecyclerView) rootView.findViewById(R.id.rv_music);
        rvMusic.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMusic.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new MusicHolder(View.inflate(parent.getContext(), R.layout.layout_fragment_music_item, null));
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof MusicHolder) {
                    final Music music = musicList.get(position);
                    ((MusicHolder) holder).bind(music, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                FragmentActivity activity = getActivity();
                                // The event is logged only when the host is ChatGroupActivity with
                                // a non-empty group id. Any exception while logging is caught, so
                                // the navigation below still runs.
                                if (activity instanceof ChatGroupActivity) {
                                    String groupId = ((ChatGroupActivity) activity).getmGroupId();
                                    if (!TextUtils.isEmpty(groupId)) {
                                        Map map = new HashMap();
                                        map.put("group_id", groupId);
                                        map.put("item_id", music.getId() + "");
                                        // Stays hot for any type not listed below.
                                        String source = "hot";
                                        switch (dataType) {
                                            case TYPE_HOT:
                                                source = "hot";
                                                break;
                                            case TYPE_HISTORY:
                                                source = "history";
                                                break;
                                            case TYPE_SEARCH:
                                                source = "search";
                                                break;
                                        }
                                        map.put("source", source);
                                        EventTracker.getInstance().log("group_find_song_clk", "", map);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Throws if center() returns null, that is, when this fragment is not
                            // inside a MusicPanelFragment.
                            center().navigateRecording(music);
                        }
                    });
                }
            }

            @Override
            public int getItemCount() {
                return musicList.size();
            }
        });
    }

    /**
     * isLoadMore comes from the presenter's page counter. For example, a failed first hot page
     * gives isLoadMore false, list null and error true, so the rows are cleared and the retry text
     * shows. A failed later page keeps the rows and hides the empty view.
     */
    public void renderAlbumList(List<Music> list , boolean isLoadMore , boolean error){
        rvMusic.refreshComplete();
        rvMusic.loadMoreComplete();

        if (!isLoadMore){
            musicList.clear();
        }

        if(list != null){
            musicList.addAll(list);
        }

        rvMusic.getAdapter().notifyDataSetChanged();
        // The empty view shows only on a first page that is null or empty; its text tells an error
        // apart from an empty result.
        if(isLoadMore || (list != null && list.size() >= 1)) {
            tvDataEmpty.setVisibility(View.GONE);
        }else{
            if (error) {
                tvDataEmpty.setText("网络不给力，点击页面重试");
            } else {
                tvDataEmpty.setText("空空如也");
            }
            tvDataEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null checks let this run before initData has built the list. Unlike renderAlbumList, it ends
     * any refresh or load-more spinner without touching the empty view.
     */
    public void clear() {
        if (rvMusic != null) {
            rvMusic.refreshComplete();
            rvMusic.loadMoreComplete();
        }
        if (musicList != null) {
            musicList.clear();
        }
        if (rvMusic != null && rvMusic.getAdapter() != null) {
            rvMusic.getAdapter().notifyDataSetChanged();
        }
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
