/*
 * Group management screen opened through start(), which packs the group bean, vid, type and
 * categoryId into the intent. onCreate reads the extras, binds the rows and wires report, share,
 * quit or dissolve, and notice handling. isAdmin compares the group's creator id with the
 * signed-in user id, and its result picks the quit label, the action run on confirm and what a tap
 * on the notice does. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy. While registered, it takes QuitChatGroupEvent to close itself and
 * ChatGroupNoticeEvent to refresh the notice.
 */
package com.lorvidor.elvetor.chatgroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserReportActivity;
import com.lorvidor.elvetor.chatgroup.fragment.RoomListRefreshEvent;
import com.lorvidor.elvetor.chatgroup.log.GroupDismissChat;
import com.lorvidor.elvetor.chatgroup.log.GroupQuit;
import com.lorvidor.elvetor.chatgroup.log.GroupReport;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.ChatRoomNoticeInfo;
import com.lorvidor.elvetor.chatgroup.model.QuitChatGroupEvent;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.eventbus.ChatGroupNoticeEvent;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.network.report.ReportCateGoryReq;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.pip.api.ChatApi;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.dialog.ConfirmDialog;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogListener;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.dialog.ViewConverter;
import com.lorvidor.elvetor.uikit.dialog.DialogViewHolder;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.base.param.ReportItemData;
import com.zalretor.record.util.ClickThrottle;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;

public class ChatManagerActivity extends BaseActivity {
  private static final String TAG = "ChatManagerActivity";

  /**
   * Extra key for the whole Serializable group bean, not a bare id.
   */
  private static final String GROUP_ID = "GROUP_ID";
  private static final String VID = "vid";
  private static final String TYPE = "type";
  private static final String CATEGORY = "category";
  private ImageView ivBack;
  private LinearLayout llReport;
  private LinearLayout llQrCode;
  private RelativeLayout llGroupNotice;
  private TextView tvNoticeNull;
  private TextView tvNotice;
  private LinearLayout llQuit;
  private TextView tvQuit;
  /**
   * Group bean from the intent, despite the field's name; isAdmin treats null here as not admin.
   */
  private ChatGroup.GroupInfosBean groupId;
  /**
   * Notice from the group's room config. It is null when the bean or its config is missing, and
   * onNoticeSetEvent replaces it.
   */
  private ChatRoomNoticeInfo noticeInfo;
  private long vid;
  private int categoryId;
  private Pip pip;

  /**
   * Packs the group bean and the numbers into extras that onCreate reads back.
   */
  public static void start(Context context, ChatGroup.GroupInfosBean group, long vid, int type,
      int categoryId) {
    Intent intent = new Intent(context, ChatManagerActivity.class);
    intent.putExtra(GROUP_ID, group);
    intent.putExtra(VID, vid);
    intent.putExtra(TYPE, type);
    intent.putExtra(CATEGORY, categoryId);
    context.startActivity(intent);
  }


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chat_group_manager);
    setStatusBarTransparent(true);
    EventBus.getDefault().register(this);
    pip = ((MainApplication) getApplication()).getPip();
    // The cast matches the Serializable bean that start() puts under GROUP_ID.
    groupId = (ChatGroup.GroupInfosBean) getIntent().getSerializableExtra(GROUP_ID);
    if (groupId != null && groupId.getChatRoomConfig() != null) {
      noticeInfo = groupId.getChatRoomConfig().notice;
    }
    // vid and category fall back to 0 when the extras are absent.
    vid = getIntent().getLongExtra(VID, 0);
    categoryId = getIntent().getIntExtra(CATEGORY, 0);
    ivBack = findViewById(R.id.iv_back);
    llReport = findViewById(R.id.ll_report);
    llQrCode = findViewById(R.id.ll_qr_code);
    llGroupNotice = findViewById(R.id.ll_group_notice);
    tvNoticeNull = findViewById(R.id.tv_notice_null);
    tvNotice = findViewById(R.id.tv_notice);
    llQuit = findViewById(R.id.ll_quit);
    tvQuit = findViewById(R.id.tv_quit);
    // The creator sees the dissolve label and everyone else the quit label; the same isAdmin test
    // picks the request sent on confirm.
    if (isAdmin()) {
      tvQuit.setText("解散本群");
    } else {
      tvQuit.setText("退出本群");
    }
    ivBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
    llReport.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Drops taps that come too fast, so one press leads to one category request.
        if (ClickThrottle.isFastClick()) {
          return;
        }

        // The report is logged before the category request, so it is posted even if that request
        // fails.
        EventBus2.getInstance().post(new GroupReport(groupId.getGroup_id()));

        // The report categories are requested with ReportCateGoryReq(3), and pip.enqueue delivers
        // the result to rspCall.
        String json = new Gson().toJson(new ReportCateGoryReq(3));
        Call<BaseRsp> call = pip.getApi().getReportCategory(json);

        RspCall<RealRsp<ReportItemData[]>> rspCall = new RspCall<RealRsp<ReportItemData[]>>(
            ReportItemData[].class) {
          @Override
          public void onReturn(RealRsp<ReportItemData[]> response) {
            ReportItemData[] array = response.data;
            // Copied into an ArrayList because putParcelableArrayList needs one and Arrays.asList
            // returns a fixed-size view; an empty list opens nothing.
            List<ReportItemData> list = new ArrayList<>(Arrays.asList(array));
            if (list.size() > 0) {
              Intent intent = new Intent(ChatManagerActivity.this, UserReportActivity.class);
              Bundle bundle = new Bundle();
              bundle.putParcelableArrayList("category", (ArrayList<ReportItemData>) list);
              // The report target is the group bean's id rather than the vid field, sent with type
              // 6.
              bundle.putLong("vid", groupId.getId());
              bundle.putInt("type", 6);
              intent.putExtras(bundle);
              startActivity(intent);
            }
          }

          @Override
          public void onError(Throwable throwable) {
            ToastUtil.show(ChatManagerActivity.this, "请检查网络设置～");
          }
        };
        pip.enqueue(call, rspCall);
      }
    });

    // Sharing and its click log both key on the group's group_id.
    llQrCode.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ChatGroupShareDelegate.get().shareGroup(ChatManagerActivity.this, groupId);
        Map<String, Object> params = new HashMap<>();
        params.put("group_id", groupId.getGroup_id());
        EventLogger.getInstance().logEvent("group_share_clk", "invite", params);

      }
    });
    llQuit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Confirm dialog. Both buttons dismiss it. Confirm starts the request and then dismisses
        // the dialog without waiting for the result.
        SimpleDialog.create().setLayoutId(R.layout.dialog_quit_chat_group).setConverter(new ViewConverter() {
          @Override
          protected void convertView(DialogViewHolder holder, final DialogFragment dialog) {
            holder.getView(R.id.id_dialog_confirm_view).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (isAdmin()) {
                  // Admin path: the group is dissolved with a JSON body holding group_id. The
                  // request runs on the io scheduler and its result is delivered on the main
                  // thread.
                  JSONObject jsonObject = new JSONObject();
                  try {
                    jsonObject.put("group_id", groupId.getGroup_id());
                    Speedy.get().appendObservalApi(ChatApi.class)
                        .dismissGroup(jsonObject.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<RealRsp<Object>>() {
                          @Override
                          public void onSubscribe(Disposable d) {
                            addDisposable(d);
                          }

                          @Override
                          public void onNext(RealRsp<Object> objectRealRsp) {
                            // On success the dissolve is logged, the screen finishes and
                            // QuitChatGroupEvent is posted. This activity stays registered until
                            // onDestroy, so its own quit handler also receives the event and posts
                            // RoomListRefreshEvent.
                            EventBus2.getInstance().post(new GroupDismissChat(groupId.getGroup_id()));
                            ToastUtil.show(ChatManagerActivity.this, "解散成功");
                            finish();
                            EventBus.getDefault().post(new QuitChatGroupEvent());
                          }

                          @Override
                          public void onError(Throwable e) {
                            ToastUtil.show(ChatManagerActivity.this, "请检查网络设置～");
                          }

                          @Override
                          public void onComplete() {

                          }
                        });
                  } catch (Exception e) {
                    // Only building the JSON or subscribing can throw here; the error is logged
                    // and the dialog still closes below.
                    e.printStackTrace();
                  }
                } else {
                  // Member path: ChatManager.quitRoom, whose success logs a click-sourced
                  // GroupQuit, finishes the screen and posts the same QuitChatGroupEvent.
                  ChatManager.get().quitRoom(groupId.getGroup_id())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                          addDisposable(d);
                        }

                        @Override
                        public void onNext(Object object) {
                          EventBus2.getInstance().post(
                              new GroupQuit(EMConstant.GroupQuitSource.click, groupId.getGroup_id()));
                          finish();
                          EventBus.getDefault().post(new QuitChatGroupEvent());
                        }

                        @Override
                        public void onError(Throwable e) {
                          // A failed quit only shows a toast, and the screen stays open.
                          ToastUtil.show(ChatManagerActivity.this, "请检查网络设置～");
                      }

                      @Override
                      public void onComplete() {

                      }
                    });
                }
                if (dialog != null) {
                  dialog.dismiss();
                }
              }
            });
            holder.getView(R.id.id_dialog_cancel_view).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (dialog != null) {
                  dialog.dismiss();
                }
              }
            });
          }
        }).setOutCancel(false)
            .setWidth(285)
            .setHeight(182)
            .setDimAmount(0.3f)
            .show(getSupportFragmentManager());
      }
    });
    // The quit row is shown only to signed-in users.
    if (AccountUtils.isLoggedIn(MainApplication.getInstance())) {
      llQuit.setVisibility(View.VISIBLE);
    } else {
      llQuit.setVisibility(View.GONE);
    }
    initNotice();
  }

  private boolean isAdmin() {
    // TextUtils.equals accepts null ids, and a missing bean counts as not admin.
    return groupId != null && TextUtils.equals(
        groupId.getCreate_user_id(),
        AccountUtils.getUserId(ChatManagerActivity.this));
  }

  private void initNotice() {
    // Shows either the notice text or the empty placeholder, never both.
    if (hasNotice()) {
      tvNoticeNull.setVisibility(View.GONE);
      tvNotice.setVisibility(View.VISIBLE);
      tvNotice.setText( getNoticeContent());
    } else {
      tvNoticeNull.setVisibility(View.VISIBLE);
      tvNotice.setVisibility(View.GONE);
    }

    llGroupNotice.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Admins open the editor with the current text, or an empty string if there is none.
        // Members see the notice popup, or an info dialog when there is no notice; that dialog's
        // click callbacks do nothing extra.
        if (isAdmin()) {
          EditChatGroupNoticeActivity.start(ChatManagerActivity.this,
              groupId.getGroup_id(), getNoticeContent());
        } else {
          if (hasNotice()) {
            ChatGroupNoticeDialog.showNoticePop(ChatManagerActivity.this,
                getNoticeContent(), "notice_cell");
          } else {
            ConfirmDialog.newInstance("只有群主可以编辑群公告", "我知道了")
                .setDialogClickListener(new DialogListener.DialogClickListener() {
                  @Override
                  public void onCancelClick(View clickedView, DialogFragment dialog) {

                  }

                  @Override
                  public void onConfirmClick(View clickedView, DialogFragment dialog) {
                  }
                })
                .show(getSupportFragmentManager());
          }
        }
      }
    });
  }

  private String getNoticeContent() {
    // Returns an empty string instead of null when there is no notice.
    return hasNotice() ? noticeInfo.getNotice_content() : "";
  }

  private boolean hasNotice() {
    // A notice counts only if the info exists and its content is non-empty.
    return noticeInfo != null && !TextUtils.isEmpty(noticeInfo.getNotice_content());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void quit(QuitChatGroupEvent event) {
    finish();
    EventBus.getDefault().post(new RoomListRefreshEvent());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onNoticeSetEvent(ChatGroupNoticeEvent event) {
      // Events without notice info are ignored.
      if (event == null || event.getNoticeInfo() == null) {
          return;
      }

      tvNotice.setText(event.getNoticeInfo().getNotice_content());
      tvNotice.setVisibility(View.VISIBLE);
      tvNoticeNull.setVisibility(View.GONE);

      // Stored so later hasNotice and getNoticeContent calls, including the text handed to the
      // admin editor, see the new notice.
      noticeInfo = event.getNoticeInfo();
  }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate, so events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
