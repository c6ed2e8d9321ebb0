/*
 * Shows a flower counter or a red-packet icon and switches between them when FlowerStatusEvents
 * arrive on EventBus. The login and EventBus registrations made in onCreate are undone in
 * onDestroy. A login fetches the flower count through the growth service, and a logout resets it
 * to 0. Tapping the flower opens the flower campaign page, asking the user to log in first if
 * needed. Tapping the red packet posts status 0, which hides both views, and then opens a dialog
 * with the last red-packet info received.
 */
package com.lorvidor.elvetor.user.growth.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.CampaignActivity;
import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.log.StatLogger;
import com.lorvidor.elvetor.user.model.FlowerData2;
import com.lorvidor.elvetor.user.api.UserGrowthService;
import com.lorvidor.elvetor.user.growth.event.FlowerStatusEvent;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.utilView.FlowerView;
import com.lorvidor.elvetor.utilView.RedPacketDialog;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlowerFragment extends Fragment {

    private FlowerView flowerView;
    private ImageView redPacketView;

    /**
     * Assigned only by a status 1 event; until then it is null and is handed to the dialog as is.
     */
    private FlowerData2.RedPacketInfo2 redPacketInfo;

    private long lastRefreshTime = 0L;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for the whole fragment lifetime rather than the view lifetime, matching the
        // unregister calls in onDestroy.
        LoginManager2.getInstance().registerListener(loginListener);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_flower, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        flowerView =  view.findViewById(R.id.flower_view);
        redPacketView = view.findViewById(R.id.iv_red_packet);


        // Both click handlers depend on the views found above, so they are attached only after the
        // layout is inflated.
        flowerView.setOnClickListener(view1 -> { onFlowerClick(view1); });

        redPacketView.setOnClickListener(view1 -> { onRedPacketClick(view1); });
    }

    private void onFlowerClick(View view) {
        if (!AccountUtils.isLoggedIn(getActivity())) {
            // The login page is tagged with the flowercounter source, and the page opens only if
            // that login succeeds.
            LoginManager2.getInstance().setSource(EMConstant.LoginPageSource.flowercounter.toString()).login(new LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    openFlowerPage();
                }
            });
        } else {
            openFlowerPage();
        }
    }

    private void onRedPacketClick(View view) {
        // Status 0 falls into the default branch of onFlowerStatus, which hides both the flower
        // and the red packet.
        EventBus.getDefault().post(new FlowerStatusEvent(0));
        new RedPacketDialog(getActivity(), redPacketInfo).show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The animation starts only while the flower is visible and on API 19 (KITKAT) or later;
        // onPause uses the same test to stop it.
        if (flowerView.getVisibility() == View.VISIBLE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flowerView.startAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (flowerView.getVisibility() == View.VISIBLE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flowerView.stopAnimation();
        }
    }


    private void openFlowerPage() {
        // The status bar height is converted from pixels to dp before it goes into the query,
        // together with the app version code and the user id.
        CampaignActivity.startCampaign(String.format(("http://h5.videoapp.example/flower_invite/" +
                        "?status_bar_height=%d&vapp=%d&uid=%s"), DensityUtils.px2dip(getActivity(),
                DensityUtils.getStatusBarHeight(getActivity())), MainApplication.getInstance().getVersionCode(),
                AccountUtils.getUserId(getActivity())), EMConstant.LoginPageSource.flowercounter);
    }


    private LoginCallback loginListener = new LoginCallback("flower_fragment") {

        @Override
        @SuppressLint("CheckResult")
        public void onLoginSuccess() {
            super.onLoginSuccess();

            // The service moves results to the main thread, so the callbacks below may touch views
            // directly.
            Observable<RealRsp<FlowerData2>> listQ = ((UserGrowthService) Router.getService("/user/service/growth")).getFlowerInfo();

            listQ.subscribe((Consumer<RealRsp<FlowerData2>>) rsp -> { onFlowerLoaded(rsp); }, (Consumer<Throwable>) e -> onFlowerError(e));
        }


        private void onFlowerLoaded(RealRsp rsp) throws Exception {
            // Only positive counts are applied; a null response or a count of 0 leaves the current
            // number in place.
            if (rsp != null && rsp.data != null && ((FlowerData2) rsp.data).getNumber() > 0) {
                updateFlowerNumber(((FlowerData2) rsp.data).getNumber());
            }
        }

        private void onFlowerError(Throwable e) throws Exception {
        }


        @Override
        public void onLogout() {
            super.onLogout();
            // Sets 0 directly instead of through updateFlowerNumber; that method would also accept
            // 0.
            flowerView.setNumber(0);
        }
    };



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlowerStatus(FlowerStatusEvent event) {

        // Status 1 shows the red packet and stores its info, 2 shows the flower with a count and
        // logs the impression, 3 only updates the count, and any other value hides both views.
        switch (event.getStatus()) {
            case 1:
                this.redPacketInfo = event.getRedPacketInfo();
                redPacketView.setVisibility(View.VISIBLE);
                flowerView.setVisibility(View.GONE);
                break;
            case 2:
                redPacketView.setVisibility(View.GONE);
                flowerView.setVisibility(View.VISIBLE);
                updateFlowerNumber(event.getNumber());
                StatLogger.logFlowerShow();

                break;

            case 3:
                updateFlowerNumber(event.getNumber());
                break;

            default:
                flowerView.setVisibility(View.GONE);
                redPacketView.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * The counter only grows, except for an explicit reset to 0. For example, with 5 shown, 3 is
     * ignored, 8 replaces it and 0 resets it.
     */
    private void updateFlowerNumber(int order) {
        if (order == 0 || flowerView.getNumber() < order) {
            flowerView.setNumber(order);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The animation is reset before the unregister calls, so flowerView must still exist when
        // onDestroy runs.
        flowerView.resetAnimation();
        LoginManager2.getInstance().unregisterListener(loginListener);
        EventBus.getDefault().unregister(this);
    }
}
