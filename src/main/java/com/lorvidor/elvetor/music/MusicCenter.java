/*
 * Presenter for the music panel that loads hot, searched and history song lists and hands each
 * result to its IMusicCenterView. Hot and search lists page through two counters. Each request
 * sends the current index and advances it, and a failure steps it back. The index at response time
 * tells the view whether to append or replace. History is kept as Gson JSON strings in a private
 * SharedPreferences set, read back on an io thread and written when a song is picked, and every
 * result reaches the view on the main thread.
 */
package com.lorvidor.elvetor.music;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.lorvidor.elvetor.chat.AlbumResponse;
import com.lorvidor.elvetor.chatgroup.Music;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.pip.api.DismissGroupApi;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.util.RxJsonUtil;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 录音面板主逻辑管理器.
 */

public class MusicCenter extends BasePresenter<IMusicCenterView> {

    /**
     * Only setRecording changes this; navigatePanel and quit forward it to the view.
     */
    private boolean isRecording = false;

    /**
     * Index of the next hot page to request; 0 means nothing has been requested, and after the
     * first request it is 1.
     */
    private int hotPage = 0;

    /**
     * Follows the same scheme as hotPage, for search results; clearSearch, onSearching and
     * clearSession reset it to 0.
     */
    private int searchPage = 0;

    public static final String LYRIC_HISTORY = "Lyric_history";

    /**
     * Looks up the panel by its class name tag and passes the back press to it; false means no
     * panel is attached, so the caller handles back itself. Whatever sits under that tag must
     * implement IMusicCenterView or the cast throws.
     */
    public static final boolean tryPopStack(FragmentActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(MusicPanelFragment.class.getName());
        if (fragment != null) {
            return ((IMusicCenterView) fragment).onBackPressed();
        }
        return false;
    }

    public void load() {
        fetchList();
    }

    /**
     * Resets both counters and empties the view before reading history, which is not paged.
     */
    public void loadHistory() {
        clearSession();
        fetchHistory();
    }

    public void refresh() {
        clearSession();
        fetchList();
    }

    private void clearSession() {
        hotPage = 0;
        searchPage = 0;
        mView.clear();
    }

    public void clearSearch() {
        searchPage = 0;
    }

    private void fetchList() {
        HashMap<String, Object> map = new HashMap<>();
        // Post-increment: the request carries the old index, so a first call sends 0 and leaves
        // hotPage at 1.
        map.put("page_idx", hotPage ++);
        RxJsonUtil.toJsonObservable(map)
                .flatMap(new Function<String, ObservableSource<AlbumResponse>>() {
                    @Override
                    public ObservableSource<AlbumResponse> apply(String s) throws Exception {
                        return Speedy.get().appendObservalApi(DismissGroupApi.class).getAlbumList(s)
                                .map((Function<RealRsp<AlbumResponse>, AlbumResponse>) albumResponseRealRsp -> albumResponseRealRsp.data);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AlbumResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(AlbumResponse entity) {
                        // hotPage is already advanced here. After page 0 it is 1, so the flag is
                        // false and the view replaces its list; after page 1 it is 2 and the view
                        // appends.
                        mView.renderAlbumList(entity.songs, hotPage > 1, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.renderAlbumList(null, hotPage > 1, true);
                        // Stepped back after rendering so the next load or retry asks for the same
                        // page again; the flag above still uses the advanced value.
                        hotPage --;
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void fetchHistory() {
        Set<String> spHistoryString = AppContextHolder.get()
                .getSharedPreferences(LYRIC_HISTORY, Context.MODE_PRIVATE)
                .getStringSet("history", new HashSet<>());
        // Copied because a set returned by getStringSet must not be modified; iteration order is
        // the HashSet's, not the order songs were saved in.
        HashSet<String> history = new HashSet<>(spHistoryString);
        Observable.create(new ObservableOnSubscribe<List<Music>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Music>> emitter) throws Exception {
                List<Music> list = new ArrayList<>();
                for (String json : history) {
                    // A string Gson cannot parse throws inside create, which RxJava routes to
                    // onError, so the view gets null with the error flag.
                    Music music = new Gson().fromJson(json, Music.class);
                    list.add(music);
                }
                emitter.onNext(list);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Music>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(List<Music> list) {
                        mView.renderAlbumHistoryList(list, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.renderAlbumHistoryList(null, true);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Runs synchronously on the calling thread: it reads, copies and writes the whole set with
     * commit. A song's JSON already stored unchanged is not added twice, because the set ignores
     * the duplicate.
     */
    public void saveHistory(Music music) {
        Set<String> spHistoryString = AppContextHolder.get()
                .getSharedPreferences(LYRIC_HISTORY, Context.MODE_PRIVATE)
                .getStringSet("history", new HashSet<>());
        Set<String> history = new HashSet<>(spHistoryString);
        history.add(new Gson().toJson(music));
        AppContextHolder.get()
                .getSharedPreferences(LYRIC_HISTORY, Context.MODE_PRIVATE)
                .edit()
                .putStringSet("history", history)
                .commit();
    }

    /**
     * Saves before navigating, so the chosen song appears in history the next time loadHistory
     * runs.
     */
    public void navigateRecording(Music music) {
        saveHistory(music);
        mView.navigateRecording(music);
    }

    public void navigatePanel() {
        mView.navigatePanel(isRecording());
    }

    public void quit() {
        mView.onBackPressed(isRecording());
    }

    /**
     * keyword must be non-null because its length is read. The view always gets the keyword first;
     * an empty one sends no request and only clears mDisposableManager.
     */
    public void onSearching(String keyword) {
        searchPage = 0;
        mView.searchMusic(keyword);
        if (keyword.length() > 0) {
            search(keyword);
        } else {
            mDisposableManager.clear();
        }
    }

    public void search(final String keyword) {
        mDisposableManager.clear();
       Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                JSONObject object = new JSONObject();
                // This runs on the io thread when subscribed. The first search for a keyword sends
                // 0 and leaves searchPage at 1, so onNext passes false and the view replaces its
                // list.
                object.put("page_idx", searchPage ++);
                object.put("word", keyword);
                emitter.onNext(object.toString());
                emitter.onComplete();
            }
        })
                .flatMap(new Function<String, ObservableSource<AlbumResponse>>() {
                    @Override
                    public ObservableSource<AlbumResponse> apply(String s) throws Exception {
                        return Speedy.get().appendObservalApi(DismissGroupApi.class).searchAlbum(s)
                                .map((Function<RealRsp<AlbumResponse>, AlbumResponse>) albumResponseRealRsp -> albumResponseRealRsp.data);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AlbumResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(AlbumResponse entity) {
                        mView.renderAlbumSearchList(entity.songs, searchPage > 1, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.renderAlbumSearchList(null, searchPage > 1, true);
                        // Stepped back so the same search page is asked for again on retry or
                        // load-more.
                        searchPage --;
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void sendMessage(int status, String path, Music music) {
        mView.finishRecord(status, path, music);
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }
}
