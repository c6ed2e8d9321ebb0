/*
 * Edits the current user's nickname inside one group and hands the saved value back to the caller.
 * Intent extras give the group id, the current nickname and the user id. A text watcher keeps the
 * input within MAX_NICK_LENGTH and shows a length counter. Confirm returns at once when the text
 * is unchanged; otherwise it sends one save request, guarded by saving. The request's callback
 * stores the trimmed name in resultNickName and finishes with RESULT_OK.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.imsdk.group.BIMGroupManager;
import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.message.im.ui.material.widget.CountDownEditText;
import com.baidu.message.im.util.AccountUtils;

/**
 * 群内昵称相关操作页
 *
 */

public class GroupNickNameActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 单账号昵称的最大限制
     */
    public static final int MAX_NICK_LENGTH = 12;

    public long contactId;
    public long myUid;

    public String originalNickName;
    public String newNickName;

    /**
     * Set only after a successful save; returnResult puts it under the "group_nick_name" extra.
     */
    public String resultNickName;

    /**
     * 标识是否正在保存
     */
    public boolean saving = false;

    public Activity hostActivity;

    public CountDownEditText nickNameEdit;
    public View clearView;
    public View restNumLayout;
    public TextView restNumView;

    public TextView cancelView;
    public TextView confirmView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.im_chat_group_nick_name_layout);
        applyImmersion();

        hostActivity = this;

        readIntentExtras(getIntent());

        bindViews();

    }

    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            // Missing extras leave contactId and myUid at 0 and originalNickName null; a contactId
            // of 0 later blocks saving.
            contactId = intent.getLongExtra(GroupMemberListActivity.KEY_GROUP_CONTACTID, 0);
            originalNickName = intent.getStringExtra("key_group_contact_nickname");
            myUid = intent.getLongExtra("key_group_contact_my_uid", 0);
        }
    }

    private void bindViews() {
        nickNameEdit = (CountDownEditText) findViewById(R.id.account_nick_name_content);
        clearView = findViewById(R.id.account_nick_name_clear);
        clearView.setOnClickListener(this);

        restNumLayout = (LinearLayout) findViewById(R.id.ll_rest_num);
        restNumView = (TextView) findViewById(R.id.tv_num_now);

        cancelView = (TextView) findViewById(R.id.bd_im_chat_cancel);
        cancelView.setOnClickListener(this);
        confirmView = (TextView) findViewById(R.id.bd_im_chat_open_main);
        confirmView.setOnClickListener(this);

        nickNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {

                // An empty field hides the counter; any non-empty change shows it again.
                if (TextUtils.isEmpty(s)) {
                    restNumLayout.setVisibility(View.GONE);
                } else {
                    // When a change pushes the length past the limit, the newly inserted range
                    // start..start+count is cut out. setText runs this watcher again with the
                    // shortened text. Example: typing one character into a full name removes it
                    // again, and the selection lands at the end of the restored text.
                    if (AccountUtils.countWordsLengthForFloat(s.toString()) > MAX_NICK_LENGTH) {
                        try {
                            nickNameEdit.setText(s.subSequence(0, start)
                                    + "" + s.subSequence(start + count, s.length()));
                            nickNameEdit.setSelection(nickNameEdit.getText().length());
                        } catch (Exception e) {
                            LogUtils.e(TAG, "exception", e);
                        }
                    } else {
                        // The counter shows countWordsLength, while the limit check above uses
                        // countWordsLengthForFloat.
                        restNumView.setText(AccountUtils.countWordsLength(s.toString()) + "");
                    }
                    restNumLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        showInitialNickName();
    }

    private void showInitialNickName() {
        if (!TextUtils.isEmpty(originalNickName)) {
            // setText here already runs the watcher, which shows the counter; the count is then
            // also written directly.
            nickNameEdit.setText(originalNickName);
            restNumView.setText(AccountUtils.countWordsLength(originalNickName.toString()) + "");
        } else {
            restNumLayout.setVisibility(View.GONE);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method manager reports itself active, using
        // the edit field's window token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(nickNameEdit.getApplicationWindowToken(), 0);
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
            // The text is compared before trimming. Empty text is ignored, identical text returns
            // without a request, and anything else is saved.
            newNickName = nickNameEdit.getText() + "";

            if (TextUtils.isEmpty(newNickName)) {
                return;
            } else if (TextUtils.equals(newNickName, originalNickName)) {
                returnResult();
                return;
            }

            saveNickName();
        } else if (id == R.id.account_nick_name_clear) {
            // Clearing the field runs the watcher, which hides the counter.
            nickNameEdit.setText("");
        }
    }

    private void saveNickName() {
        // Taps are ignored while a request is pending and when the group id is 0 or less.
        // onChangeNickName resets saving after either outcome.
        if (saving) {
            return;
        }

        if (contactId <= 0) {
            return;
        }

        saving = true;

        // The name is trimmed before sending, so " abc " is saved as "abc".
        BIMGroupManager.setNickName(hostActivity, contactId + "",
                myUid,
                (newNickName + "").trim(),
                new BIMValueCallBack() {
                    @Override
                    public void onResult(int resultCode, String errorMsg, Object data) {
                        onChangeNickName(resultCode, errorMsg, (String) data);
                    }
                });
    }

    private void onChangeNickName(final int resultCode, String errorMsg, String nickName) {
        // On success the trimmed name is kept and the page closes with it. On failure an error
        // toast is posted to the UI thread and the page stays open.
        if (resultCode == 0) {
            GroupNickNameActivity.this.resultNickName = (newNickName + "").trim();
            returnResult();
        } else {
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCenterToast(getString(R.string.im_red_packetdetail_queryerr));
                }
            });
        }

        GroupNickNameActivity.this.saving = false;
    }

    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("group_nick_name", resultNickName);
        setResult(Activity.RESULT_OK, intent);

        // finish is skipped when the activity is already finishing.
        if (!isFinishing()) {
            finish();
        }
    }

}
