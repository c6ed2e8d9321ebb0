/*
 * Screen for one other user, named by the t_uid extra, with a report entry and a switch that bans
 * or unbans chat with that user. Reporting first loads categories from the server and, if any come
 * back, opens UserReportActivity with them. The switch stays inert until checkBanned answers;
 * after that each touch sends banChat or unbanChat, and the switch flips only once the server
 * confirms. mLoadingDialog marks a request in flight, and every callback returns early once the
 * activity is finishing.
 */
package com.lorvidor.elvetor.chat.private_chat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserReportActivity;
import com.lorvidor.elvetor.chat.pojo.BannedMsg;
import com.lorvidor.elvetor.network.report.ReportCateGoryReq;
import com.lorvidor.elvetor.network.report.ReportPrivateReq;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.dialog.LoadingDialogFactory;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.ReportItemData;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;

public class ManageReportActivity extends BaseActivity {
    /**
     * Request code passed to startActivityForResult when the report screen opens.
     */
    static int REPORT = 1;

    /**
     * Non-null exactly while a ban or unban request runs; touches are ignored until a callback
     * clears it.
     */
    SimpleDialog mLoadingDialog;
    SwitchCompat mSwitchCompat;
    String toUserId;
    /**
     * False until the first checkBanned reply, success or error; until then every touch on the
     * switch is swallowed.
     */
    private boolean switchInitialized;

   @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_manage_report);
    setStatusBarTransparent(true);
    // The id must be present and, being parsed later with Long.valueOf, numeric; a missing or
    // empty one closes the screen at once.
    toUserId = getIntent().getStringExtra("t_uid");
    if (TextUtils.isEmpty(toUserId)) {
      finish();
      return;
    }
    initView();
  }

    @SuppressLint("ClickableViewAccessibility")
    void initView() {
        ManageReportActivity activity = this;
        findViewById(R.id.iv_back).setOnClickListener((view) -> {activity.finish();});

        findViewById(R.id.rl_report).setOnClickListener( (view) -> {
            // Category type 2 is requested here, and the same value goes into the type extra
            // below.
            String json = new Gson().toJson(new ReportCateGoryReq(2));

            Call<BaseRsp> call = MainApplication.getInstance().getPip().getApi()
                .getReportCategories(json);
            RspCall callback = new RspCall<RealRsp<ReportItemData[]>>(ReportItemData[].class) {
                @Override
                public void onReturn(RealRsp<ReportItemData[]> rsp) {
                    // A reply can arrive after the user left; nothing starts for a finishing
                    // activity.
                    if (activity.isFinishing()) return;
                    ReportItemData[] category = rsp.data;
                    ArrayList<ReportItemData> categoryList = new ArrayList<>(Arrays.asList(category));
                    // An empty category list opens nothing and shows no message.
                    if (categoryList.size() > 0) {
                        Intent mIntent = new Intent(activity, UserReportActivity.class);
                        Bundle bundle = new Bundle();
                        // The user id is passed under the vid key.
                        bundle.putLong("vid", Long.valueOf(toUserId));
                        bundle.putInt("type", 2);
                        bundle.putParcelableArrayList("category", categoryList);
                        mIntent.putExtras(bundle);
                        activity.startActivityForResult(mIntent, REPORT);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    if (activity.isFinishing()) return;
                    ToastUtil.show(activity,
                        AppManger.getInstance().getApp().getString(R.string.net_error));
                }
            };

            MainApplication.getInstance().getPip().enqueue(call, callback);
        });

        mSwitchCompat = (SwitchCompat) findViewById(R.id.switch_ban);
        // The state query starts before the touch listener is attached, and switchInitialized
        // keeps touches inert until it answers.
        initSwitch();
        // Returns true on every path, so a touch never toggles the switch itself; its state
        // changes only through setChecked in the callbacks. The first event that gets through
        // starts a request, and later events return early while the dialog is set.
        mSwitchCompat.setOnTouchListener((view, ev)-> {
            if (activity.switchInitialized) {
                if (activity.mLoadingDialog != null) {
                    return true;
                }

                activity.mLoadingDialog =
                    LoadingDialogFactory.showLoading(activity.getSupportFragmentManager(), false);

                String json = new Gson().toJson(
                    new ReportPrivateReq(Long.valueOf(toUserId)));

                // Checked means banned, so it sends unbanChat, otherwise banChat. For example,
                // checked true sends unbanChat, and on success the switch is set to false.
                boolean checked = activity.mSwitchCompat.isChecked();

                Call<BaseRsp> call = checked ? MainApplication.getInstance()
                    .getPip()
                    .getApi()
                    .unbanChat(json) : MainApplication
                    .getInstance()
                    .getPip()
                    .getApi()
                    .banChat(json);

                    RspCall callback = new RspCall<RealRsp<Object>>(Object.class) {
                        @Override
                        public void onReturn(RealRsp<Object> rsp) {
                            if (activity.isFinishing()) return;

                            // Flips against the state read when the touch began, not the current
                            // state.
                            activity.mSwitchCompat.setChecked(!checked);
                            if (activity.mLoadingDialog != null) {
                                // A dismiss failure is only printed; the field is cleared
                                // regardless so the next touch can send again.
                                try {
                                    activity.mLoadingDialog.dismissAllowingStateLoss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                activity.mLoadingDialog = null;
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            if (activity.isFinishing()) return;

                            // On failure the switch keeps its old state and only a toast appears.
                            ToastUtil.show(activity, activity.getString(R.string.net_error));

                            if (activity.mLoadingDialog != null) {
                                try {
                                    activity.mLoadingDialog.dismissAllowingStateLoss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                activity.mLoadingDialog = null;
                            }
                        }
                    };

                MainApplication.getInstance().getPip().enqueue(call, callback);

                return true;
            }
            return true;
        });
    }

    private void initSwitch() {
        String json = new Gson().toJson(new ReportPrivateReq(Long.valueOf(toUserId)));
        Call<BaseRsp> call = MainApplication.getInstance().getPip().getApi()
            .checkBanned(json);

        RspCall callback = new RspCall<RealRsp<BannedMsg>>(BannedMsg.class) {
            @Override
            public void onReturn(RealRsp<BannedMsg> rsp) {
                if (isFinishing()) return;

                switchInitialized = true;
                BannedMsg data = rsp.data;
                // Only is_banned equal to 1 turns the switch on; 0, any other value or missing
                // data leave it off.
                if (data != null && data.getIs_banned() == 1) {
                    mSwitchCompat.setChecked(true);
                } else {
                    mSwitchCompat.setChecked(false);
                }
            }

            @Override
            public void onError(Throwable t) {
                if (isFinishing()) return;
                // An error still unlocks the switch, showing it as off.
                switchInitialized = true;
                mSwitchCompat.setChecked(false);
            }
        };

        MainApplication.getInstance().getPip().enqueue(call, callback);
    }

}
