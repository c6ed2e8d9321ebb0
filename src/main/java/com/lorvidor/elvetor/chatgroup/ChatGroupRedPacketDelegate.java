/*
 * Runs the group-chat red packet flow as a single shared instance. showOpenRedPacketDialog shows
 * an "open" dialog for a RedPacketMsg. Tapping the packet calls handleOpenRedPacket, which asks
 * the user to log in first if needed, then calls ChatManager.openRedPacket. A result with a
 * positive got amount goes to the user's red packet list; otherwise a detail dialog shows the miss
 * text. Either way the packet is marked status 1 on the message and in RedPacketStatusStore, and
 * the chat is refreshed. Both dialogs are built once, kept in fields and reused. Analytics events
 * are logged when each dialog shows and when an open succeeds.
 */
package com.lorvidor.elvetor.chatgroup;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.ChatProxy;
import com.lorvidor.elvetor.chatgroup.model.OpenRedPacketRsp;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.RedPacketMsg;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.dialog.ViewConverter;
import com.lorvidor.elvetor.uikit.dialog.DialogViewHolder;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.cache.redpacket.RedPacketStatusStore;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.login.LoginManager2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ChatGroupRedPacketDelegate {

  /**
   * Both dialogs are shown under this one fragment tag.
   */
  private final String RED_PACKET_TAG = "RED_PACKET_SHOW_DIALOG";

  /**
   * Built on first use and then reused; its view converter is replaced on each show, so the
   * callbacks capture the current message.
   */
  private SimpleDialog openRedPacketDialog;
  private SimpleDialog redPacketDetailDialog;

  /**
   * Holder-class idiom: the JVM creates the instance the first time Holder is loaded, and class
   * initialization makes that thread-safe.
   */
  public static ChatGroupRedPacketDelegate get() {
    return Holder.instance;
  }

  public void showOpenRedPacketDialog(final ChatProxy chatProxy,
      final IChatGroupBusiness chatGroupBusiness,
      final RedPacketMsg chatMessage) {
    if (openRedPacketDialog == null) {
      openRedPacketDialog = SimpleDialog.builder().layout(R.layout.view_chat_group_red_packet_open);
    }
    // Returns early while the dialog is already added and visible, so a repeated call does not
    // show the same fragment a second time.
    if (openRedPacketDialog.isAdded() && openRedPacketDialog.isVisible()) {
      return;
    }
    // The converter is set again on every show so that the avatar, name and click handlers bind to
    // this chatMessage rather than to an earlier one.
    openRedPacketDialog.setViewConverter(new ViewConverter() {
      @Override
      protected void convertView(DialogViewHolder holder, final DialogFragment dialog) {
        ImageView ivHeader = holder.getView(R.id.iv_header);
        ImageLoader2.with(chatGroupBusiness.getChatGroupActivity())
            .load(chatMessage.getFromAvatar())
            .placeholder(R.drawable.v8_author_avatar_default)
            .circleCrop()
            .into(ivHeader);

        // An empty sender name hides the whole user-info row instead of showing a blank title.
        if (!TextUtils.isEmpty(chatMessage.getFromName())) {
          holder.setText(R.id.tv_title, chatMessage.getFromName());
          holder.getView(R.id.ll_user_info).setVisibility(View.VISIBLE);
        } else {
          holder.getView(R.id.ll_user_info).setVisibility(View.GONE);
        }

        // The open request is started and the dialog is dismissed right away; the server result
        // arrives later in handleOpenRedPacket's observer.
        holder.getView(R.id.ll_packet_bg).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            handleOpenRedPacket(chatProxy, chatGroupBusiness, chatMessage);
            if (dialog != null) {
              // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the
              // activity's state has been saved.
              dialog.dismissAllowingStateLoss();
            }
          }
        });

        holder.getView(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (dialog != null) {
              dialog.dismissAllowingStateLoss();
            }
          }
        });
      }
    })
        .cancelable(false)
        .setWidth(282).setMargin(16).setOutCancel(false)
        .show(chatGroupBusiness.getChatGroupActivity().getSupportFragmentManager(), RED_PACKET_TAG);

    // Logged only when the call gets past the already-visible guard, once per show.
    sendShowRedPacketPopLog(chatMessage.getRedPacketInfo().getRed_envelope_id());
  }

  private void handleOpenRedPacket(final ChatProxy chatProxy,
      final IChatGroupBusiness chatGroupBusiness, final RedPacketMsg chatMessage) {
    // When the user is logged out, login starts and the method returns without opening the packet.
    // On success only chatGroupBusiness.onLogin is called, so the open request is not retried
    // here.
    if (!AccountUtils.isLogin(MainApplication.getInstance())) {
      LoginManager2.getInstance().setPageSource(EMConstant.LoginPageSource.group_chat.toString())
          .login(chatGroupBusiness.getChatGroupActivity(), new LoginCallback() {
            @Override
            public void onLoginCancel() {

            }

            @Override
            public void onLoginSuccess() {
              chatGroupBusiness.onLogin();
            }

            @Override
            public void onLoginFail(EMConstant.LoginFailEnum code) {
            }
          }).setTip("登录后才可聊天").start();
      return;
    }
    ChatManager.get()
        .openRedPacket(chatMessage.getRedPacketInfo().getRed_envelope_id(), chatMessage.getToId())
        .subscribe(new Observer<OpenRedPacketRsp>() {
          @Override
          public void onSubscribe(Disposable d) {
            // The subscription is handed to chatGroupBusiness to hold.
            chatGroupBusiness.addDisposable(d);
          }

          @Override
          public void onNext(OpenRedPacketRsp openRedPacketRsp) {
            // 弹框
            if (openRedPacketRsp.getGotNumber() > 0) { // 有抢到，直接跳红包列表
              chatProxy.intentToMyRedPacketList(chatMessage);
            } else {
              showRedPacketDetailDialog(chatProxy, chatGroupBusiness, chatMessage,
                  openRedPacketRsp);
            }

            // Status 1 is written both on the in-memory message and in RedPacketStatusStore, keyed
            // by packet id and current user id, whichever branch ran above. refresh() then redraws
            // the chat with it.
            chatMessage.getRedPacketInfo().setRed_packet_status(1);
            RedPacketStatusStore.getInstance()
                .updateStatus(chatMessage.getRedPacketInfo().getRed_envelope_id(),
                    AccountUtils.getUserId(chatGroupBusiness.getChatGroupActivity()), 1);
            chatProxy.refresh();
            sendRedPacketPopClickLog(chatMessage.getRedPacketInfo().getRed_envelope_id(),
                openRedPacketRsp);
          }

          @Override
          public void onError(Throwable e) {
            // An error only shows a toast; the status is left unchanged, so the packet can be
            // tapped again.
            ToastUtil.show("红包开启失败，请稍后重试");
          }

          @Override
          public void onComplete() {

          }
        });
  }

  private void showRedPacketDetailDialog(final ChatProxy chatProxy,
      final IChatGroupBusiness chatGroupBusiness, final RedPacketMsg chatMessage,
      final OpenRedPacketRsp openRedPacketRsp) {
    if (redPacketDetailDialog == null) {
      redPacketDetailDialog = SimpleDialog.builder()
          .layout(R.layout.view_chat_group_red_packet_detail);
    }
    // Same guard as the open dialog: a visible detail dialog is not shown twice.
    if (redPacketDetailDialog.isAdded() && redPacketDetailDialog.isVisible()) {
      return;
    }
    redPacketDetailDialog.setViewConverter(new ViewConverter() {
      @Override
      protected void convertView(DialogViewHolder holder, final DialogFragment dialog) {
        ImageView ivHeader = holder.getView(R.id.iv_header);
        ImageLoader2.with(chatGroupBusiness.getChatGroupActivity())
            .load(chatMessage.getFromAvatar())
            .placeholder(R.drawable.v8_author_avatar_default)
            .circleCrop()
            .into(ivHeader);
        if (!TextUtils.isEmpty(chatMessage.getFromName())) {
          holder.setText(R.id.tv_title, chatMessage.getFromName());
          holder.getView(R.id.ll_user_info).setVisibility(View.VISIBLE);
        } else {
          holder.getView(R.id.ll_user_info).setVisibility(View.GONE);
        }
        // The text explaining why nothing was got comes straight from the open response.
        holder.setText(R.id.tv_miss_text, openRedPacketRsp.getMissContent());

        holder.getView(R.id.tv_red_packet_list).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Even with nothing won, this link still leads to the red packet list.
            chatProxy.intentToMyRedPacketList(chatMessage);
            if (dialog != null) {
              dialog.dismissAllowingStateLoss();
            }
          }
        });

        holder.getView(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (dialog != null) {
              dialog.dismissAllowingStateLoss();
            }
          }
        });
      }
    })
        .cancelable(false)
        .setWidth(282).setMargin(16).setOutCancel(false)
        .show(chatGroupBusiness.getChatGroupActivity().getSupportFragmentManager(), RED_PACKET_TAG);

    // Logged each time the detail dialog is shown after its guard.
    sendShowRedPacketNoMoneyPopLog(chatMessage.getRedPacketInfo().getRed_envelope_id());

  }

  /**
   * Each log helper builds a fresh params map keyed by the packet id and sends one named event
   * with an empty label.
   */
  private void sendShowRedPacketPopLog(long red_id) {
    Map<String, Object> params = new HashMap<>();
    params.put("group_red_packet_id", red_id);
    EventLogger.getInstance().logEvent("group_red_packet_pop_show", "", params);
  }

  private void sendRedPacketPopClickLog(long red_id, OpenRedPacketRsp openRedPacketRsp) {
    Map<String, Object> params = new HashMap<>();
    params.put("group_red_packet_id", red_id);
    // amount is the got number from the response, so it is zero or below when the user won
    // nothing.
    params.put("amount", openRedPacketRsp.getGotNumber());
    params.put("money_type", openRedPacketRsp.getMoneyType());
    EventLogger.getInstance().logEvent("group_red_packet_open_clk", "", params);
  }

  private void sendShowRedPacketNoMoneyPopLog(long red_id) {
    Map<String, Object> params = new HashMap<>();
    params.put("group_red_packet_id", red_id);
    EventLogger.getInstance().logEvent("group_red_packet_finish_show", "", params);
  }

  /**
   * Lazily holds the single instance returned by get().
   */
  static class Holder {

    public final static ChatGroupRedPacketDelegate instance = new ChatGroupRedPacketDelegate();
  }
}
