/*
 * Lets a user edit and publish a chat group's notice. start passes the group id and the current
 * notice as extras, onCreate prefills the editor, and the activity, acting as its own TextWatcher,
 * keeps a length counter and the publish button's state in step with the text. Publishing trims
 * the text and calls the presenter's updateGroupNotice. A non-null result posts a
 * ChatGroupNoticeEvent, shows a toast and closes the page; a null result or an error shows a
 * failure toast and leaves the page open.
 */
package com.lorvidor.elvetor.chatgroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.ChatRoomNoticeInfo;
import com.lorvidor.elvetor.eventbus.ChatGroupNoticeEvent;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.base.BaseMVPActivity;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class EditChatGroupNoticeActivity extends BaseMVPActivity<ChatManager> implements TextWatcher {

    private static final String KEY_GROUP_ID = "group_id";
    private static final String KEY_NOTICE = "notice";


    /**
     * Builds the launch intent with both extras, which onCreate reads back under the same keys.
     */
    public static void start(@NonNull Context context , @NonNull String groupId , @NonNull String noticeContent) {
        Intent it = new Intent(context, EditChatGroupNoticeActivity.class);
        it.putExtra(KEY_GROUP_ID, groupId);
        it.putExtra(KEY_NOTICE, noticeContent);
        context.startActivity(it);
    }
    /**
     * Time in epoch millis of the last accepted publish attempt; it starts at 0, so the first
     * click always passes the interval check.
     */
    private long lastPublishTime;

    private static final long INTERVAAL_FASH_CLICK = 1000;

    private TextView mTvBack;
    private TextView mBtPublish;
    private EditText mEtNoticeContent;
    private TextView mTvNoticeNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_edit_notice);
        setStatusBarTransparent(true);
        mTvBack = findViewById(R.id.tv_back);
        mBtPublish = findViewById(R.id.bt_publish);
        mEtNoticeContent = findViewById(R.id.et_notice_content);
        mTvNoticeNum = findViewById(R.id.tv_notice_num);

        // The watcher is attached before setText below, so a prefilled notice already triggers
        // afterTextChanged and sets the counter and button. With an empty notice setText is
        // skipped, and both keep the state the layout gives them.
        mEtNoticeContent.addTextChangedListener(this);

        Intent intent = getIntent();
        String groupId = intent.getStringExtra(KEY_GROUP_ID);
        String notice = intent.getStringExtra(KEY_NOTICE);
        if (!TextUtils.isEmpty(notice)) {
            mEtNoticeContent.setText(notice);
            mEtNoticeContent.setSelection(notice.length());
        }
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBtPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click less than 1000 ms after the last accepted one is ignored; with clicks at
                // 5000 and 5600 ms, only the first sends.
                long timeInterval = System.currentTimeMillis() - lastPublishTime;
                if (timeInterval < INTERVAAL_FASH_CLICK) {
                    return;
                }
                final String content = mEtNoticeContent.getText().toString().trim();
                // Whitespace-only text stops here without touching lastPublishTime, so the next
                // click is not throttled.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // Stamped before the request starts, so the throttle counts from sending, and a
                // failed request still blocks a retry for one second.
                lastPublishTime = System.currentTimeMillis();
                mPresenter.updateGroupNotice(groupId, content).subscribe(new Observer<ChatRoomNoticeInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ChatRoomNoticeInfo infoRst) {
                        if (infoRst != null) {
                            // The returned info gets the locally trimmed text as its notice
                            // content before it is broadcast, so subscribers see the text that was
                            // sent.
                            infoRst.setNotice_content(content);
                            EventBus.getDefault().post(new ChatGroupNoticeEvent(groupId, infoRst));
                            ToastUtil.show("设置群公告成功");
                            EventLogger.getInstance().log("post_group_notice_success");
                            finish();
                        } else {
                            EventLogger.getInstance().log("post_group_notice_fail");
                            ToastUtil.show("设置群公告失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventLogger.getInstance().log("post_group_notice_fail");
                        ToastUtil.show("设置群公告失败，请稍后重试");

                    }

                    @Override
                    public void onComplete() {

                    }
                });

                // Logged once per accepted click, right after subscribing and regardless of how
                // the request ends.
                EventLogger.getInstance().log("click_post_group_notice");

            }
        });

        EventLogger.getInstance().log("group_notice_page_enter");

    }

    @Override
    protected ChatManager createPresenter() {
        return ChatManager.get();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The counter shows the raw length, spaces included, while the button follows the trimmed
        // length: two spaces read 2/250 yet leave publishing disabled.
        mTvNoticeNum.setText(s.length() + "/250");
        final String nt = mEtNoticeContent.getText().toString().trim();
        if (nt.length() > 0) {
            mBtPublish.setEnabled(true);
            mBtPublish.setTextColor(getResources().getColor(R.color.primary_text_color_FF333333));
        } else {
            mBtPublish.setEnabled(false);
            mBtPublish.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
