/*
 * Provides a chat input panel where the user either holds to record a voice message or types text
 * and taps send, and a toggle button switches between the two. The recorder's callbacks go through
 * mRecordListener, which shows or hides the waveform overlay and status view. A finished clip goes
 * to onFinish, which hands it to the host ChatListener or, if login or binding is needed first,
 * keeps the path and sends it again one second after login succeeds. A WeakHandler runs the
 * delayed cleanup after short or cancelled recordings. A global layout listener measures the soft
 * keyboard and raises the bottom bar by that height.
 */
package com.lorvidor.elvetor.chat.fragment;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chat.listener.ChatListener;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.AppManger;
import com.zalretor.comment.IAudioCallback;
import com.zalretor.comment.eventbus.WishAudioUploadFinishEvent;
import com.zalretor.comment.view.RecordViewCommon;
import com.zalretor.login.LoginManager;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.record.listener.RecordListener;
import com.zalretor.record.view.MainFeedRecordStatusView;
import com.zalretor.record.view.RecordView;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatFragment extends Fragment implements WeakHandler.WeakHandlerCallback {

    protected View root;
    protected RecordViewCommon mRecordView;
    protected RelativeLayout mWaveRoot;
    /**
     * Set in onFinished by adding 0.5 and truncating, so a non-negative level is rounded half up:
     * 3.4 gives 3 and 3.6 gives 4.
     */
    protected int mDuration;
    protected String mSource;
    protected String mShowText;
    /**
     * Taken from AppManger when the fragment is constructed; used for the recorder's setParams and
     * for the screen height in showRecordView.
     */
    private Application mApp = AppManger.getInstance().getApp();

    /**
     * Message codes sent from cancel and handled in handleWeakMessage.
     */
    private static final int MSG_SHORT = 257;
    private static final int MSG_CANCEL = 258;
    /**
     * Delivers messages to handleWeakMessage through WeakHandlerCallback; showSoftInput also posts
     * its delayed keyboard request here.
     */
    protected Handler mHandler = new WeakHandler(this);
    /**
     * Set true when recording starts; in this class only setRecording sets it back.
     */
    private boolean isRecording = false;
    protected MainFeedRecordStatusView mMainFeedRecordStatusView;

    public void setSource(String source) {
        this.mSource = source;
    }
    /**
     * Receives the recorder's lifecycle callbacks; setRecordListener attaches it to mRecordView.
     */
    private RecordListener mRecordListener = new RecordListener() {
        @Override
        public void startRecording() {
            // verifyChatListener fetches the host activity again if chatListener is null, so the
            // notification still reaches the host.
            if (verifyChatListener()){
                chatListener.onAudioRecording();
            }
            isRecording = true;
            showRecordView();
            if (iAudioCallback != null){
                iAudioCallback.audioEnter();
            }
        }

        @Override
        public void stopRecording() {
            hideRecordView();
            if (null != mRecordView) {
                // After the overlay is hidden, the record view is told to disable itself with
                // false; iAudioCallback then gets audioPost.
                mRecordView.disable(false);
            }
            if (iAudioCallback != null){
                iAudioCallback.audioPost();
            }
        }

        @Override
        public void onRecording(int timeout, double vol, int type) {
            if (mMainFeedRecordStatusView != null) {
                mMainFeedRecordStatusView.updateStatus(timeout, vol, type);
            }
        }

        @Override
        public void cancel(boolean flag) {
            if (verifyChatListener()){
                chatListener.onVideoVoiceChangeEvent(true);
            }

            if (null != mRecordView) {
                // Puts the button hint back to its default, release-to-finish text, which
                // pullToRestore also uses.
                mRecordView.changeCancelBtn(false, "松开结束");
            }

            if (mMainFeedRecordStatusView != null) {
                if (!flag) {
                    // Sent with no delay, so the overlay is hidden on the next pass of the main
                    // loop.
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_CANCEL));
                    if (iAudioCallback != null){
                        iAudioCallback.audioCancel();
                    }
                } else {
                    if (mMainFeedRecordStatusView != null) {
                        mMainFeedRecordStatusView.showShortError();
                    }
                    if (null != mRecordView) {
                        // Blocks a new recording while the short error is on screen; the MSG_SHORT
                        // branch in handleWeakMessage calls setEnabled(true) once the 1000 ms
                        // delay is over.
                        mRecordView.setEnabled(false);
                    }

                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SHORT), 1000L);
                    if (iAudioCallback != null){
                        iAudioCallback.audioShort();
                    }
                }
            }
        }

        @Override
        public void pullToCancel() {
            if (mMainFeedRecordStatusView != null) {
                mMainFeedRecordStatusView.showCancelHint();
            }

            if (null != mRecordView) {
                mRecordView.setShowText("松开手指 取消发送", false, true);
            }
        }

        @Override
        public void pullToRestore() {
            if (mMainFeedRecordStatusView != null) {
                mMainFeedRecordStatusView.showRecording();
            }

            if (null != mRecordView) {
                mRecordView.setShowText("松开结束", false, false);
            }
        }
    };

    protected RecordView.RecordFinishListener mAudioFinishRecorderListener = new RecordView.RecordFinishListener() {
        @Override
        public void onFinished(float vollevel, String filename) {
            // Example: a level of 2.5 gives (int) 3.0 = 3 seconds stored before onFinish runs.
            mDuration = (int) (vollevel + 0.5f);
            onFinish(filename);
        }
    };

    /**
     * Maps login results onto this fragment: success goes to onLogin, failure and cancel both go
     * to onLogFail, and a skipped bind only shows a toast.
     */
    LoginCallback wrapper = new LoginCallback() {
        @Override
        public void onLoginSuccess() {
            ChatFragment.this.onLogin();
        }

        @Override
        public void onLoginFail(EMConstant.LoginFailEnum lfe) {
            ChatFragment.this.onLogFail();
        }

        @Override
        public void onLoginCancel() {
            ChatFragment.this.onLogFail();
        }

        @Override
        public void onLoginBindSkip() {
            ChatFragment.this.onLogSkip();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Registered once per created view and unregistered in onDestroyView; the two calls must
        // stay paired.
        EventBus.getDefault().register(this);
        // onDestroyView sets handler to null, so a fragment whose view is created again needs a
        // new one here before postRecordFinish can post.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        root = inflater.inflate(R.layout.fragment_chat_layout, container, false);
        mRecordView = (RecordViewCommon) root.findViewById(R.id.recordview_h5_feed);
        mRecordView.setAudioInputLayoutBg(R.drawable.view_record_chat_bg);
        mWaveRoot = (RelativeLayout) root.findViewById(R.id.v_record_h5_waveview);
        mMainFeedRecordStatusView = (MainFeedRecordStatusView) root.findViewById(R.id.sv_h5_view);
        initTextInputView(root);
        setRecordListener();
        // Stores the host activity as the listener when it implements ChatListener; otherwise
        // verifyChatListener tries again later.
        if (getActivity() instanceof ChatListener) {
            chatListener = (ChatListener) getActivity();
        }
        // Puts the record view into the same starting mode that resetAudio restores; replayAudio
        // uses mode 3 with a URL and a path.
        mRecordView.enable(1, "", "");
        // Applies a title that was passed to setShowText before the view existed.
        if (!TextUtils.isEmpty(mShowText)){
            mRecordView.setShowText(mShowText, false, false);
        }

        return root;
    }

    public void replayAudio(String audioUrl,String truepath){
        if (mRecordView != null){
            mRecordView.enable(3, audioUrl, truepath);
        }
    }

    public void resetAudio(){
        // Uses mRecordView without a null check, so call this only between onCreateView and
        // onDestroyView.
        mRecordView.enable(1,"","");
        resetTitle();
    }

    private void resetTitle(){
        if (!TextUtils.isEmpty(mShowText) && mRecordView != null){
            mRecordView.setShowText(mShowText, false, false);
        }
    }
    public boolean isRecording() {
        return isRecording;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread(WishAudioUploadFinishEvent event) {
        if (null != mRecordView) {
            mRecordView.enable();
        }
        resetTitle();
    }

    public void setRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }

    public void setRecordListener() {
        if (mRecordView != null) {
            // Passes the application and a fixed string to the recorder, then attaches the finish
            // listener and the lifecycle listener.
            mRecordView.setParams(mApp, String.valueOf("6012220145628899"));
            mRecordView.setAudioFinishRecorderListener(mAudioFinishRecorderListener);
            mRecordView.setListener(mRecordListener);
        }
    }
    public void setShowText(String content){
        mShowText = content;
    }

    /**
     * True while the record view is disabled, for example during the one-second short-error window
     * set up in cancel.
     */
    public boolean isLoading() {
        if (mRecordView == null) {
            return false;
        }

        return !mRecordView.isEnabled();
    }

    /**
     * Three cases: logged in and bound sends at once; logged in but not bound starts binding; not
     * logged in starts login. The last two keep the path and set isAudioLogin so the login
     * callbacks know audio started the request.
     */
    protected void onFinish(final String audioPath) {
        if (AccountUtils.isLogin(AppManger.getInstance().getApp())) {
            if (LoginManager.getInstance().isBindRequired()) {
                resendFilePath = audioPath;
                isAudioLogin = true;
                LoginManager.getInstance().setCallback(wrapper).startBind(getActivity());
            } else {
                if (verifyChatListener()){
                    chatListener.onWishAudioRecordFinish(mDuration, audioPath, mSource);
                }
            }
        } else {
            resendFilePath = audioPath;
            isAudioLogin = true;
            startLogin("登录后就可以聊天");
        }
    }

    private void startLogin(String hintTitle) {
        LoginManager2.getInstance().setPageSource(EMConstant.LoginPageSource.audio_reply.toString())
                .with(getActivity(), wrapper)
                .setHintTitle(hintTitle)
                .start();
    }

    /**
     * Only reacts to a login that a recording started: it unlocks the record view, puts back the
     * title and clears the flag.
     */
    private void onLogFail() {
        if (isAudioLogin) {
            if (mRecordView != null) {
                mRecordView.enable();
            }
            resetTitle();
            isAudioLogin = false;
        }
    }

    private void onLogSkip() {
        ToastUtil.show(getResources().getString(R.string.logined_not_bind));
    }

    /**
     * Sets the height on the existing params object without calling setLayoutParams, then shows
     * the overlay and resets the status view.
     */
    protected void showRecordView() {
        if (mWaveRoot != null) {
            ViewGroup.LayoutParams params = mWaveRoot.getLayoutParams();
            params.height = DensityUtils.getScreenHeight(mApp);
            mWaveRoot.setVisibility(View.VISIBLE);
        }
        if (null != mMainFeedRecordStatusView) {
            mMainFeedRecordStatusView.showNormal();
        }
    }

    protected void hideRecordView() {
        if (mWaveRoot != null) {
            mWaveRoot.setVisibility(View.GONE);
        }
    }

    private boolean isAudioLogin = false;

    public boolean isAudioLogin() {
        return isAudioLogin;
    }

    /**
     * Ignores logins that a recording did not start. If binding is still needed after login,
     * nothing is sent here.
     */
    private void onLogin() {
        if (!isAudioLogin) {
            return;
        }
        if (verifyChatListener()){
            chatListener.onLogin();
        }
        if (!LoginManager.getInstance().isBindRequired()) {
            postRecordFinish();
        }
    }

    private IAudioCallback iAudioCallback;

    public void setAudioCallback(IAudioCallback iAudioCallback) {
        this.iAudioCallback = iAudioCallback;
    }

    /**
     * Sends the kept recording after 1000 ms on the main looper; after onDestroyView handler is
     * null and the call does nothing.
     */
    public void postRecordFinish() {
        if (handler != null) {
            handler.postDelayed(resendRunnable, 1000);
        }
    }

    Handler handler = new Handler(Looper.getMainLooper());
    Runnable resendRunnable = new Runnable() {
        @Override
        public void run() {
            // Sends only when a path is kept and then clears it, so a second post of this runnable
            // sends nothing.
            if (verifyChatListener() && chatListener != null && !TextUtils.isEmpty(resendFilePath)) {
                chatListener.onWishAudioRecordFinish(mDuration, resendFilePath, mSource);
                resendFilePath = null;
            }
        }
    };

    @Override
    public void onDestroyView() {
        // API 16 and later have the renamed removal method; older versions only have the old name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        } else {
            root.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        }

        if (null != chatListener) {
            chatListener = null;
        }

        if (mRecordView != null) {
            mRecordView.release();
        }

        // Removes a pending resend before the handler is dropped, so it cannot run against a
        // destroyed view.
        handler.removeCallbacks(resendRunnable);
        handler = null;
        globalLayoutListener = null;
        mMainFeedRecordStatusView = null;
        mRecordView = null;
        mWaveRoot = null;

        // The watcher is removed before the field is cleared, because mTextWatcher uses
        // chatImageButton, which is cleared just below.
        editText.removeTextChangedListener(mTextWatcher);
        editText = null;
        bottomChatLayout = null;
        chatImageButton = null;
        switchView = null;
        textLayout = null;

        root = null;
        // Unregisters before super so no upload event reaches the fragment after its views are
        // gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void changeStorePath() {
        // A UUID string is 36 characters; removing its four hyphens leaves a 32-character
        // hexadecimal name.
        mRecordView.setStorePath(UUID.randomUUID().toString().replaceAll("-", ""));
    }

    @Override
    public void handleWeakMessage(Message msg) {

        if (null == mRecordView) {
            return;
        }

        mRecordView.enable();

        switch (msg.what) {
            case MSG_SHORT: {
                if (mMainFeedRecordStatusView != null) {
                    mMainFeedRecordStatusView.hideAll();
                    // Undoes the setEnabled(false) from the short-recording branch of cancel.
                    mRecordView.setEnabled(true);
                    hideRecordView();
                }
            }
            break;
            case MSG_CANCEL: {
                if (mMainFeedRecordStatusView != null) {
                    mMainFeedRecordStatusView.hideAll();
                    hideRecordView();
                }
            }
            break;
            default: {
                break;
            }
        }
    }

    /**
     * Holds a negative offset, from a pass where the visible frame reached below the reported
     * screen height; later keyboard heights subtract it.
     */
    private int bottomBias;
    /**
     * Height from the last layout pass, used so that passes with no change are skipped.
     */
    private int lastKeyboardHeight;
    private InputMethodManager mInputMethodManager;
    protected LinearLayout textLayout;
    protected LinearLayout bottomChatLayout;
    protected EditText editText;
    protected ImageView switchView;
    protected ImageButton chatImageButton;
    protected ChatListener chatListener;
    protected String resendFilePath;
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * Enables the send button only while the box has text. Whitespace alone still enables it, and
     * the click handler then rejects it.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null && s.length() > 0) {
                chatImageButton.setImageResource(R.drawable.comment_send_normal);
                chatImageButton.setEnabled(true);
            } else {
                chatImageButton.setImageResource(R.drawable.comment_send_disabled);
                chatImageButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    private boolean isShowSoft = false;

    /**
     * Must run after root is assigned in onCreateView, so this.root passed to
     * controlKeyboardLayout is the same view as the parameter.
     */
    private void initTextInputView(View root) {
        switchView = root.findViewById(R.id.chat_switch_btn);
        bottomChatLayout = root.findViewById(R.id.chat_bottom_layout);
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        textLayout = root.findViewById(R.id.chat_text_layout);
        editText = root.findViewById(R.id.chat_et_bottom_input);
        chatImageButton = root.findViewById(R.id.chat_comment_submit_buttons);
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the record view's visibility to choose a mode: if it is visible, switch to
                // typing, otherwise to recording.
                if (mRecordView.isShown()) {
                    showTextLayout();
                } else {
                    showAudioLayout();
                }
            }
        });
        controlKeyboardLayout(this.root, bottomChatLayout);
        editText.addTextChangedListener(mTextWatcher);
        chatImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects text that is empty after trimming, but sends the untrimmed text.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "输入内容不能为空");
                } else {
                    sendMessageRequest(editText.getText().toString());
                    // Clearing the box fires the watcher, which disables the send button again.
                    editText.setText("");
                }
            }
        });
    }

    public void hideSoftInput() {
        // Hides the keyboard only when the input method manager is active.
        if (mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void showSoftInput() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setCursorVisible(true);
        root.setVisibility(View.VISIBLE);
        // Waits 100 ms after asking for focus so that the editor has focus when the keyboard is
        // requested.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInputMethodManager.showSoftInput(editText, 0);
            }

        }, 100);
    }

    private void sendMessageRequest(String message) {
        // Blocks a second tap while the text goes to the host.
        chatImageButton.setEnabled(false);
        if (verifyChatListener()){
            chatListener.onTextSend(message);
        }
    }

    private void showAudioLayout() {
        hideSoftInput();
        switchView.setImageResource(R.drawable.square_l_icon_keyboard);
        mRecordView.setVisibility(View.VISIBLE);
        textLayout.setVisibility(View.GONE);
        if (verifyChatListener()){
            chatListener.onInputChange(EMConstant.TextAudioSwitchSource.to_audio);
        }
    }

    /**
     * Hides the recorder, shows the text row and opens the keyboard, then tells the host about the
     * switch.
     */
    private void showTextLayout() {
        switchView.setImageResource(R.drawable.icon_voice);
        mRecordView.setVisibility(View.GONE);
        textLayout.setVisibility(View.VISIBLE);
        showSoftInput();
        if (verifyChatListener()){
            chatListener.onInputChange(EMConstant.TextAudioSwitchSource.to_text);
        }
    }

    /**
     * Returns true when a listener is cached or can be taken from the host activity; it caches the
     * activity on first success.
     */
    protected boolean verifyChatListener() {
        if (null == chatListener) {
            if (getActivity() instanceof ChatListener) {
                chatListener = (ChatListener) getActivity();
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Keyboard height is screen height minus the bottom of the visible frame, for example 2000 -
     * 1200 = 800. If an earlier pass saw r.bottom at 2080, the value -80 is clamped to 0 and kept
     * in bottomBias, so an 800 px keyboard then gives a margin of 800 - (-80) = 880.
     */
    protected void controlKeyboardLayout(final View decorView, final View contentView) {
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int screenHeight = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
                int keyboardHeight = screenHeight - r.bottom;
                if (keyboardHeight < 0) {
                    bottomBias = keyboardHeight;
                    keyboardHeight = 0;
                }
                // Skips unchanged heights. onLayout itself causes another layout pass, so without
                // this check each pass would set the same margin and notify the host again.
                if (keyboardHeight == lastKeyboardHeight) {
                    //ignore this
                    return;
                }

                lastKeyboardHeight = keyboardHeight;
                int totalBottomMargin = 0;
                if (keyboardHeight != 0) {
                    isShowSoft = true;
                    totalBottomMargin = keyboardHeight - bottomBias;
                } else {
                    isShowSoft = false;
                }
                // 根据获取的键盘的高度，给底部布局添加相应的边距
                onLayout(totalBottomMargin, contentView);
                if (verifyChatListener()) {
                    chatListener.onKeyboardChange(totalBottomMargin);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }


    /**
     * Casts to FrameLayout.LayoutParams, so contentView must be a direct child of a FrameLayout,
     * otherwise a ClassCastException is thrown.
     */
    protected void onLayout(int bottomMargin, View contentView) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = bottomMargin;
        contentView.setLayoutParams(lp);
    }

}
