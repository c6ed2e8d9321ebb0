/*
 * Holds one process-wide list of topic voices and the index of the current one, and drives the
 * shared audio player from them. start plays the voice at the current index and tells every
 * listener its bean, position, duration and whether it is last. A completion or error goes through
 * onVoiceEnded, which moves to the next voice when autoplay is on. While a voice plays, a
 * main-thread ticker reports the player position every 200 ms. Pages are appended by addData and
 * marked in loadingPages while requested; clear forgets everything when the page goes, while
 * release only stops playing.
 */
package com.zalretor.square.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.lib.AppManger;
import com.zalretor.square.network.api.VoiceApi;
import com.zalretor.square.network.entity.TopicComment;
import com.zalretor.square.network.entity.TopicCommentLike;
import com.zalretor.square.network.entity.TopicVoiceBean;
import com.zalretor.square.ui.widget.snap.TopicVoiceHeader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The voices of the topic page, shared by its two voice headers: the list a page at a time, the
 * one playing (with autoplay going on to the next when one ends), its progress, likes, and the
 * topic's voice count. The headers hear each change through their Listener.
 */
public class AudioPlayerManager {

    /** What a voice header hears. */
    public interface Listener {
        void onVoiceChanged(TopicVoiceBean bean);

        /** The voice's length in seconds. */
        void onDurationChanged(int total);

        /** How far the voice has played, in milliseconds. */
        void onProgressChanged(int progress);

        void onLikeChanged(TopicCommentLike like);

        void onPlayStateChanged(boolean isPlaying, boolean needUpdate);

        void onPositionChanged(int position);

        void onLastVoice();
    }

    /** Resets the paging state of the shared manager. */
    public static class PlayerHelper {
        /**
         * Only the loading marks and the paused flag are reset; the voices, index and page counter
         * stay.
         */
        public static void reset() {
            getInstance().loadingPages.clear();
            getInstance().paused = false;
        }
    }

    /**
     * Milliseconds between progress reports.
     */
    private static final int PROGRESS_INTERVAL = 200;
    private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();

    public static AudioPlayerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Copy-on-write, so the loops below walk a snapshot and a listener added or cleared during a
     * callback does not disturb them.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final List<TopicVoiceBean> voices = new ArrayList<>();
    /**
     * Pages requested but not yet added: setPageLoading marks one, and addData unmarks the page
     * number it counts as arrived.
     */
    private final Set<Integer> loadingPages = new HashSet<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Handler handler;

    private TopicVoiceHeader header;
    private TopicVoiceHeader subHeader;
    private long topicId;
    private TopicComment topicComment;
    private int voiceCount;
    private int currentIndex;
    private int page;
    private boolean autoPlay;
    private boolean playing;
    private boolean paused;
    private String playingUrl;

    /**
     * Reposts itself every PROGRESS_INTERVAL while playing is true. pause, stop and onVoiceEnded
     * remove it, and the playing check ends a run that was already queued.
     */
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            int position = AudioPlayer.getInstance().getCurrentPosition();
            for (Listener listener : listeners) {
                listener.onProgressChanged(position);
            }
            handler().postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    /**
     * Created lazily on the main looper, so ticks run on the main thread whichever thread first
     * asks.
     */
    private Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public void setHeader(TopicVoiceHeader header) {
        this.header = header;
    }

    public void bindView(TopicVoiceHeader subHeader) {
        this.subHeader = subHeader;
    }

    /** Adds a header that hears the changes (both headers of the page listen). */
    public void setListener(Listener listener) {
        // Registering the same listener again is ignored, so a header is never told of a change
        // twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicComment(TopicComment topicComment) {
        this.topicComment = topicComment;
        if (topicComment != null) {
            // A null comment leaves the previous count in place.
            voiceCount = topicComment.getTotal_cnt();
        }
    }

    public TopicComment getTopicComment() {
        return topicComment;
    }

    public int getVoiceCount() {
        return voiceCount;
    }

    public void setVoiceCount(int voiceCount) {
        this.voiceCount = voiceCount;
    }

    // ---- the list

    /** The first page of voices: playing starts again from the first. */
    public void setData(List<TopicVoiceBean> beans) {
        // Replaces the list and goes back to the first voice and page 0; a voice already playing
        // is not stopped here.
        voices.clear();
        if (beans != null) {
            voices.addAll(beans);
        }
        currentIndex = 0;
        page = 0;
        loadingPages.clear();
    }

    /** The next page of voices follows the list. */
    public void addData(List<TopicVoiceBean> beans) {
        // The counter moves by one per call, not to the page asked for: after setData the first
        // addData sets page 1 and clears mark 1, and the next sets 2.
        page++;
        loadingPages.remove(page);
        if (beans != null) {
            voices.addAll(beans);
        }
    }

    /** A voice the member just sent plays first. */
    public void setVoice(TopicVoiceBean bean) {
        if (bean == null) {
            return;
        }
        // Put at the head, so every other voice's index moves up by one and the current index
        // points at the new voice.
        voices.add(0, bean);
        currentIndex = 0;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public boolean isEmpty() {
        return voices.isEmpty();
    }

    public boolean isLast() {
        // Also true for an empty list (0 >= -1), so playNext and autoplay treat an empty list as
        // already at its end.
        return currentIndex >= voices.size() - 1;
    }

    /** The last page loaded (0 first). */
    public int getPage() {
        return page;
    }

    public int getNextPage() {
        return page + 1;
    }

    public boolean isPageLoading(int page) {
        return loadingPages.contains(page);
    }

    public void setPageLoading(int page) {
        loadingPages.add(page);
    }

    // ---- playing

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Pauses the voice playing, goes on with a paused one, or starts the current one. */
    public void playOrPause() {
        // With no voices nothing happens, not even a state notice.
        if (voices.isEmpty()) {
            return;
        }
        if (playing) {
            pause();
        } else if (paused) {
            AudioPlayer.getInstance().resume();
            playing = true;
            paused = false;
            notifyPlayState(true);
            handler().post(progressTicker);
        } else {
            start();
        }
    }

    /** Plays the voice at the current index from its start. */
    public void start() {
        // An index outside the list, for example after the voices were cleared, is ignored
        // silently.
        if (currentIndex < 0 || currentIndex >= voices.size()) {
            return;
        }
        final TopicVoiceBean bean = voices.get(currentIndex);
        final String url = urlOf(bean);
        for (Listener listener : listeners) {
            listener.onVoiceChanged(bean);
            listener.onPositionChanged(currentIndex);
            // A voice without audio reports length 0.
            listener.onDurationChanged(bean.getAudio() == null ? 0 : bean.getAudio().getDuration());
            if (isLast()) {
                listener.onLastVoice();
            }
        }
        // A voice with no URL is skipped at once, after the listeners were told of it:
        // onVoiceEnded moves on under autoplay or reports stopped.
        if (TextUtils.isEmpty(url)) {
            onVoiceEnded();
            return;
        }
        playingUrl = url;
        playing = true;
        paused = false;
        bean.setPlaying(true);
        AudioPlayer.getInstance().play(url, new AudioPlayer.SimpleListener() {
            @Override
            public void onComplete() {
                // The callback compares its own URL with playingUrl, so a late completion from a
                // voice that was stopped or replaced does not end the current one.
                if (url.equals(playingUrl)) {
                    bean.setPlaying(false);
                    onVoiceEnded();
                }
            }

            @Override
            public boolean onError() {
                if (url.equals(playingUrl)) {
                    bean.setPlaying(false);
                    onVoiceEnded();
                }
                return true;
            }
        });
        notifyPlayState(true);
        // Removing before posting keeps a single ticker when start follows another start without a
        // stop, as under autoplay.
        handler().removeCallbacks(progressTicker);
        handler().post(progressTicker);
    }

    private static String urlOf(TopicVoiceBean bean) {
        if (bean == null || bean.getAudio() == null) {
            return null;
        }
        String mp3 = bean.getAudio().getMp3_url();
        // The MP3 URL is preferred; the file URL is used only when the MP3 one is null or empty.
        return TextUtils.isEmpty(mp3) ? bean.getAudio().getFile_url() : mp3;
    }

    private void onVoiceEnded() {
        playing = false;
        playingUrl = null;
        handler().removeCallbacks(progressTicker);
        // Autoplay goes on only while a later voice exists: with 3 voices, ending index 1 starts
        // index 2, and ending index 2 reports stopped.
        if (autoPlay && !isLast()) {
            currentIndex++;
            start();
        } else {
            notifyPlayState(false);
        }
    }

    public void playNext() {
        if (isLast()) {
            return;
        }
        // Stopping first halts the player and clears the current bean's playing mark before the
        // index moves; listeners hear stopped, then playing.
        stop();
        currentIndex++;
        start();
    }

    public void pause() {
        if (!playing) {
            return;
        }
        AudioPlayer.getInstance().pause();
        playing = false;
        paused = true;
        handler().removeCallbacks(progressTicker);
        notifyPlayState(false);
    }

    public void stop() {
        // The player is told to stop only when a URL started here is still current.
        if (playingUrl != null) {
            AudioPlayer.getInstance().stop();
        }
        if (currentIndex >= 0 && currentIndex < voices.size()) {
            voices.get(currentIndex).setPlaying(false);
        }
        playingUrl = null;
        playing = false;
        paused = false;
        handler().removeCallbacks(progressTicker);
        notifyPlayState(false);
    }

    private void notifyPlayState(boolean isPlaying) {
        for (Listener listener : listeners) {
            // needUpdate is true for every notice sent from here.
            listener.onPlayStateChanged(isPlaying, true);
        }
    }

    // ---- the voice's author and likes

    /** Opens the profile of the playing voice's author. */
    public void openUserProfile() {
        if (currentIndex < 0 || currentIndex >= voices.size()) {
            return;
        }
        TopicVoiceBean bean = voices.get(currentIndex);
        // The main header's context is preferred; the sub header is used when only it is set.
        TopicVoiceHeader view = header != null ? header : subHeader;
        if (bean.getUser() == null || view == null || AppManger.getInstance().getN() == null) {
            return;
        }
        AppManger.getInstance().getN().gotoProfile(bean.getUser().getUid(), view.getContext());
    }

    /** Likes the voice, or takes the like back; the headers hear the server's count. */
    public void toggleLike(final TopicVoiceBean bean) {
        JSONObject body = new JSONObject();
        try {
            body.put("topic_id", topicId);
            body.put("comment_id", bean.getComment_id());
            // The request asks for the opposite of the bean's state: liked 1 sends 0, and any
            // other value sends 1.
            body.put("liked", bean.getLiked() == 1 ? 0 : 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        disposables.add(Speedy.get().appendObservalApi(VoiceApi.class).likeTopicAudio(body.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    TopicCommentLike like = rsp.data;
                    if (like == null) {
                        return;
                    }
                    // The bean takes the server's values, not a locally toggled one, so a failed
                    // request leaves it unchanged.
                    bean.setLiked(like.getLiked());
                    bean.setDigg_num(like.getDigg_num());
                    for (Listener listener : listeners) {
                        listener.onLikeChanged(like);
                    }
                }, e -> ToastUtil.show("网络异常，请稍后重试")));
    }

    // ---- end

    /** Stops playing. */
    public void release() {
        stop();
    }

    /** Forgets the page's voices, headers and counts (the page went). */
    public void clear() {
        // The shared player itself is not stopped here (release does that), and autoPlay and
        // topicId keep their values.
        handler().removeCallbacks(progressTicker);
        disposables.clear();
        voices.clear();
        listeners.clear();
        loadingPages.clear();
        header = null;
        subHeader = null;
        topicComment = null;
        voiceCount = 0;
        currentIndex = 0;
        page = 0;
        playing = false;
        paused = false;
        playingUrl = null;
    }
}
