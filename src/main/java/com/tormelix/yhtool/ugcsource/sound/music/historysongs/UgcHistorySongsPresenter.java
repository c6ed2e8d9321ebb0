package com.tormelix.yhtool.ugcsource.sound.music.historysongs;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelix.middlesource.loaderline.product.LoaderPresenter;
import com.tormelix.other.util.ThreadPoolUtils;
import com.tormelix.other.view.xrecyclerview.adapter.SimpleRecAdapter;
import com.tormelix.yhtool.ugcsource.other.data.db.BgmDatabaseHelper;
import com.tormelix.yhtool.ugcsource.other.mainapp.MainAppManager;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcMusicRecordDeleteEvent;
import com.tormelix.yhtool.ugcsource.other.model.networkres.BGMModel;
import com.tormelix.yhtool.ugcsource.sound.main.MusicMainPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The library's history tab: the tracks used before (BgmDatabaseHelper), newest first; a row's use
 * button hands the track to the music page, its delete button drops the record.
 */
public class UgcHistorySongsPresenter extends LoaderPresenter {
    private final List<BGMModel> songs = new ArrayList<>();
    private UgcHistorySongsAdapter adapter;

    @Override
    public void prepare() {
        UgcHistorySongsFragment page = (UgcHistorySongsFragment) getView();
        if (page == null || adapter != null) {
            return;
        }
        adapter = new UgcHistorySongsAdapter(page.getActivity(), songs);
        adapter.setRecItemClick(new SimpleRecAdapter.RecItemClick<BGMModel, RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(int position, BGMModel model, int tag, RecyclerView.ViewHolder holder) {
                if (tag == 2) {
                    MusicMainPresenter.useLibraryMusic(getView(), model, "record");
                } else if (tag == 3) {
                    MainAppManager.getInstance().send(new UgcMusicRecordDeleteEvent(position, model.getMusic_id()));
                    BgmDatabaseHelper.getInstance().delete(model);
                    loadHistorySongs();
                }
            }
        });
        page.recyclerView.setLayoutManager(new LinearLayoutManager(page.getContext()));
        page.recyclerView.setAdapter(adapter);
    }

    /** Reads the records (call it off the main thread) and shows them. */
    public void loadHistorySongs() {
        final UgcHistorySongsFragment page = (UgcHistorySongsFragment) getView();
        if (page == null || adapter == null || !BgmDatabaseHelper.getInstance().isOpen()) {
            return;
        }
        final List<BGMModel> records = BgmDatabaseHelper.getInstance().queryAll();
        Collections.sort(records, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        page.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                songs.clear();
                songs.addAll(records);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** The library's tab changed: the list is read again (a track used meanwhile shows up). */
    public void onPageTurn() {
        ThreadPoolUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                loadHistorySongs();
            }
        });
    }
}
