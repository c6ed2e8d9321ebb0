/*
 * A dialog that lets the user edit either a nickname or a signature, picked by the type string
 * passed to the constructor. onCreate sets up a transparent, full-size, bottom-anchored window and
 * then calls initView. initView binds the views, loads the initial text, and applies that type's
 * length limits and input filter. It also attaches a watcher that trims any insertion past
 * maxLength and refreshes the character counter and save-button style. The watcher's
 * beforeTextChanged stores the edit start and the text before it in fields, and afterTextChanged
 * reads them. Save passes the text to the host activity only when that host is a
 * UserInfoEditorActivity.
 */
package com.baidu.haokan.newhaokan.view.my.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.view.personalcenter.activity.UserInfoEditorActivity;
import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.lorvidor.elvetor.R;

public class UserInfoEditDialog extends Dialog implements View.OnClickListener {

    private LinearLayout mLinearLayout;
    private View mBottomView;
    private MTextView cancelButton;
    private TextView saveButton;
    private EditText editText;
    private MTextView limitInfo;
    private MTextView limitInfoTotal;
    private MTextView infoText;
    private Context context;
    private String mType;
    private String initialText;
    private TextView mTitle;
    /**
     * Character cap that afterTextChanged enforces; setLengthLimits replaces the default with 20
     * for nicknames and 30 for signatures.
     */
    public int maxLength = 20;
    private int currentLength = 0;
    private int warnLength = 20;
    /**
     * These fields carry state from beforeTextChanged to afterTextChanged for a single edit, so
     * they are only meaningful within one watcher round.
     */
    private String lastText = null;
    private String mText = null;
    private String textHead = null;
    private String insertedText = null;
    private String textTail = null;
    private int cursorPos = 0;
    private int changeStart = 0;
    private InputFilter inputFilter;

    public UserInfoEditDialog(Context context, String type, String initialText) {
        super(context);
        this.context = context;
        mType = type;
        this.initialText = initialText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window background is made transparent so only the inflated layout shows, and
        // MATCH_PARENT width and height below make it fill the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_name_editor);
        getWindow().setGravity(Gravity.BOTTOM);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.WHITE);
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        initView();
    }

    public void initView() {
        mLinearLayout = findViewById(R.id.activity_name_editor_layout);
        mBottomView = findViewById(R.id.editor_bottom_height);
        cancelButton = findViewById(R.id.titlebar_cancle);
        cancelButton.setOnClickListener(this);
        saveButton = (TextView) findViewById(R.id.titlebar_save);
        saveButton.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.editor_text);
        limitInfo = findViewById(R.id.editor_text_limit_info);
        limitInfoTotal = findViewById(R.id.editor_text_limit_info_total);
        infoText = findViewById(R.id.editor_text_info);
        mTitle = findViewById(R.id.titlebar_title);

        // The keyboard request is posted for 500 ms later, so it runs after the text and selection
        // below are already set.
        showKeyboardDelayed();

        if (null != initialText) {
            // currentLength is seeded here because the watcher is not attached yet, so setText
            // does not update the counter; setLengthLimits then displays this value.
            currentLength = initialText.length();
            editText.setText(initialText);
            updateHintStyle(initialText);
            // The cursor is placed after the last character so typing appends to the existing
            // text.
            editText.setSelection(initialText.length());
        }

        if ("nick_name".equals(mType)) { //昵称
            mTitle.setText(R.string.userinfo_edit_name);
            setLengthLimits(20, 20);
            inputFilter = com.baidu.haokan.newhaokan.basic.ui.uiutils.UiHelper.noWhitespaceFilter();
            // The tip comes from MMKV storage; when it is empty or absent, the layout's default
            // info text stays.
            String editTips = MMKVHelper.getInstance().decodeString("name_edit_limt_tip");
            if (!TextUtils.isEmpty(editTips)) {
                infoText.setText(editTips);
            }
        } else if ("signature".equals(mType)) {//签名
            saveButton.setTextColor(context.getResources().getColor(R.color.color_333333));
            mTitle.setText(R.string.userinfo_edit_signature);
            setLengthLimits(30, 30);
            infoText.setVisibility(View.GONE);
            inputFilter = com.baidu.haokan.newhaokan.basic.ui.uiutils.UiHelper.noEmojiFilter();
        }

        editText.setFilters(new InputFilter[]{inputFilter});

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The edit start and the head before it are saved before the change, because
                // afterTextChanged needs the untouched prefix to rebuild the text.
                changeStart = start;
                lastText = s.toString();
                textHead = s.subSequence(0, changeStart).toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                mText = s.toString();
                cursorPos = editText.getSelectionEnd();
                // The hint and save-button style use trimmed text, so a nickname of only spaces
                // still counts as too short.
                updateHintStyle(mText.trim());
                // The selection end and change start are clamped to the text length.
                if (cursorPos > mText.length()) {
                    cursorPos = mText.length();
                }

                if (changeStart > mText.length()) {
                    changeStart = mText.length();
                }

                // The tail is everything after the cursor, meaning the unchanged text that
                // followed the edit.
                textTail = mText.substring(cursorPos, mText.length());

                // When the cursor is past the change start, the characters between them are the
                // newly inserted ones; a pure deletion leaves insertedText null, so no truncation
                // runs.
                if (changeStart < cursorPos) {
                    insertedText = mText.substring(changeStart, cursorPos);
                } else {
                    insertedText = null;
                }

                // Truncation only happens once the text reaches maxLength.
                StringBuilder stringBuilder = new StringBuilder(textHead).append(textTail);
                //超出长度上限时截断本次插入的文字
                if (mText.length() >= maxLength && insertedText != null && !TextUtils.isEmpty(insertedText)) {
                    // index counts how many inserted characters fit. With 18 chars, appending a
                    // 5-char paste at the end gives head length 18 and tail empty. Chars 1 and 2
                    // bring the builder to 20, char 3 makes 21 > 20, so index = 2.
                    int index = 0;
                    for (int i = 0; i < insertedText.length(); i++) {
                        stringBuilder.append(insertedText.subSequence(i, i + 1));
                        if (stringBuilder.toString().length() > maxLength) {
                            break;
                        }
                        index = i + 1;
                    }

                    lastText = new StringBuilder(textHead).append(insertedText.substring(0, index)).append(textTail).toString();
                    // This deletes the inserted characters that did not fit. In the example it
                    // removes positions 20..23 and leaves 20 chars. A paste that lands exactly on
                    // maxLength (15 + 5) gives index 5 and deletes nothing.
                    s.delete(changeStart + index, changeStart + insertedText.length());
                    editText.setText(s.toString().trim());
                    editText.setSelection(mText.length());
                }

                // The counter shows the length after any truncation.
                updateLengthInfo(s.length());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        applySkin();
    }

    /**
     * 延时显示软键盘
     */
    public void showKeyboardDelayed() {
        // The runnable is posted on the EditText, so it runs on the UI thread after the delay.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm =
                        (InputMethodManager) editText.getContext().getSystemService(Application.get().INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 500);
    }

    /**
     * Both limits are stored before the counter is redrawn, so the "/max" label and the warning
     * color reflect the new values right away.
     */
    public void setLengthLimits(int maxLength, int warnLength) {
        this.maxLength = maxLength;
        this.warnLength = warnLength;
        updateLengthInfo(currentLength);
    }

    public void updateLengthInfo(int currentLength) {
        this.currentLength = currentLength;
        String text = "" + this.currentLength;
        // The count turns red once it reaches warnLength. Both types set warnLength equal to
        // maxLength, so 20/20 is red and 19/20 is gray.
        if (warnLength <= this.currentLength) {
            limitInfo.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            limitInfo.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
        limitInfo.setText(text);
        limitInfoTotal.setText("/" + maxLength);
    }

    /**
     * Only nicknames change style here. Below 2 characters the save button is grayed and the
     * default hint text is shown, which is visible only while the field is empty.
     */
    public void updateHintStyle(String text) {
        if ("nick_name".equals(mType)) { //昵称
            if (text.length() < 2) {
                saveButton.setTextColor(context.getResources().getColor(R.color.color_999999));
                editText.setHint(R.string.default_nick_name_text);
                editText.setHintTextColor(context.getResources().getColor(R.color.color_999999));
            } else {
                saveButton.setTextColor(context.getResources().getColor(R.color.color_333333));
                editText.setHint("");
                editText.setHintTextColor(context.getResources().getColor(R.color.color_333333));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId) {
            case R.id.titlebar_cancle:
                dismiss();
                break;
            case R.id.titlebar_save:
                // Saving requires the dialog's context to be the editor activity; with any other
                // context the dialog just closes.
                if (context instanceof UserInfoEditorActivity) {
                    String name = editText.getText().toString();
                    UserInfoEditorActivity activity = (UserInfoEditorActivity) context;
                    // The 2-character minimum checks the untrimmed text, unlike the trimmed check
                    // in updateHintStyle. A shorter nickname closes the dialog without saving,
                    // while a signature is saved at any length, empty included.
                    if (editText.getText().length() >= 2 && "nick_name".equals(mType)) {
                        activity.saveNickName(name);
                    } else if ("signature".equals(mType)) {
                        activity.saveSignatrueName(name);
                    }
                }
                dismiss();
                break;
        }
    }

    private void applySkin() {
        SkinViewUtils.setBackgroundColor(context, mLinearLayout, R.color.color_bg37);
        SkinViewUtils.setBackgroundColor(context, editText, R.color.color_bg8);
        if (editText != null) {
            // This hint color is set after updateHintStyle ran for the initial text, so it stays
            // in effect until the next edit calls updateHintStyle again.
            editText.setHintTextColor(context.getResources().getColor(R.color.color_tx6));
        }
        SkinViewUtils.setTextColor2(context, mTitle, R.color.color_tx2);
        SkinViewUtils.setTextColor2(context, editText, R.color.color_tx2);
        SkinViewUtils.setTextColor2(context, saveButton, R.color.color_tx2);
        SkinViewUtils.setTextColor2(context, cancelButton, R.color.color_tx2);
        SkinViewUtils.setTextColor2(context, infoText, R.color.color_tx4);
        SkinViewUtils.setTextColor2(context, limitInfo, R.color.color_tx4);
        SkinViewUtils.setTextColor2(context, limitInfoTotal, R.color.color_tx4);
    }
}
