/*
 * Shows a clarity picker overlay for a DLNA cast with up to four entries, numbered 0 to 3 (sd, hd,
 * sc, fd). show() rebuilds the entries from the VideoEntity and clarity supplied by the
 * ClarityCallback: it hides entries with no source, toggles login tips, logs each displayed entry
 * and styles the current one. A tap on an entry either switches the cast source through
 * DlnaPlayer.resumeCast and reports the new clarity to the callback, or opens a login popup that
 * performs the switch on success. currentClarity caches the selection between shows until clear()
 * resets it.
 */
package com.baidu.haokan.app.hkvideoplayer.dlna;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityTextStyler;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginFromManager;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.external.login.LoginTitleHelper;
import com.baidu.haokan.preference.Preference;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DlnaClarityView extends FrameLayout implements View.OnClickListener {

    /**
     * Tapping this view dismisses the panel through onClick.
     */
    public View transView;
    public VideoEntity mVideoEntity;

    public TextView hdTextView;
    public TextView fdTextView;
    public TextView sdTextView;
    public TextView scTextView;
    /**
     * -1 means unknown. initData reads the callback's clarity only while the value is -1, so after
     * the first show the view keeps its own value until clear() is called.
     */
    public int currentClarity = -1;
    /**
     * Without a callback, initData returns early and taps on hd, sc and fd change nothing beyond
     * hiding the panel and sending stats.
     */
    public ClarityCallback callback;
    /**
     * The login tip views are looked up in initData, not initView, so they stay null until the
     * first show; setLoginTipVisible tolerates null.
     */
    public View hdLoginTip;
    public View scLoginTip;
    public View fdLoginTip;

    /**
     * Supplies the video being cast and its current clarity, and receives the clarity the user
     * picks.
     */
    interface ClarityCallback {

        VideoEntity getVideoEntity();

        int getClarity();

        void setClarity(int clarity);
    }

    public DlnaClarityView(Context context) {
        super(context);
        initView();
    }

    public DlnaClarityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DlnaClarityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this. The layout is inflated into this FrameLayout itself, and click
     * listeners are attached here and again in initData for each visible entry.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.dlna_video_clarity_popup_layout, this);
        transView = findViewById(R.id.trans_view);
        sdTextView = findViewById(R.id.dlna_clarity_sd_tv);
        hdTextView = findViewById(R.id.dlna_clarity_hd_tv);
        scTextView = findViewById(R.id.dlna_clarity_sc_tv);
        fdTextView = findViewById(R.id.dlna_clarity_fd_tv);

        transView.setOnClickListener(this);
        sdTextView.setOnClickListener(this);
        hdTextView.setOnClickListener(this);
        fdTextView.setOnClickListener(this);
        scTextView.setOnClickListener(this);
    }

    /**
     * Returns without touching the views when there is no callback or the callback returns no
     * video.
     */
    public void initData() {
        if (getVideoEntity() == null) {
            return;
        }
        mVideoEntity = getVideoEntity();
        if (currentClarity == -1) {
            currentClarity = getmCurrentClarity();
        }
        // A name read from Preference replaces an entry's layout text only when it is non-empty.
        String namesd = Preference.getClarityName("clarity_sd");
        String namehd = Preference.getClarityName("clarity_hd");
        String namesc = Preference.getClarityName("clarity_sc");
        String namefd = Preference.getClarityName("clarity_1080p");

        hdLoginTip = findViewById(R.id.dlna_iv_hd_login_tip);
        scLoginTip = findViewById(R.id.dlna_iv_sc_login_tip);
        fdLoginTip = findViewById(R.id.dlna_iv_fd_login_tip);

        boolean hasSD = !TextUtils.isEmpty(getVideoEntity().getVideoSrcSd());
        boolean hasHD = !TextUtils.isEmpty(mVideoEntity.getVideoSrcHd());
        boolean hasSC = !TextUtils.isEmpty(mVideoEntity.getVideoSrcSc());
        boolean hasFD = !TextUtils.isEmpty(mVideoEntity.getVideoSrcFd());

        // SD stays visible when either the plain video_src or the SD source is set. clickSd then
        // resolves its URL through ClarityUtils.getVideoSourceMap rather than getVideoSrcSd.
        if (TextUtils.isEmpty(mVideoEntity.video_src) && !hasSD) {
            if (sdTextView != null) sdTextView.setVisibility(GONE);
        } else {
            if (sdTextView != null) {
                sdTextView.setVisibility(VISIBLE);
                sdTextView.setOnClickListener(this);

                // The SD entry has no login tip view, so its display log always reports no notice.
                reportClarityLog("sc", false, false);

                if (!TextUtils.isEmpty(namesd)) sdTextView.setText(namesd);
            }
        }

        if (!hasHD) {
            if (hdTextView != null) hdTextView.setVisibility(GONE);
        } else {
            if (hdTextView != null) {
                hdTextView.setVisibility(VISIBLE);
                hdTextView.setOnClickListener(this);

                // The same check with clarity 1 is repeated in clickHd, so the tip shown here
                // matches whether a tap goes to login.
                boolean showTip = ClarityUtils.needShowLoginTip(mVideoEntity, 1, currentClarity);

                setLoginTipVisible(hdLoginTip, showTip);

                reportClarityLog("hd", showTip, false);

                if (!TextUtils.isEmpty(namehd)) hdTextView.setText(namehd);
            }
        }

        if (!hasSC) {
            if (scTextView != null) scTextView.setVisibility(GONE);
        } else {
            if (scTextView != null) {
                scTextView.setVisibility(VISIBLE);
                scTextView.setOnClickListener(this);

                boolean showTip = ClarityUtils.needShowLoginTip(mVideoEntity, 2, currentClarity);

                setLoginTipVisible(scLoginTip, showTip);

                reportClarityLog("uc", showTip, false);

                if (!TextUtils.isEmpty(namesc)) scTextView.setText(namesc);
            }
        }

        if (!hasFD) {
            if (fdTextView != null) fdTextView.setVisibility(GONE);
        } else {
            if (fdTextView != null) {
                fdTextView.setVisibility(VISIBLE);
                fdTextView.setOnClickListener(this);

                boolean showTip = ClarityUtils.needShowLoginTip(mVideoEntity, 3, currentClarity);

                setLoginTipVisible(fdLoginTip, showTip);

                reportClarityLog("br", showTip, false);

                if (!TextUtils.isEmpty(namefd)) fdTextView.setText(namefd);
            }
        }

        // 当前清晰度对应的 view 作为第一个参数传入
        if (currentClarity == 1) {
            ClarityTextStyler.applyDlnaClarityStyle(getContext(), hdTextView, sdTextView, scTextView,fdTextView);
        } else if (currentClarity == 2) {
            ClarityTextStyler.applyDlnaClarityStyle(getContext(), scTextView, sdTextView,hdTextView, fdTextView);
        } else if (currentClarity == 3) {
            ClarityTextStyler.applyDlnaClarityStyle(getContext(), fdTextView, sdTextView,hdTextView, scTextView);
        } else {
            // Any other value, including 0 and the -1 left when no clarity is known, styles SD as
            // the current entry.
            ClarityTextStyler.applyDlnaClarityStyle(getContext(), sdTextView, hdTextView, scTextView,fdTextView);
        }
    }

    public void show() {
        // initData runs before the view becomes visible, so each show reflects the current video
        // sources and login state.
        initData();
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void clear() {
        // Forces the next show to read the clarity from the callback again.
        currentClarity = -1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trans_view:
                hide();
                break;
            case R.id.dlna_clarity_sd_tv:
                clickSd();
                break;
            case R.id.dlna_clarity_hd_tv:
                clickHd();
                break;
            case R.id.dlna_clarity_sc_tv:
                clickSc();
                break;
            case R.id.dlna_clarity_fd_tv:
                clickFd();
                break;
            default:
                // Unknown ids return without sending a panel stat.
                return;
        }
    }

    /**
     * Tapping the current clarity only sends the stat and leaves the panel open. Otherwise the
     * cast resumes with the SD URL even without a callback, but currentClarity changes only when a
     * callback exists. The panel hides in both cases.
     */
    private void clickSd() {
        if (currentClarity != 0) {
            DlnaPlayer.getInstance().resumeCast(getVideoSrc());
            if (callback != null) {
                callback.setClarity(0);
                currentClarity = 0;
            }
            hide();
        }
        ProjectionStats.sendPanelClick("sd");
    }

    private void clickHd() {
        // The panel hides before the login check, so the login popup appears with the picker
        // already closed. For example, with currentClarity 1 a tap only sends the stat.
        if (currentClarity != 1) {
            hide();
            if (ClarityUtils.needShowLoginTip(mVideoEntity, 1, currentClarity)) {
                // The switch is deferred to the login success handler. currentClarity keeps its
                // old value until then.
                loginToPlayClarity(1);
            } else {
                if (callback != null) {
                    // Unlike SD, the cast is resumed only when a callback exists.
                    DlnaPlayer.getInstance().resumeCast(mVideoEntity.getVideoSrcHd());
                    callback.setClarity(1);
                    currentClarity = 1;
                }
            }
        }
        ProjectionStats.sendPanelClick("hd");
    }

    private void clickSc() {
        // Same flow as clickHd, using clarity 2 and the SC source.
        if (currentClarity != 2) {
            hide();
            if (ClarityUtils.needShowLoginTip(mVideoEntity, 2, currentClarity)) {
                loginToPlayClarity(2);
            } else {
                if (callback != null) {
                    DlnaPlayer.getInstance().resumeCast(mVideoEntity.getVideoSrcSc());
                    callback.setClarity(2);
                    currentClarity = 2;
                }
            }
        }
        ProjectionStats.sendPanelClick("sc");
    }

    private void clickFd() {
        // Same flow as clickHd, using clarity 3 and the FD source.
        if (currentClarity != 3) {
            hide();
            if (ClarityUtils.needShowLoginTip(mVideoEntity, 3, currentClarity)) {
                loginToPlayClarity(3);
            } else {
                if (callback != null) {
                    DlnaPlayer.getInstance().resumeCast(mVideoEntity.getVideoSrcFd());
                    callback.setClarity(3);
                    currentClarity = 3;
                }
            }
        }
        ProjectionStats.sendPanelClick("fd");
    }

    private String getVideoSrc() {
        // Clarity 0 asks ClarityUtils for the SD source map. String.valueOf turns the stored
        // object into text, so a missing entry yields the text "null".
        Map<String, Object> testClarityMap = ClarityUtils.getVideoSourceMap(mVideoEntity, 0);
        return String.valueOf(testClarityMap.get("videoSrc"));
    }

    /**
     * Must be set before show(), since every video and clarity read goes through it.
     */
    public void setiDlanClarityCallback(ClarityCallback callback) {
        this.callback = callback;
    }

    private VideoEntity getVideoEntity() {
        // Returns null without a callback, which makes initData return early.
        if (callback != null) {
            return callback.getVideoEntity();
        }
        return null;
    }

    private int getmCurrentClarity() {
        // Returns -1 without a callback, which initData treats as no known clarity.
        if (callback != null) {
            return callback.getClarity();
        }
        return -1;
    }

    private void setLoginTipVisible(View loginTip, boolean visible) {
        if (loginTip == null) return;

        loginTip.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * @param definition   清晰度
     * @param isShowNotice 判断是否显示登录提示
     * @param isClick      判断点击事件
     */
    private void reportClarityLog(String definition, boolean isShowNotice, boolean isClick) {
        // Without a video there is nothing to attach the log to, so nothing is sent.
        if (mVideoEntity == null) return;

        if (isClick) {
            List<AbstractMap.SimpleEntry<String, String>> otherData = new ArrayList<>();
            otherData.add(new AbstractMap.SimpleEntry<>("is_login", isShowNotice ? "1" : "0"));
            KPILog.sendClickLog("play_definition", definition, "fullscreen", mVideoEntity.contentTag, null, mVideoEntity.vid, null, otherData);
        } else
            KPILog.sendClarityDisplayLog(definition, "fullscreen", mVideoEntity.contentTag, mVideoEntity.vid, isShowNotice);
    }

    private void loginToPlayClarity(final int clarity) {
        VideoLog.debug(HkVideoManager.LOG_TAG, "login2PlayHighClarity");
        String title;
        String ut1;
        // Clarity 3 uses the FD login title and "br". Clarity 2 uses the SC title, any other
        // clarity uses the default title, and both of these use "uc".
        if (3 == clarity) {
            title = LoginTitleHelper.getTitleForFrom(LoginFromManager.LoginFrom.VIDEO_CLARITY_FD);
            ut1 = "br";
        } else {
            title = 2 == clarity ? LoginTitleHelper.getTitleForFrom(LoginFromManager.LoginFrom.VIDEO_CLARITY_SC)
                    : LoginTitleHelper.getTitleForFrom(LoginFromManager.LoginFrom.DEFAULT);
            ut1 = "uc";
        }
        LoginManager.openMainLoginPop(getContext(), title, new ILoginListener() {

            @Override
            public void onSuccess() {
                VideoLog.debug(HkVideoManager.LOG_TAG, "login onSuccess");
                // Each branch resumes the cast before checking the callback, so the source
                // switches even without a callback, while currentClarity follows only when a
                // callback exists. A clarity outside 1 to 3 switches nothing.
                if (1 == clarity) {
                    DlnaPlayer.getInstance().resumeCast(mVideoEntity.getVideoSrcHd());
                    if (callback != null) {
                        callback.setClarity(1);
                        currentClarity = 1;
                    }
                } else if (2 == clarity) {
                    DlnaPlayer.getInstance().resumeCast(mVideoEntity.getVideoSrcSc());
                    if (callback != null) {
                        callback.setClarity(2);
                        currentClarity = 2;
                    }
                } else if (3 == clarity) {
                    DlnaPlayer.getInstance().resumeCast(mVideoEntity.getVideoSrcFd());
                    if (callback != null) {
                        callback.setClarity(3);
                        currentClarity = 3;
                    }
                }
                postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 200);
            }

            @Override
            public void onCancel() {
                // Cancelling only logs. The panel stays hidden and the clarity is unchanged.
                VideoLog.debug(HkVideoManager.LOG_TAG, "login onCancel");
            }
        }, -1, "", "", false, ut1);
    }
}
