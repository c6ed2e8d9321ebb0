/*
 * A voice live room's bottom comment bar that sends comments and game requests through LiveApi and
 * reports taps, sent comments and layout changes to a CommentListener. Its toolbar has gift, more,
 * join and speak controls, and it swaps to a text input while the keyboard is up. A global layout
 * listener measures the keyboard from the visible window frame, then sets the bar's bottom margin
 * and chooses toolbar or input. Three RoomManager callbacks keyed 2, 3 and 4 map to sending, the
 * join click and the game request. They are registered in the constructor and on each reattach,
 * and are removed on detach along with the layout listener and the host listener.
 */
package com.zalretor.voice_live.widget.comment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.commonlib.DisplayUtils;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.lorvidor.elvetor.uikit.toast.ToastUtils;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.AppManger;
import com.zalretor.voice_live.R;
import com.zalretor.voice_live.log.base.LogKey;
import com.zalretor.voice_live.log.base.LogReporter;
import com.zalretor.voice_live.network.entity.GameResultResp;
import com.zalretor.voice_live.network.entity.live_msg.Comment;
import com.zalretor.voice_live.ui.voice_live.RoomManager;
import com.zalretor.voice_live.utils.EventCallback;
import com.zalretor.voice_live.utils.GameStateManager;

import io.reactivex.functions.Consumer;

public class CommentView extends LinearLayout {

    private RelativeLayout toolBar;
    private TextView inputHint;
    private ImageView moreButton, giftButton;
    private LinearLayout inputLayout;
    private EditText inputEditText;
    private TextView sendButton;
    private TextView joinButton;
    private RelativeLayout speakLayout;
    private ImageView speakIcon;

    private CommentListener listener;

    private InputMethodManager inputMethodManager;

    /** comment last send time*/
    private volatile long lastSendTime = 0;

    private View rootView;

    /**
     * Last measured keyboard height in pixels, 0 while hidden. The layout listener compares each
     * new measure against it and skips unchanged ones.
     */
    private int keyboardHeight;
    /**
     * Holds the last negative gap between the display height and the visible frame bottom, for
     * example -80 when the frame ends 80 px below heightPixels. Later keyboard heights subtract
     * it, and nothing resets it to 0.
     */
    private int keyboardOffset;
    private boolean keyboardShown = false;

    /** Popup window in more button */
    private PopupWindow morePopup;
    /**
     * These buttons are assigned only when the popup is first built, and are null until then.
     */
    private ImageView diceButton, fingerButton;
    /** 1 - finger, 2 - dice */
    private int gameType;

    /** Current Click Type */
    private volatile CLICK_TYPE clickType = CLICK_TYPE.NONE;

    /**
     * Runs 200 ms after an accepted gift or input tap and reopens the shared guard. A gift tap at
     * 0 ms therefore blocks an input tap at 100 ms, but not one at 250 ms.
     */
    private Runnable clickResetTask = new Runnable() {
        @Override
        public void run() {
            clickType = CLICK_TYPE.NONE;
        }
    };

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public CommentView setListener(CommentListener listener) {
        this.listener = listener;
        return this;
    }

    private void initViews() {
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // With a non-null root, inflate attaches the layout to this view and returns this view. So
        // rootView is the CommentView itself, and the layout listener changes this view's own
        // bottom margin.
        rootView = inflate(getContext(), R.layout.layout_comment_attach, this);

        inputEditText = rootView.findViewById(R.id.comment_edit);
        sendButton = rootView.findViewById(R.id.tv_comment_send);

        inputLayout = rootView.findViewById(R.id.comment_layout_input);

        toolBar = rootView.findViewById(R.id.rl_comment_toolbar);
        giftButton = rootView.findViewById(R.id.comment_gift);
        inputHint = rootView.findViewById(R.id.comment_input_bar);

        moreButton = rootView.findViewById(R.id.comment_more);
        joinButton = rootView.findViewById(R.id.join_button);
        speakLayout = rootView.findViewById(R.id.speak_layout);
        speakIcon = rootView.findViewById(R.id.iv_micro);

        // Focusable in touch mode so that requestFocus in enterInputMode can take effect when the
        // input row is shown.
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text greys out send and makes it unclickable. sendComment still checks the
                // length itself, because the key 2 callback reaches it without a tap.
                if (inputEditText.getText().toString().length() <= 0) {
                    sendButton.setClickable(false);
                    sendButton.setBackground(getResources().getDrawable(R.drawable.shape_comment_send_enable));
                    sendButton.setTextColor(Color.parseColor("#99FFFFFF"));
                } else {
                    sendButton.setClickable(true);
                    sendButton.setBackground(getResources().getDrawable(R.drawable.shape_comment_send));
                    sendButton.setTextColor(getResources().getColor(R.color.white));
                }
                // Copies the draft into the collapsed hint bar, so the draft stays visible when
                // the keyboard closes and the toolbar returns.
                inputHint.setText(inputEditText.getText().toString());
            }
        });

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        giftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gift and input share one guard, so only the first of two quick taps on either of
                // them is acted on.
                if (clickType != CLICK_TYPE.NONE) {
                    return;
                }
                clickType = CLICK_TYPE.GIFT;
                postDelayed(clickResetTask, 200);

                if (listener != null) {
                    listener.onGiftClick();
                }
            }
        });

        inputHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickType != CLICK_TYPE.NONE) {
                    return;
                }
                clickType = CLICK_TYPE.INPUT;
                postDelayed(clickResetTask, 200);

                enterInputMode();
            }
        });

        // Added here for the first attachment. onAttachedToWindow adds it again only after a
        // detach, because onDetachedFromWindow removes it.
        addLayoutListener(rootView, rootView);

        // Keys 2, 3 and 4 match the dispatchEvent calls in sendComment, the join click and
        // getGameResult. These same instances are unregistered on detach.
        RoomManager.getInstance().register(2, sendListener);
        RoomManager.getInstance().register(3, joinListener);
        RoomManager.getInstance().register(4, gameListener);

        joinButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the host listener is not called, and event 3 is dispatched to
                // RoomManager instead.
                if (!NetworkUtils2.isNetworkAvailable(AppManger.getInstance().getApp())) {
                    RoomManager.getInstance().dispatchEvent(3);
                    return;
                }
                if (listener != null) {
                    listener.onJoinClick();
                }
            }
        });

        speakLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSpeakClick();
                }
            }
        });

        moreButton.setOnClickListener(v -> onMoreClick(v));
    }

    private void onMoreClick(View view) {
        showMorePopup();
    }

    /**
     * Game Popup Window
     */
    private void showMorePopup() {
        int popupWidth = DisplayUtils.dp2px(getContext(), 60);
        int popupHeight = DisplayUtils.dp2px(getContext(), 131);
        // The popup is built once and reused, so later taps only show it again at the current
        // button position.
        if (morePopup == null) {
            View popupView = inflate(getContext(), R.layout.live_audio_stream_more_popup_window, null);
            initPopupViews(popupView);
            morePopup = new PopupWindow(popupView, popupWidth, popupHeight);
            // A background together with outside-touchable lets a touch outside the popup close
            // it.
            morePopup.setBackgroundDrawable(new ColorDrawable());
            morePopup.setOutsideTouchable(true);
        }

        if (morePopup != null && !morePopup.isShowing()) {
            int[] morePos = new int[2];
            moreButton.getLocationOnScreen(morePos);
            // The popup sits above the button, shifted 18 dp left. For example, a button top at
            // 1800 px at density 3 gives 1800 - 393 - 30 = 1377 px for the popup top.
            morePopup.showAtLocation(moreButton, Gravity.NO_GRAVITY, morePos[0] - DisplayUtils.dp2px(getContext(), 18),
                    morePos[1] - popupHeight - DisplayUtils.dp2px(getContext(), 10));
        }
    }

    private void initPopupViews(View view) {
        diceButton = view.findViewById(R.id.live_audio_stream_dice);
        fingerButton = view.findViewById(R.id.live_audio_stream_finger);

        diceButton.setOnClickListener(v -> onDiceClick(v));
        fingerButton.setOnClickListener(v -> onFingerClick(v));
    }

    private void onDiceClick(View view) {
        // When canStart is false the tap does nothing and the popup stays open. Otherwise gameType
        // is set before getGameResult reads it.
        if (GameStateManager.getInstance().canStart()) {
            gameType = 2;
            getGameResult();

            reportClick(LogKey.AUDIO_STREAM_PLAY_SOURCE.dice.name());
        }
    }

    private void onFingerClick(View view) {
        if (GameStateManager.getInstance().canStart()) {
            gameType = 1;
            getGameResult();

            reportClick(LogKey.AUDIO_STREAM_PLAY_SOURCE.finger.name());
        }
    }

    private void reportClick(String item) {
        LogReporter.reportPlayClick(item,
                RoomManager.getInstance().getRoomId(),
                RoomManager.getInstance().getUid(),
                RoomManager.getInstance().getAnchorId(),
                RoomManager.getInstance().getSessionId());
    }

    /**
     * Closes the popup first. Without network it dispatches event 4 and returns. Otherwise it sets
     * the busy flag false before the request; only onGameError sets it back to true, and
     * onGameResult leaves it as it is.
     */
    private void getGameResult() {
        if (morePopup != null) {
            morePopup.dismiss();
        }
        if (!NetworkUtils2.isNetworkAvailable(AppManger.getInstance().getApp())) {
            RoomManager.getInstance().dispatchEvent(4);
            return;
        }
        GameStateManager.getInstance().setBusy(false);

        // gameType is 2 for dice and 1 for finger, taken from the last such tap. If key 4 triggers
        // this before any tap, it is 0.
        LiveApi.getInstance().requestGameResult(gameType, RoomManager.getInstance().getUid())
                .subscribe((Consumer<GameResultResp>) resp -> onGameResult(resp), (Consumer<Throwable>) error -> onGameError(error));
    }

    private void onGameResult(GameResultResp resp) throws Exception{
        if (listener != null) {
            // The response's type and result go to the listener unchanged. A detached view has a
            // null listener, so the result is dropped.
            listener.onGameReady(resp.getType(), resp.getResult());
        }
    }

    private void onGameError(Throwable e) throws Exception{
        GameStateManager.getInstance().setBusy(true);

        // The toast is shown only when a context is present.
        if (getContext() != null) {
            ToastUtils.show(getContext(), getContext().getString(R.string.err_live_send_msg));
        }
    }

    /**
     * Runs the speak listener just as a real tap would, including its listener null check.
     */
    public void performSpeakClick() {
        speakLayout.performClick();
    }

    public void setSpeakVisible(boolean visible) {
        speakLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    private boolean speakEnabled;

    public void setSpeakEnable(boolean enable) {
        // speakEnabled starts false, so a first call with false returns here and keeps whatever
        // icon the layout set. Only a real change swaps the icon.
        if (speakEnabled == enable) {
            return;
        }
        speakEnabled = enable;
        if (enable) {
            speakIcon.setImageResource(R.drawable.icon_live_audio_speak_ope);
        } else {
            speakIcon.setImageResource(R.drawable.icon_live_audio_speak_close);
        }
    }

    /**
     * true shows the host-self label and background, and false shows the joined label.
     */
    public void setJoinAuthor(boolean isAuthor) {
        if (isAuthor) {
            joinButton.setBackground(getResources().getDrawable(R.drawable.bg_live_follow_host));
            joinButton.setText(getResources().getString(R.string.live_audio_stream_host_self));
        } else {
            joinButton.setBackground(getResources().getDrawable(R.drawable.bg_live_join_joined));
            joinButton.setText(getResources().getString(R.string.live_audio_stream_joined));
        }
    }

    /**
     * Checks in order: empty text, then network, then the 1000 ms throttle. Only after all three
     * pass does it send.
     */
    public void sendComment() {
        String commentText = inputEditText.getText().toString();
        if (commentText.length() <= 0) {
            return;
        }

        if (!NetworkUtils2.isNetworkAvailable(AppManger.getInstance().getApp())) {
            RoomManager.getInstance().dispatchEvent(2);
            return;
        }

        long sendTime = System.currentTimeMillis();
        // The first send passes because lastSendTime is 0, while a second send 600 ms later shows
        // a toast and returns. The time is stored before the request, so a failed send still
        // starts the 1000 ms window.
        if (sendTime - lastSendTime < 1000) {
            ToastUtils.show(AppManger.getInstance().getApp(),
                    AppManger.getInstance().getApp().getString(R.string.live_send_too_quick));
            return;
        } else {
            lastSendTime = sendTime;
        }

        // The button stays disabled until one of the two consumers runs, so a second tap cannot
        // start an overlapping request. Both consumers enable it again.
        sendButton.setClickable(false);
        LiveApi.getInstance().sendComment(RoomManager.getInstance().getUid(), commentText)
                .subscribe(new Consumer<RealRsp<Object>>() {

                    @Override
                    public void accept(RealRsp<Object> resp) throws Exception {
                        sendButton.setClickable(true);
                        // Success needs code "A0000" and non-null data. A success with null data
                        // clears nothing and notifies nobody. Clearing the text runs
                        // afterTextChanged, which greys the button again.
                        if (TextUtils.equals("A0000", resp.code)) {
                            if (resp.data != null) {
                                inputEditText.setText("");
                                inputHint.setText("");

                                if (listener != null) {
                                    listener.onCommentSent(Comment.buildSelfComment(commentText,
                                            "audio_live_danmu"));
                                }
                            }
                        } else {
                            // Any other code shows the server's message and keeps the draft for
                            // another try.
                            ToastUtils.show(getContext(), resp.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        sendButton.setClickable(true);
                        ToastUtils.show(getContext(), getContext().getString(R.string.err_live_send_msg));
                    }
                });
    }

    /**
     * Shows the input row before the keyboard appears. Once the measured keyboard height changes,
     * the layout listener decides between toolbar and input. onInputClick always receives null.
     */
    private void enterInputMode() {
        toolBar.setVisibility(GONE);
        inputLayout.setVisibility(VISIBLE);
        inputEditText.requestFocus();

        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(inputEditText, 0);
        }

        if (listener != null) {
            listener.onInputClick(null);
        }
    }

    private EventCallback sendListener = new EventCallback() {
        @Override
        public void onEvent() {
            sendComment();
        }
    };

    private EventCallback joinListener = new EventCallback() {
        @Override
        public void onEvent() {
            joinButton.performClick();
        }
    };

    private EventCallback gameListener = new EventCallback() {
        @Override
        public void onEvent() {
            getGameResult();
        }
    };

    /**
     * Tells onAttachedToWindow whether detach removed the registrations. On the first attach the
     * constructor has already registered them, so nothing is added twice.
     */
    private boolean detachedOnce = false;
    private CommentListener detachedListener;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (detachedOnce) {
            // The host's listener, dropped on detach, comes back unless a new one was set.
            if (listener == null) {
                listener = detachedListener;
            }
            // Restores what detach removed. addLayoutListener stores the new listener object in
            // layoutListener, so the next detach removes that one.
            addLayoutListener(rootView, rootView);
            RoomManager.getInstance().register(2, sendListener);
            RoomManager.getInstance().register(3, joinListener);
            RoomManager.getInstance().register(4, gameListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        detachedOnce = true;
        // Drops a pending guard reset along with the other detach cleanup.
        removeCallbacks(clickResetTask);

        RoomManager.getInstance().unregister(sendListener);
        RoomManager.getInstance().unregister(joinListener);
        RoomManager.getInstance().unregister(gameListener);

        if (morePopup != null) {
            morePopup.dismiss();
        }

        // Any callback that arrives later and checks listener finds null, so it does not reach the
        // host until the view is attached again.
        detachedListener = listener;
        listener = null;

        LiveApi.getInstance().release();

        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }

        // Removes the listener held in layoutListener, which is the one added most recently.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    /**
     * Acts only when no gift or input tap happened in the last 200 ms. This keeps a call right
     * after tapping input from closing the keyboard that enterInputMode just requested.
     */
    public void hideInput() {
        if (clickType == CLICK_TYPE.NONE) {
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
            }
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Both arguments are rootView at every call: root supplies the visible frame, and target
     * receives the margin.
     */
    protected void addLayoutListener(final View root, final View target) {
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect result = new Rect();
                root.getWindowVisibleDisplayFrame(result);
                // For example, heightPixels 2000 with a visible bottom of 1200 gives a keyboard
                // height of 800.
                int heightDiff = root.getContext().getResources().getDisplayMetrics().heightPixels - result.bottom;

                // A frame reaching past heightPixels is stored as an offset and counted as no
                // keyboard. For example, a bottom of 2080 gives -80.
                if (heightDiff < 0) {
                    keyboardOffset = heightDiff;
                    heightDiff = 0;
                }

                // Skipping an unchanged height stops setLayoutParams, which requests another
                // layout, from repeating layout passes with the same value.
                if (heightDiff == keyboardHeight) {
                    return;
                }
                keyboardHeight = heightDiff;

                // The cast needs the parent to give this view LinearLayout layout params.
                LayoutParams params = (LayoutParams) target.getLayoutParams();
                if (heightDiff != 0) {
                    keyboardShown = true;
                    // For example, 800 minus an offset of -80 gives a bottom margin of 880.
                    params.bottomMargin = heightDiff - keyboardOffset;
                } else {
                    keyboardShown = false;
                    params.bottomMargin = 0;
                }
                target.setLayoutParams(params);

                // change layout by keyboard state
                if (!keyboardShown) {
                    toolBar.setVisibility(VISIBLE);
                    inputLayout.setVisibility(GONE);
                } else {
                    toolBar.setVisibility(GONE);
                    inputLayout.setVisibility(VISIBLE);
                }

                if (listener != null) {
                    // The listener receives the margin just applied, which is 0 when the keyboard
                    // is hidden.
                    listener.onLayoutChanged(params.bottomMargin);
                }
            }
        };

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * NONE means the tap guard is open. GIFT and INPUT record which tap closed it.
     */
    private enum CLICK_TYPE{
        GIFT, INPUT, NONE
    }
}
