/*
 * Dialog that shows a user's flower count with share and close buttons. Pressing share posts an
 * IncentiveShareEvent and renders a share card into a bitmap on TaskExecutor. A main-looper
 * handler receives that bitmap, dismisses this dialog and opens a ShareDialog. Picking a WeChat
 * target shares the bitmap, and onShareFinished reports the result, or reports false when the
 * share dialog closes without a pick; subclasses override it and onIncentiveDismissed.
 */
package com.lorvidor.elvetor.ui.main.tip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.network.app.GetUserFlowerRsp;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EventBus2;
import com.zalretor.android.lib.util.StringUtil;
import com.zalretor.login.wechat.WXShareManager;
import com.zalretor.share.ShareDialog;

public class BaseUserIncentiveDialog extends SimpleDialog implements View.OnClickListener,
    ShareDialog.ShareListener {

  /**
   * Must be set through setFlowerCount before share is pressed. If it is null, binding throws, the
   * render posts a null bitmap and no share dialog appears.
   */
  protected GetUserFlowerRsp.FlowerCount flowerCount;

  private ShareDialog shareDialog;
  private Bitmap shareBitmap;

  /**
   * Stays non-null while a render is pending, so repeated share taps do not start a second render
   * until the handler clears it.
   */
  private Runnable renderTask;
  // 记录用户是否点击分享
  private boolean shareClicked;

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    view.findViewById(R.id.share).setOnClickListener(this);
    view.findViewById(R.id.close).setOnClickListener(this);

  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.share:
        EventBus2.getInstance().post(IncentiveShareEvent.create());
        prepareShareImage();
        break;
      case R.id.close:
        dismiss();
        onIncentiveDismissed();
        break;
    }
  }

  protected void onIncentiveDismissed() {
    // nothing
  }


  public void setFlowerCount(GetUserFlowerRsp.FlowerCount flowerCount) {
    this.flowerCount = flowerCount;
  }

  /**
   * 显示分享弹窗
   */
  private void showShareDialog() {
    // The incentive dialog is dismissed, tolerating state loss, before the share dialog is built,
    // so only one of the two is on screen.
    dismissAllowingStateLoss();
    shareDialog = ShareDialog.builder(getActivity()).setShareListener(this)
        .setOnDismissListener(new PopupWindow.OnDismissListener() {
          @Override
          public void onDismiss() {
            // Only a dismiss with no target picked counts as a failed share; after a pick, the
            // result comes from the WeChat callback instead.
            if (!shareClicked) {
              onShareFinished(false);
            }
          }
        }).build();

    shareDialog.show();
  }


  private void shareToWechat(WXShareManager.ShareType shareType) {
    WXShareManager shareManager = WXShareManager.getInstance();
    if (!shareManager.isWXAppInstalled()) {
      // Without WeChat installed, the user only sees a toast and onShareFinished is never called.
      ToastUtil.show(getActivity(), "请安装微信");
      return;
    }
    WXShareManager.ShareResultCallback shareResultCallback = new WXShareManager.ShareResultCallback() {
      @Override
      public void onShareResult(boolean result) {
        onShareFinished(result);
      }
    };
    shareManager.shareImage(shareBitmap, "", "", shareType, shareResultCallback);
  }

  protected void onShareFinished(boolean success) {
    dismissAllowingStateLoss();
  }

  // 生成截图的handler
  private Handler renderHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      // Cleared first, so a failed render leaves the share button usable again.
      renderTask = null;
      Bitmap arg = (Bitmap) msg.obj;
      shareBitmap = arg;
      if (shareBitmap != null) {
        showShareDialog();
      }
    }
  };

  private void prepareShareImage() {
    if (renderTask != null) {
      return;
    }
    renderTask = new Runnable() {
      @Override
      public void run() {
        try {
          View shareView = inflateShareView();
          bindFlowerCount(shareView, flowerCount);
          Bitmap bitmap = renderViewToBitmap(shareView);
          renderHandler.obtainMessage(0, bitmap).sendToTarget();
        } catch (Exception e) {
          renderHandler.obtainMessage(0, null).sendToTarget();
        }
      }
    };
    TaskExecutor.getInstance().execute(renderTask);
  }

  private View inflateShareView() {
    // The fragment root is used only for layout params; attachToRoot false keeps the card out of
    // the dialog's hierarchy.
    return getLayoutInflater().inflate(R.layout.user_incentive_tip_share,
        (ViewGroup) getView(), false);
  }

  private void bindFlowerCount(View shareView, GetUserFlowerRsp.FlowerCount flowerCount) {
    int type = AppConfig2.getFlowerType();
    TextView countView = shareView.findViewById(R.id.total_flowers);
    // The number shown depends on the flower type from AppConfig2 and is formatted by
    // StringUtil.formatLargeNum.
    countView.setText(StringUtil.formatLargeNum(flowerCount.getTotalFlower(type)));
  }


  private Bitmap renderViewToBitmap(View view) {
    // The card is never attached to a window, so it is measured at exactly 234 by 277 dp and laid
    // out at its origin by hand. At 3 px per dp that is 702 by 831 px, and ARGB_8888 uses 4 bytes
    // per pixel, about 2.3 MB.
    view.measure(
        View.MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(getActivity(), 234),
            View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(getActivity(), 277),
            View.MeasureSpec.EXACTLY)
    );
    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    Bitmap bitmap = Bitmap.createBitmap(
        view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    view.draw(canvas);
    return bitmap;
  }

  @Override
  public void onShare(WXShareManager.ShareType shareType) {
    // Set before sharing, so the dismiss listener does not also report a failed share.
    shareClicked = true;
    shareToWechat(shareType);
  }

  private View.OnClickListener shareClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      switch (view.getId()) {
        case R.id.layout_share_wechat:
          // The flag is set before shareDialog.dismiss below, which keeps the dismiss listener
          // from calling onShareFinished(false) on top of the WeChat result.
          shareClicked = true;
          shareToWechat(WXShareManager.ShareType.SCENESESSION);
          break;
        case R.id.layout_share_wechat_moments:
          shareClicked = true;
          shareToWechat(WXShareManager.ShareType.SCENETIMELINE);
          break;
      }
      if (shareDialog != null) {
        shareDialog.dismiss();
      }
    }
  };

}
