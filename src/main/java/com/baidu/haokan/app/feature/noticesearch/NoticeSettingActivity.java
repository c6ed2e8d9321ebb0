/*
 * Settings screen with a single toggle that turns the app's resident notification on or off.
 * NoticeSettingActivity$$Injector fills its view fields, onApplyData styles the title bar, and
 * onBindListener routes clicks from the back button and the toggle to onClick. The toggle's state
 * is recomputed from system notification permission and ResidentNotificationManager in onApplyData
 * and on every resume. onClick changes the manager and sends a click log. The activity listens on
 * the default EventBus between onCreate and onDestroy.
 */
package com.baidu.haokan.app.feature.noticesearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import com.baidu.haokan.Application;
import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.haokan.external.push.resident.ResidentNotificationManager;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoticeSettingActivity extends BaseSwipeActivity implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkTitleBar mTitleBar;

    /**
     * After refreshPushStatus, checked only if system notifications are allowed and the resident
     * notification is opened.
     */
    public ToggleButton tbResidentNoti;

    /**
     * Does nothing for a null context. FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked
     * above an existing instance of this screen in the task, instead of piling a second copy on
     * top.
     */
    public static void start(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65538, null, context) != null) return;
        if (context == null) {
            return;
        }
        final Intent intent = new Intent();
        intent.setClass(context, NoticeSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048579, this, savedInstanceState) != null) return;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_setting);
        // Page tab shared by the access log in onResume and the click log in onClick.
        mPageTab = "fast_set";
        // Paired with the unregister in onDestroy; EventBus accepts the registration because of
        // the @Subscribe method below.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048582, this) != null) return;
        super.onResume();
        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry);
        // Re-reading on each resume picks up permission changes made while the screen was in the
        // background, such as in system settings.
        refreshPushStatus();
    }

    @Override
    public void onDestroy() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048580, this) != null) return;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onApplyData() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) return;
        super.onApplyData();
        mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        mTitleBar.setTitleText(Application.get().getResources().getString(R.string.setting));
        refreshPushStatus();
    }

    @Override
    public void onBindListener() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048577, this) != null) return;
        super.onBindListener();
        mTitleBar.setLeftBackClickListener(this);
        tbResidentNoti.setOnClickListener(this);
    }


    /**
     * A ToggleButton flips its checked state before the click listener runs, so isChecked already
     * gives the new state: unchecked closes the resident notification and checked opens it. The
     * branch taken puts close or open into the click log's type entry.
     */
    @Override
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048578, this, v) != null) return;
        String type = "";
        switch (v.getId()) {
            // Left image of the title bar, wired up through setLeftBackClickListener in
            // onBindListener.
            case R.id.hk_titlebar_left_image:
                finish();
                break;
            case R.id.chk_resident_noti:
                if (!tbResidentNoti.isChecked()) {
                    ResidentNotificationManager.getInstance().close();
                    type = "close";
                } else {
                    if (!PushGuideHelper.areNotificationsEnabled2(NoticeSettingActivity.this)) {
                        PushGuideHelper.canShowPushGuide(NoticeSettingActivity.this);
                        tbResidentNoti.setChecked(false);
                    }
                    ResidentNotificationManager.getInstance().open();
                    type = "open";
                }
                List<AbstractMap.SimpleEntry<String, String>> keys = new ArrayList<>();
                keys.add(new AbstractMap.SimpleEntry("type", type));
                KPILog.sendClickLog("search_notice_bar", "", mPageTab, "", "", "", "", keys);
                break;

        }
    }

    /**
     * The toggle is checked only when system notifications are enabled and the manager reports the
     * notification opened. If it ends up checked but the notification is not showing, open() is
     * called to show it again. The null check makes this a no-op when the toggle has not been
     * bound.
     */
    private void refreshPushStatus() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65537, this) != null) return;
        boolean systemNotificationOpened = PushGuideHelper.areNotificationsEnabled2(this);
        if (tbResidentNoti != null) {
            boolean shouldShowResidentNotification = ResidentNotificationManager.getInstance().isOpened();
            tbResidentNoti.setChecked(systemNotificationOpened && shouldShowResidentNotification);
            if (tbResidentNoti.isChecked() && !ResidentNotificationManager.getInstance().isShowing()) {
                ResidentNotificationManager.getInstance().open();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabParamBuilder event) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048581, this, event) != null) return;
        // Only unchecks the toggle and leaves the manager state as it is; the next
        // refreshPushStatus recomputes the toggle from the manager and the system permission.
        if (event.type == 10040) {
            if (tbResidentNoti != null) {
                tbResidentNoti.setChecked(false);

            }
        }
    }

}
