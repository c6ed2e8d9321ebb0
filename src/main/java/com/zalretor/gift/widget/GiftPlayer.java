package com.zalretor.gift.widget;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.opensource.svgaplayer.SVGAImageView;
import com.zalretor.gift.network.entity.GiftBean;
import com.zalretor.gift.network.entity.VoiceGiftBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Plays the gifts that a room receives: a voice gift goes to the room (GiftPlayCallback), a gift
 * with an effect shows its effect in the SVGA view, one after the other, and every gift that is not
 * "effect only" also runs as a row of the gift queue (the combo rows). While the matcher says no
 * (for example while a voice plays), gifts wait and are tried again a second later.
 */
public class GiftPlayer {

    private static final String TAG = "GiftPlayer";
    /** How long one effect stays on screen. */
    static final long EFFECT_MS = 3000L;
    static final long RETRY_MS = 1000L;

    /** Whether gifts may play now; reason and toastStr say why not. */
    public interface GiftMatcher {
        boolean match();

        default String reason() {
            return "";
        }

        default String toastStr() {
            return "";
        }
    }

    /** Plays a voice gift (its clip goes through the room's own player). */
    public interface GiftPlayCallback {
        void play(VoiceGiftBean bean);
    }

    /** Where a gift's effect comes from: its source (file or address), or null for no effect. */
    public interface ResourceProvider {
        String getEffect(GiftBean gift);
    }

    private final GiftQueue queue;
    private final SVGAImageView effectView;
    private final GiftPlayCallback callback;
    private final ResourceProvider provider;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<GiftBean> waiting = new LinkedList<>();
    private final LinkedList<GiftBean> effects = new LinkedList<>();
    private GiftMatcher matcher;
    private int scene;
    private boolean effectPlaying;
    private boolean released;

    private final Runnable retry = this::drainWaiting;
    private final Runnable effectEnd = new Runnable() {
        @Override
        public void run() {
            effectPlaying = false;
            if (effectView != null) {
                effectView.setVisibility(View.GONE);
            }
            nextEffect();
        }
    };

    public GiftPlayer(GiftQueue queue, SVGAImageView effectView, GiftPlayCallback callback, ResourceProvider provider) {
        this.queue = queue;
        this.effectView = effectView;
        this.callback = callback;
        this.provider = provider;
    }

    public void setMatcher(GiftMatcher matcher) {
        this.matcher = matcher;
    }

    public void setCondition(GiftMatcher matcher) {
        setMatcher(matcher);
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getScene() {
        return scene;
    }

    public void play(List<GiftBean> gifts) {
        playGifts(gifts);
    }

    public void replay(GiftBean gift) {
        List<GiftBean> one = new ArrayList<>();
        one.add(gift);
        playGifts(one);
    }

    public void playGifts(List<? extends GiftBean> gifts) {
        if (released || gifts == null) {
            return;
        }
        for (GiftBean gift : gifts) {
            if (gift != null) {
                waiting.add(gift);
            }
        }
        drainWaiting();
    }

    public void playVoiceGift(VoiceGiftBean gift) {
        if (!released && gift != null && callback != null) {
            callback.play(gift);
        }
    }

    private void drainWaiting() {
        handler.removeCallbacks(retry);
        if (released || waiting.isEmpty()) {
            return;
        }
        if (matcher != null && !matcher.match()) {
            Log.d(TAG, "held back: " + matcher.reason());
            handler.postDelayed(retry, RETRY_MS);
            return;
        }
        while (!waiting.isEmpty()) {
            playOne(waiting.removeFirst());
        }
    }

    private void playOne(GiftBean gift) {
        if (gift instanceof VoiceGiftBean) {
            playVoiceGift((VoiceGiftBean) gift);
        }
        String effect = provider == null ? null : provider.getEffect(gift);
        if (!TextUtils.isEmpty(effect) && effectView != null) {
            effects.add(gift);
            if (!effectPlaying) {
                nextEffect();
            }
        }
        if (gift.getOnly_effect() != 1 && queue != null) {
            queue.loadGift(gift);
        }
    }

    /** The SVGA renderer is not part of the build: the effect shows the gift's picture for a while. */
    private void nextEffect() {
        if (released || effects.isEmpty() || effectView == null) {
            return;
        }
        GiftBean gift = effects.removeFirst();
        effectPlaying = true;
        effectView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(gift.getIcon())) {
            try {
                Glide.with(effectView).load(gift.getIcon()).into(effectView);
            } catch (IllegalArgumentException e) {
                // the view's page is gone
            }
        }
        handler.postDelayed(effectEnd, EFFECT_MS);
    }

    public boolean isPlaying() {
        return effectPlaying || (queue != null && queue.getGift() != null);
    }

    /** Drops the waiting gifts and the queue; what is on screen ends. */
    public void clear() {
        waiting.clear();
        effects.clear();
        if (queue != null) {
            queue.clearData();
        }
        stop();
    }

    public void stop() {
        handler.removeCallbacks(retry);
        handler.removeCallbacks(effectEnd);
        effectPlaying = false;
        if (effectView != null) {
            effectView.setVisibility(View.GONE);
        }
        if (queue != null) {
            queue.cancelGift();
        }
    }

    public void release() {
        clear();
        released = true;
    }
}
