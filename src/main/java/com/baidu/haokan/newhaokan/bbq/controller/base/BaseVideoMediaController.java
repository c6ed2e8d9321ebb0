/*
 * Forms a tree of video overlay views that pass player events down to their children. A parent
 * receives each BbqPlayerListener callback and forwards it first to every child controller, which
 * passes it on to its own children, and then to every BbqVideoViewCallback listener, each group in
 * the order it was added. Children are keyed by class name, so only one instance per class is
 * kept. bindVideo must run to hand the ImmersiveVideoView and holder down the tree; until then the
 * view lookups return null or 0. The duration is cached for each bound video, and the last error
 * codes are kept for reportError.
 */
package com.baidu.haokan.newhaokan.bbq.controller.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.VideoProgressCache;
import com.baidu.haokan.app.hkvideoplayer.newplayer.listener.PlayStatusListener;
import com.baidu.haokan.app.hkvideoplayer.newplayer.stat.ClarityHelper;
import com.baidu.haokan.app.hkvideoplayer.newplayer.utils.PlayerUtils;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseHolder;
import com.baidu.haokan.newhaokan.bbq.player.BbqPlayerListener;
import com.baidu.haokan.newhaokan.bbq.player.BbqVideoViewCallback;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.baidu.haokan.player.PlayStatus;

import java.util.LinkedHashMap;

/**
 * T is the holder type shared by the whole tree; children must use the same T as the parent so
 * bindVideo can pass one holder down unchanged.
 */
public abstract class BaseVideoMediaController<T extends ImmersiveBaseHolder> extends FrameLayout implements BbqPlayerListener {

    /**
     * Guards both child maps: every insertion and every forwarding loop holds it, so child
     * callbacks run while it is held. Each controller in the tree has its own lock object, so
     * nested controllers lock separately.
     */
    public Object lockObj = new Object();

    /**
     * Set only by bindVideo and null until then; getVideoEntity, getVideoDBEntity and
     * getVideoDuration fall back to null or 0 while it is null.
     */
    public ImmersiveVideoView videoView;

    /**
     * The parent that added this controller through addController; a top-level controller keeps
     * null.
     */
    public BaseVideoMediaController<T> superController;

    /**
     * With attachToRoot set, LayoutInflater.inflate returns the root passed in, so this refers to
     * this controller itself; it stays null when getLayoutId returns 0 or less.
     */
    public ViewGroup rootView;

    /**
     * Holder of the item currently bound; it is replaced on every bindVideo and handed to
     * listeners when they are bound.
     */
    public T holder;

    public BaseVideoMediaController(Context context) {
        super(context);
        // getLayoutId and init run inside the constructor, before any subclass field initializers,
        // so overrides must not depend on subclass fields. This class's own lock and maps are
        // already initialized here, so init may add children.
        if (getLayoutId() > 0) {
            rootView = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), this);
        }
        init(context);
    }

    /**
     * Same steps as the one-argument constructor, used when the view is inflated from XML
     * attributes.
     */
    public BaseVideoMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutId() > 0) {
            rootView = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), this);
        }
        init(context);
    }

    /**
     * Child controllers in insertion order, keyed by getControllerKey of their class. Putting an
     * existing key replaces the value but keeps the old position, because LinkedHashMap insertion
     * order ignores re-insertion.
     */
    public LinkedHashMap<String, BaseVideoMediaController<T>> childControllers = new LinkedHashMap<>();

    /**
     * Player-only listeners, keyed the same way; in each forwarding method they are notified after
     * all child controllers.
     */
    public LinkedHashMap<String, BbqVideoViewCallback<T>> childListeners = new LinkedHashMap<>();

    /**
     * Last value given to setActive; it is copied down to child controllers but not read in this
     * class.
     */
    public boolean controllerActive;

    /**
     * Duration last read from videoView, or -1 when unknown. bindVideo and onDetachedFromWindow
     * set it back to -1 so that a new video never reuses the old length.
     */
    public long cachedDuration = -1;

    /**
     * Arguments of the most recent onError, kept so reportError can send them later; each error
     * overwrites them and nothing here clears them.
     */
    public int what;
    public int errorExtra;

    /**
     * Returns the inflated layout root, which is this controller when a layout was inflated and
     * null otherwise.
     */
    @Override
    public ViewGroup getRootView() {
        return rootView;
    }

    /**
     * Sets the parent link before inserting. The child is not bound here, so it receives the video
     * view and holder only on the next bindVideo of this controller.
     */
    public void addController(BaseVideoMediaController<T> controller) {
        if (controller == null) {
            return;
        }
        controller.setSuperController(this);
        synchronized (lockObj) {
            childControllers.put(getControllerKey(controller.getClass()), controller);
        }
    }

    /**
     * A controller that only listens to the player (a BbqVideoViewCallback) is kept as a listener.
     */
    public void addController(BbqVideoViewCallback<T> controller) {
        addListener(controller);
    }

    public void addListener(BbqVideoViewCallback<T> listener) {
        if (listener == null) {
            return;
        }
        // A listener added after bindVideo is bound at once with the current holder and view; one
        // added earlier waits for the next bindVideo. Binding happens outside the lock and before
        // the listener is in the map.
        if (videoView != null) {
            listener.bind(this, holder, videoView);
        }
        synchronized (lockObj) {
            childListeners.put(getControllerKey(listener.getClass()), listener);
        }
    }

    public void setSuperController(BaseVideoMediaController<T> controller) {
        this.superController = controller;
    }

    /**
     * Uses the fully qualified class name and falls back to the simple name only when that is
     * empty. Two children of the same class get the same key, so adding two instances of one class
     * leaves only the later instance.
     */
    public static String getControllerKey(Class clazz) {
        String key = clazz.getName();
        if (TextUtils.isEmpty(key)) {
            key = clazz.getSimpleName();
        }
        return key;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Child controllers are FrameLayouts, but addController does not add them to this view, so
        // attach is passed to them directly here.
        if (childControllers != null) {
            synchronized (lockObj) {
                for (BaseVideoMediaController<T> controller : childControllers.values()) {
                    if (controller != null) {
                        controller.onAttachedToWindow();
                    }
                }
            }
        }
        if (childListeners != null) {
            synchronized (lockObj) {
                for (BbqVideoViewCallback<T> listener : childListeners.values()) {
                    if (listener != null) {
                        listener.onAttachedToWindow();
                    }
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the cache on detach makes the next bound video read its own duration.
        cachedDuration = -1;
        if (childControllers != null) {
            synchronized (lockObj) {
                for (BaseVideoMediaController<T> controller : childControllers.values()) {
                    if (controller != null) {
                        controller.onDetachedFromWindow();
                    }
                }
            }
        }
        if (childListeners != null) {
            synchronized (lockObj) {
                for (BbqVideoViewCallback<T> listener : childListeners.values()) {
                    if (listener != null) {
                        listener.onDetachedFromWindow();
                    }
                }
            }
        }
    }

    public abstract int getLayoutId();

    /**
     * Empty hook called at the end of each constructor, after any layout has been inflated, so a
     * subclass can find its views under rootView and add children here.
     */
    public void init(Context context) {

    }

    /**
     * Stores the view and holder and clears the duration cache first. It then binds the whole
     * subtree: child controllers rebind with the same pair, and each listener is bound with this
     * controller as its parent. Calling it again for a new item rebinds every child.
     */
    public void bindVideo(ImmersiveVideoView videoView, T holder) {
        this.videoView = videoView;
        this.holder = holder;
        cachedDuration = -1;
        if (childControllers != null) {
            synchronized (lockObj) {
                for (BaseVideoMediaController<T> controller : childControllers.values()) {
                    if (controller != null) {
                        controller.bindVideo(videoView, holder);
                    }
                }
            }
        }
        if (childListeners != null) {
            synchronized (lockObj) {
                for (BbqVideoViewCallback<T> listener : childListeners.values()) {
                    if (listener != null) {
                        listener.bind(this, holder, videoView);
                    }
                }
            }
        }
    }

    /**
     * Returns 0 when no view is bound. A value of 0 or less from the player is not treated as
     * final: the next call asks the player again, so a duration that becomes known later is picked
     * up.
     */
    private long getVideoDuration() {
        if (videoView == null) {
            return 0;
        }
        if (cachedDuration <= 0) {
            cachedDuration = videoView.getDuration();
        }
        return cachedDuration;
    }

    /**
     * Child controllers receive onPlayProgress and pass it on to their own children; listeners
     * receive onProgress with the same three values.
     */
    public void onPlayProgress(long duration, long position, long progress) {
        if (childControllers != null) {
            synchronized (lockObj) {
                for (BaseVideoMediaController<T> controller : childControllers.values()) {
                    if (controller != null) {
                        controller.onPlayProgress(duration, position, progress);
                        // The feed's cached start time is cleared after each child controller is
                        // notified, so it is cleared only when this controller has at least one
                        // child controller.
                        resetProgress();
                    }
                }
            }
        }
        if (childListeners != null) {
            synchronized (lockObj) {
                for (BbqVideoViewCallback<T> listener : childListeners.values()) {
                    if (listener != null) {
                        listener.onProgress(duration, position, progress);
                    }
                }
            }
        }
    }

    public ImmersiveVideoView getVideoView() {
        return videoView;
    }

    @Override
    public boolean onInfo(int infoCode, int infoArg) {
        // Children see the raw info event before the progress derived below.
        if (childControllers != null) {
            synchronized (lockObj) {
                for (BaseVideoMediaController<T> controller : childControllers.values()) {
                    if (controller != null) {
                        controller.onInfo(infoCode, infoArg);
                    }
                }
            }
        }
        if (childListeners != null) {
            synchronized (lockObj) {
                for (BbqVideoViewCallback<T> listener : childListeners.values()) {
                    if (listener != null) {
                        listener.onInfo(infoCode, infoArg);
                    }
                }
            }
        }
        // For info code 910, infoArg is passed on as the position, and a scaled progress is
        // derived from the cached duration. For example, with a duration of 200000, infoArg 50000
        // and a scale of 1000, progress is 50000 / 200000 * 1000 = 250. A duration of 0 is divided
        // as 1, so the division never fails and the progress becomes infoArg times the scale.
        if (infoCode == 910 && videoView != null) {
            long duration = getVideoDuration();
            onPlayProgress(duration, infoArg, (int) (((float) infoArg / (duration == 0 ? 1 : duration)) * PlayerUtils.getProgressScale(getContext())));
        }
        // Always returns false; the results of the children's onInfo calls are ignored.
        return false;
    }

    /**
     * Once the player reports progress, the play has started: the start time that the feed kept
     * for it (VideoProgressCache, read for the stall report) is spent.
     */
    private void resetProgress() {
        VideoProgressCache.getInstance().clear();
    }

    @Override
    public boolean onError(int what, final int extra) {
        // The codes are stored before forwarding, so a reportError call made while children handle
        // the error already sees them.
        this.what = what;
        this.errorExtra = extra;
        if (childControllers != null) {
            synchronized (lockObj) {
                for (BaseVideoMediaController<T> controller : childControllers.values()) {
                    if (controller != null) {
                        controller.onError(what, extra);
                    }
                }
            }
        }
        if (childListeners != null) {
            synchronized (lockObj) {
                for (BbqVideoViewCallback<T> listener : childListeners.values()) {
                    if (listener != null) {
                        listener.onError(what, extra);
                    }
                }
            }
        }

        // Returns false regardless of what the children return.
        return false;
    }

    @Override
    public void onCompletion() {
        if (childControllers != null) {
            synchronized (lockObj) {
                for (BaseVideoMediaController<T> controller : childControllers.values()) {
                    if (controller != null) {
                        controller.onCompletion();
                    }
                }
            }
        }
        if (childListeners != null) {
            synchronized (lockObj) {
                for (BbqVideoViewCallback<T> listener : childListeners.values()) {
                    if (listener != null) {
                        listener.onCompletion();
                    }
                }
            }
        }
    }

    @Override
    public void onPlayStatusChanged(final PlayStatus oldStatus, final PlayStatus newStatus) {
        // The external status listener hears the change before any child controller or listener.
        if (playStatusListener != null) {
            playStatusListener.onPlayStatusChanged(oldStatus, newStatus);
        }
        if (childControllers != null) {
            synchronized (lockObj) {
                for (BaseVideoMediaController<T> controller : childControllers.values()) {
                    if (controller != null) {
                        controller.onPlayStatusChanged(oldStatus, newStatus);
                    }
                }
            }
        }
        if (childListeners != null) {
            synchronized (lockObj) {
                for (BbqVideoViewCallback<T> listener : childListeners.values()) {
                    if (listener != null) {
                        listener.onPlayStatusChanged(oldStatus, newStatus);
                    }
                }
            }
        }
    }

    @Override
    public void onPrepared() {
        if (childControllers != null) {
            synchronized (lockObj) {
                for (BaseVideoMediaController<T> controller : childControllers.values()) {
                    if (controller != null) {
                        controller.onPrepared();
                    }
                }
            }
        }
        if (childListeners != null) {
            synchronized (lockObj) {
                for (BbqVideoViewCallback<T> listener : childListeners.values()) {
                    if (listener != null) {
                        listener.onPrepared();
                    }
                }
            }
        }
    }

    /**
     * This relay and the seek-complete, buffering, size, progress-update, first-frame, start,
     * pause, visibility and auto-play relays below all follow one pattern: controllers first, then
     * listeners, each loop under lockObj.
     */
    @Override
    public void onSeekProgress(int currentPosition, int duration, boolean notified) {
        if (childControllers != null) {
            synchronized (lockObj) {
                for (BaseVideoMediaController<T> controller : childControllers.values()) {
                    if (controller != null) {
                        controller.onSeekProgress(currentPosition, duration, notified);
                    }
                }
            }
        }

        if (childListeners != null) {
            synchronized (lockObj) {
                for (BbqVideoViewCallback<T> listener : childListeners.values()) {
                    if (listener != null) {
                        listener.onSeekProgress(currentPosition, duration, notified);
                    }
                }
            }
        }
    }

    @Override
    public void onSeekComplete() {
        if (childControllers != null) {
            synchronized (lockObj) {
                for (BaseVideoMediaController<T> controller : childControllers.values()) {
                    if (controller != null) {
                        controller.onSeekComplete();
                    }
                }
            }
        }
        if (childListeners != null) {
            synchronized (lockObj) {
                for (BbqVideoViewCallback<T> listener : childListeners.values()) {
                    if (listener != null) {
                        listener.onSeekComplete();
                    }
                }
            }
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (childControllers != null) {
            synchronized (lockObj) {
                for (BaseVideoMediaController<T> controller : childControllers.values()) {
                    if (controller != null) {
                        controller.onBufferingUpdate(percent);
                    }
                }
            }
        }
        if (childListeners != null) {
            synchronized (lockObj) {
                for (BbqVideoViewCallback<T> listener : childListeners.values()) {
                    if (listener != null) {
                        listener.onBufferingUpdate(percent);
                    }
                }
            }
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (childControllers != null) {
            synchronized (lockObj) {
                for (BaseVideoMediaController<T> controller : childControllers.values()) {
                    if (controller != null) {
                        controller.onVideoSizeChanged(width, height);
                    }
                }
            }
        }
        if (childListeners != null) {
            synchronized (lockObj) {
                for (BbqVideoViewCallback<T> listener : childListeners.values()) {
                    if (listener != null) {
                        listener.onVideoSizeChanged(width, height);
                    }
                }
            }
        }
    }

    /**
     * Unlike onPlayProgress, this relay does not clear the feed's cached start time.
     */
    @Override
    public void onProgressUpdate(long playTime) {
        if (childControllers != null) {
            synchronized (lockObj) {
                for (BaseVideoMediaController<T> controller : childControllers.values()) {
                    if (controller != null) {
                        controller.onProgressUpdate(playTime);
                    }
                }
            }
        }
        if (childListeners != null) {
            synchronized (lockObj) {
                for (BbqVideoViewCallback<T> listener : childListeners.values()) {
                    if (listener != null) {
                        listener.onProgressUpdate(playTime);
                    }
                }
            }
        }
    }

    @Override
    public void onFirstFrame(int videoWidth, int videoHeight, boolean isAutoPlay) {
        if (childControllers != null) {
            synchronized (lockObj) {
                for (BaseVideoMediaController<T> controller : childControllers.values()) {
                    if (controller != null) {
                        controller.onFirstFrame(videoWidth, videoHeight, isAutoPlay);
                    }
                }
            }
        }
        if (childListeners != null) {
            synchronized (lockObj) {
                for (BbqVideoViewCallback<T> listener : childListeners.values()) {
                    if (listener != null) {
                        listener.onFirstFrame(videoWidth, videoHeight, isAutoPlay);
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        if (childControllers != null) {
            synchronized (lockObj) {
                for (BaseVideoMediaController<T> controller : childControllers.values()) {
                    if (controller != null) {
                        controller.onStart();
                    }
                }
            }
        }
        if (childListeners != null) {
            synchronized (lockObj) {
                for (BbqVideoViewCallback<T> listener : childListeners.values()) {
                    if (listener != null) {
                        listener.onStart();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        if (childControllers != null) {
            synchronized (lockObj) {
                for (BaseVideoMediaController<T> controller : childControllers.values()) {
                    if (controller != null) {
                        controller.onPause();
                    }
                }
            }
        }
        if (childListeners != null) {
            synchronized (lockObj) {
                for (BbqVideoViewCallback<T> listener : childListeners.values()) {
                    if (listener != null) {
                        listener.onPause();
                    }
                }
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (childControllers != null) {
            synchronized (lockObj) {
                for (BaseVideoMediaController<T> controller : childControllers.values()) {
                    if (controller != null) {
                        controller.onVisibilityChanged(isVisible);
                    }
                }
            }
        }
        if (childListeners != null) {
            synchronized (lockObj) {
                for (BbqVideoViewCallback<T> listener : childListeners.values()) {
                    if (listener != null) {
                        listener.onVisibilityChanged(isVisible);
                    }
                }
            }
        }
    }

    @Override
    public void setAutoPlay(boolean selected) {
        if (childControllers != null) {
            synchronized (lockObj) {
                for (BaseVideoMediaController<T> controller : childControllers.values()) {
                    if (controller != null) {
                        controller.setAutoPlay(selected);
                    }
                }
            }
        }
        if (childListeners != null) {
            synchronized (lockObj) {
                for (BbqVideoViewCallback<T> listener : childListeners.values()) {
                    if (listener != null) {
                        listener.setAutoPlay(selected);
                    }
                }
            }
        }
    }

    public void setActive(boolean active) {
        this.controllerActive = active;
        if (childControllers != null) {
            synchronized (lockObj) {
                for (BaseVideoMediaController<T> controller : childControllers.values()) {
                    if (controller != null) {
                        controller.setActive(active);
                    }
                }
            }
        }
        if (childListeners != null) {
            synchronized (lockObj) {
                for (BbqVideoViewCallback<T> listener : childListeners.values()) {
                    if (listener != null) {
                        // Listeners are told through setPlaying, while child controllers pass the
                        // flag on through setActive, so the whole subtree ends up with the same
                        // flag.
                        listener.setPlaying(active);
                    }
                }
            }
        }
    }

    /**
     * Passes host lifecycle events down the tree in the same order as player events.
     */
    public void onLifecycleEvent(Lifecycle.Event event) {
        if (childControllers != null) {
            synchronized (lockObj) {
                for (BaseVideoMediaController<T> controller : childControllers.values()) {
                    if (controller != null) {
                        controller.onLifecycleEvent(event);
                    }
                }
            }
        }
        if (childListeners != null) {
            synchronized (lockObj) {
                for (BbqVideoViewCallback<T> listener : childListeners.values()) {
                    if (listener != null) {
                        listener.onLifecycleEvent(event);
                    }
                }
            }
        }
    }

    /**
     * Null until bindVideo has supplied a view.
     */
    public VideoEntity getVideoEntity() {
        if (videoView == null) {
            return null;
        }
        return videoView.getVideoEntity();
    }

    public VideoDBEntity getVideoDBEntity() {
        if (videoView == null) {
            return null;
        }
        return videoView.getVideoDBEntity();
    }

    /**
     * Optional external hook; when set, onPlayStatusChanged calls it before notifying any child.
     */
    public PlayStatusListener playStatusListener;

    /**
     * Sends the codes from this controller's most recent onError. Each child controller stores its
     * own copy when the error is forwarded to it.
     */
    public void reportError() {
        ClarityHelper.onPlayError(getVideoEntity(), what, errorExtra);
    }

    public void reportBufferingStatus() {
        // Reports only while the player is in BUFFERING; in any other status, or with no bound
        // view, nothing is sent.
        if (getVideoView() != null && getVideoView().getPlayerStatus() == PlayStatus.BUFFERING) {
            ClarityHelper.onBuffering(getVideoEntity());
        }
    }

    /**
     * Empty hook for subclasses; unlike the player callbacks, it is not forwarded to children.
     */
    public void onIndexChanged(int pos) {
    }
}
