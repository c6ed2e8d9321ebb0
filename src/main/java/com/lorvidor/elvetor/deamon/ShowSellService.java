/*
 * Turns one push payload, passed in as intent extras, into a system notification and analytics
 * events. launch packs the payload into an intent and starts the service. onHandleIntent
 * dispatches on the "move" extra to one of four branches: single video, message, category or web.
 * Each branch reports a receive event, checks PushDedupUtil, then posts a notification whose tap
 * opens CallBackActivity with the same identifiers. The video branch first fetches the video over
 * the network and finishes in a callback, which reads the fields context and pushIntent set by
 * onHandleIntent. Every post goes through getNotificationManager so its channel exists before
 * notify.
 */
package com.lorvidor.elvetor.deamon;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.lorvidor.elvetor.CallBackActivity;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.network.video.one.VideoOneReq;
import com.lorvidor.elvetor.param.log.PushReceive;
import com.lorvidor.elvetor.param.log.PushShow;
import com.lorvidor.elvetor.param.log.PushVideoError;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.PushDedupUtil;
import com.lorvidor.elvetor.util.CornerMarkUtils;
import com.lorvidor.elvetor.util.EventTracker;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.libs.glide.GlideApp;

import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * IntentService that posts push notifications. The platform runs onHandleIntent on a worker
 * thread, one queued intent at a time.
 */
@Deprecated
public class ShowSellService extends IntentService {

  /**
   * The intent handled most recently. The fetchVideo callback reads push_type and push_id from it,
   * so they come from whichever intent was current when the response arrives.
   */
  private Intent pushIntent;

  /**
   * Assigned in onHandleIntent. All builders, pending intents and dedup calls use it, so it is
   * null until the first intent is handled.
   */
  private Context context;
  private Handler handler;

  public ShowSellService() {
    super("ShowSellService");
  }

  /**
   * channelId becomes the id and channelName the display name of the one channel group that every
   * notification channel here joins.
   */
  private String channelId = "g_01";
  private String channelName = "V8实拍";
  private String sellCode = "101";
  private static String brand = "VIVO";

  /**
   * Returns without starting anything if args is null or empty, lacks "move", custom is empty, or
   * context is null. Every arg is copied as a string extra. Dispatch later reads the "move" extra,
   * not the action. pushFrom is stored as an enum, which is Serializable, so onHandleIntent reads
   * it back with a cast.
   */
  public static void launch(Context context, Map<String, String> args, String custom,
      EMConstant.PushFrom pushFrom, String pushType) {
    if (args == null || args.isEmpty() || !args.containsKey("move") || TextUtils.isEmpty(custom) || context == null) {
      return;
    }
    Intent intent = new Intent(context, ShowSellService.class);

    intent.setAction(args.get("move"));


    for (String key : args.keySet()) {
      intent.putExtra(key, args.get(key));
    }
    intent.putExtra("custom", custom);
    intent.putExtra("push_from", pushFrom);
    intent.putExtra("push_type", pushType);
    // From API 26 the service is started as a foreground service. Older versions use a plain
    // start.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      context.startForegroundService(intent);
    }else{
      context.startService(intent);
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;
    handler = new Handler();
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    if (intent == null) {
      return;
    }
    context = this;

    pushIntent = intent;

    String move = intent.getStringExtra("move");

    // The enum is read through the generic extras bundle. A missing value falls back to Unknown,
    // so later reports always get a non-null source.
    EMConstant.PushFrom pushFrom = (EMConstant.PushFrom) intent.getExtras().get("push_from");
    if (pushFrom == null) {
      pushFrom = EMConstant.PushFrom.Unknown;
    }

    String pushId = intent.getStringExtra("push_id");
    String pushType = intent.getStringExtra("push_type");
    String custom = intent.getStringExtra("custom");

    //单视频ID
    if (move.equals("open_one_video")) {
      String vid = intent.getStringExtra("vid");
      if (TextUtils.isEmpty(vid) || !TextUtils.isDigitsOnly(vid)) {
        return;
      }
      long latestVid = Long.parseLong(vid);
      fetchVideo(latestVid, pushId, pushType, pushFrom, move, custom);
    } else if (move.equals("open_msg")) { //消息
      String messageId = intent.getStringExtra("message_id");
      reportPushReceive("push_message_receive", messageId, 0, 0, 0, intent.getStringExtra("push_type"), pushId, "", pushFrom);
      if (!TextUtils.isEmpty(messageId) && !PushDedupUtil.checkPushId(context, messageId)) {
        return;
      }
      // The "extra" extra must be JSON holding an int msg_type. A parse failure is only logged,
      // and no notification is shown.
      String sub = intent.getStringExtra("extra");
      try {
        JSONObject extra = new JSONObject(sub);
        int msgType = extra.getInt("msg_type");
        showMessageNotification(messageId, pushId, msgType, pushType, pushFrom,move, custom);
      } catch (Exception e) {
        ThrowableExtension.printStackTrace(e);
      }
    } else if (move.equals("open_category")) {
      String categoryId = intent.getStringExtra("category_id");
      // Here the dedup key is the category id itself. It is also parsed to an int for the report.
      reportPushReceive("push_category_receive", "", 0, 0, Integer.valueOf(categoryId), intent.getStringExtra("push_type"), pushId, "", pushFrom);
      if (!TextUtils.isEmpty(categoryId) && !PushDedupUtil.checkPushId(context, categoryId)) {
        return;
      }
      showCategoryNotification(categoryId, pushId, pushType, pushFrom,move, custom);
    } else if (move.equals("open_web")) {
      // Web pushes are deduplicated on push_id rather than on the URL. The URL travels in the
      // messageId slot of the report.
      reportPushReceive("push_activity_receive", intent.getStringExtra("web_url"), 0, 0, 0, pushType, pushId, "", pushFrom);
      if (!TextUtils.isEmpty(pushId) && !PushDedupUtil.checkPushId(context, pushId)) {
        return;
      }
      showWebNotification(intent.getStringExtra("web_url"), pushId, pushType, pushFrom,move, custom);
    }
  }

  /**
   * PushReceive's constructor takes pushId before categoryId, unlike this method's parameter
   * order. Keep the mapping when editing either side.
   */
  private void reportPushReceive(String eventName, String messageId, long vid, long cid, int categoryId, String type, String pushId, String logExt, EMConstant.PushFrom pushFrom) {
    EventTracker.getInstance(this).track(new PushReceive(eventName, messageId, vid, cid, pushId, categoryId, type, logExt, pushFrom));
  }

  /**
   * PushShow takes pushStyleType before pushId, the reverse of this method's parameters.
   */
  private void reportPushShow(String eventName, String pushId, String pushStyleType, int categoryId, String messageId, Long vid, Long cid, String logExt, EMConstant.PushFrom pushFrom) {
    EventTracker.getInstance(this).track(new PushShow(eventName, pushStyleType, pushId, categoryId, messageId, vid, cid, logExt, pushFrom));
  }

  /**
   * Applies the styling shared by the message, category, web and plain video notifications, then
   * posts under notifyId. Posting again with the same id replaces the earlier notification. The
   * vibration pattern waits 100 ms, vibrates 200, pauses 300 and vibrates 400. The green light is
   * on 300 ms and off 1000 ms.
   */
  private void showNotification(int notifyId, NotificationCompat.Builder builder, String title, String content, PendingIntent pendingIntent, String groupId, String groupName) {
    builder
        .setContentTitle(title)
        .setContentText(content)
        .setAutoCancel(true)
        .setOngoing(false)
        .setShowWhen(true)
        .setSmallIcon(context.getApplicationInfo().icon)
        .setContentIntent(pendingIntent)
        .setPriority(Notification.PRIORITY_MAX)
        .setDefaults(Notification.DEFAULT_ALL)
        .setVibrate(new long[]{100, 200, 300, 400})
        .setLights(Color.GREEN, 300, 1000)
        .setVisibility(Notification.VISIBILITY_PRIVATE);
    Notification n = builder.build();
    // groupId becomes the channel id. It must equal the channel id given to the builder, e.g. "2"
    // for messages, or the notification has no matching channel on API 26 and up.
    NotificationManager manager = getNotificationManager(channelName, channelId, groupId, groupName);
    manager.notify(notifyId, n);
    CornerMarkUtils.showCornerMark(1, EMConstant.LeftCornerMarkShowSource.push);
  }

  /**
   * Title and subtitle come from the custom JSON and are URL-decoded, so "Hi%20there" shows as "Hi
   * there". Any JSON or number parsing failure is caught, and then neither the notification nor
   * the show event happens.
   */
  private void showMessageNotification(String messageId, String pushId, int msgType, String pushType, EMConstant.PushFrom pushFrom,String move, String custom) {
    try {
      JSONObject extra = new JSONObject(custom);
      String title = URLDecoder.decode(extra.optString("title"));
      String subTitle = URLDecoder.decode(extra.optString("subtitle"));
      Intent intent = new Intent(context, CallBackActivity.class);
      intent.putExtra("action", move);
      intent.putExtra("message_id", messageId);
      intent.putExtra("push_type", pushType);
      intent.putExtra("msg_type", msgType);
      Log.i("msg_push_type", String.valueOf(msgType));
      intent.putExtra("push_from", pushFrom);
      intent.putExtra("push_id", pushId);
      // The message id is parsed as a long and narrowed to int, keeping the low 32 bits, so
      // 4294967297 becomes 1. The same value serves as request code and notification id.
      // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with that code.
      PendingIntent markPendingIntent = PendingIntent.getActivity(context, (int) Long.parseLong(messageId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "2");
      // The id is saved before posting, so a later push with the same message_id fails checkPushId
      // in onHandleIntent.
      PushDedupUtil.savePushId(context, messageId);
      showNotification((int) Long.parseLong(messageId), builder, title, subTitle, markPendingIntent, "2", "个人消息");

      reportPushShow("push_message_show", pushId, pushType, 0, messageId, 0L, 0L, "", pushFrom);
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  /**
   * categoryId must parse as an int. It serves as the request code, the notification id and the
   * dedup key, on channel "1".
   */
  private void showCategoryNotification(String categoryId, String pushId, String pushType, EMConstant.PushFrom pushFrom, String move, String custom) {
    try {
      JSONObject js = new JSONObject(custom);
      String title = URLDecoder.decode(js.optString("title"));
      String subtitle = URLDecoder.decode(js.optString("subtitle"));
      Intent intent = new Intent(context, CallBackActivity.class);
      intent.putExtra("action", move);
      intent.putExtra("category_id", categoryId);
      intent.putExtra("push_type", pushType);
      intent.putExtra("push_from", pushFrom);
      intent.putExtra("push_id", pushId);
      PendingIntent covertPendingIntent = PendingIntent.getActivity(context, Integer.parseInt(categoryId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "1");
      PushDedupUtil.savePushId(context, categoryId);
      showNotification(Integer.parseInt(categoryId), builder, title, subtitle, covertPendingIntent, "1", "热门吧");

      reportPushShow("push_category_show", pushId, pushType, Integer.valueOf(categoryId), "", 0L, 0L, "", pushFrom);
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  /**
   * pushId must be numeric, since it becomes the request code and the notification id on channel
   * "3".
   */
  private void showWebNotification(String url, String pushId, String pushType, EMConstant.PushFrom pushFrom, String move, String custom) {
    try {
      JSONObject extra = new JSONObject(custom);

      String title = URLDecoder.decode(extra.optString("title"));
      String subTitle = URLDecoder.decode(extra.optString("subtitle"));

      Intent intent = new Intent(context, CallBackActivity.class);
      intent.putExtra("action", move);
      intent.putExtra("web_url", url);
      intent.putExtra("push_type", pushType);
      intent.putExtra("push_from", pushFrom);
      intent.putExtra("push_id", pushId);
      PendingIntent markPendingIntent = PendingIntent.getActivity(context, Integer.valueOf(pushId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "3");
      PushDedupUtil.savePushId(context, pushId);
      showNotification(Integer.parseInt(pushId), builder, title, subTitle, markPendingIntent, "3", "活动");

      reportPushShow("push_activity_show", pushId, pushType, 0, url, 0L, 0L, "", pushFrom);
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  /**
   * Posts a video push on channel "0". A non-zero push_style loads the video logo with Glide and
   * posts a custom layout once the image is ready. Style 0 posts the plain shared layout right
   * away. The show event is reported as soon as the post or load is started, without waiting for
   * the image.
   */
  private void showVideoNotification(VideoData videoData, String pushId, String pushType, EMConstant.PushFrom pushFrom, String action, String extra, boolean showReport) {
    try {
      // The manager is fetched up front because the cover path calls notify itself instead of
      // going through showNotification.
      NotificationManager manager = getNotificationManager(channelName, channelId, "0", "热门视频");
      JSONObject video_js = new JSONObject(extra);
      String title = URLDecoder.decode(video_js.optString("title"));
      String content = URLDecoder.decode(video_js.optString("subtitle"));
      int pushStyle = video_js.optInt("push_style");

      long[] pattern = {100, 200, 300, 400};

      Intent intent = new Intent(context, CallBackActivity.class);
      intent.putExtra("action", action);
      intent.putExtra("vid", "" + videoData.getVid());
      intent.putExtra("push_type", pushType);
      intent.putExtra("push_from", pushFrom);
      intent.putExtra("push_id", pushId);
      // The vid narrowed to int is the request code here, and also the notification id in both
      // paths.
      PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) videoData.getVid(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "0");

      if (pushStyle != 0) {
        GlideApp.with(context).load(videoData.getLogo()).into(new SimpleTarget<Drawable>() {
          @Override
          public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            showCoverNotification(resource, transition);
          }

          @Override
          public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // A failed logo load falls back to the plain notification and records a
            // fetch_logo_error_ event carrying the vid and push id.
            showNotification((int) videoData.getVid(), builder, title, content, pendingIntent, "0", "热门视频");
            Log.i("push_style_5", "" + pushStyle);
            EventTracker.getInstance(ShowSellService.this).track(new PushVideoError("" + videoData.getVid(), videoData.getExtra(), "fetch_logo_error_", pushId, pushFrom));
          }

          @Override
          public void onLoadCleared(@Nullable Drawable placeholder) {
            super.onLoadCleared(placeholder);
          }

          public void showCoverNotification(Drawable resource, Transition<? super Drawable> transition) {
            try {
              RemoteViews mRemoteViews = new RemoteViews(getPackageName(), R.layout.remote_view_push_notify); // 绑定自定义布局
              // The bitmap is taken by casting to BitmapDrawable. Any other drawable type throws,
              // and the catch below drops the notification.
              mRemoteViews.setImageViewBitmap(R.id.video_cover_img, ((BitmapDrawable) resource).getBitmap());
              // The custom view's title shows the app name. The push title goes only into the
              // builder's content title.
              mRemoteViews.setTextViewText(R.id.push_title, getResources().getString(R.string.app_name));
              mRemoteViews.setTextViewText(R.id.push_sub_title, content);
              mRemoteViews.setOnClickPendingIntent(R.id.status_bar_latest_event_content, pendingIntent);
              builder
                  .setContentTitle(title)
                  .setContentText(content)
                  .setSmallIcon(context.getApplicationInfo().icon)
                  .setAutoCancel(true)
                  .setOngoing(false)
                  .setShowWhen(true)
                  .setContentIntent(pendingIntent)
                  .setPriority(Notification.PRIORITY_MAX)
                  .setDefaults(Notification.DEFAULT_ALL)
                  .setVibrate(pattern)
                  .setLights(Color.GREEN, 300, 1000)
                  .setVisibility(Notification.VISIBILITY_PRIVATE)
                  .setCustomContentView(mRemoteViews);
              Notification n = builder.build();
              // Saving the vid as a push id is what makes the check in fetchVideo's callback skip
              // this video next time.
              PushDedupUtil.savePushId(context, String.valueOf(videoData.getVid()));
              manager.notify((int) videoData.getVid(), n);
              com.lorvidor.elvetor.util.CornerMarkUtils.showCornerMark(1, EMConstant.LeftCornerMarkShowSource.push);
            } catch (Exception e) {
              ThrowableExtension.printStackTrace(e);
            }
          }
        });
      } else {
        PushDedupUtil.savePushId(context, String.valueOf(videoData.getVid()));
        showNotification((int) videoData.getVid(), builder, title, content, pendingIntent, "0", "热门视频");
      }

      // showReport is the only switch for the video show event. The one caller passes true.
      if (showReport) {
        reportPushShow("push_video_show", pushId, pushType, videoData.getCategoryId(), "", videoData.getVid(), videoData.getCid(), videoData.getExtra(), pushFrom);
      }

    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  /**
   * The first argument is the group's display name and the second its id. id and name become the
   * channel's id and name, and the name doubles as its description. Re-creating an existing
   * channel or group with the same id is allowed, so this runs before every post.
   */
  private NotificationManager getNotificationManager(String groupId, String channelId, String id, String name) {
    NotificationManager manager =
        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannelGroup group = new NotificationChannelGroup(channelId, groupId);
      manager.createNotificationChannelGroup(group);
      NotificationChannel channel =
          new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
      channel.setDescription(name);
      channel.setGroup(channelId);
      manager.createNotificationChannel(channel);
    }
    return manager;
  }

  /**
   * Holds the video from the latest successful fetch. Each response overwrites it.
   */
  VideoData videoData;
  /**
   * Serializes a VideoOneReq for the vid to JSON with Gson and sends it through the app's Pip
   * client. The result is handled in the callbacks below.
   */
  private void fetchVideo(long vid, String pushId, String pushType, EMConstant.PushFrom pushFrom, String move, String custom) {
    VideoOneReq req = new VideoOneReq(vid);
    String jsonArgs = new Gson().toJson(req);
    Pip pipService = MainApplication.getInstance().getPip();
    pipService.execute(pipService.getApi().fetchOneVideo(jsonArgs), new RspCall<RealRsp<VideoData>>(VideoData.class) {
      @Override
      public void onReturn(RealRsp<VideoData> o) {
        handleResult(o);
      }

      public void handleResult(RealRsp<VideoData> rsp) {
        // A response without data ends here, with nothing reported or shown.
        videoData = rsp.data;
        if (videoData == null) {
          return;
        }

        // push_type and push_id are read from pushIntent rather than the method's parameters. The
        // category and cid come from the fetched video.
        reportPushReceive("push_video_receive", "", videoData.getVid(), videoData.getCid(), videoData.getCategoryId(), pushIntent.getStringExtra("push_type"), pushIntent.getStringExtra("push_id"), videoData.getExtra(), pushFrom);

        // The duplicate key is the numeric vid as text, which is the same string savePushId stores
        // for this video: a video already shown is not shown again.
        if (PushDedupUtil.checkPushId(context, vid + "")) {
          showVideoNotification(videoData, pushId, pushType, pushFrom, move, custom, true);
        }

      }

      // Records the failure as a PushVideoError. The error text is the throwable's toString, with
      // "_" and the code appended for a CodeThrowable, then a trailing "_". For example, code 500
      // gives "<exception text>_500_", and a null throwable gives "_".
      @Override
      public void onError(Throwable e) {
        try {
          String err = "";
          if (e == null) {
            err = "";
          }else{
            err = e.toString();
          }
          if (e instanceof com.zalretor.android.foundation.speedy.CodeThrowable) {
            err = err + "_" + ((com.zalretor.android.foundation.speedy.CodeThrowable) e).code;
          }
          EventTracker.getInstance(ShowSellService.this).track(new PushVideoError(vid + "", "", err + "_", pushId, pushFrom));
        } catch (Exception e1) {
          ThrowableExtension.printStackTrace(e1);
        }
      }
    });
  }
}
