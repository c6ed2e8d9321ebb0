/*
 * Shows one list of songs inside the music panel, in one of three modes chosen by the dataType
 * argument: history, hot or search. Each mode sets up the XRecyclerView's pull-to-refresh,
 * load-more and the empty-state view against the parent panel's MusicCenter presenter.
 * renderAlbumList takes each page of results, replacing or appending to musicList and deciding
 * whether the empty view shows. musicList backs the adapter built in initList, and tapping a row
 * hands that song to the presenter, which saves it to history and opens recording.
 */
package com.lorvidor.elvetor.chatgroup.lyric.music;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.Music;
import com.lorvidor.elvetor.uikit.app.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MusicListFragment extends BaseFragment<MusicCenter>{
    /**
     * One of TYPE_HISTORY, TYPE_HOT or TYPE_SEARCH, read from the arguments in initData; a missing
     * value falls back to TYPE_HOT.
     */
    private int dataType;
    private static final String TAG_TYPE = "dataType";
    private static final String TAG_EXTRA = "extra";
    public static final int TYPE_HISTORY = 100;
    public static final int TYPE_HOT = 101;
    public static final int TYPE_SEARCH = 102;
    private XRecyclerView rvMusic;
    private TextView tvDataEmpty;

    /**
     * In search mode, the key that load-more and the retry tap search for again; load-more skips
     * the search when it is null or empty.
     */
    private String extra;


    /**
     * Backs the adapter; renderAlbumList and clear change it and then call notifyDataSetChanged.
     */
    List<Music> musicList = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_music_list;
    }

    /**
     * The type and key travel in the arguments Bundle, which initData reads back.
     */
    public static MusicListFragment newInstance(int dataType,String extra) {
        Bundle args = new Bundle();
        args.putInt(TAG_TYPE,dataType);
        args.putString(TAG_EXTRA,extra);
        MusicListFragment fragment = new MusicListFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Returns the presenter of the parent MusicPanelFragment, or null when the parent is absent or
     * of another type.
     */
    public MusicCenter center(){
        Fragment parent = getParentFragment();
        if(parent instanceof MusicPanelFragment){
            return ((MusicPanelFragment) parent).getPresenter();
        }
        return null;
    }
    @Override
    public void initData() {
        super.initData();
        // The arguments come from newInstance; a fragment created without them fails on
        // bundle.getInt.
        Bundle bundle = getArguments();
        dataType = bundle.getInt(TAG_TYPE,TYPE_HOT);
        extra = bundle.getString(TAG_EXTRA);
        tvDataEmpty = rootView.findViewById(R.id.tv_no_data);
        initList();
        // Each case sets which gestures the list allows and what a tap on the empty view retries;
        // any other dataType gets no listener at all.
        switch (dataType){
            case TYPE_HISTORY:
                // History arrives in one piece, so both gestures are off and the listener does
                // nothing; tapping the empty view reloads history.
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
                tvDataEmpty.setOnClickListener(view -> {getParentPresenter().loadHistory();});
                break;
            case TYPE_HOT:
                // Pull-down restarts from page 0 through refresh, and reaching the end asks for
                // the next page through load.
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
                tvDataEmpty.setOnClickListener(view -> {getParentPresenter().refresh();});
                break;
            case TYPE_SEARCH:
                // Search has no pull-to-refresh; reaching the end asks for the next page of the
                // current key.
                rvMusic.setPullRefreshEnabled(false);
                rvMusic.setLoadingMoreEnabled(true);
                rvMusic.setLoadingListener(new XRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                    }
                    @Override
                    public void onLoadMore() {
                        if (!TextUtils.isEmpty(extra)){
                            getParentPresenter().search(extra);
                        }
                    }
                });
                // Retry resets searchPage first, so page 0 is requested and its result replaces
                // the list.
                tvDataEmpty.setOnClickListener(view -> { getParentPresenter().clearSearch();
                    getParentPresenter().search(extra);});
                break;
        }
        // The empty view starts hidden until the first render decides whether to show it.
        tvDataEmpty.setVisibility(View.GONE);
    }


    private void initList() {
        rvMusic = rootView.findViewById(R.id.rv_music_list);
        rvMusic.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMusic.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Inflating with a null parent means the row root's layout attributes get no
                // parent to apply to.
                return new MusicHolder(View.inflate(parent.getContext(),R.layout.item_music_panel,null));
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

                if(holder instanceof MusicHolder){
                    Music music = musicList.get(position);
                    ((MusicHolder) holder).bind(music, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // center() is resolved at click time; the presenter writes the song to
                            // history before navigating.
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
     * Both spinners are stopped first, whichever gesture started the request. A first page
     * replaces musicList and a later page is appended. The empty view shows only for a first page
     * with no songs, with the retry text when isError is true and the empty text otherwise. For
     * example, a failed first hot page shows the retry text, and tapping it calls refresh.
     */
    public void renderAlbumList(List<Music> list, boolean isLoadmore, boolean isError) {

        rvMusic.refreshComplete();
        rvMusic.loadMoreComplete();

        if (!isLoadmore)
            musicList.clear();

        if (list != null)
            musicList.addAll(list);

        rvMusic.getAdapter().notifyDataSetChanged();
        if (!isLoadmore) {
            if (null == list || list.size() < 1) {
                if (isError) {
                    tvDataEmpty.setText("网络不给力，点击页面重试");
                } else {
                    tvDataEmpty.setText("空空如也");
                }
                tvDataEmpty.setVisibility(View.VISIBLE);
            } else {
                tvDataEmpty.setVisibility(View.GONE);
            }
        }else {
            // A failed or empty later page keeps the rows already shown and hides the empty view.
            tvDataEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * The null checks on rvMusic let this run before initData has found the list view.
     */
    public void clear() {
        if (null != rvMusic) {
            rvMusic.refreshComplete();
            rvMusic.loadMoreComplete();
        }
        if(null != musicList){
            musicList.clear();
        }
        if (rvMusic != null && rvMusic.getAdapter()!= null)
            rvMusic.getAdapter().notifyDataSetChanged();
    }

    public String getExtra() {
        return extra;
    }

    /**
     * A new key takes effect on the next load-more or retry; searchPage is not reset here and no
     * search is started.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }
}
