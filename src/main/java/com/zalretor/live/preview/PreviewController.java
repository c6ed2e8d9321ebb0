/*
 * Drives one shared live-stream preview: a caller passes a row position, its show data, a marquee
 * list and a texture view, and the controller binds them, fills the marquee with the show's
 * rolling text and starts the shared StreamPlayer on the show's pull URL. The last position is
 * remembered, so repeated calls for the same row do nothing. Pause, stop, resume and release move
 * the player and views between states kept in plain flags. All access goes through one enum-held
 * instance.
 */
package com.zalretor.live.preview;

import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalretor.android.lib.AppManger;
import com.zalretor.live.adapter.MarqueueAdapter;
import com.zalretor.live.player.StreamPlayer;
import com.zalretor.live.network.entity.RoomListResp.ShowsBean;
import com.zalretor.live.widget.marqueue.MarqueueRecycler;

import java.util.ArrayList;

public class PreviewController {
    private int currentPosition = -1;

    /**
     * Returns the one instance held by SingletonHolder; the JVM builds the enum constant once, on
     * first use of the holder.
     */
    public static PreviewController getInstance2() {
        return SingletonHolder.INSTANCE.getInstance();
    }

    /**
     * A second call with the same position returns at once, so the stream is not restarted for the
     * row already playing. The cast requires marqueeRecycler to be a MarqueueRecycler at run time.
     */
    public void play(int position, @NonNull ShowsBean show, @NonNull RecyclerView marqueeRecycler,
                        @NonNull TextureView textureView) {
        if (currentPosition == position) {
            return;
        }

        this.currentPosition = position;
        bind(show, (MarqueueRecycler) marqueeRecycler, textureView);
        startPlayback(show, true);
    }

    /**
     * 从上一个房间滑动到下一个房间，隐藏上一个房间的画布
     */
    public void switchTo(int position, @NonNull ShowsBean show, @NonNull RecyclerView marqueeRecycler,
                        @NonNull TextureView textureView) {
        if (currentPosition == position) {
            return;
        }

        // Hides the previous room's views before rebinding, so its last frame and marquee are not
        // seen while the new stream loads; onFirstFrame shows the new texture view again.
        if (this.textureView != null) {
            this.textureView.setVisibility(View.GONE);
        }

        if (this.marqueeRecycler != null) {
            this.marqueeRecycler.setVisibility(View.GONE);
        }

        this.currentPosition = position;
        bind(show, (MarqueueRecycler) marqueeRecycler, textureView);
        startPlayback(show, true);
    }

    /**
     * Only swaps references and clears released and stopped; it does not touch the player, which
     * is why play and switchTo follow it with startPlayback.
     */
    public void bind(ShowsBean room, MarqueueRecycler marqueeRecycler, TextureView textureView) {
        this.currentShow = room;
        this.marqueeRecycler = marqueeRecycler;
        this.textureView = textureView;
        released = false;
        stopped = false;
    }

    /**
     * Every caller here passes legal as true, so the marquee is rebuilt on each start. pause(true)
     * keeps the last frame, and resetState then clears paused again, so paused ends false.
     */
    private void startPlayback(@NonNull ShowsBean show, boolean legal) {
        if (!getInstance2().isPaused()) {
            getInstance2().pause(true);
        }

        if (legal) {
            setupMarquee(show);
        }
        StreamPlayer.getInstance().play(show.getPull_stream_url(), 0, show.getVideo_encode_gop(), true);
        resetState();
        StreamPlayer.getInstance().setCallback(new PreviewPlayerCallback());
    }

    private void setupMarquee(ShowsBean room) {
        if (marqueeRecycler != null) {
            // A null rolling-text list becomes an empty adapter list.
            marqueeAdapter = new MarqueueAdapter(
                    room.getRolling_text() == null ? new ArrayList<>() : room.getRolling_text());
            marqueeRecycler
                    .setLayoutManager(new LinearLayoutManager(AppManger.getInstance().getApp(), LinearLayoutManager.HORIZONTAL, false));
            marqueeRecycler.setAdapter(marqueeAdapter);
            marqueeRecycler.setVisibility(View.VISIBLE);
        }
    }

    private ShowsBean currentShow;
    private MarqueueRecycler marqueeRecycler;
    private MarqueueAdapter marqueeAdapter;
    private TextureView textureView;
    /**
     * Lets a second release return at once; bind, resetState and resume clear it.
     */
    private boolean released;
    private boolean stopped;
    /**
     * Set by pause and stop, cleared by resetState, resume and release; pause returns early while
     * it is true.
     */
    private boolean paused;
    private boolean firstFrameShown;

    private class PreviewPlayerCallback implements com.zalretor.live.player.PlayerCallback {
        @Override
        public TextureView getTextureView() {
            // Reads the field on each call, so after a rebind the player gets the new view, and
            // after release it gets null.
            return textureView;
        }

        @Override
        public void onFirstFrame() {
            textureView.setVisibility(View.VISIBLE);
            firstFrameShown = true;
        }

        @Override
        public void onData(int type, byte[] bytes) {

        }

        @Override
        public void onError(int what, String extra) {

        }

        @Override
        public void onInfo(int what, String extra) {

        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }

        @Override
        public void onBufferingEnd() {

        }

        @Override
        public void onCompletion() {

        }

        @Override
        public void onStopped() {

        }
    }

    public void resetState() {
        released = false;
        paused = false;
        StreamPlayer.getInstance().start();
    }

    /**
     * Forgetting the position as -1 means the next play for any row, even the previous one, is not
     * skipped; clearing currentShow makes resume do nothing afterwards.
     */
    public void release() {
        if (released) {
            return;
        }
        released = true;
        StreamPlayer.getInstance().release();
        if (marqueeRecycler != null) {
            marqueeRecycler.stopAutoScroll();
            marqueeRecycler.setVisibility(View.GONE);
        }
        if (textureView != null) {
            textureView.setVisibility(View.GONE);
        }

        marqueeRecycler = null;
        marqueeAdapter = null;
        textureView = null;
        stopped = false;
        paused = false;
        firstFrameShown = false;
        currentPosition = -1;
        currentShow = null;
    }

    public void pause(boolean keepLastFrame) {
        if (paused) {
            return;
        }
        paused = true;
        StreamPlayer.getInstance().pause();
        if (keepLastFrame) {
            StreamPlayer.getInstance().keepLastFrame();
        }
        if (marqueeRecycler != null) {
            marqueeRecycler.stopAutoScroll();
        }
    }

    /**
     * Unlike release, keeps currentShow, the views and the position, so resume can restart the
     * same show. It also skips the released check.
     */
    public void stop() {
        StreamPlayer.getInstance().stop();
        StreamPlayer.getInstance().release();
        stopped = true;
        paused = true;
        if (marqueeRecycler != null) {
            marqueeRecycler.stopAutoScroll();
            marqueeRecycler.setVisibility(View.GONE);
        }
        if (textureView != null) {
            textureView.setVisibility(View.GONE);
        }
        firstFrameShown = false;
    }

    /**
     * Restarts from scratch through startPlayback, rebuilding the marquee and replaying the URL.
     */
    public void resume() {
        if (currentShow == null) {
            return;
        }

        released = false;
        paused = false;
        startPlayback(currentShow, true);
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isReleased() {
        return released;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    private enum SingletonHolder {
        INSTANCE;

        private PreviewController singleton;

        SingletonHolder() {
            singleton = new PreviewController();
        }

        private PreviewController getInstance() {
            return singleton;
        }
    }

}
