/*
 * A chat input bar built on the emoji keyboard base that switches between a text field and a
 * hold-to-talk voice button, and opens either an emoji panel (function key -1) or an apps panel
 * (function key -2). The constructor inflates the layout, finds the child views, adds the apps
 * panel and installs a text watcher that swaps the multimedia button for the send button.
 * Soft-keyboard callbacks from the base adjust panel height and GIF animation. A recording
 * listener on the Audio library keeps the record label in step with the gesture. Clicks, record
 * events and keyboard height are forwarded to an optional ChatInputCallback.
 */
package com.zalretor.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.lorvidor.elvetor.commonlib.DebugLog;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.ScreenUtils;
import com.zalretor.android.lib.audio.record.Audio;
import com.zalretor.android.lib.audio.record.AudioContract;
import com.zalretor.emoji.listener.AppsListener;
import com.zalretor.emoji.util.KeyboardUtils;
import com.zalretor.emoji.util.RecentEmojiStore;
import com.zalretor.emoji.data.AppBean;
import com.zalretor.emoji.data.EmojiEntity;
import com.zalretor.emoji.widget.AppsView;
import com.zalretor.emoji.widget.EmojiPagerView;
import com.zalretor.emoji.widget.EmojisKeyBoard;

import java.util.List;

public class ChatInputView extends EmojisKeyBoard implements AppsListener {

    /**
     * Height in dp, converted with DensityUtils.dp2px, given to the apps panel when the multimedia
     * button opens it and again when the keyboard closes while that panel is current.
     */
    public final int APPS_HEIGHT = 120;

    //布局View
    private View mFootView;

    protected View rootView;

    /**
     * Resolved through the overridable getRootLayoutId and read by inflateKeyboardBar, so it must
     * be set before that call in the constructor.
     */
    private int layoutId;

    private TextView tvRecord;
    private ProgressBar progressBar;
    private View recordView;
    private ImageView voiceIcon;

    /**
     * Defaults for the record label; the setters below replace them, and the Audio callbacks pick
     * whichever value is current at the time.
     */
    private String startRecordText = "按住聊天";
    private String endRecordText = "松开结束";
    private String cancelRecordText = "松开手指 取消发送";

    //数据
    private boolean loadEmoji;
    /**
     * Host-level switches set by setMultiMediaVisible and setEmojiVisible; the internal visibility
     * helpers check them so automatic toggles never re-show a button the host turned off.
     */
    private boolean multiMediaEnable = true;
    private boolean emojiEnable = true;

    //逻辑相关
    protected boolean emojiFromAudio = false;
    /**
     * Optional receiver for every forwarded event; each forward checks it for null, so the view
     * works without one.
     */
    private ChatInputCallback inputImp;

    //扩展View
    private EmojiPagerView emojiPagerView;
    private AppsView appsView;

    /**
     * Consulted by isShouldHideKeyboard with the raw Y of an outside touch; returning true keeps
     * the input open for that touch.
     */
    private IgnoreClickChecker mIShouldIgnoreClick;


    public ChatInputView(Context context) {
        this(context, null);
    }

    public ChatInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChatInputView);
        // The layout id has to be known before inflateKeyboardBar runs two steps below, which
        // inflates it into this view.
        layoutId = getRootLayoutId();
        loadEmoji = a.getBoolean(R.styleable.ChatInputView_load_emoji, false);
        a.recycle();

        inflateKeyboardBar();
        initView();
        initFuncView();

        mEtChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text shows send instead of multimedia, e.g. typing "a" shows send
                // and deleting it brings back the multimedia button, unless the host disabled it.
                if (!TextUtils.isEmpty(s)) {
                    mBtnMultimedia.setVisibility(View.GONE);
                    tvSend.setVisibility(View.VISIBLE);
                } else {
                    setMutiMediaInternalVisible(true);
                    tvSend.setVisibility(View.GONE);
                }
            }
        });

        // These lookups only succeed after the layout inflation above, so they cannot move before
        // it.
        tvRecord = findViewById(R.id.tv_record);
        progressBar = findViewById(R.id.pb_dialog_progress_normal);
        recordView = findViewById(R.id.audio_record);
        voiceIcon = findViewById(R.id.icon);
        emojiPagerView = findViewById(R.id.vw_emoji);
        rootView = findViewById(R.id.root);

        initEmoticonsKeyBoardBar();

        // Emoji tabs load only when the load_emoji attribute is true; it defaults to false.
        if (loadEmoji) {
            emojiPagerView.loadTabs();
        }

        addDefaultMedia();

        mBtnFace.setVisibility(View.VISIBLE);
    }

    /**
     * Called from the constructor, so an override runs before a subclass's own field initializers
     * and must not depend on them.
     */
    protected int getRootLayoutId() {
        return R.layout.view_keyboard_userdef;
    }

    private void addDefaultMedia() {
    }

    /**
     * Forwards the keyboard height, then hides mLyKvml when the height is non-zero so the function
     * panel is not shown alongside the keyboard.
     */
    @Override
    public void OnSoftPop(int height) {
        super.OnSoftPop(height);
        if (inputImp != null) {
            inputImp.OnSoftPop(height);
        }
        mLyKvml.onSoftKeyboardPop();
        emojiPagerView.setGifAnimAt(true, -1);
        if (height != 0) {
            mLyKvml.setVisibility(GONE);
        }

    }

    @Override
    public void OnSoftClose() {
        super.OnSoftClose();
        // When the apps panel (key -2) is current, its fixed height is restored, because
        // clickEmojiIcon may have set the panel to the keyboard's height.
        if (mLyKvml.getCurrentFuncKey() == -2) {
            setFuncViewHeight(DensityUtils.dp2px(getContext(), APPS_HEIGHT));
        }
        if (inputImp != null) {
            // Closing is reported to the callback as a pop with height 0 rather than through a
            // separate method.
            inputImp.OnSoftPop(0);
        }
        // GIF animation is resumed only while keyboardView is visible; otherwise the pager gets
        // the same call reset uses.
        if (keyboardView.getVisibility() == View.VISIBLE) {
            emojiPagerView.setGifAnim(true);
        } else {
            emojiPagerView.setGifAnimAt(true, -1);
        }
    }

    /**
     * Creates the apps panel with this view as its AppsListener and registers it as a function
     * view; appsView is then non-null for the add and remove methods.
     */
    private void initEmoticonsKeyBoardBar() {
        appsView = new AppsView(getContext());
        appsView.setListener(this);
        addFuncView(appsView);
    }

    public ChatInputCallback getInputImp() {
        return inputImp;
    }

    /**
     * Also passes the callback to the emoji pager and returns this for chaining; call it after
     * construction, when emojiPagerView has been found.
     */
    public ChatInputView setInputImp(ChatInputCallback inputImp) {
        this.inputImp = inputImp;
        emojiPagerView.setInputImp(inputImp);
        return this;
    }

    @Override
    protected void inflateKeyboardBar() {
        // Inflates with this view as parent, so the layout's children become children of this bar.
        mFootView = mInflater.inflate(layoutId, this);
    }

    public View getChatView() {
        return rootView;
    }

    @Override
    protected View inflateFunc() {
        // Inflated with no parent; the base decides where the function container is attached.
        return mInflater.inflate(R.layout.view_func_emoticon_userdef, null);
    }

    @Override
    public void reset() {
        // Closes the soft keyboard, hides every function panel and restores the smile icon,
        // returning the bar to its idle state.
        KeyboardUtils.closeSoftKeyboard(mEtChat);
        mLyKvml.hideAllFuncView();
        mBtnFace.setImageResource(R.drawable.icon_smile);
        emojiPagerView.setGifAnimAt(true, -1);
    }

    @Override
    public void onFuncChange(int key) {
        // Key -1 is the emoji panel, so its GIFs restart; in both branches the toggle icon is then
        // synced through checkVoice.
        if (-1 == key) {
            mBtnFace.setImageResource(R.drawable.icon_smile);
            emojiPagerView.setGifAnim(true);
        } else {
            mBtnFace.setImageResource(R.drawable.icon_smile);
        }
        checkVoice();
    }

    @Override
    public void showText() {
        mRlInput.setVisibility(VISIBLE);
        mEtChat.setVisibility(VISIBLE);
        setEmojiInternalVisible(true);
        mBtnVoice.setVisibility(GONE);
        if (inputImp != null) {
            inputImp.onInputChange(EMConstant.TextAudioSwitchSource.to_text.name());
        }
        // Send versus multimedia follows the same rule as the text watcher, since switching modes
        // fires no text change.
        if (TextUtils.isEmpty(mEtChat.getText().toString())) {
            setMutiMediaInternalVisible(true);
            tvSend.setVisibility(GONE);
        } else {
            mBtnMultimedia.setVisibility(GONE);
            tvSend.setVisibility(VISIBLE);
        }
        emojiPagerView.setGifAnimAt(true, -1);
        mBtnVoiceOrText.setImageResource(R.drawable.chat_icon_voice);
    }

    @Override
    public void showVoice() {
        // Hides the whole text row, shows the hold-to-talk button, and calls reset so any keyboard
        // or panel is closed in voice mode.
        mRlInput.setVisibility(GONE);
        mEtChat.setVisibility(GONE);
        setEmojiInternalVisible(true);
        mBtnVoice.setVisibility(VISIBLE);
        if (inputImp != null) {
            inputImp.onInputChange(EMConstant.TextAudioSwitchSource.to_audio.name());
        }
        tvSend.setVisibility(GONE);
        setMutiMediaInternalVisible(true);
        reset();
        mBtnVoiceOrText.setImageResource(R.drawable.chat_icon_keyboard);
    }

    @Override
    protected void checkVoice() {
        // isShown also requires every ancestor to be visible, so the icon reads keyboard only
        // while the voice button is really on screen.
        if (mBtnVoice.isShown()) {
            mBtnVoiceOrText.setImageResource(R.drawable.chat_icon_keyboard);
        } else {
            mBtnVoiceOrText.setImageResource(R.drawable.chat_icon_voice);
        }
    }

    public void showSoft() {
        KeyboardUtils.openSoftKeyboard(mEtChat, mLyKvml);
    }

    /**
     * Switches to text mode first so the edit text is visible when the keyboard is asked to open
     * on it.
     */
    public void toTextInput() {
        showText();
        KeyboardUtils.openSoftKeyboard(mEtChat, mLyKvml);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_voice_or_text) {
            // The current mode is inferred from whether the edit text is showing, so this button
            // toggles between the two modes.
            if (mEtChat.isShown()) {
                showVoice();
            } else {
                toTextInput();
            }
        } else if (id == R.id.btn_face) {
            emojiFromAudio = false;
            clickEmojiIcon(emojiFromAudio);
        } else if (id == R.id.btn_multimedia) {
            // Toggles the apps panel, then forces its height to APPS_HEIGHT dp.
            toggleFuncView(-2);
            setFuncViewHeight(DensityUtils.dp2px(getContext(), APPS_HEIGHT));
            if (inputImp != null) {
                inputImp.clickAddBtn();
            }
        } else if (id == R.id.tv_send) {
            // Sends the current text as a String; the send button is only visible when that text
            // is non-empty.
            sendMsg(mEtChat.getText().toString());
        } else if (id == R.id.btn_gift) {
            if (inputImp != null) {
                inputImp.clickGift();
            }
        } else if (id == R.id.iv_emoji_close) {
            reset();
        }
    }

    /**
     * 点击了表情按钮
     */
    protected void clickEmojiIcon(boolean fromAudio) {
        // Shows the emoji panel's title only when opened from voice mode, then toggles the panel
        // and reloads the recent emoji list.
        setEmojiTitleVisible(fromAudio);
        toggleFuncView(-1);
        RecentEmojiStore.loadRecent();
        if (inputImp != null) {
            inputImp.clickEmojiBtn(fromAudio);
        }
        // Uses the last keyboard height when it exceeds navigationHeight, so the panel replaces
        // the keyboard without a jump; otherwise 6/8 of the screen, e.g. 1920 px gives 1440 px.
        if (mSoftKeyboardHeight > navigationHeight) {
            setFuncViewHeight(mSoftKeyboardHeight);
        } else {
            setFuncViewHeight((int) (ScreenUtils.getScreenHeight(getContext()) * 6 / 8.0F));
        }
    }

    /**
     * 点击了发送
     */
    @Override
    protected void sendMsg(String content) {
        // The base handles the send first, then the callback receives the same text.
        super.sendMsg(content);
        if (inputImp != null) {
            inputImp.sendMsg(content);
        }
    }

    public void clearInputText() {
        // Setting empty text fires the watcher, which hides send and restores the multimedia
        // button.
        mEtChat.setText("");
    }

    public void setEmojiVisible(boolean flag) {
        // Applies the choice at once and stores it so later internal toggles respect it.
        this.emojiEnable = flag;
        mBtnFace.setVisibility(flag ? VISIBLE : GONE);
    }

    private void setEmojiInternalVisible(boolean flag) {
        // With emoji disabled by the host the button stays gone whatever flag asks for.
        if (this.emojiEnable) {
            mBtnFace.setVisibility(flag ? VISIBLE : GONE);
        } else {
            mBtnFace.setVisibility(GONE);
        }
    }

    public void setMultiMediaVisible(boolean flag) {
        this.multiMediaEnable = flag;
        mBtnMultimedia.setVisibility(flag ? VISIBLE : GONE);
    }

    private void setMutiMediaInternalVisible(boolean flag) {
        // Same rule as the emoji helper: a host-disabled multimedia button stays gone.
        if (this.multiMediaEnable) {
            mBtnMultimedia.setVisibility(flag ? VISIBLE : GONE);
        } else {
            mBtnMultimedia.setVisibility(GONE);
        }
    }


    /**
     * 添加更多数据
     */
    public void addMultiMediaData(List<AppBean> data) {
        // Delegates to the apps panel created in the constructor.
        if (appsView != null) {
            appsView.addApps(data);
        }
    }

    /**
     * 移除更多数据
     */
    public void removeMultiMediaData(List<AppBean> data) {
        if (appsView != null) {
            appsView.removeApps(data);
        }
    }

    public void addEmoji(List<EmojiEntity> entity) {
    }

    public void removeEmoji(List<EmojiEntity> entity) {
    }

    /**
     * 初始化Audio
     */
    public void initAudio(View recordIndicatorView, View indicatorView) {
        // Binds the gesture to recordIndicatorView and the indicator to indicatorView; each
        // callback updates the label before forwarding to the callback.
        Audio.init()
                .withGesture(recordIndicatorView)
                .withIndicator(indicatorView)
                .setRecordListener(new AudioContract.Record() {
                    // The label shows the next gesture outcome. Recording shows endRecordText, a
                    // possible cancel shows cancelRecordText, and finish, cancel, short cancel or
                    // error return to startRecordText.
                    @Override
                    public void recordStart() {
                        endRecord();
                        if (inputImp != null) {
                            inputImp.recordStart();
                        }
                    }

                    @Override
                    public void recordCancel(boolean cancel) {
                        startRecord();
                        if (inputImp != null) {
                            inputImp.recordCancel(cancel);
                        }
                    }

                    @Override
                    public void recordFinish(int time, String url) {
                        startRecord();
                        if (inputImp != null) {
                            inputImp.recordFinish(time, url);
                        }
                    }

                    @Override
                    public void maybeCancel() {
                        cancelRecord();
                        if (inputImp != null) {
                            inputImp.mayCancel();
                        }
                    }

                    @Override
                    public void maybeRecover() {
                        endRecord();
                        if (inputImp != null) {
                            inputImp.mayRecover();
                        }
                    }

                    @Override
                    public void recordError(int code) {
                        startRecord();
                        if (inputImp != null) {
                            inputImp.recordError(code);
                        }
                    }

                    @Override
                    public void recordShortCancel() {
                        startRecord();
                        if (inputImp != null) {
                            inputImp.recordShortCancel();
                        }
                    }
                });
    }

    public void initAudio(View indicatorView) {
        // Puts the label in its start state, then uses the inflated record view as the gesture
        // target.
        startRecord();
        initAudio(recordView, indicatorView);
    }

    /**
     * 显示输入框
     */
    public void showTextInput() {
        showText();
    }

    public void setGiftIconVisible(boolean visible) {
        // The gift icon comes from the base and may be absent in a given layout, hence the null
        // check.
        if (ivGift != null) {
            ivGift.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Label helpers used by the record callbacks and onUploadFinish; each shows the text currently
     * stored in its field.
     */
    private void cancelRecord() {
        tvRecord.setText(cancelRecordText);
    }

    private void endRecord() {
        tvRecord.setText(endRecordText);
    }

    private void startRecord() {
        tvRecord.setText(startRecordText);
    }

    public void setStartRecordText(String text) {
        // Each setter both stores the text and shows it immediately, e.g. setCancelRecordText
        // shows the cancel text until the next record callback resets the label.
        this.startRecordText = text;
        tvRecord.setText(this.startRecordText);
    }

    public void setEndRecordText(String text) {
        this.endRecordText = text;
        tvRecord.setText(this.endRecordText);
    }

    public void setCancelRecordText(String text) {
        this.cancelRecordText = text;
        tvRecord.setText(this.cancelRecordText);
    }

    public void onUploadStart() {
        // This fixed text stays until onUploadFinish restores the start text.
        tvRecord.setText("上传中，请稍后");
    }

    public void onUploadFinish() {
        startRecord();
    }

    public void setInputTypeVisible(boolean visible) {
        mBtnVoiceOrText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVoiceTextColor(@ColorInt int color) {
        tvRecord.setTextColor(color);
    }

    public void setVoiceTextIcon(int resId) {
        voiceIcon.setImageResource(resId);
    }

    public void setVoiceBackground(int resId) {
        recordView.setBackgroundResource(resId);
    }

    public void setVoiceClickable(boolean enable) {
        // Disabling the record view is the only gate on recording here; label and colours are
        // unchanged.
        recordView.setEnabled(enable);
    }

    public void setTabTextColor(int color, int selectColor) {
        // Both colours are handed to the pager's scrollToTab.
        emojiPagerView.scrollToTab(color, selectColor);
    }


    public void setTabIndicatorColor(int color) {
        emojiPagerView.setTabIndicatorColor(color);
    }

    public void storeEmojiToRecent(int pageIndex, EmojiEntity everyEmoticonEntity) {
        // Adds the entity to RecentEmojiStore, which clickEmojiIcon reloads the next time the
        // emoji panel opens.
        RecentEmojiStore.addRecent(everyEmoticonEntity);
    }

    @Override
    public void closeKeyBoard() {
        // Closing the keyboard from the base means a full reset of keyboard and panels.
        reset();
    }


    @Override
    protected void onDetachedFromWindow() {
        // Releases the emoji pager and drops any pending actionRunnable before detaching, so
        // neither runs against a detached view.
        if (emojiPagerView != null) {
            emojiPagerView.release();
        }
        removeCallbacks(actionRunnable);
        super.onDetachedFromWindow();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked; if the touch is outside the chat view and the keyboard was
        // up, the event is consumed and children never see it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideKeyboard(getChatView(), ev)) {
                if (maybeHideInput()) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setIShouldIgnoreClick(IgnoreClickChecker iIgnoreClick) {
        this.mIShouldIgnoreClick = iIgnoreClick;
    }

    /**
     * Returns true when the touch falls outside the view's bounds; comparisons are strict, so a
     * touch exactly on an edge counts as outside, e.g. a view at (0,1500) sized 1080x300 keeps a
     * touch at raw Y 1600.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v == null) return false;
        int[] l = {0, 0};
        v.getLocationInWindow(l);
        int left = l[0];
        int top = l[1];
        int bottom = top + v.getHeight();
        int right = left + v.getWidth();
        if (mIShouldIgnoreClick != null) {
            // The ignore checker runs before the bounds test and can veto hiding for a given raw
            // Y.
            if (mIShouldIgnoreClick.shouldIgnoreClick(event.getRawY())) {
                DebugLog.d("正好点击到horizontal上");
                return false;
            }
        }
        return !(event.getRawX() > left && event.getRawX() < right
                && event.getRawY() > top && event.getRawY() < bottom);
    }

    public boolean maybeHideInput() {
        // The reset happens on every call, so panels close even when the touch is then passed on.
        reset();
        Activity keyboard = this.activity;
        // Returns true only when the base reports the soft keyboard as shown, which is what makes
        // dispatchTouchEvent consume the touch.
        if (isSoftKeyboardPop()) {
            KeyboardUtils.closeSoftKeyboard(mEtChat);
            return true;
        }
        return false;
    }

    protected void setInputRootVisible(boolean visible) {
        // Guarded because the input row comes from the base and may be null.
        if (mRlInput == null) {
            return;
        }
        mRlInput.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Lets the host exempt touches by raw screen Y from the hide-on-outside-touch rule.
     */
    public interface IgnoreClickChecker {
        boolean shouldIgnoreClick(float rawY);
    }
}
