/*
 * Drives the main feed screen. The constructor binds the presenter to the view, and the lifecycle
 * callbacks then run the view's setup steps, build the tip queue and forward pause and resume.
 * User info and location work goes through TaskExecutor and the application's Pip client, and the
 * results reach the view or EventLogger. Each presenter uploads only its first successful location
 * fix, which also fills the static latitude and longitude. TipManager is initialised in onCreate,
 * stopped in onStop and released in onDestroy.
 */
package com.lorvidor.elvetor.ui.main.presenter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.network.app.UpdateLongLatReq;
import com.lorvidor.elvetor.network.user.UserInfo;
import com.lorvidor.elvetor.network.user.UserInfoReq;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.lorvidor.elvetor.ui.main.contract.FourFeedContract;
import com.lorvidor.elvetor.ui.main.tip.ActivityTip;
import com.lorvidor.elvetor.ui.main.tip.BannerTip;
import com.lorvidor.elvetor.ui.main.tip.DialogFragmentTip;
import com.lorvidor.elvetor.ui.main.tip.HostDialogTip;
import com.lorvidor.elvetor.ui.main.tip.NoticeTip;
import com.lorvidor.elvetor.ui.main.tip.PopupDialogTip;
import com.lorvidor.elvetor.ui.main.tip.SimpleTip;
import com.lorvidor.elvetor.ui.main.tip.SwitchTip;
import com.lorvidor.elvetor.uikit.tip.Tip;
import com.lorvidor.elvetor.uikit.tip.TipManager;
import com.lorvidor.elvetor.util.FeatureSwitch;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.libs.location.LocationCallback;
import com.zalretor.libs.location.LocationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class FourFeedPresenter extends FourFeedContract.FourFeedPresenter {


  /**
   * These are static and shared across the app. The value -1 means no fix has arrived yet, and
   * both are written by the first successful fix that each presenter receives.
   */
  public static double latitude = -1;
  public static double longitude = -1;
  /**
   * Set when a location request starts, so the success and failure callbacks can log the elapsed
   * milliseconds as "duration".
   */
  long locationStartTime;

  private final FourFeedContract.FourFeedView<FourFeedContract.FourFeedPresenter> view;
  private final FragmentManager fragmentManager;
  private Pip pip;
  /**
   * Guards the success callback so that only the first fix is uploaded and logged; later fixes for
   * this presenter are ignored.
   */
  private boolean locationReported = false;

  public FourFeedPresenter(FourFeedContract.FourFeedView<FourFeedContract.FourFeedPresenter> view,
      FragmentManager fragmentManager) {
    this.view = view;
    this.view.bindPresenter(this);
    this.fragmentManager = fragmentManager;
    pip = MainApplication.getInstance().getPip();
  }


  @Override
  public void onStart(@NonNull LifecycleOwner owner) {

  }


  @Override
  public void onCreate(@NonNull LifecycleOwner owner) {
    view.setupStatusBar();
    view.setupViewPager();
    view.initListeners();
    view.registerReceivers();
    view.initFeedData();

    // add tip, order by 优先级
    initTips();

  }

  private void initTips() {
    // The view is cast to Context, so it must be one, such as the activity; any other type throws
    // ClassCastException here. TipManager is initialised for every view, but tips are only added
    // for FourFeedActivity with the feature switch on.
    TipManager.getInstance().init((Context) view);
    if (view instanceof FourFeedActivity && FeatureSwitch.isEnabled()) {
      List<Tip> tips = new ArrayList<>();
      tips.add(new ActivityTip((Context) view));
      tips.add(new SimpleTip());
      tips.add(new SwitchTip(true));
      tips.add(new NoticeTip());
      tips.add(new DialogFragmentTip(fragmentManager));
      tips.add(new HostDialogTip((Context) view, fragmentManager));
      tips.add(new BannerTip());
      tips.add(new SwitchTip(false));
      tips.add(new PopupDialogTip((Context) view,
          fragmentManager));
      TipManager.getInstance().setTips(tips);
    }
  }

  @Override
  public void onResume(@NonNull LifecycleOwner owner) {
    view.onViewResume();
    // onViewResume runs before the source is cleared, so the view still sees "splash" on this
    // resume, while later resumes read an empty source.
    String source = view.getPageSource();
    if ("splash".equals(source)) {
      view.setPageSource("");
    }
  }

  @Override
  public void onPause(@NonNull LifecycleOwner owner) {
    view.onViewPause();
  }

  @Override
  public void onStop(@NonNull LifecycleOwner owner) {
    TipManager.getInstance().onStop();
  }

  @Override
  public void onDestroy(@NonNull LifecycleOwner owner) {
    TipManager.getInstance().release();
    // Removing itself stops the lifecycle from keeping a reference to this presenter after
    // destruction.
    owner.getLifecycle().removeObserver(this);

  }


  @Override
  public void dispatchFeedParams(Map<String, Object> params) {
    view.showFeedParams(params);
  }

  @Override
  public void loadUserInfo() {
    TaskExecutor.getInstance().execute(() -> fetchUserInfo());
  }

  private void fetchUserInfo() {
    UserInfoReq userInfoReq = new UserInfoReq();
    String infoJson = new Gson().toJson(userInfoReq);
    Call<BaseRsp> userInfo = pip.getApi().getUserInfo(infoJson);
    RspCall callback = new RspCall(
        UserInfo.class) {
      @Override
      public void onReturn(Object o) {
        handleRsp((RealRsp<UserInfo>) o);
      }

      @Override
      public void onError(Throwable throwable) {
        // Any request failure reaches the view as a load error, and no retry is made.
        view.showLoadError();
      }

      public void handleRsp(RealRsp<UserInfo> body) {
        view.showUserInfo(body.data);
      }
    };
    pip.enqueue(userInfo, callback);
  }

  @Override
  public boolean isTipShowing() {
    return TipManager.getInstance().isShowing();
  }

  @Override
  public void startLocation() {
    TaskExecutor.getInstance().execute(() -> requestLocation());
  }

  private void requestLocation() {
    locationStartTime = System.currentTimeMillis();
    LocationManager manager = LocationManager.getInstance().setListener(locationListener);
    manager.start();
  }

  /**
   * Success work is pushed to TaskExecutor. Failures are logged directly in the callback and are
   * not deduplicated, so every failure adds one "location_get" fail event.
   */
  LocationCallback locationListener = new LocationCallback() {
    @Override
    public void onLocationSuccess(AMapLocation aMapLocation) {
      // The flag is checked and set before any background work is queued, so a second fix that
      // arrives while the upload waits is still dropped.
      if (locationReported) {
        return;
      }
      locationReported = true;

      TaskExecutor.getInstance().execute(new Runnable() {
        @Override
        public void run() {
          // The coordinates are joined as "latitude,longitude": 31.2 and 121.4 give "31.2,121.4",
          // which uploadLocation splits back into two parts.
          uploadLocation(aMapLocation.getLatitude() + "," + aMapLocation.getLongitude());

          Map<String, Object> param = new HashMap<>();
          param.put("duration", System.currentTimeMillis() - locationStartTime);

          latitude = aMapLocation.getLatitude();
          longitude = aMapLocation.getLongitude();
          param.put("extra", aMapLocation.getLatitude() + "," + aMapLocation.getLongitude());
          EventLogger.getInstance()
              .log(MainApplication.getInstance(), "location_get", "success", param);
        }
      });
    }

    @Override
    public void onLocationFail(AMapLocation aMapLocation) {
      Map<String, Object> param = new HashMap<>();
      param.put("duration", System.currentTimeMillis() - locationStartTime);
      param.put("extra", aMapLocation.getErrorCode() + ", " + aMapLocation.getLocationDetail());
      EventLogger.getInstance().log(MainApplication.getInstance(), "location_get", "fail", param);
    }
  };

  @Override
  public void preloadFeed() {
    // Sends an empty JSON object as the body and ignores both the result and the error, so this
    // call changes nothing on this screen.
    Call<BaseRsp> data = pip.getApi().preloadFeed("{}");
    RspCall callback = new RspCall(
        Object.class) {
      @Override
      public void onReturn(Object o) {
        handleRsp((RealRsp<Object>) o);
      }

      @Override
      public void onError(Throwable throwable) {

      }

      public void handleRsp(RealRsp<Object> body) {

      }
    };
    pip.enqueue(data, callback);
  }


  private void uploadLocation(String location) {
    // Captured before the request, so both the success event and the fail event log the upload
    // round trip in milliseconds.
    final long updateStart = System.currentTimeMillis();
    String[] parts = location.split(",");
    // Exact string comparison. The upload is skipped only for the literal "0,0" or "0.0,0.0", or
    // when the split does not give exactly two parts.
    if ("0,0".equals(location) || "0.0,0.0".equals(location) || parts.length != 2) {
      return;
    }
    Pip pipHelper = MainApplication.getInstance().getPip();
    // The second part, the longitude, is passed first: for "31.2,121.4" the request receives
    // "121.4", "31.2" and 0.
    String body = new Gson()
        .toJson(new UpdateLongLatReq(parts[1], parts[0], 0));
    Call<BaseRsp> userInfo = pipHelper.getApi().updateLongLat(body);
    RspCall callback = new RspCall(
        Object.class) {
      @Override
      public void onReturn(Object o) {
        handleRsp((RealRsp<Object>) o);
      }

      @Override
      public void onError(Throwable throwable) {
        // A failure is only logged. locationReported stays true, so later fixes will not upload
        // either.
        Map<String, Object> param = new HashMap<>();
        param.put("duration", System.currentTimeMillis() - updateStart);
        param.put("extra", throwable.getMessage());
        EventLogger.getInstance().log(MainApplication.getInstance(), "location_upload", "fail", param);
      }

      public void handleRsp(RealRsp<Object> o) {
        Map<String, Object> param = new HashMap<>();
        param.put("duration", System.currentTimeMillis() - updateStart);
        EventLogger.getInstance().log(MainApplication.getInstance(), "location_upload", "success", param);
      }
    };
    pipHelper.enqueue(userInfo, callback);
  }
}
