/*
 * Shows one list slot's video in a TextureView and drives playback through the shared
 * MiniVideoPlayerManager singleton, keyed by slot position. setUp2 attaches the view and stores
 * the URL. prepareVideo2 then asks the manager to play and registers this object as its listener.
 * The manager's callbacks move an integer state that subclasses render through setStateAndUi, and
 * they collect play time and start counts that are handed to reportPlayback on pause or completion
 * and then cleared. Each callback is forwarded to an optional proxy listener after local handling,
 * and the texture's surface is passed to the manager and released when the texture goes away.
 */
package com.baidu.haokan.app.minivideoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.baidu.haokan.app.feature.land.SafeEventHub;

/**
 * Player for Normal Mini Scene(Play with TextureView displayed on DisplayVideo).
 */
public abstract class BaseMiniPlayer implements TextureView.SurfaceTextureListener, PlayerListener{
    /**
     * Slot index used for every manager call; only prepareVideo2 sets it, since setUp2 passes its
     * position to the view alone.
     */
    public int mPosition;
    public Context mContext;
    public int rotation = 0;
    /**
     * Stays -1 until setUp2 sets 0; states 3 and 4 never land here.
     */
    public int currentState = -1;
    /**
     * Captured in onBufferingEnd and used by resume to seek back when the state is 5.
     */
    public long pausedPosition;
    public Surface mSurface;
    public String mUrl; // video url
    public long startTime;
    public MiniTextureView textureView;
    public long elapsedTime;
    /**
     * -1 means no start has been stamped; both -1 and 0 are reported as zero elapsed time.
     */
    public long playStartTime = -1;
    public boolean autoStart;
    public int startCount = 0;
    /**
     * Makes onFirstFrame fire once per play cycle; only onCompletion clears it.
     */
    public boolean firstFrameRendered = false;
    public PlayerListener proxyPlayerListener;
    public ViewGroup container;

    public BaseMiniPlayer(ViewGroup container){
        this.container = container;
        init(container.getContext());
    }

    private void init(Context context){
        this.mContext = context;
        textureView = new MiniTextureView(mContext);
        textureView.setRenderStyle(3);
        textureView.setSurfaceTextureListener(this);
        textureView.setRotation(rotation);
    }

    public void setUp2(String url, int position){
        log("setUp()... " + position);
        textureView.setPosition(position);

        // The view is added only while the container has fewer than three children, and
        // destroyItem removes it only when there are more than two. A container with two children
        // gets the view as its third, so destroyItem later sees 3 > 2 and removes it.
        if (container != null && container.getChildCount() < 3){
            LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(textureView, lp);
        }

        this.mUrl = url;
        setState(0);
    }

    public boolean prepareVideo2(int position, long startTime, boolean autoStart){
        log("prepareVideo()... position = " + position);
        this.mPosition = position;
        this.startTime = startTime;
        this.autoStart = autoStart;

        if (container == null || textureView == null){
            return false;
        }
        // Kept invisible until onProgress receives code 904, so no stale frame shows before that.
        textureView.setAlpha(0.0f);
        if (!TextUtils.isEmpty(mUrl)){
            MiniVideoPlayerManager.getInstance().play(mUrl, mPosition, startTime, autoStart);
            MiniVideoPlayerManager.getInstance().setPlayerListener(this, mPosition);

            // State 1 is the only state from which onPrepared advances to 2.
            setState(1);

            return true;
        }else {
            return false;
        }
    }

    private void setState(int state){
        // buffering states (3, 4) are only passed to the UI, not stored
        if (3 != state && 4 != state){
            currentState = state;
        }

        setStateAndUi(state);
    }

    public abstract void setStateAndUi(int state);

    public void pause(int position){
        log("pause()...");

        // Playback is paused only if the manager reports playing at this position, but the report
        // below is sent either way.
        if (MiniVideoPlayerManager.getInstance().isPlayingAt(position)){
            MiniVideoPlayerManager.getInstance().pauseTransient(position);
        }

        // report playBack
        if (playStartTime == -1 || playStartTime == 0){
            elapsedTime = (long)0;
        }else {
            // E.g. a start stamped at 10000 ms with the clock now at 13500 ms reports 3500 ms.
            elapsedTime = System.currentTimeMillis() - playStartTime;
        }
        // Duration is looked up by mPosition, not by the position argument.
        long duration = MiniVideoPlayerManager.getInstance().getDurationAt(mPosition);
        reportPlayback(elapsedTime, duration ,startCount);

        // reset
        elapsedTime = (long)0;
        playStartTime = -1;
        // Counters are cleared after each report, so the next session starts from zero.
        startCount = 0;
    }

    public void resume(int position){
        log("resume()... mCurrentState = " + currentState);
        // Restarts only from state 0 with a positive startTime, and state 5 seeks to
        // pausedPosition; in any other state resume does nothing.
        if (currentState == 0 && startTime > 0){
            MiniVideoPlayerManager.getInstance().play(mUrl, mPosition, startTime, autoStart);
            MiniVideoPlayerManager.getInstance().setPlayerListener(this, mPosition);

            setState(1);
        }else if (currentState == 5){
            MiniVideoPlayerManager.getInstance().seekPlayer(pausedPosition, position);
        }
    }

    public void stop(int position){
        log("stop()...");

        // Unlike pause, this neither reports playback nor clears the counters.
        MiniVideoPlayerManager.getInstance().pausePlayer(position);
    }

    public void destroyItem(int position){
        log("destroyItem = position = " + position);

        if (container != null && container.getChildCount() > 2){
            container.removeView(textureView);
        }
    }

    public void reset(int position){
        log("reset()...");
        MiniVideoPlayerManager.getInstance().reset(position);
    }

    /**
     * Hands the current surface to the player, if it is still valid.
     */
    public void setDisplayByManual(){

        if (mSurface != null && mSurface.isValid()){
            MiniVideoPlayerManager.getInstance().setDisplaySurface(mSurface, mPosition);
        }
    }


    @Override
    public void onPrepared(){
        log("onPrepared()... mCurrentState = " + currentState + " mPosition = " + mPosition);
        // Drops prepared callbacks unless the state is 1, e.g. one arriving after onCompletion has
        // already set 0.
        if (currentState != 1) return;
        setState(2);
        if (proxyPlayerListener != null){
            proxyPlayerListener.onPrepared();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible){
        log("onStarted()... mPosition = " + mPosition);

        // Only the first call stamps the start time; later calls just add to startCount, so
        // elapsed time runs from the first call. Each call also posts event 1001.
        if (playStartTime == -1){
            playStartTime = System.currentTimeMillis();
        }
        startCount ++;

        SafeEventHub.post(new SafeEventHub.ActionEvent(1001, mPosition));

        if (proxyPlayerListener != null){
            proxyPlayerListener.onVisibilityChanged(visible);
        }
    }

    @Override
    public void onBufferingStart(){
        log("onAutoCompletion()...");

        setState(6);

        SafeEventHub.post(new SafeEventHub.ActionEvent(1002, mPosition));

        if (proxyPlayerListener != null){
            proxyPlayerListener.onBufferingStart();
        }
    }

    @Override
    public void onCompletion(){
        log("onCompletion()...");
        setState(0);
        long duration = MiniVideoPlayerManager.getInstance().getDurationAt(mPosition);
        // A report is sent only when a start was stamped; a start of 0 reports zero elapsed time.
        if (playStartTime != -1){
            long elapsed;
            if (playStartTime == -1 || playStartTime == 0){
                elapsed = (long)0;
            }else {
                elapsed = System.currentTimeMillis() - playStartTime;
            }
            reportPlayback(elapsed, duration, startCount);
        }

        elapsedTime = (long)0;
        playStartTime = -1;
        startCount = 0;
        firstFrameRendered = false;

        if (proxyPlayerListener != null){
            proxyPlayerListener.onCompletion();
        }
    }

    @Override
    public void onSeekComplete() {
        if (proxyPlayerListener != null){
            proxyPlayerListener.onSeekComplete();
        }
    }

    @Override
    public void onPlayInfo(int what, String tag, boolean needLog, long position){
        log("onError()... code = " + what);
        // Codes -38 and 38 skip the error state and notifyError, but are still forwarded to the
        // proxy below.
        if (what == -38 || what == 38) {
            //ignore -38 错误
        } else {
            setState(7);
            notifyError(what, tag ,needLog, position);
        }

        if (proxyPlayerListener != null){
            proxyPlayerListener.onPlayInfo(what, tag, needLog, position);
        }
    }

    @Override
    public void onProgress(int what, int bufferPercentage, boolean sendLog){
        if (what  == 904){
            textureView.setAlpha(1.0f);

            // Alpha is restored on every 904, but the first-frame hook runs once per cycle.
            if (!firstFrameRendered){
                firstFrameRendered = true;
                onFirstFrame(sendLog);
            }
        }else if (what == 701){
            // Because state 3 is never stored, currentState stays 6 here either way; this check
            // only keeps 3 from reaching the UI while in 6.
            if (currentState != 6){
                setState(3);
            }
        }else if (what == 702){
            setState(4);
        }else if (what == 910){
            // For code 910 the second argument is treated as a position and reaches seekTo widened
            // to long.
            handleInfoPosition(bufferPercentage);
        }

        if (proxyPlayerListener != null){
            proxyPlayerListener.onProgress(what, bufferPercentage, sendLog);
        }
    }

    private void handleInfoPosition(long position) {
        seekTo(position);
    }

    @Override
    public void onBufferingEnd(){
        setState(5);
        // Recorded after entering state 5 so that resume can seek back to this point.
        pausedPosition = MiniVideoPlayerManager.getInstance().getCurrentPositionAt(mPosition);
        if (proxyPlayerListener != null){
            proxyPlayerListener.onBufferingEnd();
        }
    }

    @Override
    public void onPlayerError() {
        setState(2);
        if (proxyPlayerListener != null){
            proxyPlayerListener.onPlayerError();
        }
    }

    @Override
    public void onPlayerPaused() {
        if (textureView != null){
            // A layout pass is requested on pause, if the view exists.
            textureView.requestLayout();
        }

        if (proxyPlayerListener != null){
            proxyPlayerListener.onPlayerPaused();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        log("onSurfaceTextureAvailable... mPosition = " + mPosition);

        // Kept so setDisplayByManual can hand the same surface to the manager again later.
        mSurface = new Surface(surface);
        MiniVideoPlayerManager.getInstance().setDisplaySurface(mSurface, mPosition);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        log("onSurfaceTextureDestroyed... mPosition = " + mPosition);

        // The manager is detached first so it holds no surface once this one is released.
        MiniVideoPlayerManager.getInstance().setDisplaySurface(null, mPosition);
        if (mSurface != null){
            mSurface.release();
        }
        mSurface = null;
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public long getCurrentPosition(){
        return MiniVideoPlayerManager.getInstance().getCurrentPositionAt(mPosition);
    }

    public long getDuration(){
        return MiniVideoPlayerManager.getInstance().getDurationAt(mPosition);
    }

    /**
     * May be null; every callback checks before forwarding.
     */
    public void setProxyPlayerListener(PlayerListener listener){
        this.proxyPlayerListener = listener;
    }

    public abstract void reportPlayback(long elapsedTime, long duration, int startCount);

    public abstract void notifyError(int what, String tag, boolean needLog, long position);

    public abstract void onFirstFrame(boolean sendLog);

    public abstract void seekTo(long bufferPercentage);

    private void log(String msg) {
        // no-op
    }
}
