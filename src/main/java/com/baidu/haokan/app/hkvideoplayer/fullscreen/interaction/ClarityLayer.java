/*
 * Shows a clarity button during full-screen playback, and a right-side popup that lists the
 * clarity levels the current video has sources for. Player events that switch between full and
 * half screen or set new data show or hide the button. Tapping the button toggles the popup, and
 * tapping an entry either switches clarity through the player's clarity handler or first opens a
 * login popup, pausing playback and resuming it if login is cancelled. The popup's option views
 * exist only while it is open, and pausedClarity records whether the login flow paused playback.
 * Each option shown and each option tapped sends a KPI log.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen.interaction;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.controller.NextTipController;
import com.baidu.haokan.app.hkvideoplayer.clarity.ClarityProvider;
import com.baidu.haokan.app.hkvideoplayer.event.ActionEvent;
import com.baidu.haokan.app.hkvideoplayer.layer.AbsLayerComponent;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityTextStyler;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginFromManager;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.external.login.LoginTitleHelper;
import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.VideoEvent;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 全屏下的清晰度切换按钮及选择弹窗
 */
public class ClarityLayer extends AbsLayerComponent implements View.OnClickListener {
    /**
     * Button that shows the current clarity label; its text is refreshed by onPrepared and
     * setClarity, and it is either found in rootView or built in code by initComponent.
     */
    public TextView clarityView;
    /**
     * 清晰度弹窗
     */
    public PopupWindow popupWindow;
    /**
     * The four option views are reassigned each time the popup is built and set to null by its
     * dismiss listener, so they are null whenever no popup is open; the login tip views below are
     * not cleared.
     */
    public TextView hdTextView;
    public TextView fdTextView;
    public TextView sdTextView;
    public TextView scTextView;
    /**
     * Login tip icons beside the hd, sc and fd options, shown when ClarityUtils.needShowLoginTip
     * returns true for that level.
     */
    public View hdLoginTip, scLoginTip, fdLoginTip;
    /**
     * Created in initData over the layer's content view; after a clarity switch it shows a tip
     * with the new level's display name.
     */
    public NextTipController controller;
    /**
     * This class only clears it: on each direct clarity switch and on login success.
     */
    public VideoEntity pendingVideo;
    public View contentView;
    /**
     * 0 means playback was not paused by the login flow; pauseForLogin stores the marker it is
     * given (1 in this class) only when the player was actually playing.
     */
    public int pausedClarity = 0;

    public ClarityLayer() {
    }

    public ClarityLayer(ViewGroup parent) {
        super(parent);
    }

    /**
     * With an inflated rootView the button is looked up by id; otherwise a white 15dp text button
     * is built and anchored bottom-start. initData runs last because it wires the listener onto
     * clarityView and needs the layer's content view for the controller.
     */
    @Override
    public void initComponent() {
        if (rootView != null) {
            contentView = rootView;
            clarityView = (TextView) findViewById(R.id.clarity_tv);
        } else {
            clarityView = new TextView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.START;
            params.setMargins(0, 0, DisplayUtils.dip2pix(getContext(), 11), 0);
            clarityView.setLayoutParams(params);
            int padding = DisplayUtils.dip2pix(getContext(), 5);
            clarityView.setPadding(padding, padding, padding, padding);
            clarityView.setTextColor(getContext().getResources().getColor(android.R.color.white));
            clarityView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            // Giving the built button the same id as the inflated one lets onClick route both
            // through the R.id.clarity_tv case.
            clarityView.setId(R.id.clarity_tv);
            // Stays hidden until updateClarityVisibility finds the player in full mode.
            clarityView.setVisibility(View.GONE);
            contentView = clarityView;
        }
        initData();
    }

    private void initData() {
        if (clarityView != null) {
            clarityView.setOnClickListener(this);
        }
        // The tip controller is anchored on the layer's content view, not on this component's own
        // content view.
        controller = new NextTipController(getLayer().getContentView());
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    /**
     * Option ids only reach this method while the popup is open, because setPopupVisible attaches
     * this listener only to options it makes visible.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clarity_tv:
                boolean clarityPopupShowing = isPopupShowing();
                setPopupVisible(!clarityPopupShowing);
                break;
            case R.id.clarity_hd_tv:
                selectHdClarity();
                break;
            case R.id.clarity_sc_tv:
                selectScClarity();
                break;
            case R.id.clarity_sd_tv:
                selectSdClarity();
                break;
            case R.id.clarity_fd_tv:
                selectFdClarity();
                break;
            default:
                break;
        }
    }

    /**
     * Entering full screen, leaving it, or receiving new data all re-run the visibility check, so
     * a popup left open when leaving full screen is closed.
     */
    @Override
    public void onEventNotify(VideoEvent event) {
        LogUtils.d("AbsLayerComponent", "onEventNotify act=" + event.getAction());
        super.onEventNotify(event);
        switch (event.getAction()) {
            case "layer_event_switch_full":
            case "layer_event_switch_half":
            case "player_event_set_data":
                updateClarityVisibility();
                break;
            default:
                break;
        }
    }


    /**
     * When the status passed first is PREPARED, the button label is refreshed from the clarity
     * handler.
     */
    @Override
    public void onPlayerStatusChanged(PlayerStatus playerStatus, PlayerStatus newStatus) {
        super.onPlayerStatusChanged(playerStatus, newStatus);
        switch (playerStatus) {
            case PREPARED:
                onPrepared();
                break;
            default:
                break;
        }
    }

    @Override
    public void setLocked(boolean locked) {
        super.setLocked(locked);
    }

    /**
     * 全屏时显示清晰度按钮，否则隐藏按钮并关闭弹窗
     */
    public void updateClarityVisibility() {
        if (isFullScreen()) {
            setClarityViewVisible(true);
        } else {
            setClarityViewVisible(false);
            setPopupVisible(false);
        }
    }

    private void setClarityViewVisible(boolean visible) {
        if (clarityView != null) {
            clarityView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The layer state goes back to 0 before the popup shows, as it does when the popup closes. */
    private void prepareForPopup() {
        setLayerState(0);
    }

    /**
     * False after a dismiss, because the dismiss listener sets popupWindow to null.
     */
    private boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 显示或关闭清晰度选择弹窗
     */
    private void setPopupVisible(boolean show) {
        // The layer state is reset even when a popup is already showing; the early return then
        // keeps repeated calls from stacking a second popup over the first. Each new popup
        // inflates a fresh layout.
        if (show) {
            prepareForPopup();
            if (isPopupShowing()) {
                return;
            }
            // Inflating with the container as parent but attachToRoot false resolves the layout's
            // params while leaving the view to the popup.
            ViewGroup parent = getHkPlayer().getAttachedContainer();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.video_clarity_popup_layout, parent,
                    false);
            // The entity must be non-null here, since its source getters are called without a
            // check.
            VideoEntity videoEntity = getHkPlayer().getVideoEntity();

            view.findViewById(R.id.content_layout);
            View leftView = view.findViewById(R.id.video_clarity_left_vi);

            sdTextView = view.findViewById(R.id.clarity_sd_tv);
            hdTextView = view.findViewById(R.id.clarity_hd_tv);
            scTextView = view.findViewById(R.id.clarity_sc_tv);
            fdTextView = view.findViewById(R.id.clarity_fd_tv);

            // Names from Preference replace the layout's text only when non-empty; the fd option
            // reads the key "clarity_1080p".
            String sdName = Preference.getClarityName("clarity_sd");
            String hdName = Preference.getClarityName("clarity_hd");
            String scName = Preference.getClarityName("clarity_sc");
            String fdName = Preference.getClarityName("clarity_1080p");

            hdLoginTip = view.findViewById(R.id.iv_hd_login_tip);
            scLoginTip = view.findViewById(R.id.iv_sc_login_tip);
            fdLoginTip = view.findViewById(R.id.iv_fd_login_tip);

            // Each option is shown only when its source is non-empty, except sd, which is also
            // shown when video_src is set. For example, an entity with only video_src gets just
            // the sd option.
            boolean hasSdClarity = !TextUtils.isEmpty(videoEntity.getVideoSrcSd());
            boolean hasHdClarity = !TextUtils.isEmpty(videoEntity.getVideoSrcHd());
            boolean hasScClarity = !TextUtils.isEmpty(videoEntity.getVideoSrcSc());
            boolean hasFdClarity = !TextUtils.isEmpty(videoEntity.getVideoSrcFd());

            if (!TextUtils.isEmpty(videoEntity.video_src) || hasSdClarity) {
                if (sdTextView != null) {
                    sdTextView.setVisibility(View.VISIBLE);
                    sdTextView.setOnClickListener(this);
                    // A display log is sent for each option shown, tagged "sc" for sd, "hd" for
                    // hd, "uc" for sc and "br" for fd; the sd entry always reports no login tip.
                    sendClarityLog("sc", false, false);
                    if (!TextUtils.isEmpty(sdName)) {
                        sdTextView.setText(sdName);
                    }
                }
            } else {
                if (sdTextView != null) {
                    sdTextView.setVisibility(View.GONE);
                }
            }
            if (!hasHdClarity) {
                if (hdTextView != null) {
                    hdTextView.setVisibility(View.GONE);
                }
            } else {
                if (hdTextView != null) {
                    hdTextView.setVisibility(View.VISIBLE);
                    hdTextView.setOnClickListener(this);
                    // The tip decision uses the entity, the target level (1 here) and the level
                    // currently playing.
                    boolean showLoginTip = ClarityUtils.needShowLoginTip(videoEntity, 1, getCurrentClarity());
                    setViewVisible(hdLoginTip, showLoginTip);
                    sendClarityLog("hd", showLoginTip, false);

                    if (!TextUtils.isEmpty(hdName)) {
                        hdTextView.setText(hdName);
                    }
                }
            }
            if (!hasScClarity) {
                if (scTextView != null) {
                    scTextView.setVisibility(View.GONE);
                }
            } else {
                if (scTextView != null) {
                    scTextView.setVisibility(View.VISIBLE);
                    scTextView.setOnClickListener(this);
                    boolean showLoginTip = ClarityUtils.needShowLoginTip(videoEntity, 2, getCurrentClarity());
                    setViewVisible(scLoginTip, showLoginTip);
                    sendClarityLog("uc", showLoginTip, false);

                    if (!TextUtils.isEmpty(scName)) {
                        scTextView.setText(scName);
                    }
                }
            }
            if (!hasFdClarity) {
                if (fdTextView != null) {
                    fdTextView.setVisibility(View.GONE);
                }
            } else {
                if (fdTextView != null) {
                    fdTextView.setVisibility(View.VISIBLE);
                    fdTextView.setOnClickListener(this);
                    boolean showLoginTip = ClarityUtils.needShowLoginTip(videoEntity, 3, getCurrentClarity());
                    setViewVisible(fdLoginTip, showLoginTip);
                    sendClarityLog("br", showLoginTip, false);

                    if (!TextUtils.isEmpty(fdName)) {
                        fdTextView.setText(fdName);
                    }
                }
            }

            // The view for the current level goes first to applyClarityStyle and the others
            // follow. Any value other than 1, 2 or 3, including 0, styles sd as current. Views
            // passed may be GONE.
            if (getCurrentClarity() == 1) {
                ClarityTextStyler.applyClarityStyle(getContext(), hdTextView, sdTextView, scTextView, fdTextView);
            } else if (getCurrentClarity() == 2) {
                ClarityTextStyler.applyClarityStyle(getContext(), scTextView, sdTextView, hdTextView, fdTextView);
            } else if (getCurrentClarity() == 3) {
                ClarityTextStyler.applyClarityStyle(getContext(), fdTextView, sdTextView, hdTextView, scTextView);
            } else {
                ClarityTextStyler.applyClarityStyle(getContext(), sdTextView, hdTextView, scTextView, fdTextView);
            }

            // The popup takes its width from a dimension resource, fills the height, and is
            // created non-focusable.
            popupWindow = new PopupWindow(view, getDimen(R.dimen.video_clarity_window_width), ViewGroup.LayoutParams.MATCH_PARENT, false);
            // Clearing popupWindow and the option views here keeps isPopupShowing and the view
            // fields consistent however the popup closes: outside touch, left strip or
            // setPopupVisible(false).
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setLayerState(0);
                    popupWindow = null;
                    sdTextView = null;
                    hdTextView = null;
                    scTextView = null;
                    fdTextView = null;
                }
            });
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 设置外部可点击
            popupWindow.setOutsideTouchable(true);
            // 设置弹窗可触摸
            popupWindow.setTouchable(true);
            // 允许弹窗超出屏幕边界
            popupWindow.setClippingEnabled(false);
            popupWindow.setAnimationStyle(R.style.animate_fullscreen_dialog);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            setLayerState(0);
            // Shown against the right edge of the layer's content view, just after the layer state
            // is reset to 0.
            popupWindow.showAtLocation(getLayer().getContentView(), Gravity.RIGHT, 0, 0);
            // 隐藏
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
        } else {
            // Hiding when nothing is showing does nothing.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Tolerates null because a login tip id may be absent from the inflated layout.
     */
    private void setViewVisible(View view, boolean visible) {
        if (view == null) {
            return;
        }
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 切换到指定清晰度
     */
    public void setClarity(int clarity) {
        // The handler is switched first, then the button label and a type-2 tip are updated from
        // the value passed in. A -1 is resolved to the default level only inside
        // updateClarityHandler, so the label and tip receive -1 itself.
        updateClarityHandler(clarity);
        if (clarityView != null) {
            clarityView.setText(ClarityUtils.getClarityLabel(getContext(), clarity));
        }
        notifyClarityChanged(2, ClarityUtils.getClarityDisplayName(getContext(), clarity));
    }

    private void notifyClarityChanged(int type, String name) {
        // Skipped if initData has not yet created the controller.
        if (controller != null) {
            controller.showTip(type, name, getHkPlayer().getVideoEntity());
        }
    }

    /**
     * 切换到指定清晰度
     */
    private void updateClarityHandler(int clarity) {
        VideoEntity videoEntity = getHkPlayer().getVideoEntity();
        // -1 is replaced by ClarityUtils.getDefaultClarity for this entity before it reaches the
        // handler.
        if (clarity == -1) { // 默认清晰度
            clarity = ClarityUtils.getDefaultClarity(videoEntity, clarity);
        }
        ClarityProvider clarityHandler = getHkPlayer().getClarityHandler();
        // setClarity is called on the handler only when the level differs, so a repeated value
        // makes no call.
        if (clarityHandler.getClarity() != clarity) {
            clarityHandler.setClarity(clarity);
        }
    }

    public void onPrepared() {
        // Reads the level the handler settled on for the prepared video, which may differ from the
        // last value passed to setClarity, for example when -1 was resolved to a default.
        int clarity = getHkPlayer().getClarityHandler().getClarity();
        if (clarityView != null) {
            clarityView.setText(ClarityUtils.getClarityLabel(getContext(), clarity));
        }
    }

    private void selectSdClarity() {
        // Choosing the level already playing leaves the popup open and only sends the click log.
        // For example, tapping sd while at 0 sends "sc" with is_login "0" and changes nothing
        // else.
        if (getCurrentClarity() != 0) {
            setPopupVisible(false);
            pendingVideo = null;
            setClarity(0);
        }
        sendClarityLog("sc", false, true);
    }

    private void selectHdClarity() {
        boolean loginPop = false;
        if (getCurrentClarity() != 1) {
            setPopupVisible(false);
            // When a login tip applies, the switch waits for login and the click log reports
            // is_login "1"; otherwise the level changes at once.
            if (ClarityUtils.needShowLoginTip(getHkPlayer().getVideoEntity(), 1, getCurrentClarity())) {
                loginPop = true;
                loginForClarity(1);
            } else {
                pendingVideo = null;
                setClarity(1);
            }
        }
        sendClarityLog("hd", loginPop, true);
    }

    private void selectScClarity() {
        boolean loginPop = false;
        if (getCurrentClarity() != 2) {
            setPopupVisible(false);
            if (ClarityUtils.needShowLoginTip(getHkPlayer().getVideoEntity(), 2, getCurrentClarity())) {
                loginPop = true;
                loginForClarity(2);
            } else {
                pendingVideo = null;
                setClarity(2);
            }
        }
        sendClarityLog("uc", loginPop, true);
    }

    private void selectFdClarity() {
        boolean loginPop = false;
        if (getCurrentClarity() != 3) {
            setPopupVisible(false);
            if (ClarityUtils.needShowLoginTip(getHkPlayer().getVideoEntity(), 3, getCurrentClarity())) {
                loginPop = true;
                loginForClarity(3);
            } else {
                pendingVideo = null;
                setClarity(3);
            }
        }
        sendClarityLog("br", loginPop, true);
    }

    /**
     * Pauses playback with marker 1 before opening the login popup, so onCancel can tell whether
     * it should resume.
     */
    private void loginForClarity(final int clarity) {
        VideoLog.debug(HkVideoManager.LOG_TAG, "login2PlayHighClarity");
        pauseForLogin(1);
        String loginFrom;
        LoginFromManager.LoginFrom loginFromTitle;
        // Level 3 maps to the FD title and tag "br", level 2 to the SC title and "uc", and any
        // other level to the default title with "uc".
        if (3 == clarity) {
            loginFromTitle = LoginFromManager.LoginFrom.VIDEO_CLARITY_FD;
            loginFrom = "br";
        } else if (2 == clarity) {
            loginFromTitle = LoginFromManager.LoginFrom.VIDEO_CLARITY_SC;
            loginFrom = "uc";
        } else {
            loginFromTitle = LoginFromManager.LoginFrom.DEFAULT;
            loginFrom = "uc";
        }
        String title = LoginTitleHelper.getTitleForFrom(loginFromTitle);
        LoginManager.openMainLoginPop(getContext(), title, new ILoginListener() {
            @Override
            public void onSuccess() {
                VideoLog.debug(HkVideoManager.LOG_TAG, "login onSuccess");

                // Success clears the pause marker without resuming here; playback continues
                // through the clarity switch below.
                if (pausedClarity == 1) {
                    pausedClarity = 0;
                }
                pendingVideo = null;

                if (clarityView != null) {
                    // The toast and switch run 200 ms later on the button's handler; if
                    // clarityView is null, neither runs.
                    clarityView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showToast(ClarityUtils.getLoginTipText(getContext(), clarity));
                            setClarity(clarity);
                        }
                    }, 200);
                }
            }

            @Override
            public void onCancel() {
                VideoLog.debug(HkVideoManager.LOG_TAG, "login onCancel");
                // Resumes only if pauseForLogin actually paused the player with marker 1.
                resumeAfterLogin(1);
            }
        }, -1, "", "", false, loginFrom);
    }

    private void showToast(String text) {
        // The toast is not shown here; it is sent as a "hk_player_show_toast" event with the text
        // as an extra, for another component to handle.
        sendEvent(new ActionEvent.EventBuilder("hk_player_show_toast").withExtra(1000, text).build());
    }

    /**
     * 登录前暂停播放
     */
    public void pauseForLogin(int clarity) {
        // Only a running player is paused and marked, so a video the user had already paused is
        // not resumed after a cancelled login.
        if (getHkPlayer().isPlaying()) {
            VideoLog.debug(HkVideoManager.LOG_TAG, "pause");
            getHkPlayer().pause();
            pausedClarity = clarity;
        }
    }

    /**
     * 登录后恢复播放
     */
    public void resumeAfterLogin(int clarity) {
        // The marker is reset before resume, so a second call with the same value does nothing.
        if (pausedClarity == clarity) {
            pausedClarity = 0;
            getHkPlayer().resume();
        }
    }

    private void sendClarityLog(String type, boolean isLoginPop, boolean isClick) {
        VideoEntity videoEntity = getHkPlayer().getVideoEntity();
        String vid = videoEntity.getVid();
        // Click logs go out as "play_definition" with a single is_login pair of "1" or "0";
        // display logs pass the login flag as a boolean. Both are tagged "fullscreen" with the
        // entity's channel tag and vid.
        if (isClick) {
            List<Map.Entry<String, String>> list = new ArrayList<>();
            Map.Entry<String, String> valInfo;
            valInfo = new AbstractMap.SimpleEntry<String, String>("is_login", isLoginPop ? "1" : "0");
            list.add(valInfo);

            KPILog.sendClickLog("play_definition", type, "fullscreen", // 位置
                    videoEntity.contentTag, // 频道
                    null, vid, null, list);
        } else {
            KPILog.sendClarityDisplayLog(type, "fullscreen", videoEntity.contentTag, // 频道
                    vid, isLoginPop);
        }
    }

    private int getCurrentClarity() {
        // Read live from the handler on every call, so within the select methods the value can
        // differ before and after setClarity.
        return getHkPlayer().getClarityHandler().getClarity();
    }

    private boolean isFullScreen() {
        return getHkPlayer().isFullMode();
    }

}
