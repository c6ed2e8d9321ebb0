/*
 * Lets the user edit a group's name and send the change to the server. onCreate reads the group id
 * and current name from the launching intent, then sets up the input. A text watcher keeps the
 * name within MAX_NAME_LENGTH, as measured by AccountUtils.countWordsLength, and shows or hides
 * the clear button. Confirm hides the keyboard, captures the text and calls submitName, which
 * sends the trimmed name through BIMGroupManager.updateGroupName. On success the name goes back as
 * a "key_group_name" extra with RESULT_OK and the screen closes; on failure a network-error toast
 * is posted to the UI thread.
 */
package com.baidu.message.im.ui.activity;

import com.baidu.message.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.android.imsdk.group.BIMGroupManager;
import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.message.im.ui.material.widget.CountDownEditText;
import com.baidu.message.im.util.AccountUtils;

public class GroupRemarkNameActivity extends BaseActivity implements View.OnClickListener {
    public String groupName;
    public CountDownEditText nameInput;
    public View clearButton;
    public long contactId;
    /**
     * Set true before the update request and cleared in its callback, so taps on confirm while a
     * request is pending send nothing.
     */
    public boolean submitting = false;
    public Activity hostActivity;
    /**
     * Compared against AccountUtils.countWordsLength of the text, not against its raw character
     * count.
     */
    public static final int MAX_NAME_LENGTH = 15;
    public String newName;
    public String resultGroupName;
    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        setContentView(R.layout.im_chat_group_rename_layout);
        applyImmersion();
        // Must run before initViews, because showInitialName reads the groupName it fills in.
        handleIntent(getIntent());
        initViews();
    }


    private void handleIntent(Intent intent) {
        hostActivity = this;
        if (intent != null) {
            // A missing extra leaves contactId at 0, which submitName treats as invalid and skips.
            contactId = getIntent().getLongExtra("key_contactid", 0);
            groupName = getIntent().getStringExtra("key_group_name");
        }
    }

    private void initViews() {
        findViewById(R.id.bd_im_chat_cancel).setOnClickListener(this);
        findViewById(R.id.bd_im_chat_open_main).setOnClickListener(this);

        clearButton = findViewById(R.id.account_remark_name_clear);
        clearButton.setOnClickListener(this);

        nameInput = (CountDownEditText) findViewById(R.id.account_remark_name_content);
        nameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    // Drop the last typed character once the name exceeds the limit
                    if (AccountUtils.countWordsLength(s.toString()) > MAX_NAME_LENGTH) {
                        try {
                            // Index of the last character just inserted; e.g. typing one character
                            // at position 15 gives start 15, count 1, cut 15. setText fires this
                            // watcher again with start 0 and count equal to the new length, so the
                            // last character of the whole text is then dropped each pass until the
                            // count fits.
                            int cut = start + count - 1;
                            nameInput.setText(TextUtils.concat(s.subSequence(0, cut), s.subSequence(cut + 1, s.length())));
                            // Clamped so the cursor never lands past the end of the shortened
                            // text.
                            nameInput.setSelection(Math.min(cut, nameInput.getText().length()));
                        } catch (Exception e) {
                            LogUtils.e("BaseActivity", "exception", e);
                        }
                    }
                    // Shown for any non-empty text, including text that was just shortened.
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        showInitialName();
    }

    private void showInitialName() {
        if (!TextUtils.isEmpty(groupName)) {
            nameInput.setText(groupName);
        } else {
            // With no initial name setText is never called and the watcher never fires, so the
            // clear button is hidden here.
            clearButton.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bd_im_chat_cancel) {
            hideKeyboard();
            finish();
        } else if (id == R.id.bd_im_chat_open_main) {
            hideKeyboard();
            // Appending "" turns the Editable into a String.
            newName = nameInput.getText() + "";
            submitName();
        } else if (id == R.id.account_remark_name_clear) {
            nameInput.setText("");
        }
    }

    private void submitName() {
        if (submitting) {
            return;
        }
        // Without a valid group id from the intent, nothing is sent and the user gets no message.
        if (contactId <= 0) {
            return;
        }

        submitting = true;
        BIMGroupManager.updateGroupName(getApplicationContext(), contactId + "", (newName + "").trim(), new BIMValueCallBack() {
            @Override
            public void onResult(int i, String s, Object o) {
                handleResult(i, s, (String) o);
            }

            public void handleResult(int i, String s, String o) {
                if (i == 0) {
                    // Stores the same trimmed form that was sent to the server.
                    resultGroupName = newName.trim();
                    finishWithResult();
                } else {
                    // The callback may arrive off the main thread, so the toast is posted to the
                    // UI thread.
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCenterToast(getString(R.string.im_subscribe_net_error));
                        }
                    });
                }
                // Cleared after both outcomes, so the user can retry after a failure.
                submitting = false;
            }
        });
    }

    private void finishWithResult() {
        Intent result = new Intent();
        result.putExtra("key_group_name", resultGroupName);
        setResult(RESULT_OK, result);

        // The result is set before this check, so it is kept even when the activity is already
        // closing.
        if (isFinishing()) {
            return;
        }

        finish();
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only asks to hide the keyboard when an input method is active.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(nameInput.getApplicationWindowToken(), 0);
        }
    }
}
