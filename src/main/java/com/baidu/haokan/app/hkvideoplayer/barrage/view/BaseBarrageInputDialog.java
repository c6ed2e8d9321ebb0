/*
 * Shows a bottom-anchored dialog for typing a short barrage message of at most 20 characters, with
 * an optional horizontal row of recommended phrases above the input. mRootView must already be set
 * when onCreateView runs, because this class dereferences it without assigning it, and
 * setRecommendData should come before show so the recommendation row and view type are known when
 * the views are built. Each text change goes through the TextWatcher into refreshSendButton, which
 * drives the publish button, text size and clear icon. Publishing checks login, then sendBarrage
 * posts the text with the current playback position; success clears the input, notifies
 * barrageListener, dismisses and logs.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.comment.base.keyboard.KeyboardUtils;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.barrage.api.BarrageApi;
import com.baidu.haokan.app.hkvideoplayer.barrage.model.BarrageModel;
import com.baidu.haokan.app.hkvideoplayer.barrage.model.RecommendItem;
import com.baidu.haokan.app.hkvideoplayer.barrage.view.adapter.BarrageRecommendAdapter;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginFromManager;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.ui.uiutils.UiHelper;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.rm.utils.UiUtils;
import com.baidu.searchbox.common.util.UIUtils;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Abstract base that owns the input, recommendation and send logic; it handles its own publish
 * clicks and recommendation item clicks.
 */
public abstract class BaseBarrageInputDialog extends DialogFragment implements View.OnClickListener, BaseRecyclerViewAdapter.OnItemSelectListener {

    public static String TAG = BaseBarrageInputDialog.class.getSimpleName();

    public EditText inputEdit;
    public Context mContext;
    public LinearLayout mRootView;
    public ImageView clearIcon;
    public RecyclerView recommendList;
    public BarrageRecommendAdapter recommendAdapter;
    /**
     * True between the send request's onStart and its onSuccess or onError; while true,
     * refreshSendButton only makes the button unclickable.
     */
    public boolean sending = false;
    public List<RecommendItem> barrageItems = new ArrayList<>();
    /**
     * Holds the dialog through a WeakReference and has no message handling; here it is only
     * cleared in onDestroy.
     */
    public BarrageDialogHandler handler = new BarrageDialogHandler(this);
    /**
     * A value of 2 selects the alternate styling used across the class: no bottom margin under
     * recommendations, 0.6 instead of 0.4 for the dimmed button, and a transparent status bar.
     */
    public int mViewType;
    public LinearLayout inputContainer;
    public boolean clearIconVisible = false;
    /**
     * Both flags ask onViewStateRestored to wipe the input: vidChanged is set when a different vid
     * arrives, and pendingReset is set after a successful send.
     */
    public boolean vidChanged, pendingReset;
    public TextView publishButton;
    public BarrageInputCallback barrageListener;
    public String mTab;
    public String mVid;

    /**
     * State passed from beforeTextChanged to afterTextChanged so that a paste crossing the
     * 20-character limit can be cut back to what still fits.
     */
    public String textBeforeChange = null;
    public String mText = null;
    public String headText = null;//选中的范围即将被插入的位置前部分的文字
    public String insertedText = null;//选中范围的文字
    public String tailText = null;//选中范围将被插入的位置后部分的文字
    public int selectionEnd = 0;
    public int selectionStart = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate because the dialog is built from it before
        // onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.barrage_dialog);
        mContext = getActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause, such as leaving the screen, closes the dialog instead of leaving it over a
        // stopped page.
        if (isDialogShowing()) {
            dismissDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Drops anything still queued on the handler so nothing runs after the fragment is
            // gone.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            //ignore
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Makes the dialog window title-less, transparent and full-width at the bottom of the
        // screen, so it sits above the keyboard like an input bar.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setBackgroundDrawable(getResources().getDrawable(com.baidu.crius.R.color.transparent));
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        }
        // The root must be focusable for its key listener to receive the back key; the listener
        // closes the dialog through dismissDialog, which also hides the keyboard.
        mRootView.setFocusableInTouchMode(true);
        mRootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissDialog();
                    return true;
                }
                return false;
            }
        });

        clearIcon = (ImageView) mRootView.findViewById(R.id.clear_icon);
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while the icon is hidden, meaning the input is empty.
                if (clearIconVisible && inputEdit != null) {
                    mText = "";
                    inputEdit.setText("");
                }
            }
        });
        inputContainer = mRootView.findViewById(R.id.ll_edit_container);
        recommendList = mRootView.findViewById(R.id.recommend_barrage_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendList.setLayoutManager(linearLayoutManager);
        recommendAdapter = new BarrageRecommendAdapter(mContext, barrageItems, mViewType);
        recommendAdapter.setOnItemSelectListener(this);
        recommendList.setAdapter(recommendAdapter);
        LinearLayout.LayoutParams recommendParams = (LinearLayout.LayoutParams) inputContainer.getLayoutParams();
        // With no recommendations the list is hidden and the input keeps a 7dp bottom margin;
        // otherwise the list is shown and the margin depends on mViewType.
        if (barrageItems == null || barrageItems.size() == 0) {
            recommendParams.bottomMargin = UIUtils.dip2px(mContext, 7);
            recommendList.setVisibility(View.GONE);
        } else {
            recommendParams.bottomMargin = mViewType == 2 ? 0 : UIUtils.dip2px(mContext, 7);
            recommendList.setVisibility(View.VISIBLE);
            recommendAdapter.setData(barrageItems);
            recommendAdapter.notifyDataSetChanged();
        }
        inputContainer.setLayoutParams(recommendParams);

        inputEdit = (EditText) mRootView.findViewById(R.id.add_barrage_edittext);
        // The filter from UiHelper.blankFilter is the only input filter; the 20-character cap is
        // enforced by the watcher below, not by a length filter.
        inputEdit.setFilters(new InputFilter[]{UiHelper.blankFilter()});
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Posted so the button refresh runs after the edit settles; afterTextChanged also
                // refreshes at once.
                UiUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshSendButton();
                    }
                });
                // The toast warns on every change while the text is over 20 characters, although
                // such text is still accepted at this point.
                if (s.length() > 20) {
                    MToast.showToastMessage(R.string.barrage_toast_max_text);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records where the change starts, the full text before it, and the part before
                // the edit point (headText).
                selectionStart = start;
                textBeforeChange = s.toString();
                headText = s.subSequence(0, selectionStart).toString();

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSendButton();
                // mText is the trimmed text, so it can be shorter than the editable, and the
                // selection indices are clamped to it below.
                mText = s.toString().trim();
                selectionEnd = inputEdit.getSelectionEnd();

                if (selectionEnd > mText.length()) {
                    selectionEnd = mText.length();
                }
                if (selectionStart > mText.length()) {
                    selectionStart = mText.length();
                }
                // tailText is everything after the cursor, and insertedText is the span between
                // the change start and the cursor; if the start lies past the end, substring
                // throws and insertedText becomes empty.
                tailText = mText.substring(selectionEnd, mText.length());
                try {
                    insertedText = mText.substring(selectionStart, selectionEnd);
                } catch (Exception e) {
                    e.printStackTrace();
                    insertedText = "";
                }

                StringBuilder strBuilder = new StringBuilder(textBeforeChange);

                // Nothing is trimmed while the text is under 20 characters or when nothing was
                // inserted, such as on a deletion.
                if (mText.length() < 20 || insertedText == null || TextUtils.isEmpty(insertedText)) {
                    return;
                }
                // keep only as many inserted characters as still fit into the 20-character limit
                int n = 0;
                // Appends inserted characters one at a time to the old text until it passes 20.
                // Example: old text of 18 characters and a paste of "abcd" gives lengths 19 and 20
                // for a and b (n = 2), then 21 for c, so the loop stops and only "ab" is kept.
                for (int i = 0; i < insertedText.length(); i++) {
                    strBuilder.append(insertedText.subSequence(i, i + 1));
                    if (strBuilder.toString().length() > 20) {
                        break;
                    }
                    n = i + 1;
                }
                textBeforeChange = headText + insertedText.substring(0, n) + tailText;
                // Removes the characters that did not fit; in the example this deletes "cd" from
                // selectionStart + 2 to selectionStart + 4. The setText that follows runs this
                // watcher again.
                s.delete(selectionStart + n, selectionStart + insertedText.length());
                inputEdit.setText(s.toString().trim());
                inputEdit.setSelection(mText.length());
            }
        });

        FrameLayout.LayoutParams sendBtnLayoutParam = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        sendBtnLayoutParam.gravity = Gravity.CENTER;
        publishButton = mRootView.findViewById(R.id.publish_btn);
        publishButton.setOnClickListener(this);

        setStatusBarVisibility(true);
        // The keyboard opens as soon as the view is built, so the user can type at once.
        KeyboardUtils.showKeyboard(inputEdit);

        refreshSendButton();
        return mRootView;
    }


    /**
     * Entry point used everywhere in this class to close the dialog; it goes through the dismiss
     * override below.
     */
    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Does nothing before the views exist. Otherwise it hides the keyboard, then dismisses
        // allowing state loss, but only while the hosting activity is not finishing; any exception
        // is printed and swallowed.
        if (inputEdit != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); // 返回软件盘
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);
            }
            try {
                if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                    super.dismissAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 刷新底部内容区状态
     */
    public void refreshSendButton() {
        // Skipped before the views exist or while the dialog is hidden. Example lengths: 0 gives a
        // dimmed, unclickable button; 1 to 20 gives a clickable button at full opacity; 21 or more
        // gives a clickable but dimmed button, whose click then shows the limit toast.
        if (inputEdit == null) {
            return;
        }
        if (!isDialogShowing()) {
            return;
        }
        int inputLength = getInputLength();
        if (sending) {
            publishButton.setClickable(false);
        } else {
            float alpha = mViewType == 2 ? 0.6f : 0.4f;
            if (inputLength < 1) {
                setPublishButton(R.string.publish_text, false, alpha);
            } else if (inputLength > 20) {
                setPublishButton(R.string.publish_text, true, alpha);
            } else {
                setPublishButton(R.string.publish_text, true, 1f);

            }
        }
        // The empty state uses 14dp, presumably for the hint, and typed text uses 16dp.
        if (inputLength == 0) {
            inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        } else {
            inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        }

        clearIconVisible = inputLength >= 1;
        setClearIconVisible(clearIconVisible);
    }

    /**
     * 设置回复按钮状态
     */
    public void setPublishButton(int text, boolean clickble, float alpha) {
        // Avoids touching views or resources once the fragment is not attached.
        if (!isAdded() || isDetached()) {
            return;
        }
        publishButton.setClickable(clickble);
        publishButton.setText(text);
        publishButton.setAlpha(alpha);
        // Bold text and the active background are used exactly when the button is clickable.
        publishButton.getPaint().setFakeBoldText(clickble);
        publishButton.setTextColor(0xFFFFFFFF);
        if (clickble) {
            publishButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_barrage_send_btn_active));
        } else {
            publishButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_barrage_send_btn));
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Hides the keyboard again 400ms later, in case it reappears while the window closes.
        inputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            }
        }, 400);

        // The listener is told before the framework finishes its own dismiss handling.
        if (barrageListener != null) {
            barrageListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    /**
     * Counts the raw text, including leading and trailing spaces, unlike mText and the sent text,
     * which are trimmed.
     */
    public int getInputLength() {
        return inputEdit.getText().toString().length();
    }

    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * The first vid only records it; a later, different vid marks vidChanged and clears the input.
     * Every call closes the dialog.
     */
    public void setVid(String vid) {
        if (mVid != null && !mVid.equals(vid)) {
            vidChanged = true;
            if (inputEdit != null) {
                mText = "";
                inputEdit.setText("");
            }
        }
        this.mVid = vid;
        dismissDialog();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Clears text that was restored from the saved view state when the vid changed or a send
        // already succeeded.
        if (vidChanged || pendingReset) {
            vidChanged = false;
            pendingReset = false;
            mText = "";
            inputEdit.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.publish_btn) {
            // Logged-in users get a length check and an immediate send; others are sent to the
            // login flow and send the current text when login succeeds.
            if (UserEntity.get().isLogin()) {
                if (getInputLength() > 20) {
                    MToast.showToastMessage(R.string.barrage_toast_max_text);
                    return;
                }
                String text = inputEdit.getText().toString().trim();
                sendBarrage(text);
            } else {
                LoginManager.openMainLogin(getContext(), LoginFromManager.LoginFrom.BARRAGE, new ILoginListener() {
                    @Override
                    public void onSuccess() {
                        if (inputEdit != null) {
                            String txt = inputEdit.getText().toString().trim();
                            sendBarrage(txt);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }

        }
    }

    private void sendBarrage(final String text) {
        // The barrage is stamped with the player's current position so it appears at that moment
        // of the video.
        BarrageApi.Sender.send(mVid, HkVideoManager.getInstance().getCurrentPosition(), text, new BarrageApi.SendListener() {
            @Override
            public void onStart() {
                sending = true;
                refreshSendButton();
            }

            @Override
            public void onSuccess(BarrageModel model) {
                sending = false;
                // Besides the direct clear below, this flag makes a later view-state restore clear
                // the input too.
                pendingReset = true;
                if (inputEdit != null) {
                    mText = "";
                    inputEdit.setText("");
                }
                if (barrageListener != null) {
                    barrageListener.onSend(model);
                }
                refreshSendButton();
                // If the dialog is already hidden, the listener still receives onDismiss so
                // callers see a close after every successful send.
                if (isDialogShowing()) {
                    dismissDialog();
                } else if (barrageListener != null) {
                    barrageListener.onDismiss();
                }

                logSendResult(mTab, text, mVid, 1, "");
            }

            @Override
            public void onError(String error, String errno) {
                // The text is kept after a failure so the user can try again; only the button is
                // re-enabled.
                sending = false;
                refreshSendButton();
                logSendResult(mTab, text, mVid, 0, errno);
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // If this fragment is still attached, it is removed first so showing it again does not
            // add it twice. Any failure, including in the display log, is printed and swallowed.
            if (isAdded() && !isRemoving()) {
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
            super.show(manager, tag);
            JSONObject params = new JSONObject();
            params.put("vid", mVid);
            KPILog.sendDisplayLog("bullet_chat_keyboard", mTab, "", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBarrageListener(BarrageInputCallback barrageListener) {
        this.barrageListener = barrageListener;
    }

    private static class BarrageDialogHandler extends Handler {
        public WeakReference<BaseBarrageInputDialog> dialogRef;

        public BarrageDialogHandler(BaseBarrageInputDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }
    }

    /**
     * Only stores the values; they take effect the next time onCreateView builds the views.
     */
    public void setRecommendData(List<RecommendItem> items, int viewType, String tab) {
        barrageItems = items;
        mViewType = viewType;
        mTab = tab;
    }

    @Override
    public boolean onItemClick2(View v, int position) {
        // Appends the chosen phrase to the trimmed input if the result is at most 20 characters.
        // Example: "hello" (5) plus a 16-character phrase gives 21, so a toast is shown and the
        // text is not changed. The click is logged either way.
        if (barrageItems != null && barrageItems.size() > 0 && inputEdit != null) {
            String content = barrageItems.get(position).content;
            String oldContent = inputEdit.getText().toString().trim();
            String destContent = oldContent + content;
            if (destContent.length() <= 20) {
                mText = destContent;
                inputEdit.setText(mText);
                inputEdit.setSelection(mText.length());
            } else {
                MToast.showToastMessage(R.string.barrage_toast_max_text);
            }
            KPILog.sendClickLog("quick_bullet_chat", content, mTab, null, null, mVid, null, null);
        }
        // Always reports the click as handled.
        return true;
    }

    @Override
    public void onItemSelected(View v, int position) {

    }

    /**
     * Keeps clearIconVisible in step with the icon, because the clear click reads the flag rather
     * than the view.
     */
    public void setClearIconVisible(boolean visible) {
        if (visible) {
            clearIcon.setVisibility(View.VISIBLE);
            clearIconVisible = true;
        } else {
            clearIcon.setVisibility(View.GONE);
            clearIconVisible = false;
        }
    }

    /**
     * Returns the last trimmed text seen by the watcher, or the value last set by a clear, send or
     * recommendation.
     */
    public String getText() {
        return mText;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the dialog on any configuration change, such as rotation, instead of keeping the
        // bottom layout across it.
        if (isDialogShowing()) {
            dismissDialog();
        }
    }

    /**
     * Status 1 marks success and 0 failure; only failures add the error number as error_info.
     */
    private void logSendResult(String tab, String content, String vid, int status, String errorNo) {
        List<AbstractMap.SimpleEntry<String, String>> extraInfo = new ArrayList<>();
        extraInfo.add(new AbstractMap.SimpleEntry<>("status", status + ""));
        if (status == 0) {
            extraInfo.add(new AbstractMap.SimpleEntry<>("error_info", errorNo));
        }
        KPILog.sendClickLog("bullet_chat_send", content, tab, null, null, vid, null, extraInfo);
    }

    /**
     * The transparent status bar and the horizontal flag are used only when mViewType is 2;
     * otherwise the color_bg1 color applies.
     */
    public void setStatusBarVisibility(boolean isDark) {
        if (mContext instanceof Activity) {
            boolean isHorizntal = mViewType == 2;
            int statusBarColorId = isHorizntal ? com.baidu.crius.R.color.transparent : R.color.color_bg1;
            int barColor = getResources().getColor(statusBarColorId);
            StatusBarUtils.applyStatusBarColorStyle(((Activity) mContext).getWindow(), isDark, barColor, isHorizntal);
        }
    }
}
