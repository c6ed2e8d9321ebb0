/*
 * Shows a flower counter or, in its place, a red-packet image, and switches between them on
 * FlowerStatusEvent posts received through EventBus. The count reaches the view by three paths:
 * MQTT "backend" messages parsed on the main-looper handler, the activity state fetched after each
 * login, and the numbers carried by status events. Every path except logout goes through
 * updateFlowerNumber, which only raises the count or resets it to zero. The login listener and the
 * EventBus subscriber are registered in onCreate and the MQTT callback in onViewCreated, and all
 * three are removed in onDestroy.
 */
package com.lorvidor.elvetor.ui.main;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.CampaignActivity;
import com.lorvidor.elvetor.api.ServiceFactory;
import com.lorvidor.elvetor.commonlib.AdUtil;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.lorvidor.elvetor.eventbus.FlowerStatusEvent;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.network.user.ActivityStateResp;
import com.lorvidor.elvetor.network.user.FlowerRsp;
import com.lorvidor.elvetor.user.growth.UserGrowthService;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.utilView.FlowerView;
import com.lorvidor.elvetor.utilView.RedPacketDialog;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.login.LoginManager;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.login.listener.LoginListener;
import com.zalretor.mqtt2.MQTTManager2;
import com.zalretor.mqtt2.service.section.MQTTCallBack;
import com.zalretor.mqtt2.service.section.UHMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlowerFragment extends Fragment {

    /**
     * Counter view, made visible by status 2 and hidden by status 1 and by any status other than
     * 1, 2 and 3.
     */
    private FlowerView flowerView;
    /**
     * Red-packet image shown in place of the counter after status 1; tapping it opens the
     * red-packet dialog.
     */
    private ImageView flowerImage;
    /**
     * Timestamp of the newest flower_week_num message applied; it starts at 0, so the first
     * message with a non-negative timestamp passes.
     */
    private long lastTimestamp = 0;
    /**
     * Set only by a status 1 event and handed to RedPacketDialog when the image is tapped; it
     * stays null until such an event arrives.
     */
    private ActivityStateResp.RedPacketBean redPacket;
    /**
     * Bound to the main looper, so MQTT messages are parsed and written to the views on the UI
     * thread, whichever thread the callback arrives on.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UHMessage message = (UHMessage) msg.obj;
            if (message == null) return;
            // Only messages of data type flower_week_num are handled; all others are dropped.
            if (TextUtils.equals(message.getData_type(), "flower_week_num")) {
                // ignore messages older than the last one handled
                if (message.getTs() < lastTimestamp) return;
                // Equal timestamps still pass: with lastTimestamp at 100, a message stamped 99 is
                // dropped and one stamped 100 is applied.
                lastTimestamp = message.getTs();
                i flowerWeekNum = message.getPlain_data();
                // The payload is parsed into FlowerRsp only when it is non-null and its i()
                // returns true.
                if (flowerWeekNum != null && flowerWeekNum.i()) {
                    Gson gson = new Gson();
                    FlowerRsp flowerRsp = gson.fromJson(flowerWeekNum, FlowerRsp.class);
                    updateFlowerNumber(flowerRsp.getFlower_number());
                }
            }
        }
    };

    /**
     * Kept in a field so that the same instance can be unregistered in onDestroy.
     */
    private MQTTCallBack mqttCallBack = this::postMessage;

    /**
     * Wraps the MQTT message in a pooled Message, so handleMessage processes messages on the main
     * thread in the order they were sent.
     */
    private void postMessage(UHMessage uhMessage) {
        Message msg = Message.obtain();
        msg.obj = uhMessage;
        handler.sendMessage(msg);
    }

    private LoginCallback loginListener = new LoginCallback("flower_fragment") {
        @Override
        public void onLoginSuccess() {
            super.onLoginSuccess();
            // After every login the current activity state is fetched. Only a positive flower
            // count is applied, and errors are ignored, so the counter keeps its value.
            ServiceFactory.create(UserGrowthService.class)
                    .getActivityState(new RspCall<RealRsp<ActivityStateResp>>(ActivityStateResp.class) {
                        @Override
                        public void onReturn(RealRsp<ActivityStateResp> result) {
                            if (result != null && result.data != null && result.data.getFlower_num() > 0) {
                                updateFlowerNumber(result.data.getFlower_num());
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }
                    });
        }

        @Override
        public void onLogout() {
            super.onLogout();
            // Logout writes 0 to the view directly instead of going through updateFlowerNumber.
            flowerView.setNumber(0);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginManager.getInstance().addLoginListener(loginListener);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_flower, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        flowerView = view.findViewById(R.id.flower);
        flowerImage = view.findViewById(R.id.iv_flower_image);
        flowerView.setOnClickListener(this::onFlowerClicked);
        flowerImage.setOnClickListener(this::onInviteClicked);
        // Registered only after flowerView is found, since handled messages write to it.
        MQTTManager2.getInstance().registerMsgCallBack("backend", mqttCallBack);
    }

    private void onFlowerClicked(View view) {
        // Logged-out users go to login first and reach the invite page only from the login success
        // callback; if login does not succeed, nothing opens.
        if (!AdUtil.isLoggedIn(getActivity())) {
            LoginManager.getInstance().withSource(EMConstant.LoginPageSource.flowercounter.toString())
                    .login(getActivity(), new LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    openInvitePage();
                }
            });
            return;
        }
        openInvitePage();
    }

    private void onInviteClicked(View view) {
        // Status 0 falls into the default branch of onFlowerStatus, so this fragment hides both
        // the image and the counter as the dialog opens.
        org.greenrobot.eventbus.EventBus.getDefault().post(new FlowerStatusEvent(0));
        new RedPacketDialog(getActivity(), redPacket).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The animation runs only while the counter is visible and only on API 19 (KITKAT) and
        // above; onPause stops it under the same check.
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

    private void openInvitePage() {
        // Builds the invite URL from the status bar height converted to dp, the app version and
        // the user id, then opens it with the flower counter login source.
        CampaignActivity.startCampaign(String.format("https://h5.campaign.example/flower_invite/?status_bar_height=%d"
                + "&vapp=%d&uid=%s", DensityUtil.px2dp(getActivity(), DensityUtil
                .getStatusBarHeight(getActivity())), MainApplication.getInstance().getAppVersion(),
                AdUtil.getUid(getActivity())),
                EMConstant.LoginPageSource.flowercounter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlowerStatus(FlowerStatusEvent flowerStatus) {
        // Status 1 swaps the counter for the red-packet image, 2 shows the counter with a new
        // number and logs the show, 3 only updates the number, and any other value hides both.
        switch (flowerStatus.getStatus()) {
            case 1:
                redPacket = flowerStatus.getRedPacket();
                flowerImage.setVisibility(View.VISIBLE);
                flowerView.setVisibility(View.GONE);
                break;
            case 2:
                flowerImage.setVisibility(View.GONE);
                flowerView.setVisibility(View.VISIBLE);
                updateFlowerNumber(flowerStatus.getFlowerNumber());
                EventLogger.logFlowerShow();
                break;
            case 3:
                updateFlowerNumber(flowerStatus.getFlowerNumber());
                break;
            default:
                flowerView.setVisibility(View.GONE);
                flowerImage.setVisibility(View.GONE);
        }
    }

    private void updateFlowerNumber(int number) {
        // Zero always applies and resets the counter; otherwise only a larger number replaces the
        // one shown. With 5 shown, 3 is ignored, 7 shows 7 and 0 shows 0.
        if (number == 0 || flowerView.getNumber() < number) {
            flowerView.setNumber(number);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        flowerView.resetAnimation();
        // Removing the MQTT callback, the login listener and the EventBus subscriber here ends
        // every update path set up in onCreate and onViewCreated.
        MQTTManager2.getInstance().unregisterMsgCallBack("backend", mqttCallBack);
        LoginManager.getInstance().removeLoginListener(loginListener);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
