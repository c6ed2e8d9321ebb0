/*
 * Presenter for a music picker: it loads pages of hot songs and search results from the UgcReq
 * API, plus a locally stored history of chosen songs, and passes each result to the
 * IMusicCenterView on the main thread. hotPage and searchPage count the pages requested so far.
 * Each fetch sends the current value as page_idx and then increments it, so the view treats any
 * result after the first page as load-more, and a failure rolls the counter back. Choosing a song
 * saves it to history in SharedPreferences before the view navigates to recording. Each
 * subscription is handed to addSubscribe.
 */
package com.lorvidor.elvetor.chatgroup.lyric.music;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.lorvidor.elvetor.chat.AlbumResponse;
import com.lorvidor.elvetor.chatgroup.Music;
import com.lorvidor.elvetor.chatgroup.lyric.UgcReq;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.util.JsonUtils;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.zalretor.android.foundation.speedy.Speedy;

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
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class MusicCenter extends BasePresenter<IMusicCenterView> {

    /**
     * Name of the SharedPreferences file; the history itself is a string set under the key
     * "history".
     */
    public static final String LYRIC_HISTORY = "Lyric_history";
    /**
     * Written only through setRecording; navigatePanel and quit pass the value on to the view.
     */
    private boolean isRecording;
    /**
     * Index of the next hot page to request; 0 means no page has been fetched since the last
     * clearSession.
     */
    private int hotPage = 0;
    /**
     * Index of the next search page; onSearching, clearSearch and clearSession reset it to 0.
     */
    private int searchPage = 0;


    /**
     * Looks up the MusicPanelFragment by its class-name tag and lets it handle back, returning
     * false when none is found. The fragment is cast to IMusicCenterView, so it must implement
     * that interface or the cast throws.
     */
    public static final boolean tryPopStack(FragmentActivity activity) {
        Fragment tag = activity.getSupportFragmentManager().findFragmentByTag(MusicPanelFragment.class.getName());
        if (tag != null)
            return ((IMusicCenterView) tag).onBackPressed();

        return false;
    }



    /**
     * Fetches the next hot page without any reset, so the result is appended once hotPage passes
     * 1.
     */
    public void load() {

        fetchList();

    }

    public void loadHistory() {
        clearSession();
        fetchHistory();
    }

    /**
     * clearSession must run before fetchList so the request sends page_idx 0 and the result
     * replaces the list instead of being appended.
     */
    public void refresh() {
        clearSession();
        fetchList();
    }

    /**
     * Dropping both counters to 0 is what makes the next result render as a first page, with
     * isLoadmore false.
     */
    private void clearSession() {
        this.hotPage = 0;
        this.searchPage = 0;
        mView.clear();
    }

    /**
     * Resets only the counter, without clearing the view; the next search call asks for page 0
     * again.
     */
    public void clearSearch(){
        this.searchPage = 0;
    }

    private void fetchList() {



        Map<String,Object> params = new HashMap<>();
        // Post-increment: the request carries the old value, so the first call sends 0 and leaves
        // hotPage at 1, which onNext reads as not load-more.
        params.put("page_idx",hotPage++);
        // The params map becomes a JSON string, that string is posted to fetchMusicList, and each
        // response is unwrapped to its data field before reaching the observer.
        JsonUtils.toJsonObservable(params).flatMap(new Function<String, ObservableSource<AlbumResponse>>() {
            @Override
            public ObservableSource<AlbumResponse> apply(String json) throws Exception {

                return Speedy.get().appendObservalApi(UgcReq.class).fetchMusicList(json).
                        map(rsp -> rsp.data);
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<AlbumResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(AlbumResponse albumResponse) {
                        // hotPage has already been incremented: after page 0 it is 1, so the songs
                        // replace the list; after page 1 it is 2, so they are appended.
                        mView.renderAlbumList(albumResponse.songs,hotPage>1,false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.renderAlbumList(null,hotPage>1,true);
                        // isLoadmore is computed before this undo, matching what onNext would have
                        // used; the undo makes the next load ask for the same page again.
                        hotPage--;
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    private void fetchHistory() {
        Set<String> history = AppContextHolder.get().getSharedPreferences(LYRIC_HISTORY, Context.MODE_PRIVATE).getStringSet("history", new HashSet<String>());
        HashSet<String> copy = new HashSet<String>(history);
        Observable.create(new ObservableOnSubscribe<List<Music>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Music>> e) throws Exception {
                List<Music> musicList = new ArrayList<>();
                // Each entry is one Music serialized by saveHistory. The set is a HashSet, so
                // history comes back in no set order, and a malformed entry makes fromJson throw,
                // which reaches onError.
                for (String recoder:copy){
                    Music bean =  new Gson().fromJson(recoder,Music.class);
                    musicList.add(bean);
                }
                e.onNext(musicList);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<List<Music>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(List<Music> musicList) {
                        mView.renderAlbumHistoryList(musicList,false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.renderAlbumHistoryList(null,true);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Adds the song's Gson JSON to a new copy of the stored set and writes that copy back with
     * apply(). Entries are compared as JSON strings, so saving the same song twice adds nothing,
     * while a song whose fields differ in any way becomes a second entry.
     */
    public void saveHistory(Music bean) {
        Set<String> history = AppContextHolder.get().getSharedPreferences(LYRIC_HISTORY, Context.MODE_PRIVATE).getStringSet("history", new HashSet<String>());
        Set<String> list = new HashSet<String>(history);
        list.add(new Gson().toJson(bean));
        AppContextHolder.get().getSharedPreferences(LYRIC_HISTORY, Context.MODE_PRIVATE)
                .edit()
                .putStringSet("history", list)
                .apply();
    }


    public void navigateRecording(Music bean) {
        // History is written before the view switches, so the song is present the next time
        // loadHistory runs.
        saveHistory(bean);
        mView.navigateRecording(bean);
    }

    public void navigatePanel() {
        mView.navigatePanel(isRecording());
    }

    public void quit() {
        mView.onBackPressed(isRecording());
    }

    /**
     * Every new key restarts at page 0. A non-empty key starts a search, while an empty key sends
     * no request and only clears mDisposableManager; a null key throws on length().
     */
    public void onSearching(String key){
        searchPage = 0;
        mView.searchMusic(key);
        if (key.length()>0){
            search(key);
        }else {
            mDisposableManager.clear();
        }
    }
    public void search(String key) {
        mDisposableManager.clear();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                JSONObject jsonObj = new JSONObject();
                // searchPage is read and incremented when the request is built on the io thread,
                // not when search is called; the first call after onSearching sends page_idx 0.
                jsonObj.put("page_idx", searchPage++);
                jsonObj.put("word", key);

                e.onNext(jsonObj.toString());
                e.onComplete();
            }
        }).flatMap(new Function<String, ObservableSource<AlbumResponse>>() {
            @Override
            public ObservableSource<AlbumResponse> apply(String json) throws Exception {

                return Speedy.get().appendObservalApi(UgcReq.class).searchMusic(json).
                        map(rsp -> rsp.data);
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<AlbumResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(AlbumResponse albumResponse) {
                        // searchPage > 1 means page 1 or later was requested, so the results are
                        // appended; page 0 replaces the list.
                        mView.renderAlbumSearchList(albumResponse.songs,searchPage>1,false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // searchPage has already been incremented here, so a failed first page
                        // reports isLoadmore false.
                        mView.renderAlbumSearchList(null,searchPage>1,true);
                        // The rollback lets the next load-more ask for the failed page again.
                        searchPage--;
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void sendMessage(int audio_status,String audio_txt,Music bean) {
        mView.finishRecord(audio_status,audio_txt,bean);
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

}
