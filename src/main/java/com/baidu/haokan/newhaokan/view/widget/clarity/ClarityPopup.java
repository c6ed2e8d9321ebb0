/*
 * Full-height side panel listing up to four clarity rows for one video, indices 0 sd, 1 hd, 2 sc
 * and 3 fd, built once in init and reused by ClarityPopupHelper. setRowsShowing(true) shows only
 * rows whose source URL exists, marks login tips, sends a display log per shown row, styles the
 * current choice and opens the window at the anchor's right side. A tapped row goes through
 * onClick to a selectX method, which either applies the clarity through selectClarity or pauses
 * playback and opens a login popup whose ClarityPopup$2 callback finishes the choice.
 * pendingClarity ties pausePlayback to resumePlayback so the player is resumed only when this
 * popup paused it.
 */
package com.baidu.haokan.newhaokan.view.widget.clarity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityTextStyler;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginFromManager;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.external.login.LoginTitleHelper;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.player.HkPlayer;
import com.baidu.haokan.preference.Preference;
import com.baidu.searchbox.common.util.UIUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class ClarityPopup extends PopupWindow implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public Context context;

    public VideoEntity videoEntity;
    public HkPlayer player;

    // sd, hd, sc, fd
    public TextView sdTextView;
    public TextView hdTextView;
    public View hdLoginTip;
    public TextView scTextView;
    public View scLoginTip;
    public TextView fdTextView;
    public View fdLoginTip;
    public View rootView;
    public View anchorView;

    /**
     * Held weakly so the reused popup does not keep the caller reachable; once cleared,
     * selectClarity simply skips the callback.
     */
    public WeakReference<ClarityChangeListener> listener;

    /**
     * Row labels read from Preference in init; an empty value leaves the row's existing text in
     * place.
     */
    public String sdName;
    public String hdName;
    public String scName;
    public String fdName;

    /**
     * 0 means nothing pending; pausePlayback stores its argument only when it actually paused the
     * player, and resumePlayback or a successful login resets it to 0.
     */
    public int pendingClarity = 0;

    /**
     * Static accessors that let ClarityPopup$2 read and reset the marker and reach the context and
     * the private showToast.
     */
    public static int getPendingClarity(ClarityPopup popup) {
        return popup.pendingClarity;
    }

    /**
     * Returns the value just stored.
     */
    public static int setPendingClarity(ClarityPopup popup, int pendingClarity) {
        popup.pendingClarity = pendingClarity;
        return pendingClarity;
    }

    public static void showToast(ClarityPopup popup, String text) {
        popup.showToast(text);
    }

    public static Context getContext(ClarityPopup popup) {
        return popup.context;
    }

    public ClarityPopup(Context context, VideoEntity videoEntity, HkPlayer player, View anchorView) {
        Interceptable interceptable = $ic;
        // A set $ic interceptor may take over construction; otherwise the fields are assigned
        // before init, which needs context to inflate the layout.
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[4];
            initContext.initArgs = initArgs;
            initArgs[0] = context;
            initArgs[1] = videoEntity;
            initArgs[2] = player;
            initArgs[3] = anchorView;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.videoEntity = videoEntity;
        this.player = player;
        this.context = context;
        this.anchorView = anchorView;
        init();
    }

    /**
     * Replaces any earlier listener; a null argument yields a reference whose get returns null, so
     * no callback fires.
     */
    public ClarityPopup setListener(ClarityChangeListener listener) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048576, this, listener);
            if (result != null) {
                return (ClarityPopup) result.objValue;
            }
        }
        this.listener = new WeakReference<ClarityChangeListener>(listener);
        return this;
    }

    /**
     * The setters return this so the helper can chain them when it rebinds a reused popup.
     */
    public ClarityPopup setVideoEntity(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048579, this, videoEntity);
            if (result != null) {
                return (ClarityPopup) result.objValue;
            }
        }
        this.videoEntity = videoEntity;
        return this;
    }

    public ClarityPopup setPlayer(HkPlayer player) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048580, this, player);
            if (result != null) {
                return (ClarityPopup) result.objValue;
            }
        }
        this.player = player;
        return this;
    }

    public ClarityPopup setAnchorView(View anchorView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048578, this, anchorView);
            if (result != null) {
                return (ClarityPopup) result.objValue;
            }
        }
        this.anchorView = anchorView;
        return this;
    }

    private void init() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65548, this) != null) {
            return;
        }
        // Inflated without a parent, so the window size set below governs the panel rather than
        // the root's layout params.
        rootView = LayoutInflater.from(context).inflate(R.layout.bbq_video_clarity_popup_layout, null, false);
        sdTextView = rootView.findViewById(R.id.clarity_sd_tv);
        hdTextView = rootView.findViewById(R.id.clarity_hd_tv);
        scTextView = rootView.findViewById(R.id.clarity_sc_tv);
        fdTextView = rootView.findViewById(R.id.clarity_fd_tv);

        sdName = Preference.getClarityName("clarity_sd");
        hdName = Preference.getClarityName("clarity_hd");
        scName = Preference.getClarityName("clarity_sc");
        // The fd row takes its label from the 1080p preference key.
        fdName = Preference.getClarityName("clarity_1080p");

        sdTextView.setOnClickListener(this);
        hdTextView.setOnClickListener(this);
        scTextView.setOnClickListener(this);
        fdTextView.setOnClickListener(this);

        hdLoginTip = rootView.findViewById(R.id.iv_hd_login_tip);
        scLoginTip = rootView.findViewById(R.id.iv_sc_login_tip);
        fdLoginTip = rootView.findViewById(R.id.iv_fd_login_tip);

        // Width is fixed at 230dp and height matches the parent, so the panel is a full-height
        // strip once shown with right gravity.
        setContentView(rootView);
        setWidth(UIUtils.dp2px(230f));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOnDismissListener(new ClarityPopup$1(this));
        // A non-null transparent background plus outside touchability lets a tap outside the panel
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setTouchable(true);
        // With clipping disabled the window may extend past the screen bounds instead of being
        // pushed inside them.
        setClippingEnabled(false);
        setAnimationStyle(R.style.animate_fullscreen_dialog);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Not cached: every call asks the helper, so it follows the latest saved selection and the
     * current videoEntity.
     */
    public int getCurrentClarity() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048577, this);
            if (result != null) {
                return result.intValue;
            }
        }
        return ClarityPopupHelper.getInstance().getDefaultClarity(videoEntity);
    }

    @Override
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048585, this, view) != null) {
            return;
        }
        // Row ids map to the select methods for indices 0 to 3; clicks on any other view are
        // ignored.
        switch (view.getId()) {
            case R.id.clarity_sd_tv:
                selectSd();
                break;
            case R.id.clarity_hd_tv:
                selectHd();
                break;
            case R.id.clarity_sc_tv:
                selectSc();
                break;
            case R.id.clarity_fd_tv:
                selectFd();
                break;
            default:
                break;
        }
    }

    public void setRowsShowing(boolean showing) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(1048581, this, showing) != null) {
            return;
        }
        if (showing) {
            // A row is offered only when its source URL is non-empty; videoEntity must be non-null
            // here.
            boolean hasSdSrc = !TextUtils.isEmpty(videoEntity.getVideoSrcSd());
            boolean hasHdSrc = !TextUtils.isEmpty(videoEntity.getVideoSrcHd());
            boolean hasScSrc = !TextUtils.isEmpty(videoEntity.getVideoSrcSc());
            boolean hasFdSrc = !TextUtils.isEmpty(videoEntity.getVideoSrcFd());

            // The sd row also counts the generic video_src, so it shows when either that or the sd
            // URL exists.
            if (TextUtils.isEmpty(videoEntity.video_src) && !hasSdSrc) {
                if (sdTextView != null) {
                    sdTextView.setVisibility(View.GONE);
                }
            } else {
                if (sdTextView != null) {
                    sdTextView.setVisibility(View.VISIBLE);
                    // Display logs use fixed codes per row: sd sends "sc", hd "hd", sc "uc", fd
                    // "br"; click logs reuse the same codes.
                    logClarity("sc", false, false);
                    if (!TextUtils.isEmpty(sdName)) {
                        sdTextView.setText(sdName);
                    }
                }
            }

            if (!hasHdSrc) {
                if (hdTextView != null) {
                    hdTextView.setVisibility(View.GONE);
                    // The tip is hidden with its row so a missing clarity never leaves a stray tip
                    // icon.
                    setViewVisible(hdLoginTip, false);
                }
            } else {
                if (hdTextView != null) {
                    hdTextView.setVisibility(View.VISIBLE);
                    // Whether a login tip applies depends on the target index and the current one,
                    // both passed to ClarityUtils.
                    boolean needLogin = ClarityUtils.needShowLoginTip(videoEntity, 1, getCurrentClarity());
                    setViewVisible(hdLoginTip, needLogin);
                    logClarity("hd", needLogin, false);
                    if (!TextUtils.isEmpty(hdName)) {
                        hdTextView.setText(hdName);
                    }
                }
            }

            if (!hasScSrc) {
                if (scTextView != null) {
                    scTextView.setVisibility(View.GONE);
                    setViewVisible(scLoginTip, false);
                }
            } else {
                if (scTextView != null) {
                    scTextView.setVisibility(View.VISIBLE);
                    boolean needLogin = ClarityUtils.needShowLoginTip(videoEntity, 2, getCurrentClarity());
                    setViewVisible(scLoginTip, needLogin);
                    logClarity("uc", needLogin, false);
                    if (!TextUtils.isEmpty(scName)) {
                        scTextView.setText(scName);
                    }
                }
            }

            if (!hasFdSrc) {
                if (fdTextView != null) {
                    fdTextView.setVisibility(View.GONE);
                    setViewVisible(fdLoginTip, false);
                }
            } else {
                if (fdTextView != null) {
                    fdTextView.setVisibility(View.VISIBLE);
                    boolean needLogin = ClarityUtils.needShowLoginTip(videoEntity, 3, getCurrentClarity());
                    setViewVisible(fdLoginTip, needLogin);
                    logClarity("br", needLogin, false);
                    if (!TextUtils.isEmpty(fdName)) {
                        fdTextView.setText(fdName);
                    }
                }
            }

            // the selected clarity's view goes first
            if (getCurrentClarity() == 1) {
                ClarityTextStyler.applyClarityStyle(context, hdTextView, sdTextView, scTextView, fdTextView);
            } else if (getCurrentClarity() == 2) {
                ClarityTextStyler.applyClarityStyle(context, scTextView, sdTextView, hdTextView, fdTextView);
            } else if (getCurrentClarity() == 3) {
                ClarityTextStyler.applyClarityStyle(context, fdTextView, sdTextView, hdTextView, scTextView);
            } else {
                // Any other current index, including 0, styles the sd row as the selected one.
                ClarityTextStyler.applyClarityStyle(context, sdTextView, hdTextView, scTextView, fdTextView);
            }

            // Shown in the anchor's window with right gravity and no offset, after all rows and
            // styles are set.
            showAtLocation(anchorView, Gravity.RIGHT, 0, 0);
        } else {
            // Passing false just dismisses the window, which also fires the ClarityPopup$1
            // listener.
            dismiss();
        }
    }

    private void setViewVisible(View view, boolean visible) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLZ(65546, this, view, visible) != null) {
            return;
        }
        // Tolerates a layout without a tip view; GONE rather than INVISIBLE so a hidden tip takes
        // no space.
        if (view == null) {
            return;
        }
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void selectClarity(int index) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048584, this, index) != null) {
            return;
        }
        // The index is saved first so getCurrentClarity below and the helper's listeners already
        // see it.
        ClarityUtils.setSelectedClarity(index);

        // Listeners registered with the helper get the raw index before this popup's own listener
        // is told.
        ClarityPopupHelper.getInstance().notifyClarityChanged(index);

        if (listener != null) {
            ClarityChangeListener clarityChangeListener = listener.get();
            if (clarityChangeListener != null) {
                // Reports the effective clarity, not the raw index: if the video has no source for
                // the saved index, getDefaultClarity falls back, so tapping 3 on a video lacking
                // an fd URL may report another index with that index's URL.
                int currentClarity = getCurrentClarity();
                clarityChangeListener.onClarityChanged(currentClarity, ClarityUtils.getClarityLabel(rootView.getContext(),
                        currentClarity),
                        ClarityUtils.getVideoSrcByClarity(videoEntity, currentClarity));
            }
        }
    }

    private void selectSd() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65540, this) != null) {
            return;
        }
        // sd never needs login, so only a change closes the panel and applies index 0; the click
        // is logged either way.
        if (getCurrentClarity() == 0) {
            // already selected
        } else {
            // The panel closes before the clarity is applied here, while the hd, sc and fd paths
            // close afterwards.
            setRowsShowing(false);
            selectClarity(0);
        }
        logClarity("sc", false, true);
    }

    private void selectHd() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65541, this) != null) {
            return;
        }
        boolean loginTip = false;
        if (getCurrentClarity() == 1) {
            // already selected
        } else {
            // When a login tip applies, the login flow runs instead and the selection happens
            // later in ClarityPopup$2 on success.
            if (ClarityUtils.needShowLoginTip(videoEntity, 1, getCurrentClarity())) {
                loginTip = true;
                loginAndPlay(1);
            } else {
                selectClarity(1);
            }
            // The panel closes on both branches, including while the login popup is open.
            setRowsShowing(false);
        }
        // is_login in the click log tells whether the login path was taken; a tap on the already
        // current row logs 0.
        logClarity("hd", loginTip, true);

    }

    private void selectSc() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65542, this) != null) {
            return;
        }
        boolean loginTip = false;

        // Same flow as selectHd with index 2 and log code "uc".
        if (getCurrentClarity() == 2) {
            // already selected
        } else {
            if (ClarityUtils.needShowLoginTip(videoEntity, 2, getCurrentClarity())) {
                loginTip = true;
                loginAndPlay(2);
            } else {
                selectClarity(2);
            }
            setRowsShowing(false);
        }

        logClarity("uc", loginTip, true);
    }

    private void selectFd() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65543, this) != null) {
            return;
        }
        boolean loginTip = false;

        // Same flow as selectHd with index 3 and log code "br".
        if (getCurrentClarity() == 3) {
            // already selected
        } else {
            if (ClarityUtils.needShowLoginTip(videoEntity, 3, getCurrentClarity())) {
                loginTip = true;
                loginAndPlay(3);
            } else {
                selectClarity(3);
            }
            setRowsShowing(false);
        }

        logClarity("br", loginTip, true);
    }

    private void loginAndPlay(final int clarity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(65547, this, clarity) != null) {
            return;
        }
        VideoLog.debug(HkVideoManager.LOG_TAG, "login2PlayHighClarity");
        // Pauses with marker 1 so a cancelled login can resume; if the player was already stopped
        // the marker stays 0.
        pausePlayback(1);
        String loginTitle;
        String clarityStr;
        // Title source by index: 3 uses the fd entry, 2 the sc entry, anything else including hd
        // the default title; the code passed on is "br" for 3 and "uc" otherwise, so hd also sends
        // "uc".
        if (3 == clarity) {
            loginTitle = LoginTitleHelper.getTitleForFrom(LoginFromManager.LoginFrom.VIDEO_CLARITY_FD);
            clarityStr = "br";
        } else {
            loginTitle = 2 == clarity ? LoginTitleHelper.getTitleForFrom(LoginFromManager.LoginFrom.VIDEO_CLARITY_SC)
                    : LoginTitleHelper.getTitleForFrom(LoginFromManager.LoginFrom.DEFAULT);
            clarityStr = "uc";
        }
        // The callback captures the target index, which it applies only after a successful login.
        LoginManager.openMainLoginPop(context, loginTitle, new ClarityPopup$2(this, clarity), -1, "", "", false, clarityStr);
    }

    private void showToast(String text) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65549, this, text) != null) {
            return;
        }
        // Empty text shows no toast at all.
        if (!TextUtils.isEmpty(text)) {
            MToast.showToastMessage(text);
        }
    }

    public void pausePlayback(int pendingClarity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048582, this, pendingClarity) != null) {
            return;
        }
        // The marker is recorded only when playback was really paused, so resumePlayback cannot
        // restart a player the user had already stopped.
        if (player.isPlaying()) {
            VideoLog.debug(HkVideoManager.LOG_TAG, "pause");
            player.pause();

            this.pendingClarity = pendingClarity;
        }
    }

    public void resumePlayback(int clarity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048583, this, clarity) != null) {
            return;
        }
        // Resumes only when the argument matches the stored marker, then clears it so a second
        // call does nothing: pause(1) then resume(1) restarts, while resume(1) with marker 0 does
        // nothing.
        if (pendingClarity == clarity) {
            pendingClarity = 0;
            player.resume();
        }
    }

    private void logClarity(String clarity, boolean showTip, boolean click) {
        Interceptable interceptable = $ic;
        if (interceptable != null
                && interceptable.invokeCommon(65545, this, new Object[]{clarity, Boolean.valueOf(showTip), Boolean.valueOf(click)}) != null) {
            return;
        }
        String vid = videoEntity.getVid();

        // A click becomes a play_definition click log with an is_login extra of "1" or "0";
        // otherwise a display log for a shown row carries showTip as a boolean.
        if (click) {
            List<AbstractMap.SimpleEntry<String, String>> filter = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
            filter.add(new AbstractMap.SimpleEntry<String, String>("is_login", showTip ? "1" : "0"));

            KPILog.sendClickLog("play_definition", clarity, "fullscreen", videoEntity.contentTag, null, vid,
                    null, filter);
        } else {
            KPILog.sendClarityDisplayLog(clarity, "fullscreen", videoEntity.contentTag, vid, showTip);
        }
    }
}
