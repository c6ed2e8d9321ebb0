/*
 * Renders a post-call rating card inside a chat: it shows the remaining connection quota and when
 * it runs out, opens feedback or a report screen, and records a three-level rating. bindData keeps
 * the bound message in msg and draws the quota text and the selected face from its extra info. A
 * tap on a face goes to evaluate, which sends level 10 at once and asks for confirmation first for
 * the other levels; doEvaluate then sends the rating through the lazily fetched LineService.
 * confirmDialog and pendingMsg carry state between these calls so that a message can be rated only
 * once.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.chatgroup.EvaluationMsgExtraInfo;
import com.lorvidor.elvetor.chatgroup.model.ChatProxy;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.EvaluationMsg;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogListener;
import com.lorvidor.elvetor.uikit.dialog.DismissListener;
import com.lorvidor.elvetor.uikit.util.DensityUtils;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.lib.core.base.param.ReportItemData;
import com.zalretor.voice.overlord.service.LineService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

@LayoutView
@ChatMsgType(mainType = 1, subType = 21)
public class EvaluationHolder extends ChatUserViewHolder<EvaluationMsg> implements View.OnClickListener {
  private static final String TAG = "EvaluationHolder";
  private static final int WIDTH = 211;
  private static final int HEIGHT = 174;

  private View serviceView;
  private View reportView;
  private ImageView upsetView;
  private ImageView hesitateView;
  private ImageView smileView;
  private TextView quotaView;
  private TextView warnView;

  /**
   * Message currently bound; async callbacks compare against it to learn whether the holder still
   * shows the same message.
   */
  private EvaluationMsg msg;
  private LineService lineService;
  /**
   * Open confirm dialog, or null; set after the dialog is shown and cleared by its dismiss
   * listener.
   */
  private DialogFragment confirmDialog;
  /**
   * Message whose rating request is running or has succeeded; it is cleared only on failure.
   */
  private EvaluationMsg pendingMsg;


  public EvaluationHolder(View itemView, ChatProxy chatProxy, int status) {
    super(itemView, chatProxy, status);
    viewCore.setLayoutResource(R.layout.view_chat_evaluation);
    if (viewCore != null && viewCore.getParent() != null) {
      View view = viewCore.inflate();
      // Width is fixed to 211 dp and height wraps the content, set on the inflated view's existing
      // layout params.
      ViewGroup.LayoutParams lp = view.getLayoutParams();
      lp.width = DensityUtils.dpToPx(itemView.getContext(), WIDTH);
      lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      reportView = view.findViewById(R.id.report);
      // Each icon and its text label get the same listener, so tapping either one triggers the
      // same action in onClick(View).
      reportView.setOnClickListener(this);
      View reportIconView = view.findViewById(R.id.report_icon);
      reportIconView.setOnClickListener(this);
      serviceView = view.findViewById(R.id.service);
      serviceView.setOnClickListener(this);
      View serviceIconView = view.findViewById(R.id.service_icon);
      serviceIconView.setOnClickListener(this);
      upsetView = view.findViewById(R.id.upset);
      upsetView.setOnClickListener(this);
      View upsetLabelView = view.findViewById(R.id.upset_label);
      upsetLabelView.setOnClickListener(this);
      hesitateView = view.findViewById(R.id.hesitate);
      hesitateView.setOnClickListener(this);
      View hesitateLabelView = view.findViewById(R.id.hesitate_label);
      hesitateLabelView.setOnClickListener(this);
      smileView = view.findViewById(R.id.smile);
      smileView.setOnClickListener(this);
      View smileLabelView = view.findViewById(R.id.smile_label);
      smileLabelView.setOnClickListener(this);
      quotaView = view.findViewById(R.id.quota);
      warnView = view.findViewById(R.id.warn);
    }
  }

  @Override
  public void bindData(EvaluationMsg data, int position) {
    super.bindData(data, position);
    this.msg = data;
    bindPayment(data);
    // The face state comes from the stored level, so a recycled holder shows the rating of the
    // message it now holds.
    bindLevel(data.getExtraInfo().getEvaluationLevel());
  }

  @Override
  protected void onClick(EvaluationMsg item, int position) {
  }

  @SuppressLint("CheckResult")
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.service || v.getId() == R.id.service_icon) {
      EventLogger.getInstance().report("private_chat_feedback");
      // Opens the feedback module with the CLEAR_TOP and NEW_TASK flags, after logging the event.
      ARouter.getInstance().build("/act/rnActivity").withString("moduleName", "feedback")
              .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    } else if (v.getId() == R.id.report || v.getId() == R.id.report_icon) {
      // Report items load asynchronously and msg is read when they arrive, so the hotline id comes
      // from the message bound at that moment; a failure only shows a toast.
      getLineService().getReportItems().subscribe(datas -> showReportActivity(msg.getExtraInfo().getHotlineId(), datas),
              e -> ToastUtil.show("获取举报信息失败"));
    } else if (v.getId() == R.id.smile || v.getId() == R.id.smile_label) {
      // The levels are 10, 6 and 3; the callback redraws the faces once the rating has been
      // stored.
      evaluate(msg, 10, () -> bindLevel(10));
    } else if (v.getId() == R.id.hesitate || v.getId() == R.id.hesitate_label) {
      evaluate(msg, 6, () -> bindLevel(6));
    } else if (v.getId() == R.id.upset || v.getId() == R.id.upset_label) {
      evaluate(msg, 3, () -> bindLevel(3));
    }
  }

  private void bindPayment(EvaluationMsg msg) {
    String quota = getQuotaString(msg);
    if (TextUtils.isEmpty(quota)) {
      quotaView.setVisibility(View.GONE);
    } else {
      quotaView.setVisibility(View.VISIBLE);
      quotaView.setText(quota);
    }
    warnView.setText(getWarnString(msg));
  }

  private String getQuotaString(EvaluationMsg msg) {
    EvaluationMsgExtraInfo extraInfo = msg.getExtraInfo();
    // Expired flag -1 hides the quota line and 1 means expired; any other value falls through to
    // the remaining quota in seconds, where 0 or less reads as used up.
    if (extraInfo.getHotlineQuotaExpired() == -1) {
      return "";
    }
    if (extraInfo.getHotlineQuotaExpired() == 1) {
      // 显示：您的连线时长已到期
      return "您的连线时长已到期~";
    }
    long quota = extraInfo.getHotlineQuota();
    if (quota <= 0) {
      return "您的连线时长已用完~";
    }
    return "剩余时长：" + getDuration(quota);
  }

  /**
   * Formats seconds in the largest units needed and drops zero trailing parts: 45 gives seconds
   * only, 120 gives 2 minutes, 90 gives 1 minute 30 seconds, 7200 gives 2 hours, and 3725 leaves
   * 125 after the hour, so it gives 1 hour 2 minutes 5 seconds.
   */
  private String getDuration(long duration) {
    if (duration < 60) {
      return duration + "秒";
    } else if (duration < 3600) {
      if (duration % 60 == 0) {
        return (duration / 60) + "分钟";
      }
      long min = duration / 60;
      long sec = duration - min * 60;
      return min + "分" + sec + "秒";
    } else {
      if (duration % 3600 == 0) {
        return (duration / 3600) + "小时";
      }
      long hour = duration / 3600;
      duration = duration - hour * 3600;
      if (duration % 60 == 0) {
        return hour + "小时" + duration / 60 + "分钟";
      }

      long min = duration / 60;
      long sec = duration - min * 60;
      return hour + "小时" + min + "分" + sec + "秒";
    }
  }

  private String getWarnString(EvaluationMsg msg) {
    EvaluationMsgExtraInfo extraInfo = msg.getExtraInfo();
    // Uses the same expired and used-up checks as getQuotaString but has no case for the -1 flag,
    // so the warning line is set even when the quota line is hidden.
    if (extraInfo.getHotlineQuotaExpired() == 1 || extraInfo.getHotlineQuota() <= 0) {
      return "欢迎再次给我下单哦~";
    }
    if (extraInfo.getHotlineQuotaExpiry() <= 0) {
      // With no expiry timestamp, the validity in seconds is shown as whole hours by integer
      // division, e.g. 86400 gives 24 and 5400 gives 1.
      return "下单" + (extraInfo.getHotlineQuotaValidity() / 3600) + "小时后自动清零";
    }
    return "到期时间：" + formatExpiry(extraInfo.getHotlineQuotaExpiry());
  }

  private String formatExpiry(long expiry) {
    SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日 HH:mm");
    // expiry is in seconds and Date expects milliseconds; the pattern shows month, day and 24-hour
    // time in the device's default time zone.
    return dateFormat.format(new Date(expiry * 1000));
  }

  /**
   * Lights one face for levels 10, 6 and 3; any other level, such as that of an unrated message,
   * turns all three off.
   */
  private void bindLevel(int level) {
    if (level == 10) {
      smileView.setImageResource(R.drawable.incall_smile_on);
      hesitateView.setImageResource(R.drawable.incall_hesitate_off);
      upsetView.setImageResource(R.drawable.incall_upset_off);
    } else if (level == 6) {
      smileView.setImageResource(R.drawable.incall_smile_off);
      hesitateView.setImageResource(R.drawable.incall_hesitate_on);
      upsetView.setImageResource(R.drawable.incall_upset_off);
    } else if (level == 3) {
      smileView.setImageResource(R.drawable.incall_smile_off);
      hesitateView.setImageResource(R.drawable.incall_hesitate_off);
      upsetView.setImageResource(R.drawable.incall_upset_on);
    } else {
      smileView.setImageResource(R.drawable.incall_smile_off);
      hesitateView.setImageResource(R.drawable.incall_hesitate_off);
      upsetView.setImageResource(R.drawable.incall_upset_off);
    }
  }

  private LineService getLineService() {
    if (lineService == null) {
      // Fetched once from the router by path and cached for later report and rating calls.
      lineService = (LineService) Router.getService("/voice/overlord");
    }
    return lineService;
  }

  private void showReportActivity(long hotlineId, ReportItemData[] categoryLists) {
    // Copied into an ArrayList because the route argument takes one; an empty array opens nothing.
    ArrayList<ReportItemData> lists = new ArrayList<>(Arrays.asList(categoryLists));
    if (lists.size() > 0) {
      ARouter.getInstance().build("/act/userReport").withInt("type", 28).withString("vid", String.valueOf(hotlineId))
              .withParcelableArrayList("category", lists).navigation();
    }
  }

  private void evaluate(EvaluationMsg msg, int level, Runnable done) {
    // Only one rating per message. Taps are ignored once a level is stored, while a rating
    // request is running or while a confirm dialog is open.
    if (msg.getExtraInfo().getEvaluationLevel() > 0 || confirmDialog != null || msg == pendingMsg) {
      return;
    }

    String lineId = String.valueOf(msg.getExtraInfo().getHotlineId());
    if (isGood(level)) {
      // 好评直接发起评价
      doEvaluate(msg, lineId, level, done);
    } else {
      // 弹框确认
      DialogFragment dialog = new DialogListener.Builder().setTitle("提示").setContent("确认给TA[" + getLevelString(level) + "]吗?").setCancelText("取消")
              .setConfirmText("确定").setClickListener(new DialogListener.DialogClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onConfirmClick(View view, DialogFragment dialog) {
                  doEvaluate(msg, lineId, level, done);
                }

                @Override
                public void onCancelClick(View view, DialogFragment dialog) {
                }
              });
      // Clearing confirmDialog when the dialog goes away re-enables taps; if the rating was
      // confirmed, pendingMsg blocks them instead.
      dialog.setDismissListener(new DismissListener() {
        @Override
        public void onDismiss() {
          confirmDialog = null;
        }
      });
      // The dialog needs an AppCompatActivity's fragment manager, and the view's context may be
      // wrapped, so the getBaseContext chain is walked until an activity turns up or the wrappers
      // end.
      AppCompatActivity activity = null;
      if (reportView.getContext() instanceof AppCompatActivity) {
        activity = (AppCompatActivity) reportView.getContext();
      } else if (reportView.getContext() instanceof ContextWrapper) {
        Context context = reportView.getContext();
        while (context instanceof ContextWrapper && !(context instanceof AppCompatActivity)) {
          context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof AppCompatActivity) {
          activity = (AppCompatActivity) context;
        }
      }
      // Without an activity nothing is shown and confirmDialog stays null, so the tap has no
      // effect.
      if (activity != null) {
        dialog.show(activity.getSupportFragmentManager());
        confirmDialog = dialog;
      }
    }
  }

  private void doEvaluate(EvaluationMsg msg, String lineId, int level, Runnable done) {
    // Set before the request so the guard in evaluate rejects repeat taps while it runs.
    pendingMsg = msg;
    getLineService().requestCall(String.valueOf(lineId), level, "")
            .subscribe(b -> evaluationDone(msg, level, done), e -> {
              // Cleared only if no other message has taken the marker in the meantime, so the user
              // can retry this one after an error.
              if (pendingMsg == msg) {
                pendingMsg = null;
              }
              ToastUtil.show("网络错误，请稍后重试");
            });
  }

  private void evaluationDone(EvaluationMsg msg, int level, Runnable done) {
    ToastUtil.show("评价已完成，感谢您的评价");
    // The level is written to the message object itself, so the guard in evaluate blocks further
    // ratings and a later bind shows the chosen face.
    msg.getExtraInfo().setEvaluationLevel(level);
    // The holder may have been rebound to another message while the request ran; the faces are
    // redrawn only if it still shows this one.
    if (this.msg == msg) {
      done.run();
    }
  }

  private String getLevelString(int level) {
    // Any unknown level reads the same as 6.
    switch (level) {
      case 3:
        return "不满意";
      case 6:
        return "一般";
      case 10:
        return "满意";
      default:
        return "一般";
    }
  }

  private boolean isGood(int level) {
    return level == 10;
  }

  private void log(String text) {
  }

  @Override
  protected void activate() {

  }

  @Override
  protected void deactivate() {

  }
}
