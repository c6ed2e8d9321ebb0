/*
 * Shows a slide-up sheet that sells a paid column described by an OrderInfo, and starts payment
 * when the buyer confirms. onCreate inflates the layout and fills the title, chapter-count
 * subtitle, cover, explanation and price from the order. It also wires the close and confirm
 * clicks and applies skin colours. Confirm logs the click and then takes one of two paths. A
 * logged-out user is sent to login, and the pay order is created on login success. A logged-in
 * user sees the sheet dismissed and the order created once the dismissal finishes. A layout
 * listener dismisses the sheet when the screen is landscape outside multi-window mode.
 */
package com.baidu.haokan.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginFromManager;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.external.pay.OrderInfo;
import com.baidu.haokan.external.pay.PayHelper;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.MyImageView;
import com.lorvidor.elvetor.R;

/**
 * 付费专栏购买弹框
 */
public class PayVideoDialog extends SlideUpDialog implements View.OnClickListener {

    /**
     * Root of the inflated layout; skinning paints the bottom-popup background onto it.
     */
    public View mRootView;

    public TextView mTitle;
    public MyImageView closeImage;
    public MyImageView coverImage;
    public TextView titleText;
    public TextView subTitleText;
    public TextView explainText;
    public LinearLayout confirmButton;
    public TextView moneyText;

    /**
     * Order being sold; may be null, in which case the views keep their layout defaults, no logs
     * are sent and no pay order is ever created.
     */
    public OrderInfo column;

    public PayVideoDialog(Context context, OrderInfo column) {
        super(context);
        // mContext is inherited and set here because the layout listener, skinning and payment
        // calls all read it; the landscape check only runs when it is an Activity.
        mContext = context;
        this.column = column;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pay_video_popview);
        mRootView = findViewById(R.id.pay_video_layout);
        mTitle = (TextView) findViewById(R.id.pay_title_tv);
        closeImage = (MyImageView) findViewById(R.id.pay_video_close);
        coverImage = (MyImageView) findViewById(R.id.pay_video_image);
        titleText = (TextView) findViewById(R.id.pay_video_title);
        subTitleText = (TextView) findViewById(R.id.play_video_sub_title);
        explainText = (TextView) findViewById(R.id.pay_video_explain);
        confirmButton = (LinearLayout) findViewById(R.id.pay_video_confirm);
        moneyText = (TextView) findViewById(R.id.pay_video_money);

        closeImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        if (column != null) {
            titleText.setText(column.title);
            // Subtitle is the column name, a space, then chapterNum formatted into the
            // payment_column_num string.
            subTitleText.setText(column.name + " " + String.format(getContext()
                            .getString(R.string.payment_column_num),
                    column.chapterNum));
            ImageLoaderUtil.displaySingleRoundImage(getContext(), column.imageUrl,
                    coverImage, 8, true, true, true, true);
            explainText.setText(column.subtitle);
            // The price is formatted into the payment_buy_column_value string.
            moneyText.setText(String.format(getContext()
                    .getString(R.string.payment_buy_column_value), column.price));
        }
        /**
         * 切到横屏且不处于多窗口模式时取消弹框
         */
        if (mView != null) {
            // Fires on every layout pass of the inherited mView, so a rotation to landscape while
            // the sheet is open dismisses it unless the activity is in multi-window mode; when
            // mView is null no such listener is installed.
            mView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                    if (mContext != null && mContext instanceof Activity) {
                        final Activity activity = (Activity) mContext;
                        // Orientation comes from the context's current configuration, not from the
                        // bounds passed to the listener.
                        final int orientation = mContext.getResources().getConfiguration().orientation;
                        if (orientation == Configuration.ORIENTATION_LANDSCAPE && !isInMultiWindow(activity)) {
                            PayVideoDialog.this.dismiss();
                        }
                    }
                }
            });
        }
        // Runs after the views are looked up, because applySkin works on those fields.
        applySkin();
    }


    private void applySkin() {
        SkinViewUtils.setBackground(mContext, mRootView, R.drawable.bg_bottom_popup_dialog);
        SkinViewUtils.setTextColor2(mContext, mTitle, R.color.color_tx2);
        SkinViewUtils.setImageDrawable2(mContext, closeImage, R.drawable.image_32);
        SkinViewUtils.setTextColor2(mContext, titleText, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, subTitleText, R.color.color_tx4);
        SkinViewUtils.setTextColor2(mContext, explainText, R.color.color_tx4);
        SkinViewUtils.setBackground(mContext, confirmButton, R.drawable.bg_rect_corner_8_ff4141);
    }

    @Override
    public void changeSkin(boolean isAuto) {
        // Re-runs the same skin mapping so a skin switch recolours an already open sheet.
        applySkin();
    }

    /**
     * 判断是否处于多窗口模式
     */
    private boolean isInMultiWindow(Activity activity) {
        // isInMultiWindowMode exists only from API 24 (N); older devices and a null activity count
        // as not in multi-window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (activity != null && activity.isInMultiWindowMode()) {
                return true;
            }
        }

        return false;
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.pay_video_close:
                dismiss();
                break;
            case R.id.pay_video_confirm:
                if (column != null) {
                    KPILog.sendPayVideoPop("click", "payment_btn", column.tab, column.tag);
                }
                // A logged-out user gets the login screen and the sheet closes at once; payment
                // starts only from onSuccess, and a cancelled login does nothing more.
                if (!UserEntity.get().isLogin()) {
                    LoginManager.openMainLogin(getContext(), LoginFromManager.LoginFrom.DEFAULT, new ILoginListener() {
                        @Override
                        public void onSuccess() {
                            if (column != null) {
                                PayHelper.createPayOrder(mContext, column.tab,
                                        column.tag, column.id, column.price);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    this.dismiss();
                } else {
                    buyColumn();
                }
                break;
        }
    }

    private void buyColumn() {
        if (column == null) {
            return;
        }

        // The order is created in the finish callback, so payment starts only after the dismissal
        // has completed.
        this.dismissWithCallback(new OnFinishListener() {
            @Override
            public void onFinish() {
                if (column != null) {
                    PayHelper.createPayOrder(mContext, column.tab,
                            column.tag, column.id, column.price);
                }
            }
        });
    }

    @Override
    public void show() {
        // If super.show() throws, the exception is caught and the display event is not logged.
        try {
            super.show();
            if (column != null) {
                KPILog.sendPayVideoPop("display", "payment_pop", column.tab, column.tag);
            }
        } catch (Exception e) {
        }
    }

}
