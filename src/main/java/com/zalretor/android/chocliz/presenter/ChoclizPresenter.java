/*
 * Drives paging of chocliz entries for one video and relays playback and interaction events to the
 * view. attach starts a video at page 1 and fetches it on TaskExecutor. loadMore advances the page
 * and fetches again. showRequestFail steps the page back after an error. Each fetch goes through
 * ChoclizRepo. The result comes back on the Android main thread, gets the box's cid stamped on
 * every entry, and is appended to the view. A result is dropped if the presenter has since been
 * reset or moved to another video. reset also resets the machine dispatcher.
 */
package com.zalretor.android.chocliz.presenter;

import androidx.annotation.NonNull;

import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.zalretor.android.chocliz.contract.ChoclizContract;
import com.zalretor.android.chocliz.machine.ChoclizMachineDispatcher;
import com.zalretor.android.chocliz.repo.ChoclizRepo;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.chocliz.repo.data.model.ChoclizBox;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

import java.util.Iterator;

public class ChoclizPresenter implements ChoclizContract.ChoclizPresenter {


    private final ChoclizContract.ChoclizView choclizView;
    private final ChoclizMachineDispatcher machineDispatcher;
    private VideoData curVideoData;
    /**
     * 1-based page index of the last page requested for curVideoData; restored to 1 by reset.
     */
    private int currentPageNum =1 ;


    public ChoclizPresenter(@NonNull ChoclizContract.ChoclizView view,
                            @NonNull ChoclizMachineDispatcher machineDispatcher) {
        choclizView = view;
        // Registers this presenter with the view as soon as it is built.
        choclizView.setPresenter(this);
        this.machineDispatcher = machineDispatcher;
    }

    @Override
    public void attach(@NonNull VideoData videoData) {
        // Attaching the same video id again is a no-op, so the list is not reloaded or reset.
        if (curVideoData != null) {
            if (curVideoData.getVid() == videoData.getVid()) {
                return;
            }
        }
        // Clears the old video, page number and dispatcher state before the new video's first page
        // is requested.
        reset();
        curVideoData= videoData;
        fetchChoclizs(curVideoData.getVid(), curVideoData.getVc_id());
    }

    @Override
    public void loadMore() {

        // Nothing is fetched before attach or after reset.
        if (curVideoData != null) {
            // The page is advanced before the fetch; if the request fails, showRequestFail steps
            // it back so the next loadMore retries the same page.
            currentPageNum++;
            fetchChoclizs(curVideoData.getVid(), curVideoData.getVc_id());
        }
    }

    @Override
    public void reset() {
        curVideoData= null;
        currentPageNum =1 ;
        if (machineDispatcher != null) {
            machineDispatcher.reset();
        }
    }

    public void error(@NonNull Chocliz chocliz, String msg) {
        choclizView.error(chocliz, msg);
    }

    public void updateChoclizTime(@NonNull Chocliz chocliz,int time) {
        choclizView.updateChoclizTime(chocliz, time);
    }

    public void pauseChocliz(@NonNull Chocliz chocliz) {
        choclizView.pauseChocliz(chocliz);
    }
    public void resumeChocliz(@NonNull Chocliz chocliz) {
        choclizView.resumeChocliz(chocliz);
    }

    @Override
    public void nextChocliz(Chocliz chocliz) {
        choclizView.fireNext(chocliz);
    }

    @Override
    public void onItemClick(int position, @NonNull Chocliz data) {
        // Returns early on a null item even though the parameter is annotated non-null.
        if (null == data) return;
        choclizView.onItemClick(position, data);
    }

    @Override
    public void onLongClick(int position, @NonNull Chocliz data) {
        if (null == data) return;
        choclizView.onLongClick(position, data);
    }

    @Override
    public void onComplete(@NonNull Chocliz data) {
        if (null == data) return;
        choclizView.onComplete(data);
    }

    private void fetchChoclizs(final long videoId, final String vcId) {
        // The page number is captured when this method is called, not when the task runs.
        final int pageNum = currentPageNum;
        // The load runs on TaskExecutor; the repository subscribes on the io scheduler and
        // delivers on the main thread.
        TaskExecutor.getInstance().execute(() -> loadChoclizByPageNum(videoId, pageNum, vcId));
    }

    public void muteVideo(boolean unmute) {
        choclizView.muteVideo(unmute);
    }

    /**
     * rolls back the page number and tells the view that the request failed
     */
    public void showRequestFail() {
        // Never drops below page 1; for example, a failure at page 3 sets it to 2, while a failure
        // at page 1 leaves it at 1.
        if (currentPageNum > 1) currentPageNum--;
        choclizView.showRequestFail();
    }

    /**
     * Copies the box-level cid into each chocliz so that single entries carry it after they leave
     * the box.
     */
    private void appendChoclizCid(ChoclizBox box){
        // A null box or comment list leaves everything unchanged.
        if(box==null || box.comments==null) return;

        Iterator<Chocliz> iterator = box.comments.iterator();
        while (iterator.hasNext()){
            Chocliz chocliz = iterator.next();
            chocliz.cid=box.cid;
        }
    }


    /**
     * load next chocliz by page number
     */
    private void loadChoclizByPageNum(final long videoId, final int pageNum, final String vcId) {
        // Results may come from the repository's in-memory cache when the same video, page and
        // vcId were requested recently.
        ChoclizRepo.get().fetchChoclizBox(videoId, pageNum, vcId).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ChoclizBox>() {
            Disposable disposable;
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onSuccess(ChoclizBox box) {
                // Disposes the subscription once a result arrives, whether success or error.
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }

                // A reset or a switch to another video between request and response leaves
                // curVideoData null or different, so the late result is dropped rather than appended.
                if (curVideoData == null || curVideoData.getVid() != videoId) return;
                appendChoclizCid(box);

                choclizView.appendData(box);
            }

            @Override
            public void onError(Throwable e) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
                // Any fetch error rolls back the page and notifies the view, including errors for
                // a video that is no longer attached.
                showRequestFail();
            }
        });
    }

}
