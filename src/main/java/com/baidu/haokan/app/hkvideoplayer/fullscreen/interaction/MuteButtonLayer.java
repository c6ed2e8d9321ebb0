/*
 * Shows a mute/unmute icon on the video player and keeps it in step with the mute flag held by the
 * HkVideoManager singleton. The icon is either the existing mute_iv inside a supplied root view or
 * an ImageView built here with bottom-start layout params. initComponent must run before any click
 * or event, because it sets muteIv and the click listener. Clicks, volume changes and set-data
 * events re-read the global flag, push it to the player, swap the icon and recompute the left
 * margin for half or full screen. In full screen while muted, showing the author tip moves the
 * icon by translation; a view tag records the move so it is applied once and undone once.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen.interaction;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.layer.AbsLayerComponent;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerKpiReporter;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoPlayerUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.searchbox.player.event.VideoEvent;
import com.lorvidor.elvetor.R;

public class MuteButtonLayer extends AbsLayerComponent implements View.OnClickListener {

    public ImageView muteIv;
    /**
     * The view handed to the layer host: the supplied root view, or muteIv itself when no root was
     * given.
     */
    public View rootView2;
    /**
     * Found only in attachView, so it stays null until then; setMuteIconVisibility checks it only
     * when it is non-null.
     */
    public View authorTipView;

    public MuteButtonLayer() {
        super();
    }


    public MuteButtonLayer(ViewGroup rootView) {
        super(rootView);
    }

    @Override
    public void initComponent() {
        // With a supplied root, the layout's own mute_iv and its layout params are used as they
        // are; the icon is built here only when there is no root.
        if (rootView != null) {
            rootView2 = rootView;
            muteIv = (ImageView) findViewById(R.id.mute_iv);
        } else {

            muteIv = new MyImageView(getContext());
            rootView2 = muteIv;
            muteIv.setScaleType(ImageView.ScaleType.CENTER);

            FrameLayout.LayoutParams cfgIconLayoutParams = new FrameLayout.LayoutParams(getDimen(R.dimen.video_mute_width), getDimen(R.dimen.video_mute_height));
            cfgIconLayoutParams.gravity = Gravity.BOTTOM | Gravity.START;
            // Only the left margin depends on the screen mode. updateLayoutParams later recomputes
            // just leftMargin, so the right margin set here stays for the life of the icon.
            cfgIconLayoutParams.setMargins(
                    getDimen(isFullScreen() ? R.dimen.video_mute_full_margin_left : R.dimen.video_mute_margin_left),
                    0, getDimen(R.dimen.video_mute_margin_right), 0);

            muteIv.setPadding(0, getDimen(R.dimen.video_mute_padding_top), 0, getDimen(R.dimen.video_mute_padding_bottom));

            // Setting the id lets the id check in onClick match a self-built icon too.
            muteIv.setId(R.id.mute_iv);
            muteIv.setLayoutParams(cfgIconLayoutParams);
        }

        initData();
    }

    private void initData() {
        muteIv.setOnClickListener(this);
        // The first icon comes from the global mute flag, not from this player's own state.
        if (HkVideoManager.getInstance().isPlayerMute()) {
            muteIv.setImageResource(getMuteIcon());
        } else {
            muteIv.setImageResource(getVoiceIcon());
        }
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        authorTipView = view.findViewById(R.id.video_author_info_tip_view);
    }

    @Override
    public View getContentView() {
        return rootView2;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mute_iv) {
            toggleMute();
        }
    }

    @Override
    public void onEventNotify(VideoEvent event) {
        super.onEventNotify(event);
        switch (event.getAction()) {
            case "hk_view_visible_change":
                handleTipEvent(event);
                break;
            // Volume and set-data events both re-sync from the global flag; when muted,
            // onMuteChanged also forces the icon visible.
            case "system_event_volume_changed":
                onMuteChanged();
                break;
            case "player_event_set_data":
                onMuteChanged();
                break;
            // On a mode switch only the margin is recomputed; the drawable keeps its old half- or
            // full-screen variant until the next refreshMuteState.
            case "layer_event_switch_half":
            case "layer_event_switch_full":
                updateLayoutParams();
                break;
        }
    }

    private void handleTipEvent(VideoEvent event) {
        // 1010: id of the view whose visibility changed, 1011: its new visibility
        int viewId = event.getIntExtra(1010);
        int visibility = event.getIntExtra(1011);

        if (viewId == R.id.video_author_info_tip_view) {
            if (visibility == View.VISIBLE) {
                // Moves happen only while muted and with the content visible; shiftMuteIconUp also
                // requires full screen.
                if (HkVideoManager.getInstance().isPlayerMute() && VideoPlayerUtils.isVisible(getContentView())) {
                    shiftMuteIconUp();
                }
            } else {
                if (HkVideoManager.getInstance().isPlayerMute() && VideoPlayerUtils.isVisible(getContentView())) {
                    resetMuteIconShift();
                }
            }
        }
    }


    @Override
    public void setLocked(boolean isLocked) {
        super.setLocked(isLocked);
        // Locking shows the icon. Unlocking asks for INVISIBLE, which setMuteIconVisibility turns
        // back into VISIBLE while muted.
        setMuteIconVisibility(isLocked ? View.VISIBLE : View.INVISIBLE);
    }

    private void toggleMute() {
        // The flag is flipped first so that refreshMuteState and the log read the new value.
        // Example: muted, then applyMute(false), then the voice icon and a "cancel_mute" log.
        HkVideoManager.getInstance().applyMute(!HkVideoManager.getInstance().isPlayerMute());
        refreshMuteState();

        VideoEntity videoEntity = getHkPlayer().getVideoEntity();
        // Without an entity only the log is skipped; the new mute state has already been applied.
        if (videoEntity == null) {
            return;
        }
        KPILog.sendClickLog("play_mute", HkVideoManager.getInstance().isPlayerMute() ? "mute" : "cancel_mute" , videoEntity.videoStatisticsEntity.tab, videoEntity.contentTag);
    }

    private void refreshMuteState() {
        getHkPlayer().setMuteMode(HkVideoManager.getInstance().isPlayerMute());
        if (HkVideoManager.getInstance().isPlayerMute()) {
            muteIv.setImageResource(getMuteIcon());
        } else {
            muteIv.setImageResource(getVoiceIcon());
        }
        updateLayoutParams();
    }

    private void updateLayoutParams() {
        ViewGroup.MarginLayoutParams cfgIconLayoutParams = (ViewGroup.MarginLayoutParams) muteIv.getLayoutParams();
        // Only leftMargin is changed, which keeps any vertical move, since that uses translation
        // rather than margins.
        cfgIconLayoutParams.leftMargin = getDimen(isFullScreen() ? R.dimen.video_mute_full_margin_left : R.dimen.video_mute_margin_left);

        muteIv.setLayoutParams(cfgIconLayoutParams);
    }

    private int getMuteIcon() {
        return isFullScreen() ? R.drawable.player_mute_fullscreen : R.drawable.player_mute;
    }

    private int getVoiceIcon() {
        return isFullScreen() ? R.drawable.player_voice_fullscreen : R.drawable.player_voice;
    }

    private boolean isFullScreen() {
        return getHkPlayer().isFullMode();
    }

    private void onMuteChanged() {
        refreshMuteState();
        if (HkVideoManager.getInstance().isPlayerMute()) {
            setMuteIconVisibility(View.VISIBLE);
        }
    }

    private void shiftMuteIconUp() {
        if (isFullScreen()) {
            shiftViewY(muteIv, getDimen(R.dimen.video_mute_full_move_y));
        }
    }

    private void resetMuteIconShift() {
        restoreViewY(muteIv);
    }

    private void shiftViewY(View view, int marginDp) {
        // The tag works as a guard: a second move before a restore is ignored, even if the
        // requested offset differs.
        if (view.getTag(R.id.tag_temp_location) != null) {
            return;
        }

        view.clearAnimation();
        // Translation leaves the layout params alone, so updateLayoutParams and this move do not
        // interfere.
        view.setTranslationY(marginDp);
        view.setTag(R.id.tag_temp_location, marginDp);
    }

    private void restoreViewY(View view) {
        Object locationTag = view.getTag(R.id.tag_temp_location);
        if (locationTag != null) {
            int y = (int) locationTag;
            // Clearing the tag lets the next shiftViewY apply again.
            view.setTag(R.id.tag_temp_location, null);
            view.setTranslationY(0f);
        }
    }

    private void setMuteIconVisibility(int visibility) {
        if (muteIv == null) {
            return;
        }
        int oriVisibility = muteIv.getVisibility();
        // A show request in full screen first clears any old move, then moves again only if the
        // author tip is visible now, so the offset follows the tip's current state.
        if (visibility == View.VISIBLE) {
            if (isFullScreen()) {
                resetMuteIconShift();
                if (authorTipView != null && authorTipView.getVisibility() == View.VISIBLE) {
                    shiftMuteIconUp();
                }
            }
        }

        // while muted the icon always stays visible
        if ((visibility != View.VISIBLE) && isMuted()) {
            visibility = View.VISIBLE;
            // If the icon was already visible, a hide request while muted becomes a move up
            // instead (full screen only).
            if (oriVisibility == View.VISIBLE) {
                shiftMuteIconUp();
            }
        }
        muteIv.setVisibility(visibility);
        // Reports only a hidden-to-visible change. For example, INVISIBLE to VISIBLE reports, but
        // VISIBLE to VISIBLE does not.
        if (oriVisibility != View.VISIBLE && (visibility == View.VISIBLE)) {
            VideoEntity videoEntity = getHkPlayer().getVideoEntity();
            if (videoEntity == null) {
                return;
            }
            PlayerKpiReporter.reportMuteAction(HkVideoManager.getInstance().isPlayerMute(), videoEntity.videoStatisticsEntity.tab, videoEntity.contentTag);
        }
    }

    private boolean isMuted() {
        return HkVideoManager.getInstance().isPlayerMute();
    }


}
