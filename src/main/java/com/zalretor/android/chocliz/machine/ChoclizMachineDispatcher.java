/*
 * Runs audio playback of Chocliz items through a TinyMachine state machine, driven by a lazily
 * created singleton dispatcher that owns the machine and a handler whose annotated methods
 * TinyMachine calls on entry to, events in and exit from each state. A Chocliz fired in INIT is
 * stored as pending and moves the machine to PREPARED, whose entry downloads the audio and loads
 * it into the player. A second fire moves to PLAYING, which starts playback and a half-second
 * progress poll. Firing the current item again pauses it, and firing the paused item resumes it.
 * Only the most recently attached presenter gets callbacks, and every ChoclizPlayer call is queued
 * on one shared worker thread, so player calls run one at a time in order.
 */
package com.zalretor.android.chocliz.machine;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lorvidor.elvetor.util.ConnectivityUtil;
import com.lorvidor.elvetor.util.EventBus2;
import com.zalretor.android.chocliz.ijk.ChoclizPlayer;
import com.zalretor.android.chocliz.log.AudioFirstPlay;
import com.zalretor.android.chocliz.presenter.ChoclizPresenter;
import com.zalretor.android.chocliz.repo.ChoclizRepo;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;

import de.halfbit.tinymachine.StateHandler;
import de.halfbit.tinymachine.TinyMachine;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ChoclizMachineDispatcher implements IChoclizMachine {

    /**
     * Single worker thread named chocliz_play. Player calls, download continuations and progress
     * polls all run here, in the order they were submitted.
     */
    static final Executor EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "chocliz_play");

        }
    });

    /**
     * Lock taken for the second null check in getDispatcher.
     */
    private static final Object object = new Object();

    /**
     * Shared instance. release clears it, so the next getDispatcher call builds a fresh machine
     * and handler.
     */
    private static ChoclizMachineDispatcher dispatcher = null;

    private final ChoclizMachineHandler machineHandler;
    private final TinyMachine mTinyMachine;

    /**
     * The handler gets the machine after construction because its asynchronous callbacks read the
     * current state and trigger transitions on it.
     */
    private ChoclizMachineDispatcher() {
        machineHandler = new ChoclizMachineHandler();
        mTinyMachine = new TinyMachine(machineHandler, STATE_INIT);
        machineHandler.attachMachine(mTinyMachine);
    }

    public static synchronized ChoclizMachineDispatcher getDispatcher() {
        if (dispatcher == null) {
            synchronized (object) {
                if (dispatcher == null) {
                    dispatcher = new ChoclizMachineDispatcher();
                }
            }
        }
        return dispatcher;
    }

    /**
     * The presenter moves to the end of the queue, which makes it the one that receives callbacks.
     */
    public void attachPresenter(ChoclizPresenter presenter) {
        machineHandler.attachPresenter(presenter);
    }

    public void removePresenter(ChoclizPresenter presenter) {
        machineHandler.removePresenter(presenter);
    }

    /**
     * Clears the tracked items and progress flags, drops all presenters, destroys the player on
     * the worker thread and clears the singleton; the machine's state is left as it is.
     */
    public void release() {
        machineHandler.reset();
        machineHandler.onDestory();
        Single.just(Integer.valueOf(1))
            .subscribeOn(Schedulers.from(EXECUTOR))
            .subscribe(new DisposableSingleObserver<Integer>() {
                @Override public void onSuccess(Integer value) {
                    if (!isDisposed()) dispose();
                    ChoclizPlayer.get().onDestroy();
                }

                @Override public void onError(Throwable e) {
                    if (!isDisposed()) dispose();
                }
            });
        dispatcher = null;
    }

    /**
     * Clears the tracked items and stops progress polling before moving the machine back to
     * STATE_INIT.
     */
    public void reset() {
        machineHandler.reset();
        this.mTinyMachine.transitionTo(STATE_INIT);
    }

    /**
     * Force-unloads the player on the worker thread without changing the machine state or the
     * tracked items.
     */
    public void resetPlayer() {
        Single.just(Integer.valueOf(1))
            .subscribeOn(Schedulers.from(EXECUTOR))
            .subscribe(new DisposableSingleObserver<Integer>() {
                @Override public void onSuccess(Integer value) {
                    ChoclizPlayer.get().unloadBulletFroce();
                    if (isDisposed()) dispose();
                }

                @Override public void onError(Throwable e) {
                    if (isDisposed()) dispose();
                }
            });
    }

    public TinyMachine getTinyMachine() {
        return mTinyMachine;
    }

    /**
     * Null events are ignored; TinyMachine routes the rest to the handler method for the current
     * state whose parameter matches the event type.
     */
    @Override public void fireEvent(Object event) {
        if (event == null) return;
        this.mTinyMachine.fireEvent(event);
    }

    @Override public void transitionTo(int state) {
        this.mTinyMachine.transitionTo(state);
    }

    @Override public int getCurrentStatus() {
        return this.mTinyMachine.getCurrentState();
    }

    /**
     * Holds the playback state and the presenter queue. TinyMachine calls its annotated methods:
     * type 0 on entry, type 2 on exit, and methods without a type on events.
     */
    public static class ChoclizMachineHandler {
        TinyMachine mTinyMachine;
        /**
         * Item currently handed to the player; an equal item fired while playing counts as a pause
         * toggle.
         */
        private Chocliz currentChocliz;
        /**
         * Item waiting to be downloaded and played; set in INIT, cleared once playEvent makes it
         * current.
         */
        Chocliz pendingChocliz;
        /**
         * Item the player actually paused; set on the worker thread only after pauseBullet has
         * run.
         */
        private Chocliz pauseChocliz;
        /**
         * Stamped on each INIT entry; AudioFirstPlay reports the milliseconds from here to the
         * first play.
         */
        long loadTimeStart;

        /**
         * Two run flags, one per progress poll: 1 keeps that poll going and 0 ends it at its next
         * tick. lastP is the slot used last, or -1 if none.
         */
        int[] countFlag = new int[2];
        int lastP = -1;

        /**
         * The last element is the active presenter; every callback goes only to it.
         */
        CopyOnWriteArrayList<ChoclizPresenter> queue;

        private ChoclizMachineHandler() {
            queue = new CopyOnWriteArrayList<>();
        }

        /**
         * A presenter already in the queue is moved to the end, so attaching it again makes it
         * active. Example: [A, B] plus A gives [B, A].
         */
        private void attachPresenter(ChoclizPresenter presenter) {
            if (queue.indexOf(presenter) != -1) {
                queue.remove(presenter);
            }
            queue.add(presenter);
        }

        private void removePresenter(ChoclizPresenter presenter) {
            queue.remove(presenter);
        }

        void attachMachine(TinyMachine machine) {
            this.mTinyMachine = machine;
        }

        void reset() {
            stopCount();
            lastP = -1;
            this.currentChocliz = null;
            this.pendingChocliz = null;
            this.pauseChocliz = null;
        }

        void onDestory() {
            queue.clear();
        }

        /**
         * Zeroing both slots makes any running poll end at its next tick.
         */
        void stopCount() {
            countFlag[0] = 0;
            countFlag[1] = 0;
        }

        /**
         * Unloads the player on the worker thread, stops progress polling and restarts the
         * first-play timer.
         */
        @StateHandler(state = STATE_INIT, type = 0) public void initEntry() {
            Single.just(Integer.valueOf(1))
                .subscribeOn(Schedulers.from(EXECUTOR))
                .subscribe(new DisposableSingleObserver<Integer>() {
                    @Override public void onSuccess(Integer value) {
                        ChoclizPlayer.get().unloadBullet();
                        if (isDisposed()) dispose();
                    }

                    @Override public void onError(Throwable e) {
                        if (isDisposed()) dispose();
                    }
                });
            resetProcess();
            loadTimeStart = System.currentTimeMillis();
        }

        /**
         * The first fire only records the item and moves to PREPARED; playback needs a second fire
         * while in PREPARED.
         */
        @StateHandler(state = STATE_INIT) public void initEvent(Chocliz chocliz, TinyMachine flow) {
            this.pendingChocliz = chocliz;
            flow.transitionTo(STATE_PREPARED);
        }

        @StateHandler(state = STATE_INIT, type = 2) public void initExit() {

        }

        /**
         * Without a presenter nothing is downloaded. Otherwise it mutes the presenter's video and,
         * on the worker thread, unloads any current item before downloading the pending one.
         */
        @StateHandler(state = STATE_PREPARED, type = 0) public void preparedEntry() {
            if (queue.isEmpty()) return;
            queue.get(queue.size() - 1).muteVideo(true);
            Single.just(currentChocliz != null)
                .subscribeOn(Schedulers.from(EXECUTOR))
                .flatMap(new Function<Boolean, SingleSource<String>>() {
                    @Override public SingleSource<String> apply(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            ChoclizPlayer.get().unloadBullet();
                        }
                        // An item without an md5 fails at once with IllegalArgumentException and
                        // goes to onError.
                        if (pendingChocliz != null && !TextUtils.isEmpty(pendingChocliz.md5)) {
                            return ChoclizRepo.get()
                                .downloadAudio(pendingChocliz)
                                .observeOn(Schedulers.from(EXECUTOR));
                        } else {
                            return Single.error(new IllegalArgumentException("not pending chocliz !"));
                        }
                    }
                })
                .subscribeOn(Schedulers.from(EXECUTOR))
                .subscribe(new SingleObserver<String>() {

                    Disposable disposable;

                    @Override public void onSubscribe(Disposable d) {
                        this.disposable = d;

                    }

                    // Stores the downloaded path on the pending item. If the machine has left
                    // PREPARED by now, nothing is loaded; load failures are passed on to onError.
                    @Override public void onSuccess(String value) {
                        if (!disposable.isDisposed()) disposable.dispose();
                        try {
                            if (pendingChocliz != null) pendingChocliz.localPath = value;
                            if (mTinyMachine.getCurrentState() != STATE_PREPARED) {
                                return;
                            }
                            ChoclizPlayer.get().loadBullet(pendingChocliz);
                        } catch (Exception e) {
                            onError(e);
                        }

                    }

                    // On the main thread it returns to INIT, marks the item's extra as "error" and
                    // reports a download failure. Online, it asks the presenter for the next item;
                    // offline, it pauses this one.
                    @Override public void onError(Throwable e) {
                        if (!disposable.isDisposed()) disposable.dispose();
                        e.printStackTrace();
                        AndroidSchedulers.mainThread().scheduleDirect(() -> {
                            mTinyMachine.transitionTo(STATE_INIT);
                            if (pendingChocliz != null) {
                                pendingChocliz.extra = "error";
                                if (queue.isEmpty()) return;
                                queue.get(queue.size() - 1)
                                    .error(pendingChocliz, "download");
                                if (ConnectivityUtil.isConnected()) {
                                    // Captured because pendingChocliz may change before the
                                    // deferred callback runs.
                                    final Chocliz failedChocliz = pendingChocliz;
                                    // Going through the single worker thread first means
                                    // nextChocliz runs only after tasks already queued there, such
                                    // as the unload from INIT entry.
                                    Single.just(Integer.valueOf(1))
                                        .subscribeOn(Schedulers.from(EXECUTOR))
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(integer -> {
                                            if (queue.isEmpty()) return;
                                            queue.get(queue.size() - 1)
                                                .nextChocliz(failedChocliz);
                                        }, Throwable::printStackTrace);
                                } else {
                                    pauseChocliz(pendingChocliz);
                                }
                            }
                        });

                    }
                });

        }

        @StateHandler(state = STATE_PREPARED, type = 2) public void preparedExit() {

        }

        /**
         * The event's own item is ignored: the machine moves to PLAYING and re-fires the pending
         * item, so playEvent starts it. Example: fire X in INIT, fire anything in PREPARED, and X
         * plays.
         */
        @StateHandler(state = STATE_PREPARED) public void preparedEvent(Chocliz chocliz, TinyMachine flow) {
            if (mTinyMachine.getCurrentState() != STATE_PREPARED) {
                return;
            }
            flow.transitionTo(STATE_PLAYING);
            flow.fireEvent(pendingChocliz);
        }

        /**
         * Acts only on a resume, when the paused item is the current one. The replay passes
         * resumed=true, so no first-play success event is posted. A fresh entry from PREPARED does
         * nothing here; playEvent starts that item.
         */
        @StateHandler(state = STATE_PLAYING, type = 0) public void playEntry() {
            if (pauseChocliz != null && pauseChocliz.equals(currentChocliz)) {
                if (queue.isEmpty()) return;
                queue.get(queue.size() - 1).muteVideo(true);
                playChocliz(currentChocliz, true);
                queue.get(queue.size() - 1).resumeChocliz(currentChocliz);
                pauseChocliz = null;
            }
        }

        @StateHandler(state = STATE_PLAYING, type = 2) public void playExit() {

        }

        /**
         * Plays on the worker thread and skips if the state changed before the task ran. Only a
         * first play logs success, with the time since loadTimeStart. Progress polling starts at
         * once on the caller's thread.
         */
        private void playChocliz(@NonNull Chocliz chocliz, final boolean resumed) {
            Single.just(Integer.valueOf(1))
                .subscribeOn(Schedulers.from(EXECUTOR))
                .subscribe(new DisposableSingleObserver<Integer>() {
                    @Override public void onSuccess(Integer value) {
                        if (mTinyMachine.getCurrentState() != STATE_PLAYING) {
                            return;
                        }

                        ChoclizPlayer.get().playBullet(chocliz);
                        if (isDisposed()) dispose();
                        if (!resumed) {
                            AudioFirstPlay audioFirstPlay = new AudioFirstPlay("success", System.currentTimeMillis() - loadTimeStart, chocliz.comment_id, null);
                            EventBus2.getInstance().post(audioFirstPlay);
                        }
                    }

                    @Override public void onError(Throwable e) {
                        if (isDisposed()) dispose();
                        AudioFirstPlay audioFirstPlay = new AudioFirstPlay("fail", System.currentTimeMillis() - loadTimeStart, chocliz.comment_id, e);
                        EventBus2.getInstance().post(audioFirstPlay);
                    }
                });
            notifyProcess(chocliz);
        }

        private void resetProcess() {
            countFlag[0] = 0;
            countFlag[1] = 0;
        }

        /**
         * Alternates the slot, -1 to 0, 0 to 1, 1 to 0, so a new poll never reuses the flag the
         * previous poll is about to read as stopped.
         */
        private int fetchActiveP() {
            if (lastP < 0) {
                return 0;
            } else if (lastP == 0) {
                return 1;
            } else {
                return 0;
            }
        }

        /**
         * Stops the previous poll and starts a new one on the other slot. Every 500 ms it reads
         * the player position in whole seconds and sends it to the presenter on the main thread.
         * takeUntil still passes the tick on which it sees a cleared flag, so one more update
         * arrives after the slot is cleared.
         */
        private void notifyProcess(@NonNull Chocliz chocliz) {
            final int duration = chocliz.duration;
            // 上次正在count的停止
            if (lastP >= 0) countFlag[lastP] = 0;
            final int index = lastP = fetchActiveP();
            countFlag[index] = 1;

            creatCount(index).flatMap(new Function<Long, ObservableSource<Integer>>() {
                @Override public ObservableSource<Integer> apply(Long aLong) throws Exception {
                    int duration2 = ChoclizPlayer.get()
                        .getCurrentPosition() / 1000;
                    // Compares in whole seconds: with duration 30, a position of 30500 ms gives
                    // 30, which clears the slot and ends the poll.
                    if (duration2 >= duration) countFlag[index] = 0;
                    return Observable.just(duration2);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                Disposable disposable;

                @Override public void onSubscribe(Disposable d) {
                    this.disposable = d;
                }

                @Override public void onNext(Integer value) {
                    if (queue.isEmpty()) return;
                    queue.get(queue.size() - 1).updateChoclizTime(chocliz, value);
                }

                @Override public void onError(Throwable e) {
                    disposable.dispose();
                    e.printStackTrace();
                    countFlag[index] = 0;
                }

                @Override public void onComplete() {
                    disposable.dispose();
                    countFlag[index] = 0;

                }
            });
        }

        /**
         * The first tick comes 500 ms after subscription, then one every 500 ms, on the worker
         * thread, until this slot's flag is 0.
         */
        private Observable<Long> creatCount(final int index) {
            return Observable.interval(500L, 500L, TimeUnit.MILLISECONDS, Schedulers.from(EXECUTOR))
                .takeUntil(new Predicate<Long>() {
                    @Override public boolean test(Long aLong) throws Exception {
                        return countFlag[index] <= 0;
                    }
                });
        }

        /**
         * An item equal to the current one pauses playback. The identity check keeps the very
         * object re-fired from PREPARED, still held in pendingChocliz, from being taken as a
         * pause. Any other item becomes current and is played as a first play.
         */
        @StateHandler(state = STATE_PLAYING) public void playEvent(Chocliz chocliz, TinyMachine flow) {
            if (currentChocliz != null && currentChocliz.equals(chocliz) && pendingChocliz != currentChocliz) {
                flow.transitionTo(STATE_PAUSE);
            } else {
                currentChocliz = chocliz;
                pendingChocliz = null;
                playChocliz(chocliz, false);
            }
        }

        /**
         * Stops the last progress poll and tells the presenter; the player itself is not touched
         * here.
         */
        final void pauseChocliz(@NonNull Chocliz chocliz) {
            if (lastP >= 0) countFlag[lastP] = 0;
            if (queue.isEmpty()) return;
            queue.get(queue.size() - 1).pauseChocliz(chocliz);
        }

        /**
         * The player is paused on the worker thread, and pauseChocliz is set only after that, so a
         * resume matches only once the pause has run. The presenter is told about the current
         * item, or the pending one if there is none.
         */
        @StateHandler(state = STATE_PAUSE, type = 0) public void pauseEntry() {
            if (currentChocliz != null) {
                Single.just(Integer.valueOf(1))
                    .subscribeOn(Schedulers.from(EXECUTOR))
                    .subscribe(new DisposableSingleObserver<Integer>() {
                        @Override public void onSuccess(Integer value) {
                            ChoclizPlayer.get().pauseBullet(currentChocliz);
                            pauseChocliz = currentChocliz;
                            if (isDisposed()) dispose();
                        }

                        @Override public void onError(Throwable e) {
                            if (isDisposed()) dispose();
                        }
                    });
            }
            Chocliz c = null;
            if (currentChocliz != null) {
                c = currentChocliz;
            } else if (pendingChocliz != null) {
                c = pendingChocliz;
            }

            if (c != null) {
                pauseChocliz(c);
            }
        }

        @StateHandler(state = STATE_PAUSE, type = 2) public void pauseExit() {
        }

        /**
         * The paused item goes back to PLAYING, whose entry resumes it. Any other item restarts
         * from INIT and is re-fired, so it is stored as pending and downloaded as a fresh start.
         */
        @StateHandler(state = STATE_PAUSE) public void pauseEvent(Chocliz chocliz, TinyMachine machine) {
            if (pauseChocliz != null && pauseChocliz.equals(chocliz)) {
                machine.transitionTo(STATE_PLAYING);
            } else {
                machine.transitionTo(STATE_INIT);
                machine.fireEvent(chocliz);
            }
        }

        @StateHandler(state = STATE_COMPLETE, type = 0) public void completeEntry() {

        }

        /**
         * Tells the active presenter that the item finished, then asks it for the next item; the
         * state is not changed here.
         */
        @StateHandler(state = STATE_COMPLETE) public void completeEvent(Chocliz chocliz, TinyMachine flow) {
            if (queue.isEmpty()) return;
            queue.get(queue.size() - 1).onComplete(chocliz);
            queue.get(queue.size() - 1).nextChocliz(chocliz);
        }

        @StateHandler(state = STATE_COMPLETE, type = 2) public void completeExit() {

        }

        @StateHandler(state = STATE_ERROR, type = 0) public void errorEntry() {

        }

        /**
         * Reports a player failure to the active presenter; the state is not changed here.
         */
        @StateHandler(state = STATE_ERROR) public void errorEvent(Chocliz chocliz, TinyMachine flow) {
            if (queue.isEmpty()) return;
            queue.get(queue.size() - 1).error(chocliz, "player");
        }

        @StateHandler(state = STATE_ERROR, type = 2) public void errorExit() {

        }
    }

}
