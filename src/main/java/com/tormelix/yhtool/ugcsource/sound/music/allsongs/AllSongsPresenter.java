package com.tormelix.yhtool.ugcsource.sound.music.allsongs;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelix.middlesource.loaderline.product.LoaderPresenter;
import com.tormelix.other.view.xrecyclerview.adapter.SimpleRecAdapter;
import com.tormelix.yhtool.ugcsource.other.mainapp.MainAppManager;
import com.tormelix.yhtool.ugcsource.other.model.networkres.BGMModel;
import com.tormelix.yhtool.ugcsource.sound.main.MusicMainPresenter;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The library's all-songs tab: the server's tracks; a row's use button hands the track to the
 * music page (UgcMusicMainFragment) and goes back to it.
 */
public class AllSongsPresenter extends LoaderPresenter {
    private final List<BGMModel> songs = new ArrayList<>();
    private UgcAllSongsAdapter adapter;

    @Override
    public void init() {
        UgcAllSongsFragment page = (UgcAllSongsFragment) getView();
        if (page == null || adapter != null) {
            return;
        }
        adapter = new UgcAllSongsAdapter(page.getActivity(), songs);
        adapter.setRecItemClick(new SimpleRecAdapter.RecItemClick<BGMModel, RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(int position, BGMModel model, int tag, RecyclerView.ViewHolder holder) {
                if (tag == 2) {
                    MusicMainPresenter.useLibraryMusic(getView(), model, "ALL");
                }
            }
        });
        page.songList.setLayoutManager(new LinearLayoutManager(page.getContext()));
        page.songList.setAdapter(adapter);
    }

    public void loadMusicList(String key, String from, String to) {
        MainAppManager.getInstance().getUgcMusicList(key, from, to, new RspCall<RealRsp<BGMModel[]>>(BGMModel[].class) {
            @Override
            public void onReturn(RealRsp<BGMModel[]> rsp) {
                if (rsp.data != null && adapter != null) {
                    songs.clear();
                    songs.addAll(Arrays.asList(rsp.data));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    /** The library's tab changed: the track that was being tried is no longer selected. */
    public void onMusicPageTurn() {
        for (BGMModel song : songs) {
            song.setSel(false);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
