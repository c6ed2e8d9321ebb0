/*
 * Lists a user's videos in a JS-bridge web view: native code fetches each page of video data and
 * pushes it into the page as JSON. The page drives loading. Its data request, load-more, login and
 * item-click events reach loadVideos or clickVideo, and requestVideos pages through the server
 * using lastVid as a cursor. Fetched items build up in videos, which is handed to the video player
 * screen on a click. requestedVids stops the same cursor being requested twice until a login or a
 * delete resets it.
 */
package com.lorvidor.elvetor;

import android.os.Bundle;
import android.os.Handler;

import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.WebViewRecycler;
import com.lorvidor.elvetor.eventbus.UserVideoClickItemEvent;
import com.lorvidor.elvetor.eventbus.VideoDeleteEvent;
import com.lorvidor.elvetor.jsbridge.DefaultJsHandler;
import com.lorvidor.elvetor.jsbridge.JsBridgeWebView;
import com.lorvidor.elvetor.jsbridge.path.H5Path;
import com.lorvidor.elvetor.network.news.MyProductionReq;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.util.DisplayUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.JsonUtils;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserVideosActivity extends BaseActivity {

  private final int pageSize = 15;
  /**
   * Every page fetched so far, in arrival order; it is cleared only when a load starts from a null
   * cursor.
   */
  private List<VideoData> videos = new ArrayList<>();
  /**
   * Cursor for the next page: the vid of the last item in videos, or null to start from the first
   * page.
   */
  private Long lastVid = null;
  private JsBridgeWebView webView;
  private SimpleDialog loadingDialog;

  /**
   * Passed to H5Path.getUrl; when invoked with false it shows the progress dialog, which
   * onLoadFinished or onLoadData later dismisses.
   */
  private H5Path.LoadCallback loadCallback = new H5Path.LoadCallback() {
    @Override
    public void onLoaded(boolean result) {
      if (!result) {
        showProgressDialog();
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStatusBarTransparent();
    overridePendingTransition(R.anim.pop_comment_anim_in, R.anim.pop_comment_anim_out);
    setContentView(R.layout.activity_user_videos);
    // Registered before the web view starts loading, and unregistered first thing in onDestroy.
    EventBus.getDefault().register(this);
    webView = (JsBridgeWebView) findViewById(R.id.jw_uservideo);
    initWebView();
  }

  public void initWebView() {
    DisplayUtil.adjustWindow(getWindow());
    webView.initBridge(new DefaultJsHandler(this), null);
    // The resolved URL has two %d slots, filled with the status bar height in dp and the app
    // version code; for example a 72 px bar at density 3 becomes status_bar_height=24.
    webView.loadUrl(String.format(H5Path.getInstance()
            .getUrl("myVideo", "h5.example/myVideo/", "?status_bar_height=%d&vapp=%d",
                loadCallback),
        DensityUtils.px2dp(this, getStatusBarHeight()), MainApplication.getInstance().getVersionCode()));

    webView.setiLoadData(new JsBridgeWebView.LoadDataListener() {
      @Override
      public void onLoadFinished() {
        dismissProgressDialog();
        // Asks the page for its login state once it has finished loading.
        webView.callHandler("getLoginState", "");
      }

      @Override
      public void onLoadStarted() {
      }

      @Override
      public void onLoadData() {
        dismissProgressDialog();
        loadVideos(lastVid, false);
      }

      @Override
      public void onLoadError() {

      }
    });
  }

  private void showProgressDialog() {
    loadingDialog = SimpleDialog.builder().setStyle(R.style.bar_web_dialog)
        .setLayoutId(R.layout.view_web_progress_dialog)
        .setCancelable(false).show(getSupportFragmentManager());
  }

  private void dismissProgressDialog() {
    try {
      if (loadingDialog != null) {
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after state is
        // saved; the catch covers any other failure.
        loadingDialog.dismissAllowingStateLoss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A null vid means the first page, so earlier results are dropped before requesting; isDel only
   * chooses which JS handler receives the result.
   */
  private void loadVideos(Long vid, boolean isDel) {
    if (vid == null) {
      videos.clear();
    }
    requestVideos(vid, isDel);
  }

  // vids whose page has already been requested
  private ArrayList<String> requestedVids = new ArrayList<>();

  private void requestVideos(final Long vid, final boolean isDel) {
    // Keys are strings, so the first page is stored as "null"; a repeat request for the same
    // cursor is ignored until its key is removed.
    if (requestedVids.contains("" + vid)) {
      return;
    }
    final Pip pip = MainApplication.getInstance().getPip();
    // Marked before the reply arrives, so a second load-more for the same cursor in the meantime
    // is dropped.
    requestedVids.add("" + vid);
    String json = JsonUtils.toJson(new MyProductionReq(pageSize, vid));
    pip.enqueue(pip.getService().myProduction(json),
        new RspCall<RealRsp<VideoData[]>>(VideoData[].class) {

          @Override
          public void onError(Throwable t) {
            // Removing the key on failure lets the same page be requested again.
            requestedVids.remove("" + vid);
          }

          @Override
          public void onReturn(RealRsp<VideoData[]> rsp) {
            // webView is nulled in onDestroy, so a reply that arrives after the screen closes is
            // ignored.
            if (isFinishing() || webView == null) {
              return;
            }

            VideoData[] data = rsp.data;
            // The JSON is built before is_original is set below, so that value reaches only the
            // native list and not the page.
            String json = JsonUtils.toJson(data);
            // A refresh after a delete goes to getDelData instead of getMyVideoData.
            if (isDel) {
              webView.callHandler("getDelData", json);
            } else {
              webView.callHandler("getMyVideoData", json);
            }

            int is_original = AccountUtils.getIsOriginal(UserVideosActivity.this);
            for (VideoData vData : data) {
              vData.setIs_original(is_original);
              videos.add(vData);
            }
            // Advances the cursor; if the reply and the list are both empty, the cursor keeps its
            // old value.
            if (videos != null && videos.size() > 0) {
              lastVid = videos.get(videos.size() - 1).getVid();
            }
          }
        });
  }

  private void openMyVideos(int position) {
    String sourceId = "1";
    // Hands the full accumulated list and the clicked position, as a string, to MyVideoActivity.
    openMyVideoPage(sourceId, String.valueOf(position), videos, 3);
  }

  private void openMyVideoPage(String sourceId, String sourceType, List<VideoData> videos,
      int needLoadMore) {
    MyVideoActivity.startVideoPage(this, sourceId, sourceType, videos, needLoadMore);
  }

  /**
   * Runs on the main thread: click opens the player, login signs in and reloads, loadmore fetches
   * the next page, and finish closes the screen.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void clickVideo(UserVideoClickItemEvent event) {
    switch (event.getEventType()) {
      case click:
        openMyVideos(event.position);
        break;
      case login:
        LoginManager2.getInstance().setSource(EMConstant.LoginPageSource.Moment.toString())
            .login(new LoginCallback() {
              @Override
              public void onLoginSuccess() {
                super.onLoginSuccess();
                // Clearing the dedupe keys lets the cursor that was requested before login be
                // fetched again.
                if (requestedVids != null) {
                  requestedVids.clear();
                }
                loadVideos(lastVid, false);
              }
            });

        break;

      case loadmore:
        loadVideos(lastVid, false);
        break;

      case finish:
        finish();
        break;

      default:
        break;
    }

  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDeleteEventMainThread(VideoDeleteEvent event) {
    // Waits 200 ms, then forgets every requested cursor and reloads from the first page with isDel
    // set; the Handler is bound to the main thread because this subscriber runs there.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (requestedVids != null) {
          requestedVids.clear();
        }
        loadVideos(null, true);
      }
    }, 200);
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    dismissProgressDialog();
    if (requestedVids != null) {
      requestedVids.clear();
    }

    // Nulled after destruction so that pending onReturn callbacks stop at their guard.
    loadCallback = null;
    WebViewRecycler.destroy(webView);
    webView = null;
    super.onDestroy();
  }


}
