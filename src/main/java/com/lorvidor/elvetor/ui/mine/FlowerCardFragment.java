/*
 * Shows the user's weekly flower ranking card and lets them open the rank page, read the
 * instructions or share the rank as an image. The presenter, cast to FlowerCardPresenter, does the
 * loading; showWeeklyFlower and showNoFlower are the public entry points that update the card. The
 * WeeklyFlower passed to showWeeklyFlower is kept so the share image can be filled from it later.
 * Sharing runs popup, then onShare, then ShareImageDialog, then shareToWeChat. The descDialog,
 * sharePopup and shareDialog fields are non-null only while that UI is in progress, which keeps a
 * repeated tap from opening a second copy.
 */
package com.lorvidor.elvetor.ui.mine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.CampaignActivity;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.network.user.UserFlowerInfoRsp;
import com.lorvidor.elvetor.ui.mine.log.FlowerCardLog;
import com.lorvidor.elvetor.ui.mine.presenter.FlowerCardPresenter;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.dialog.DismissListener;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.ClickTracker;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.FeatureSwitch;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.util.ShareImageDialog;
import com.zalretor.android.lib.util.StringUtil;
import com.zalretor.login.wechat.WXShareManager;
import com.zalretor.share.SharePopup;

import java.text.DecimalFormat;

public class FlowerCardFragment extends BaseFragment implements View.OnClickListener, SharePopup.ShareListener {

    private View shareIcon;
    private TextView shareText;
    private TextView rankNum;
    private TextView rankUnit;
    private TextView rankDesc;
    private TextView rankEmpty;
    private RelativeLayout rankDetail;
    private View flowerCenter;
    private FlowerListDescDialog descDialog;
    private ShareImageDialog shareDialog;
    private SharePopup sharePopup;
    /**
     * Stays null until showWeeklyFlower runs; the share image's view callback reads rank, total
     * and percent from it.
     */
    private UserFlowerInfoRsp.WeeklyFlower weeklyFlower; // 接口返回的
    /**
     * Lets the empty state be drawn only on the first resume, so later resumes keep the last shown
     * rank while loadFlowerInfo reloads.
     */
    private boolean firstOnresume = true;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.root).setOnClickListener(this);
        view.findViewById(R.id.instruction).setOnClickListener(this); // 问图标
        view.findViewById(R.id.share_icon).setOnClickListener(this); // 分享图标
        flowerCenter = view.findViewById(R.id.ll_flower_center); // 信箱入口
        // The same feature switch also picks which rank page openRankPage opens.
        flowerCenter.setVisibility(FeatureSwitch.isFlowerCenterEnabled() ? View.VISIBLE : View.GONE);
        flowerCenter.setOnClickListener(this);
        view.findViewById(R.id.share_text).setOnClickListener(this); // 分享文案
        view.findViewById(R.id.rank_list).setOnClickListener(this);
        rankNum = view.findViewById(R.id.rank_num);
        rankUnit = view.findViewById(R.id.rank_unit);
        rankDesc = view.findViewById(R.id.rank_desc);
        rankEmpty = view.findViewById(R.id.rank_empty);
        rankDetail = view.findViewById(R.id.rank_detail);
        shareText = view.findViewById(R.id.share_text);
        shareIcon = view.findViewById(R.id.share_icon);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The views are bound in onViewCreated, which runs before the first onResume, so
        // showEmptyRank can touch them here.
        if (firstOnresume) {
            firstOnresume = false;
            showEmptyRank();
        }
        ((FlowerCardPresenter) mPresenter).loadFlowerInfo();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The presenter can still be null here, so it is checked before release is called.
        if (mPresenter != null) {
            ((FlowerCardPresenter) mPresenter).release();
        }
    }

    public void refresh() {
        if (mPresenter != null) {
            ((FlowerCardPresenter) mPresenter).loadFlowerInfo();
        }
    }

    public void showWeeklyFlower(UserFlowerInfoRsp.WeeklyFlower weeklyFlower, int totalCount) {
        this.weeklyFlower = weeklyFlower;
        int rank = weeklyFlower.getRank();
        int total = weeklyFlower.getTotal();
        float percent = weeklyFlower.getPercent();
        // Any non-positive rank, total or percent counts as no data and falls back to the empty
        // layout instead of showing a zero rank.
        if (rank <= 0
                || total <= 0
                || percent <= 0) {
            showEmptyRank();
        } else {
            rankEmpty.setVisibility(View.GONE);
            rankDetail.setVisibility(View.VISIBLE);
            rankNum.setText(StringUtil.formatLargeNum(rank));
            // "0.##" keeps at most two decimals and drops trailing zeros, so a percent of 87.5
            // shows as "87.5" and 40.0 shows as "40".
            DecimalFormat format = new DecimalFormat("0.##");
            rankDesc.setText(String.format(
                    "本周共收了%s朵花，超越了%s%%的用户", total, format.format(percent)
            ));
            // The share entry points are only shown when there is a real rank to put in the share
            // image.
            shareText.setVisibility(View.VISIBLE);
            shareIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the rank detail and both share views, and shows the empty text.
     */
    private void showEmptyRank() {
        rankEmpty.setVisibility(View.VISIBLE);
        rankDesc.setText("还没有人给你送花");
        rankDetail.setVisibility(View.GONE);
        shareText.setVisibility(View.GONE);
        shareIcon.setVisibility(View.GONE);
    }

    public void showNoFlower() {
        rankEmpty.setVisibility(View.VISIBLE);
        rankDesc.setText("还没有人给你送花");
        rankDetail.setVisibility(View.GONE);
        shareText.setVisibility(View.GONE);
        shareIcon.setVisibility(View.GONE);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_flower_card;
    }

    protected FlowerCardPresenter newPresenter() {
        return new FlowerCardPresenter();
    }

    @Override
    public void onClick(View v) {
        // The root view and rank_list both open the rank page, so a tap anywhere on the card
        // outside the other controls leads there.
        switch (v.getId()) {
            case R.id.instruction:
                EventBus2.getInstance().post(FlowerCardLog.instructionClick());
                showFlowerDescDialog();
                break;
            case R.id.share_text:
            case R.id.share_icon:
                EventBus2.getInstance().post(FlowerCardLog.share());
                showSharePopup();
                break;
            case R.id.root:
            case R.id.rank_list:
                EventBus2.getInstance().post(FlowerCardLog.rankListClick());
                openRankPage();
                break;
            case R.id.ll_flower_center:
                // Only records the click and logs the entry event; no page is opened from this
                // branch.
                ClickTracker.recordClick();
                logMailEnter();
                break;
            default:
                break;
        }
    }

    private void showFlowerDescDialog() {
        // A dialog is already on screen; the dismiss listener below clears the field so that the
        // next tap can open a new one.
        if (descDialog != null) {
            return;
        }
        descDialog = new FlowerListDescDialog();
        descDialog.show(getChildFragmentManager());
        descDialog.setDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                descDialog = null;
            }
        });
    }

    private void showSharePopup() {
        if (sharePopup != null) {
            return;
        }
        // The fragment is the share listener, so the share target the user picks in the popup
        // comes back through onShare.
        sharePopup = SharePopup.with(getActivity())
                .setShareListener(this)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Clearing the field on dismiss allows the popup to be shown again.
                        sharePopup = null;
                    }
                })
                .build();
        sharePopup.show();
    }

    @Override
    public void onShare(final WXShareManager.ShareType target) {
        if (shareDialog != null && weeklyFlower != null) {
            return;
        }
        // The view callback fills the share layout from the stored weeklyFlower, and the bitmap
        // callback receives the rendered image.
        shareDialog = ShareImageDialog.with(getActivity())
                .width(234)
                .height(296)
                .layout(R.layout.flower_list_share)
                .viewCallback(new ShareImageDialog.ViewCallback() {
                    @Override
                    public void onViewReady(View view) {
                        TextView title = view.findViewById(R.id.title);
                        title.setText("我的" + getAppName() + "鲜花排名");
                        TextView rank = view.findViewById(R.id.rank);
                        rank.setText(StringUtil.formatLargeNum(weeklyFlower.getRank()));
                        TextView desc1 = view.findViewById(R.id.desc1);
                        desc1.setText(String.format(
                                "我本周在" + getAppName() + "共收了%s朵花",
                                StringUtil.formatBarLargeNum(weeklyFlower.getTotal())));
                        TextView desc2 = view.findViewById(R.id.desc2);
                        TextView textLabel = view.findViewById(R.id.text1);
                        textLabel.setText("上" +  getAppName());
                        desc2.setText(String.format("超越了%s%%的用户",
                                new DecimalFormat("0.##")
                                        .format(weeklyFlower.getPercent())));
                    }
                })
                .bitmapCallback(new ShareImageDialog.BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        shareToWeChat(target, bitmap);
                        // Reset after handing off the bitmap, so a later share builds a fresh
                        // dialog.
                        shareDialog = null;
                    }
                })
                .build();
    }

    private String getAppName() {
        return getString(R.string.app_name);
    }

    /**
     * When the share manager reports its app is missing, a toast is shown and nothing is shared;
     * the result callback ignores whether the share succeeded.
     */
    private void shareToWeChat(WXShareManager.ShareType target, Bitmap bitmap) {
        WXShareManager manager = WXShareManager.getInstance();
        if (!manager.isWXAppInstalled()) {
            ToastUtil.show(getActivity(), "请安装微信");
            return;
        }
        manager.shareImage(bitmap, "", "", target, new WXShareManager.ShareResultCallback() {
            @Override
            public void onShareResult(boolean b) {

            }
        });
    }

    private void openRankPage() {
        String url;
        // The status bar height is converted from pixels to dp and sent as status_bar_height,
        // together with the app version code and uid.
        int statusBHeight = DensityUtils.px2dp(getActivity(), DensityUtils.getStatusBarHeight(getActivity()));
        // Both branches send the same query parameters and differ only in the page path.
        if (FeatureSwitch.isFlowerCenterEnabled()) {
            url = String.format(
                    "https://h5.app.example/flower-ranking/ranking/?status_bar_height=%d&vapp=%d&uid=%s",
                    statusBHeight, MainApplication.getInstance().getVersionCode(),
                    AccountUtils.getUid(getActivity()));
        } else {
            url = String.format(
                    "https://h5.app.example/flowerlist/?status_bar_height=%d&vapp=%d&uid=%s",
                    statusBHeight, MainApplication.getInstance().getVersionCode(),
                    AccountUtils.getUid(getActivity()));
        }
        CampaignActivity.startCampaign(url, EMConstant.LoginPageSource.mine);
    }

    private void logMailEnter() {
        EventLogger.getInstance().log("flower_mail_enter", "mine");
    }
}
