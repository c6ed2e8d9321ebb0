/*
 * Chat input bar that turns typing, emoji picks, picked or captured images and held-to-record
 * voice into text, image and audio messages, and hands each one to the chat listener registered in
 * ListenerRegistry under chatKey. Taps and touches set the shared static inputMode, and
 * applyInputMode turns that mode into the soft keyboard, a placeholder layout, the emoji or more
 * panel and button looks, but only while ChatInfo.mStatus is 3. A global layout listener measures
 * the keyboard height and stores it in preferences, and the emoji panel and the placeholder are
 * later sized from that stored value. Drafts are restored when the view is built and saved or
 * deleted on pause, and the conversation fields of every message come from static ChatInfo values.
 */
package com.baidu.message.im.ui.fragment;

import com.baidu.message.R;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.chatmessage.messages.AudioMsg;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.message.im.chat.upload.MediaSender;
import com.baidu.message.im.common.ChatInfo;
import com.baidu.message.im.imagechooser.ImageSelection;
import com.baidu.message.im.ui.fragment.filter.ChatListener;
import com.baidu.message.im.ui.fragment.filter.ListenerRegistry;
import com.baidu.message.im.ui.fragment.filter.MenuDismissListener;
import com.baidu.message.im.ui.material.dialog.ToastManager;
import com.baidu.message.im.ui.material.widget.ImageButtonText;
import com.baidu.message.im.ui.material.widget.emojicon.EmojiconGridFragment;
import com.baidu.message.im.ui.material.widget.emojicon.emoji.Emojicon;
import com.baidu.message.im.util.image.BitmapUtil;
import com.baidu.message.im.util.image.CacheDirs;
import com.baidu.message.im.util.audio.AudioRecords;
import com.baidu.message.im.util.prefs.PreferenceKeys;
import com.baidu.message.im.util.prefs.PreferenceUtils2;
import com.baidu.message.im.util.AccountUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * 聊天输入框
 */
public class InputFragment extends AbstractFragment implements View.OnTouchListener,
        TextWatcher, View.OnClickListener,
        MenuDismissListener, EmojiconGridFragment.EmojiconListener, AudioRecords.RecordListener {
    /**
     * 输入框
     */
    public EditText inputEdit;

    public RelativeLayout inputBackground;
    /**
     * 右按钮
     */
    public ImageButtonText sendBtn;

    /**
     * 语音按钮
     */
    public ImageButton audioBtn;

    /**
     * 表情按钮
     */
    public ImageButton emojiBtn;

    /**
     * 语音输入按钮
     */
    public Button audioButton;

    /**
     * more窗口布局
     */
    public View showMoreLayout;

    /**
     * emoji窗口布局
     */
    public View showEmojiLayout;

    /**
     * 模拟键盘窗口布局
     */
    public View keyboardLayout;

    public LinearLayout inputLayout;

    public ShowMoreFragment showMoreFragment;

    public EmojiconsFragment emojiconsFragment;

    /**
     * 输入组件灰显
     */
    public boolean dimmed = false;

    public View rootView;

    /**
     * Set by the global layout listener when the measured gap matches the navigation bar alone, or
     * the navigation bar plus the last keyboard height; while true, the navigation bar height is
     * taken off the gap before it is stored.
     */
    public boolean keyboardOpen = false;
    /**
     * Last measured keyboard gap in pixels, written on every layout pass that does not return
     * early; also compared against new gaps to tell whether the keyboard is open.
     */
    public int keyboardHeight = 0;
    public InputListener inputListener;
    /**
     * Height for the placeholder keyboard layout; holds the stored keyboard height read when a
     * panel opens or when the layout listener runs with keyboardShown set, and 0 before either
     * happens.
     */
    public int panelHeight = 0;
    public Activity mHostActivity;
    /**
     * Static, so every instance of this fragment reads and writes the same mode; applyInputMode
     * handles 0 through 4 and treats any other value as keyboard mode.
     */
    public static int inputMode = 3; // 0 键盘, 2 语音, 1 more, 4 表情, 3 无状态
    //标记当前是否处于键盘状态的标志
    public boolean keyboardShown;
    //标记当前模拟键盘是否展示标志
    public boolean keyboardLayoutShown = false;
    /**
     * Read from the im_chat_bottom_bar dimension in onCreate and added to panel heights whenever
     * the toast position is updated.
     */
    public int bottomBarHeight;
    public AudioRecords audioRecords;
    /**
     * True only between a successful startRecording and the first of finger lift, cancel or the
     * record-finished callback; the lift and callback paths both clear it before sending, so the
     * same recording is not sent twice by them.
     */
    public boolean recording = false;
    /**
     * Looked up again from ListenerRegistry by chatKey right before each use, so it follows
     * whichever chat listener is registered at that moment.
     */
    public ChatListener chatFragment;
    /**
     * Set at the end of initViews; dimIfReady checks it so dimming is skipped before the views
     * exist.
     */
    public boolean viewCreated = false;
    //更多区域高度
    public int moreHeight;
    //聊天会话KEY
    public String chatKey = "";
    public int emojiHeight;

    /**
     * Default used until onViewCreated replaces it with the measured status bar height; doubled
     * both in isKeyboardVisible and in the layout listener.
     */
    public int statusBarHeight = 55;

    /**
     * Created with the fragment; the delayed message 1 posted by setKeyboardMode is handled here.
     */
    public InputHandler handler = new InputHandler(this);

    /**
     * Holds the fragment through a SoftReference and drops each message once the referent is gone;
     * any exception while handling is logged instead of thrown.
     */
    private static class InputHandler extends Handler {
        public final SoftReference<InputFragment> fragmentRef;

        private InputHandler(InputFragment fragment) {
            fragmentRef = new SoftReference<InputFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null == fragmentRef.get()) {
                return;
            }
            try {
                switch (msg.what) {
                    // Arrives 600 ms after the soft keyboard is requested: removes the placeholder
                    // layout if it is still shown and puts the window back into ADJUST_RESIZE, so
                    // from then on the real keyboard resizes the window.
                    case 1:
                        if (InputFragment.isKeyboardLayoutShown(fragmentRef.get())) {
                            InputFragment.toggleKeyboardLayout(fragmentRef.get(), false);
                            if (fragmentRef.get().mHostActivity != null
                                    && fragmentRef.get().mHostActivity.getWindow() != null) {
                                fragmentRef.get().mHostActivity.getWindow().setSoftInputMode(
                                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            }
                            InputFragment.setKeyboardLayoutShown(fragmentRef.get(), false);
                        }
                        break;
                    // Shows msg.obj as a centered toast; a null or empty string is ignored, and a
                    // non-String obj ends in a ClassCastException that the catch below logs.
                    case 3:
                        String toastStr = (String) msg.obj;
                        if (!TextUtils.isEmpty(toastStr)) {
                            ToastManager.getInstance().showCenterToast(
                                    fragmentRef.get().getContext(), toastStr);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                LogUtils.e("InputFragment", "fragment had destroyed");
            }
        }
    }

    /**
     * 设置输入监听
     *
     * @param listener 接口对象
     */
    public void setInputListener(InputListener listener) {
        this.inputListener = listener;
    }

    /**
     * 输入监听接口
     */
    public interface InputListener {
    }

    /**
     * 获取InputFragment对象
     *
     * @param key key
     * @return InputFragment实例
     */
    public static InputFragment newInstance(String key) {
        // The key is read back by setArguments, which the call below triggers at once, so chatKey
        // is set before the fragment is attached.
        final InputFragment f = new InputFragment();
        final Bundle args = new Bundle();
        args.putString("key", key);
        f.setArguments(args);
        return f;
    }

    @Override
    public void setArguments(Bundle args) {
        // A null bundle leaves chatKey at its empty default, and a bundle without "key" also
        // yields the empty string.
        super.setArguments(args);
        if (args != null) {
            chatKey = args.getString("key", "");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册该Fragment对象接口
        ListenerRegistry.getInstance().registerIMListener(this);
        // Captured here because later code reads mHostActivity rather than calling getActivity;
        // initViews, which runs after onCreate, already needs its application context.
        mHostActivity = getActivity();
        bottomBarHeight =
                (int) mHostActivity.getResources().getDimension(
                        R.dimen.im_chat_bottom_bar);
        // 注册表情键盘
        EmojiconGridFragment.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root params are not resolved against the
        // container.
        rootView = inflater.inflate(R.layout.im_chat_fragment_input, null);
        initViews(rootView);
        // restoreDraft may fill the text box and call applyInputMode, so it must run after
        // initViews has found the views.
        restoreDraft();
        // Dims the bar for any status other than 3; applyInputMode does nothing for those statuses
        // either, so a dimmed bar keeps its collapsed state.
        setDimMode(ChatInfo.mStatus != 3);
        return rootView;
    }

    private void initViews(View root) {
        RelativeLayout et = root.findViewById(R.id.bd_im_chat_emoji_layout);
        et.setOnClickListener(this);
        emojiBtn = root.findViewById(R.id.bd_im_chat_emoji_btn);
        audioBtn = root.findViewById(R.id.bd_im_chat_audio_btn);
        audioBtn.setVisibility(View.VISIBLE);
        audioBtn.setOnClickListener(this);
        sendBtn = root.findViewById(R.id.bd_im_chat_input_right_btn);
        // The tip on the right button stays until the first click on it sets firstTimeShowMore,
        // and is never turned on for the DUZHAN category.
        if (!PreferenceUtils2.getBoolean2(mHostActivity.getApplicationContext(),
                PreferenceKeys.firstTimeShowMore, false)
                && ChatInfo.chatCategory != ChatInfo.ChatCategory.DUZHAN) {
            sendBtn.setTipOn(true);
        }
        sendBtn.setOnClickListener(this);
        inputEdit = root.findViewById(R.id.bd_im_chat_input_txt);
        inputEdit.clearFocus();
        inputEdit.setOnTouchListener(this);
        inputEdit.setBackgroundResource(R.drawable.im_input_edit_bg);
        audioButton = root.findViewById(R.id.bd_im_chat_input_audio);
        audioButton.setOnTouchListener(this);
        inputBackground = root.findViewById(R.id.bd_im_chat_input_background);
        showMoreLayout = root.findViewById(R.id.bd_im_chat_showmore_layout);
        showEmojiLayout = root.findViewById(R.id.bd_im_chat_showemoji_layout);
        keyboardLayout = root.findViewById(R.id.bd_im_chat_keyborad_layout);
        inputLayout = root.findViewById(R.id.bd_im_chat_input_layout);
        inputLayout.setVisibility(View.VISIBLE);
        // Both child fragments are added once per view creation and committed allowing state loss;
        // a failure is only logged and setup carries on.
        try {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            showMoreFragment = ShowMoreFragment.newInstance();
            emojiconsFragment = EmojiconsFragment.newInstance();
            transaction.add(R.id.bd_im_showmore, showMoreFragment).show(showMoreFragment);
            transaction.add(R.id.bd_im_showemoji, emojiconsFragment).show(emojiconsFragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Log.e("AbstractFragment", ex.getMessage());
        }
        viewCreated = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar height must be read before the listener is added, because both
        // isKeyboardVisible and the listener use it.
        statusBarHeight = AccountUtils.getStatusBarHeight(mHostActivity);
        // isKeyboardVisible is evaluated once here and captured as a fixed flag for the life of
        // the listener.
        addKeyboardListener(rootView, isKeyboardVisible());
    }

    /**
     * 增加键盘OnGlobalLayout监听，获取键盘高度及状态
     */
    private void addKeyboardListener(final View view, final boolean isKeyboardShow) {
        // Runs on every layout pass and derives keyboard state from the gap between the root
        // view's height and the bottom of the visible frame. For example, with a root height of
        // 2340, a visible bottom of 1440, keyboardHeight 0, keyboardOpen false and a 130 px
        // navigation bar, the gap is 900: neither branch below matches, keyboardOpen stays false,
        // and 900 becomes both the stored preference and keyboardHeight.
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        view.getWindowVisibleDisplayFrame(r);
                        int height = view.getRootView().getHeight();
                        int difference = height - r.bottom;
                        int navigationBarHeight =
                                AccountUtils.getNavigationBarHeight(
                                        getHostActivity(InputFragment.this).getApplicationContext());

                        // A gap equal to the navigation bar, or to the navigation bar plus the
                        // last keyboard height, marks the keyboard open; a gap of 0, or one that
                        // is the navigation bar smaller than the last keyboard height, marks it
                        // closed; any other gap leaves keyboardOpen unchanged.
                        if (difference == navigationBarHeight
                                || difference - getKeyboardHeight(InputFragment.this) == navigationBarHeight) {
                            setKeyboardOpen(InputFragment.this, true);
                        } else if (difference == 0 || difference - getKeyboardHeight(InputFragment.this) == -
                                navigationBarHeight) {
                            setKeyboardOpen(InputFragment.this, false);
                        }
                        // With the keyboard open the navigation bar part is removed, so a gap of
                        // 1030 with a 130 px bar and a stored height of 900 becomes 900 and takes
                        // the early return below.
                        if (isKeyboardOpen(InputFragment.this)) {
                            difference -= navigationBarHeight;
                        }
                        // When the keyboard looked visible at view creation, twice the status bar
                        // height is taken off every later gap as well.
                        if (isKeyboardShow) {
                            difference -= 2 * statusBarHeight;
                        }
                        // Gaps of 100 px or less are treated as no keyboard and never written to
                        // preferences.
                        if (difference > 100) {
                            // Returning here also skips the height update and the toast
                            // repositioning for this pass.
                            if (getKeyboardHeight(InputFragment.this) == difference) {
                                return;
                            }
                            PreferenceUtils2.putInt2(getHostActivity(InputFragment.this).getApplicationContext(),
                                    PreferenceKeys.currentKeyboardHeight, difference);
                            LogUtils.d("AbstractFragment",
                                    "difference write to xml:" + difference);
                            // The emoji panel is reset only when an earlier height above 100
                            // existed, that is when the keyboard changed size rather than appeared
                            // for the first time.
                            if (getKeyboardHeight(InputFragment.this) > 100) {
                                LogUtils.d("AbstractFragment", "resize of Keyboard");
                                resetEmojiPanel(InputFragment.this);
                            }
                        }
                        // Also reached for gaps of 100 or less, so keyboardHeight can drop to 0 or
                        // a small value while the stored preference keeps the last large one.
                        setKeyboardHeight(InputFragment.this, difference);

                        // The toast position is only tracked here in keyboard or idle mode; the
                        // panel modes set it themselves when they switch.
                        if (getInputMode() != 0 && getInputMode() != 3) {
                            return;
                        }

                        // After a keyboard request, panelHeight is refreshed from the stored
                        // height; a gap of 100 or less leaves keyboardShown true and places the
                        // toast by panelHeight, while a larger gap, say 900, clears keyboardShown
                        // and places the toast at 900 plus the bottom bar.
                        if (isKeyboardShown(InputFragment.this)) {
                            setMoreHeight(InputFragment.this,
                                    PreferenceUtils2.getInt2(getHostActivity(InputFragment.this).getApplicationContext(),
                                            PreferenceKeys.currentKeyboardHeight, 0));
                            setKeyboardShown(InputFragment.this, difference <= 100 ? true : false);
                            int updateHeight =
                                    difference <= 100 ? getMoreHeight(InputFragment.this) : difference;
                            ToastManager.getInstance().updateY(updateHeight + getBottomBarHeight(InputFragment.this));
                        } else {
                            // With no keyboard requested, the corrected gap plus the bottom bar
                            // sets the toast height.
                            ToastManager.getInstance().updateY(difference + getBottomBarHeight(InputFragment.this));
                        }
                    }
                });
    }

    /**
     * True only when the window gap equals exactly twice the status bar height, e.g. 2 × 55 = 110
     * px with the default; any other gap, or a null rootView, gives false.
     */
    private boolean isKeyboardVisible() {
        if (rootView != null) {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int screenHeight = rootView.getRootView().getHeight();
            int heightDifference = screenHeight - r.bottom;
            // 高度差等于两倍状态栏高度
            if (heightDifference == 2 * statusBarHeight) {
                return true;
            }
        }
        return false;
    }

    /**
     * 重置表情面板
     */
    private void resetEmojiPanel() {
        emojiconsFragment.reset();
    }

    /**
     * 显示模拟键盘布局
     *
     * @param show 是否显示
     */
    private void showKeyboardLayout(boolean show) {
        // Returns before touching anything when no host activity was captured.
        if (null == mHostActivity) {
            return;
        }
        int mode = mHostActivity.getWindow().getAttributes().softInputMode;
        // The placeholder is shown only when the window is not already in ADJUST_RESIZE; under
        // ADJUST_RESIZE the keyboard resizes the window itself, so the placeholder is hidden
        // instead.
        if (show && mode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
            if (keyboardLayout != null) {
                ViewGroup.LayoutParams keyboardLayLp = keyboardLayout
                        .getLayoutParams();
                keyboardLayLp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                // Sized to panelHeight, the stored keyboard height read when a panel was last
                // opened, or 0 if none has been.
                keyboardLayLp.height = panelHeight;
                keyboardLayout.setLayoutParams(keyboardLayLp);
                keyboardLayout.setVisibility(View.VISIBLE);
            }
            // keyboardLayoutShown mirrors the placeholder's visibility so handler message 1 knows
            // whether there is anything to remove.
            keyboardLayoutShown = true;
        } else {
            if (keyboardLayout != null) {
                keyboardLayout.setVisibility(View.GONE);
            }
            keyboardLayoutShown = false;
        }
    }

    //emoji或more面板展示
    private void updatePanelLayout(boolean emojiMode, boolean moreMode) {
        // 根据已保存的键盘高度更新面板高度
        if (emojiMode && showEmojiLayout != null) {
            ViewGroup.LayoutParams layoutParams = showEmojiLayout.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            // The emoji panel takes the stored keyboard height when it is above 100 px and then
            // switches the window to ADJUST_NOTHING so the keyboard stops resizing it; otherwise
            // it falls back to the im_more_width dimension and leaves the soft input mode alone.
            panelHeight =
                    PreferenceUtils2.getInt2(mHostActivity.getApplicationContext(),
                            PreferenceKeys.currentKeyboardHeight, 0);
            if (panelHeight > 100) {
                // 动态获取到键盘高度后更新
                layoutParams.height = panelHeight;
                mHostActivity.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            } else {
                layoutParams.height =
                        (int) mHostActivity.getResources().getDimension(
                                R.dimen.im_more_width);
            }
            // emojiHeight is the height the emoji panel was just given; switchToEmojiMode adds it
            // to the bottom bar for the toast position.
            emojiHeight = layoutParams.height;
            showEmojiLayout.setLayoutParams(layoutParams);
            showEmojiLayout.setVisibility(View.VISIBLE);

        } else if (showEmojiLayout != null) {
            showEmojiLayout.setVisibility(View.GONE);
        }

        if (moreMode && showMoreLayout != null) {
            ViewGroup.LayoutParams layoutParams = showMoreLayout.getLayoutParams();
            // The more panel reads the stored height and may switch to ADJUST_NOTHING the same
            // way, which also updates panelHeight for a later placeholder.
            panelHeight =
                    PreferenceUtils2.getInt2(mHostActivity.getApplicationContext(),
                            PreferenceKeys.currentKeyboardHeight, 0);
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            if (panelHeight > 100) {
                // 动态获取到键盘高度后更新
                layoutParams.height = panelHeight;
                mHostActivity.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            } else {
                layoutParams.height =
                        (int) mHostActivity.getResources().getDimension(
                                R.dimen.im_more_width);
            }
            // The final more panel height always comes from the im_more_height dimension,
            // whichever branch ran above; moreHeight keeps that value for the toast position.
            layoutParams.height =
                    (int) mHostActivity.getResources().getDimension(R.dimen.im_more_height);
            moreHeight = layoutParams.height;
            showMoreLayout.setLayoutParams(layoutParams);
            showMoreLayout.setVisibility(View.VISIBLE);

        } else if (showMoreLayout != null) {
            showMoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取图片的本地路径
     *
     * @param context    上下文
     * @param contentUri 图片Uri
     * @return 本地路径
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        // Reads the DATA column of the first row for the Uri; returns null when the query yields
        // no cursor or no rows, and the cursor is closed in every case. getColumnIndexOrThrow
        // throws IllegalArgumentException when the column is absent, and that is not caught here.
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            int column_index;
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 sends one image from the Uri stored in ListenerRegistry, 101 sends
        // every path in ImageSelection; any other code or a non-OK result sends nothing.
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("AbstractFragment", "upload images ---> requestCode: " + requestCode + "  resultCode:" + resultCode);
        if (requestCode == 100
                && resultCode == Activity.RESULT_OK) {
            Uri uri = ListenerRegistry.getInstance().getImageUri();
            Log.d("AbstractFragment", "upload images --->");
            if (uri != null) {
                Log.d("AbstractFragment", "upload images ---> " + uri.toString());
                // The resolved path may be null, which sendImage drops.
                String path = getRealPathFromUri(mHostActivity, uri);
                sendImage(path);
            }
        } else if (requestCode == 101
                && resultCode == Activity.RESULT_OK) {
            // A null or empty selection returns early, before the panel toggle below runs.
            ArrayList<String> selections = ImageSelection.getSelectedPaths();
            if (selections == null || selections.size() == 0) {
                return;
            }
            // Each path becomes its own image message, in the selection's order.
            for (String path : selections) {
                LogUtils.d("AbstractFragment", "select images " + path + "  " + ImageSelection.getSelectedValue(path));
                sendImage(path);
            }
        }
        // This runs for every result, including cancelled ones and unrelated request codes. It
        // toggles the more panel. Text in the box stays there and is not sent.
        if (inputMode != 1) {
            inputMode = 1;
        } else {
            inputMode = 3;
        }
        // applyInputMode does nothing unless ChatInfo.mStatus is 3, though inputMode keeps the new
        // value.
        applyInputMode();
    }

    /**
     * 发送图片
     *
     * @param path 图片路径
     */
    private void sendImage(final String path) {
        // Null or empty paths are dropped without a message.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        final ImageMsg imageMsg = new ImageMsg();
        // Width and height are set only when getImageSize returns exactly two positive values;
        // otherwise the message carries no size.
        int[] imageWH = AccountUtils.getImageSize(path);
        if (imageWH != null && imageWH.length == 2) {
            if (imageWH[0] > 0 && imageWH[1] > 0) {
                imageMsg.setImgWH(imageWH[0], imageWH[1]);
            }
        }
        imageMsg.setContacter(ChatInfo.mContacter);
        imageMsg.setFromUser(ChatInfo.fromUser);
        imageMsg.setProgress(1);
        imageMsg.setLocalUrl(path);
        imageMsg.setStatus(1);
        // A null user id is sent as the string "0".
        imageMsg.setSenderUid(AccountUtils.getUserId(mHostActivity.getApplicationContext()) != null
                ? AccountUtils.getUserId(mHostActivity.getApplicationContext()) : "0");
        // Category, chat type and contacter id follow the chat category; a category other than
        // C2C, GROUP or DUZHAN leaves them unset. onClick, sendAudio and saveDraft use the same
        // mapping.
        if (ChatInfo.chatCategory == ChatInfo.ChatCategory.C2C) {
            imageMsg.setCategory(0);
            imageMsg.setChatType(0);
            imageMsg.setContacterBduid("" + ChatInfo.mUid);
        } else if (ChatInfo.chatCategory == ChatInfo.ChatCategory.GROUP) {
            imageMsg.setCategory(1);
            imageMsg.setChatType(3);
            imageMsg.setContacterBduid("" + ChatInfo.mUid);
        } else if (ChatInfo.chatCategory == ChatInfo.ChatCategory.DUZHAN) {
            imageMsg.setCategory(0);
            imageMsg.setChatType(7);
            imageMsg.setContacterBduid("" + ChatInfo.mUid);
        }
        // Media roles get a millisecond timestamp plus a millisecond row id; others get whole
        // seconds and no row id, so a clock of 12345 ms is stored as 12.
        if (ChatInfo.isMediaRole) {
            imageMsg.setMsgTime(System.currentTimeMillis());
        } else {
            imageMsg.setMsgTime(System.currentTimeMillis() / 1000);
        }
        if (ChatInfo.isMediaRole) {
            imageMsg.setRowId(System.currentTimeMillis());
        }

        // Compression, writing the cache file and the hand-off to the chat listener run on the
        // shared thread pool; doInBackground never reads the three integer arguments.
        new AsyncTask<Integer, Object, Integer>() {
            @Override
            protected Integer doInBackground(Integer... params) {
                long start = System.currentTimeMillis();
                Bitmap bitmap = BitmapUtil.compress(getHostActivity(InputFragment.this).getApplicationContext(),
                        path, 250.0F);
                // The cache name is the last path segment up to its first dot, e.g.
                // /a/b/IMG_01.x.jpg gives IMG_01; a path such as "/" that splits into nothing
                // stops the task before any file is written.
                String[] temp = path.split("/");
                String cacheName = null;
                if (temp.length > 0) {
                    cacheName = temp[temp.length - 1];
                }
                if (TextUtils.isEmpty(cacheName)) {
                    return null;
                }
                if (cacheName.contains(".")) {
                    String[] tmpName = cacheName.split("\\.");
                    cacheName = tmpName[0];
                }
                // Without a cache directory nothing is written and the message is not handed to
                // the chat listener.
                File sending = CacheDirs.getCacheDir();
                if (sending == null) {
                    return null;
                }
                // The file goes straight into the cache directory under the bare name, without an
                // extension.
                String outPath = sending.getAbsolutePath() + File.separator + cacheName;
                BitmapUtil.saveBitmap(bitmap, new File(outPath));
                long end = System.currentTimeMillis();
                LogUtils.d("AbstractFragment", "Compress show picture " + (end - start) + " path:" + outPath);
                // The listener is looked up and called from the worker thread, after the
                // compressed file is written.
                setChatFragment(InputFragment.this, ListenerRegistry.getInstance().
                        getChatListener(getChatKey(InputFragment.this)));
                if (getChatFragment(InputFragment.this) != null) {
                    getChatFragment(InputFragment.this).onMessageUpdated(imageMsg);
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0, 0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销表情键盘
        EmojiconGridFragment.unregister();
    }

    @Override
    public void onResume() {
        // The text watcher is attached only while resumed, so text put in by restoreDraft during
        // onCreateView does not reach afterTextChanged; refreshViewStates then sets the buttons
        // for that text.
        super.onResume();
        LogUtils.d("AbstractFragment", "onResume " + dimmed);
        inputEdit.addTextChangedListener(this);
        refreshViewStates();
    }

    @Override
    public void onPause() {
        // The watcher is detached first so later text changes no longer update the button; the
        // draft is then saved from the current text before the panels collapse.
        super.onPause();
        inputEdit.removeTextChangedListener(this);
        saveDraft();
        resetInputMode();
    }

    @Override
    public void onStop() {
        // resetInputMode runs on start, pause, stop and when hidden, so the bar comes back
        // collapsed unless voice mode was active.
        resetInputMode();
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        resetInputMode();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            resetInputMode();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * 收起所有面板（语音模式除外）
     */
    public void resetInputMode() {
        // Focus is cleared even in voice mode; only the mode change is skipped there. Any
        // exception is logged rather than thrown.
        try {
            if (inputEdit != null) {
                inputEdit.clearFocus();
            }
            if (inputMode == 2) {
                return;
            }
            inputMode = 3;
            LogUtils.e("AbstractFragment", "mMode : " + inputMode);
            applyInputMode();
        } catch (Exception ex) {
            LogUtils.e("AbstractFragment", ex.getMessage());
        }
    }

    /**
     * 收起more面板
     */
    public void resetShowMore() {
        // Delegates to the more fragment when it exists; before initViews it does nothing.
        if (showMoreFragment != null) {
            showMoreFragment.reset();
        }
    }

    /**
     * Of the TextWatcher callbacks only afterTextChanged does any work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onDismiss() {
        // A menu dismissal collapses the panels through resetInputMode.
        resetInputMode();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Handles both the hold-to-talk button and the text box; the final false lets the view's
        // own touch handling go on, except where true is returned.
        if (v.getId() == R.id.bd_im_chat_input_audio) {
            switch (event.getAction()) {
                // On press the audio button takes its recording look, unless isCuidLoggedIn is
                // true, in which case a toast is shown and the event is consumed before recording
                // can start.
                case MotionEvent.ACTION_DOWN:
                    // 是否登录，未登陆不能发送语音
                    if (ChatInfo.isCuidLoggedIn(getContext())) {
                        ToastManager.getInstance().showLoading(getContext(),
                                getContext().getString(R.string.im_not_account_login));
                        return true;
                    }
                    audioButton.setBackgroundResource(R.drawable.im_input_audio_pressed);
                    audioButton.setText(getResources().getString(R.string.im_audio_recording));
                    break;
                // Release only restores the idle look here; sending happens in the recording block
                // further down.
                case MotionEvent.ACTION_UP:
                    audioButton.setText(getResources().getString(R.string.im_audio_normal));
                    try {
                        audioButton.setBackgroundDrawable(ContextCompat.getDrawable(
                                mHostActivity, R.drawable.im_chat_audio));
                        audioButton.setTextColor(ContextCompat.getColor(
                                mHostActivity, R.color.im_Chat_txt));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Cancel resets the look, clears recording and cancels the recorder, so the later
                // block finds recording false and nothing is sent.
                case MotionEvent.ACTION_CANCEL:
                    audioButton.setText(getResources().getString(R.string.im_audio_normal));
                    try {
                        audioButton.setBackgroundDrawable(ContextCompat.getDrawable(
                                mHostActivity, R.drawable.im_chat_audio));
                        audioButton.setTextColor(ContextCompat.getColor(
                                mHostActivity, R.color.im_Chat_txt));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (recording) {
                        recording = false;
                    }
                    if (null != audioRecords) {
                        audioRecords.cancelRecording();
                    }
                    LogUtils.d("AbstractFragment", "audio is cancel!!");
                    break;
                default:
                    break;
            }
            // A press while not recording creates the recorder on first use, asks the chat
            // listener to refresh, then starts recording or requests permission.
            if (!recording && event.getAction() == MotionEvent.ACTION_DOWN) {
                if (null == audioRecords) {
                    audioRecords = new AudioRecords(mHostActivity, this);
                }
                chatFragment = ListenerRegistry.getInstance().
                        getChatListener(chatKey);
                if (chatFragment != null) {
                    chatFragment.onRefresh2();
                }
                // If permission is missing, recording stays false and this press records nothing;
                // a new press is needed after permission is granted.
                checkRecordPermission();
            }
        } else if (v.getId() == R.id.bd_im_chat_input_txt) {
            // On lift in the text box, a state where isCuidLoggedIn is true but hasCuidAuthority
            // is false gets a toast and the event is consumed; otherwise keyboard mode is applied.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (ChatInfo.isCuidLoggedIn(getContext()) &&
                        !ChatInfo.hasCuidAuthority(getContext())) {
                    ToastManager.getInstance().showLoading(getContext(),
                            getContext().getString(R.string.im_not_account_login));
                    return true;
                }
                inputMode = 0;
                applyInputMode();
            }
        }
        // This block applies to events from either registered view while recording is true.
        if (recording) {
            switch (event.getAction()) {
                // Lifting the finger ends recording and sends it; recording is cleared first so
                // onRecordFinished does not send it again.
                case MotionEvent.ACTION_UP:
                    recording = false;
                    sendAudio();
                    return true;
                // Moving inside the button's horizontal span and within 20 dp above or below it
                // keeps the recording; anywhere else marks it for cancel. With the button at y
                // 1000, height 150 and 20 dp being 60 px, y values from 941 to 1209 keep it.
                case MotionEvent.ACTION_MOVE: {
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    int location[] = new int[2];
                    audioButton.getLocationInWindow(location);
                    int buttonWidth = audioButton.getWidth();
                    int buttonHeight = audioButton.getHeight();
                    int offset = AccountUtils.dip2px(mHostActivity, 20.0F);
                    if (rawX > location[0] && rawX < location[0] + buttonWidth
                            && rawY > location[1] - offset
                            && rawY < location[1] + buttonHeight + offset) {
                        audioRecords.setCancelState(false);
                    } else {
                        audioRecords.setCancelState(true);
                    }
                    return true;
                }
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * 检查录音权限，未授权时申请
     */
    private void checkRecordPermission() {
        // With RECORD_AUDIO granted, recording starts and the flag is set; otherwise the flag is
        // cleared and permission is requested.
        String[] groups = {Manifest.permission.RECORD_AUDIO};
        if (!AccountUtils.isPermissionGroupGranted(mHostActivity, groups)) {
            recording = false;
            requestRecordPermission();
        } else {
            audioRecords.startRecording();
            recording = true;
        }
    }

    /**
     * 申请录音权限
     */
    private void requestRecordPermission() {
        // Below API 23 nothing is requested; since the request is made on the host activity, its
        // result goes to the activity's permission callback with request code 20.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recording = false;
            String[] perms = new String[1];

            perms[0] = Manifest.permission.RECORD_AUDIO;
            mHostActivity.requestPermissions(perms, 20);
        }
    }

    @Override
    public void onClick(View v) {
        // The right button either sends text or toggles the more panel, depending on mode and
        // content.
        if (R.id.bd_im_chat_input_right_btn == v.getId()) {
            // The first click marks the tip as seen and turns it off, whatever the click then
            // does.
            if (!PreferenceUtils2.getBoolean2(mHostActivity.getApplicationContext(),
                    PreferenceKeys.firstTimeShowMore, false)) {
                PreferenceUtils2.putBoolean2(mHostActivity.getApplicationContext(),
                        PreferenceKeys.firstTimeShowMore, true);
                sendBtn.setTipOn(false);
            }
            String content = inputEdit.getEditableText().toString();
            // Voice mode, more mode, or text that is blank after trimming all toggle the more
            // panel instead of sending; "   " only opens the panel, and in more mode the click
            // returns to idle.
            if (inputMode == 2 || inputMode == 1 || TextUtils.isEmpty(content.trim())) {
                if (inputMode != 1) {
                    inputMode = 1;
                } else {
                    inputMode = 3;
                }
                applyInputMode();
                return;
            }
            // The box is cleared before the message is built, and the untrimmed text is what gets
            // sent.
            inputEdit.setText("");
            TextMsg chatMsg = new TextMsg();
            chatMsg.setContacter(ChatInfo.mContacter);
            chatMsg.setFromUser(ChatInfo.fromUser);
            chatMsg.setText(content);
            chatMsg.setStatus(1);
            chatMsg.setSenderUid(AccountUtils.getUserId(mHostActivity.getApplicationContext()) != null
                    ? AccountUtils.getUserId(mHostActivity.getApplicationContext()) : "0");
            if (ChatInfo.chatCategory == ChatInfo.ChatCategory.C2C) {
                chatMsg.setCategory(0);
                chatMsg.setChatType(0);
                chatMsg.setContacterBduid("" + ChatInfo.mUid);
            } else if (ChatInfo.chatCategory == ChatInfo.ChatCategory.GROUP) {
                chatMsg.setCategory(1);
                chatMsg.setChatType(3);
                chatMsg.setContacterBduid("" + ChatInfo.mUid);
            } else if (ChatInfo.chatCategory == ChatInfo.ChatCategory.DUZHAN) {
                chatMsg.setCategory(0);
                chatMsg.setChatType(7);
                chatMsg.setContacterBduid("" + ChatInfo.mUid);
            }
            if (ChatInfo.isMediaRole) {
                chatMsg.setMsgTime(System.currentTimeMillis());
            } else {
                chatMsg.setMsgTime(System.currentTimeMillis() / 1000);
            }
            if (ChatInfo.isMediaRole) {
                chatMsg.setRowId(System.currentTimeMillis());
            }
            // If no chat listener is registered under chatKey, the text is already cleared and the
            // message goes nowhere.
            chatFragment = ListenerRegistry.getInstance().
                    getChatListener(chatKey);
            if (chatFragment != null) {
                chatFragment.onMessageUpdated(chatMsg);
            }
        } else if (R.id.bd_im_chat_audio_btn == v.getId()) {
            // Voice mode toggles with keyboard mode, not with idle, so leaving voice mode brings
            // the keyboard up.
            if (ChatInfo.isCuidLoggedIn(getContext())) {
                ToastManager.getInstance().showLoading(getContext(),
                        getContext().getString(R.string.im_not_account_login));
                return;
            }
            if (inputMode != 2) {
                inputMode = 2;
            } else {
                inputMode = 0;
            }
            applyInputMode();
        } else if (R.id.bd_im_chat_emoji_layout == v.getId()) {
            // 非登录状态下，不弹出表情面板
            if (ChatInfo.isCuidLoggedIn(getContext()) && !ChatInfo.hasCuidAuthority(getContext())) {
                ToastManager.getInstance().showLoading(getContext(),
                        getContext().getString(R.string.im_not_account_login));
                return;
            }
            // The emoji button toggles between the emoji panel and the keyboard in the same way.
            if (inputMode != 4) {
                inputMode = 4;
            } else {
                inputMode = 0;
            }
            applyInputMode();
        }
    }

    @Override
    public void onRecordFinished() {
        // Recorder callback; sends only if the finger-lift path has not already done so.
        if (recording) {
            recording = false;
            sendAudio();
        }
    }

    /**
     * 录音完成后，发送声音
     */
    private void sendAudio() {
        AudioMsg msg = new AudioMsg();
        Pair<String, Integer> pair;
        // If stopRecording throws, the recording is marked cancelled and nothing is sent; a null
        // result also sends nothing.
        try {
            pair = audioRecords.stopRecording();
        } catch (Exception e) {
            LogUtils.e("AbstractFragment", "audio question" + e.getMessage());
            audioRecords.setCancelState(true);
            return;
        }
        if (pair == null) {
            return;
        }
        String path = pair.first;
        msg.setContacter(ChatInfo.mContacter);
        msg.setFromUser(ChatInfo.fromUser);
        // The Integer half of the recorder's result is passed on as given with the AMR format
        // constant; the String half is the local file path.
        msg.setContent("msg", MediaSender.FORMAT_AMR, pair.second);
        msg.setLocalUrl(path);
        msg.setSenderUid(AccountUtils.getUserId(mHostActivity.getApplicationContext()) != null
                ? AccountUtils.getUserId(mHostActivity.getApplicationContext()) : "0");
        if (ChatInfo.chatCategory == ChatInfo.ChatCategory.C2C) {
            msg.setCategory(0);
            msg.setChatType(0);
            msg.setContacterBduid("" + ChatInfo.mUid);
        } else if (ChatInfo.chatCategory == ChatInfo.ChatCategory.GROUP) {
            msg.setCategory(1);
            msg.setChatType(3);
            msg.setContacterBduid("" + ChatInfo.mUid);
        } else if (ChatInfo.chatCategory == ChatInfo.ChatCategory.DUZHAN) {
            msg.setCategory(0);
            msg.setChatType(7);
            msg.setContacterBduid("" + ChatInfo.mUid);
        }
        if (ChatInfo.isMediaRole) {
            msg.setMsgTime(System.currentTimeMillis());
        } else {
            msg.setMsgTime(System.currentTimeMillis() / 1000);
        }
        if (ChatInfo.isMediaRole) {
            msg.setRowId(System.currentTimeMillis());
        }
        chatFragment = ListenerRegistry.getInstance().
                getChatListener(chatKey);
        if (chatFragment != null) {
            chatFragment.onMessageUpdated(msg);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps the right button in step with the text; only active between onResume and onPause.
        updateSendButton(s);
    }

    /**
     * 按当前模式更新输入区域
     */
    private void applyInputMode() {
        // Any status other than 3 leaves every view as it is, while inputMode keeps its new value
        // for later calls.
        if (ChatInfo.mStatus != 3) {
            return;
        }
        int mMode = inputMode;
        switch (mMode) {
            // Every visible mode asks the chat listener to scroll to the bottom; the idle mode 3
            // does not.
            case 0:
                // 当前为键盘模式
                setKeyboardMode(true);
                chatFragment = ListenerRegistry.getInstance().
                        getChatListener(chatKey);
                if (chatFragment != null) {
                    chatFragment.onScrollToBottom();
                }
                break;
            case 1:
                // more
                switchToMoreMode();
                chatFragment = ListenerRegistry.getInstance().
                        getChatListener(chatKey);
                if (chatFragment != null) {
                    chatFragment.onScrollToBottom();
                }
                break;
            case 2:
                // 语音
                switchToAudioMode();
                chatFragment = ListenerRegistry.getInstance().
                        getChatListener(chatKey);
                if (chatFragment != null) {
                    chatFragment.onScrollToBottom();
                }
                break;
            case 4:
                // 表情
                switchToEmojiMode();
                chatFragment = ListenerRegistry.getInstance().
                        getChatListener(chatKey);
                if (chatFragment != null) {
                    chatFragment.onScrollToBottom();
                }
                break;
            case 3:
                // 无状态
                setKeyboardMode(false);
                break;
            // Unknown modes fall back to showing the keyboard.
            default:
                setKeyboardMode(true);
                break;
        }
        // The right button is refreshed for the new mode even when the text did not change.
        updateSendButton(inputEdit.getText().toString());
    }

    /**
     * 以键盘方式展示
     *
     * @param show 是否弹出键盘
     */
    private void setKeyboardMode(boolean show) {
        // 文字键盘模式 （默认为收起键盘模式）
        if (null != emojiBtn) {
            emojiBtn.setImageResource(R.drawable.im_emoji);
        }
        // Showing the keyboard also shows the placeholder when the window is not in ADJUST_RESIZE,
        // and message 1 removes it 600 ms later; each call posts another such message.
        if (show) {
            AccountUtils.showSoftInput(mHostActivity, inputEdit);
            showKeyboardLayout(true);
            handler.sendEmptyMessageDelayed(1, 600);
        } else {
            AccountUtils.hideSoftInput(mHostActivity, inputEdit);
            showKeyboardLayout(false);
        }
        // Both panels are hidden in either case.
        updatePanelLayout(false, false);
        if (null != inputBackground) {
            inputBackground.setVisibility(View.VISIBLE);
        }
        if (null != audioButton) {
            audioButton.setVisibility(View.GONE);
        }
        if (null != audioBtn) {
            audioBtn.setImageResource(R.drawable.im_speech_status);
        }
        // keyboardShown tells the layout listener to reread the stored height on its next pass.
        keyboardShown = show;
    }

    /**
     * 切换到语音模式（语音输入法）
     */
    private void switchToAudioMode() {
        // Voice mode swaps the text box for the hold-to-talk button and shows no panel.
        AccountUtils.hideSoftInput(mHostActivity, inputEdit);
        showKeyboardLayout(false);
        updatePanelLayout(false, false);
        inputBackground.setVisibility(View.GONE);
        audioButton.setVisibility(View.VISIBLE);
        audioBtn.setImageResource(R.drawable.im_input_icon);
        emojiBtn.setImageResource(R.drawable.im_emoji);
        // 当前未展示任何面板，此时只计算底部条高度
        ToastManager.getInstance().updateY(bottomBarHeight);
    }

    /**
     * switch to more mode
     */
    private void switchToMoreMode() {
        AccountUtils.hideSoftInput(mHostActivity, inputEdit);
        showKeyboardLayout(false);
        // Only the more panel is shown; its height is the one updatePanelLayout just stored in
        // moreHeight.
        updatePanelLayout(false, true);
        inputBackground.setVisibility(View.VISIBLE);
        audioButton.setVisibility(View.GONE);
        audioBtn.setImageResource(R.drawable.im_speech_status);
        emojiBtn.setImageResource(R.drawable.im_emoji);
        // 当前仅展示more区域，显示more区域高度+底部条高度
        ToastManager.getInstance().updateY(moreHeight + bottomBarHeight);
    }

    /**
     * 切换到表情模式
     */
    private void switchToEmojiMode() {
        // The emoji button shows the keyboard icon while the emoji panel is open.
        AccountUtils.hideSoftInput(mHostActivity, inputEdit);
        showKeyboardLayout(false);
        updatePanelLayout(true, false);
        inputBackground.setVisibility(View.VISIBLE);
        audioButton.setVisibility(View.GONE);
        audioBtn.setImageResource(R.drawable.im_speech_status);
        emojiBtn.setImageResource(R.drawable.im_input_icon);
        // 当前仅展示表情区域，显示表情区域高度+底部条高度
        ToastManager.getInstance().updateY(emojiHeight + bottomBarHeight);
    }

    /**
     * 输入区域灰显
     *
     * @param diminish 是否灰显
     */
    private void setDimMode(boolean diminish) {
        LogUtils.d("AbstractFragment", "dimMode " + diminish);
        dimmed = diminish;
        // Only dimming is applied: passing false records the flag and leaves the views as they
        // are. Dimming clears the text box, including any draft restoreDraft just put there.
        if (diminish) {
            setKeyboardMode(false);
            audioBtn.setImageResource(R.drawable.im_speech_dim);
            audioBtn.setClickable(false);
            audioBtn.setFocusable(false);
            inputEdit.setText("");
            inputEdit.clearFocus();
            inputEdit.setEnabled(false);
            inputEdit.setFocusable(false);
            inputEdit.setBackgroundResource(R.drawable.im_input_edit_dimbg);
            sendBtn.setBackgroundResource(0);
            sendBtn.setText("");
            sendBtn.setImageResource(R.drawable.im_show_more_dim);
            sendBtn.setClickable(false);
            sendBtn.setFocusable(false);
            emojiBtn.setImageResource(R.drawable.im_emoji_dim);
            emojiBtn.setClickable(false);
            emojiBtn.setFocusable(false);
        }
    }

    /**
     * 按钮文字显示状态
     *
     * @param s 输入内容
     */
    private void updateSendButton(CharSequence s) {
        // 更新sendButton样式
        if (sendBtn != null) {
            sendBtn.setBackgroundResource(0);
            // Voice and more modes always show the more icon; otherwise blank text shows the icon
            // and anything else shows the send label and turns the tip off.
            if (inputMode == 1 || inputMode == 2) {
                sendBtn.setImageResource(R.drawable.im_show_more);
                sendBtn.setText("");
            } else if (TextUtils.isEmpty(s.toString().trim())) {
                sendBtn.setText("");
                sendBtn.setImageResource(R.drawable.im_show_more);
            } else {
                sendBtn.setTipOn(false);
                sendBtn.setImageDrawable(null);
                sendBtn.setBackgroundResource(R.drawable.im_send_btn_bg);
                sendBtn.setTextSize(getResources().getDimension(R.dimen.im_right_btn_text_size));
                sendBtn.setColor(Color.parseColor("#ffffff"));
                sendBtn.setText(getString(R.string.im_conversation_send));
            }
        }
    }

    /**
     * 视图已创建时触发灰显
     */
    public void dimIfReady() {
        // Lets outside code dim the bar; before initViews finishes it does nothing, and
        // onCreateView dims from ChatInfo.mStatus instead.
        if (viewCreated) {
            setDimMode(true);
        }
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.insertEmojicon(inputEdit, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.deleteEmojicon(inputEdit);
    }

    /**
     * 恢复或更新InputFragment中所有view的状态（颜色,字符等）
     */
    private void refreshViewStates() {
        // applyInputMode runs first, and the icon settings below overwrite what it set, giving
        // dimmed views their dim icons.
        applyInputMode();
        try {
            if (null != audioBtn) {
                if (dimmed) {
                    audioBtn.setImageResource(R.drawable.im_speech_dim);
                } else if (inputMode == 2) {
                    audioBtn.setImageResource(R.drawable.im_input_icon);
                } else {
                    audioBtn.setImageResource(R.drawable.im_speech_status);
                }
            }
            if (null != emojiBtn) {
                if (dimmed) {
                    emojiBtn.setImageResource(R.drawable.im_emoji_dim);
                } else {
                    emojiBtn.setImageResource(R.drawable.im_emoji);
                }
            }
            // The more icon is only reset for blank text, so a send label shown for typed text
            // stays.
            if (null != sendBtn && TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                if (dimmed) {
                    sendBtn.setImageResource(R.drawable.im_show_more_dim);
                } else {
                    sendBtn.setImageResource(R.drawable.im_show_more);
                }
            }
            if (null != inputEdit) {
                if (dimmed) {
                    inputEdit.setBackgroundResource(R.drawable.im_input_edit_dimbg);
                } else {
                    inputEdit.setBackgroundDrawable(ContextCompat.getDrawable(
                            mHostActivity, R.drawable.im_input_edit_bg));
                }
                inputEdit.setTextColor(ContextCompat.getColor(
                        mHostActivity, R.color.im_Chat_txt));
            }

        } catch (Exception e) {
            LogUtils.e("AbstractFragment", "changeViewsStatus", e);
        }
    }

    /**
     * Media roles keep no drafts. Non-empty text, even only spaces, is saved as a draft message;
     * empty text deletes the stored draft, using 1 for GROUP chats and 0 for all others.
     */
    private void saveDraft() {
        if (ChatInfo.isMediaRole) {
            return;
        }
        String content = inputEdit.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            try {
                TextMsg msg = new TextMsg();
                msg.setContacter(ChatInfo.mContacter);
                msg.setFromUser(ChatInfo.fromUser);
                msg.setText(content);
                msg.setSenderUid(AccountUtils.getUserId(mHostActivity) != null
                        ? AccountUtils.getUserId(mHostActivity.getApplicationContext()) : "0");
                msg.setMsgTime(System.currentTimeMillis() / 1000);
                if (ChatInfo.chatCategory == ChatInfo.ChatCategory.C2C) {
                    msg.setCategory(0);
                    msg.setChatType(0);
                    msg.setContacterBduid("" + ChatInfo.mUid);
                } else if (ChatInfo.chatCategory == ChatInfo.ChatCategory.GROUP) {
                    msg.setCategory(1);
                    msg.setChatType(3);
                    msg.setContacterBduid("" + ChatInfo.mUid);
                } else if (ChatInfo.chatCategory == ChatInfo.ChatCategory.DUZHAN) {
                    msg.setCategory(0);
                    msg.setChatType(7);
                    msg.setContacterBduid("" + ChatInfo.mUid);
                }
                // A failure while building or saving the draft is only logged.
                ChatMsgManager.saveAsDraftMsg(mHostActivity.getApplicationContext(), msg);
            } catch (Exception e) {
                Log.e("AbstractFragment", "saveDraft info excepation" + e.getMessage());
            }

        } else {
            if (ChatInfo.chatCategory == ChatInfo.ChatCategory.GROUP) {
                ChatMsgManager.deleteDraftMsg(
                        mHostActivity.getApplicationContext(),
                        1, ChatInfo.mContacter);
            } else {
                ChatMsgManager.deleteDraftMsg(
                        mHostActivity.getApplicationContext(),
                        0, ChatInfo.mContacter);
            }
        }
    }

    /**
     * Looks up the draft with the same 1 or 0 key that saveDraft uses, so both agree on where a
     * chat's draft is kept.
     */
    private void restoreDraft() {
        if (ChatInfo.isMediaRole) {
            return;
        }
        try {
            ChatMsg draftMsg = null;
            if (ChatInfo.chatCategory == ChatInfo.ChatCategory.GROUP) {
                draftMsg = ChatMsgManager.getDraftMsg(
                        mHostActivity.getApplicationContext(), 1,
                        ChatInfo.mContacter);
            } else {
                draftMsg = ChatMsgManager.getDraftMsg(
                        mHostActivity.getApplicationContext(), 0,
                        ChatInfo.mContacter);
            }
            if (draftMsg != null) {
                // A draft that is not a TextMsg raises ClassCastException, and null text fails at
                // setSelection; the catch below logs either.
                String content = ((TextMsg) draftMsg).getText();
                inputEdit.setText(content);
                // The cursor is placed after the restored text.
                inputEdit.setSelection(content.length());
                // The draft is deleted once loaded, so it is restored only once until onPause
                // saves again.
                if (ChatInfo.chatCategory == ChatInfo.ChatCategory.GROUP) {
                    ChatMsgManager.deleteDraftMsg(
                            mHostActivity.getApplicationContext(),
                            1,
                            ChatInfo.mContacter);
                } else {
                    ChatMsgManager.deleteDraftMsg(
                            mHostActivity.getApplicationContext(),
                            0,
                            ChatInfo.mContacter);
                }
                // The bar starts idle with the draft text in the box.
                inputMode = 3;
                applyInputMode();
            }
        } catch (Exception e) {
            Log.e("AbstractFragment", "getDraft info excepation", e);
        }
    }

    /**
     * The static accessors below let the layout listener, the handler and the async task reach
     * instance fields by passing the fragment; each setter returns the value it stored.
     */
    public static int getInputMode() {
        return inputMode;
    }

    public static int getKeyboardHeight(InputFragment inputFragment) {
        return inputFragment.keyboardHeight;
    }

    public static int setKeyboardHeight(InputFragment inputFragment, int keyboardHeight) {
        return inputFragment.keyboardHeight = keyboardHeight;
    }

    public static boolean isKeyboardOpen(InputFragment inputFragment) {
        return inputFragment.keyboardOpen;
    }

    public static boolean setKeyboardOpen(InputFragment inputFragment, boolean keyboardOpen) {
        return inputFragment.keyboardOpen = keyboardOpen;
    }

    public static int getStatusHeight(InputFragment inputFragment) {
        return inputFragment.statusBarHeight;
    }

    public static Activity getHostActivity(InputFragment inputFragment) {
        return inputFragment.mHostActivity;
    }

    public static int getBottomBarHeight(InputFragment inputFragment) {
        return inputFragment.bottomBarHeight;
    }

    /**
     * This pair reads and writes panelHeight; the moreHeight field is set only in
     * updatePanelLayout.
     */
    public static int getMoreHeight(InputFragment inputFragment) {
        return inputFragment.panelHeight;
    }

    public static int setMoreHeight(InputFragment inputFragment, int panelHeight) {
        return inputFragment.panelHeight = panelHeight;
    }

    public static boolean isKeyboardShown(InputFragment inputFragment) {
        return inputFragment.keyboardShown;
    }

    public static boolean setKeyboardShown(InputFragment inputFragment, boolean keyboardShown) {
        return inputFragment.keyboardShown = keyboardShown;
    }

    public static boolean isKeyboardLayoutShown(InputFragment inputFragment) {
        return inputFragment.keyboardLayoutShown;
    }

    public static boolean setKeyboardLayoutShown(InputFragment inputFragment, boolean layoutShown) {
        return inputFragment.keyboardLayoutShown = layoutShown;
    }

    public static String getChatKey(InputFragment inputFragment) {
        return inputFragment.chatKey;
    }

    public static ChatListener getChatFragment(InputFragment inputFragment) {
        return inputFragment.chatFragment;
    }

    public static ChatListener setChatFragment(InputFragment inputFragment, ChatListener fragment) {
        return inputFragment.chatFragment = fragment;
    }

    /**
     * Static bridges to the private placeholder and emoji reset methods, used by the handler and
     * the layout listener.
     */
    public static void toggleKeyboardLayout(InputFragment inputFragment, boolean flag) {
        inputFragment.showKeyboardLayout(flag);
    }

    public static void resetEmojiPanel(InputFragment inputFragment) {
        inputFragment.resetEmojiPanel();
    }
}
