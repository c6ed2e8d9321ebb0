/*
 * Shows the details of one paid column order and lets the user copy the order number. An entity
 * passed in the launching Intent fills the text views. Status codes and the pay timestamp are
 * turned into readable strings, and skin colours are applied on creation and again on each skin
 * change. The view fields are written by the separate injector class.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.haokan.Application;
import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.my.entity.MySpecialColumnEntity;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.rm.utils.ClipboardUtils;
import com.lorvidor.elvetor.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 专栏付费详情页面
 */

public class MySpecialColumnDetailActivity extends BaseSwipeActivity implements View.OnClickListener {

    /**
     * Public view fields are filled by MySpecialColumnDetailActivity$$Injector. initViews and
     * applySkin dereference them, so they must be bound before either runs.
     */
    public HkTitleBar mTitleBar;

    public View mRootView;

    public TextView payTitle, payMoney, payStatus, specialColumnTitle, specialColumnName, authorNameTitle,
            authorName, payTimeTitle, payTime, payStyleTitle, payStyle, orderNumberTitle, orderNumber, copy;

    public View viewLine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews works on the views of this layout, so it runs only after the content view is
        // set.
        setContentView(R.layout.activity_my_special_column_detail);
        initViews();
        // mPageTab names the page for the access log sent on the next line.
        mPageTab = "order_detail";
        KPILog.sendAccessLog(mPageTab, "", "");
    }

    /**
     * 初始化各个View,设置监听事件
     */
    private void initViews() {
        Intent intent = getIntent();
        mTitleBar.setTitleText(Application.get().getResources().getString(R.string.center_my_special_column_order_detail));
        mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        copy.setOnClickListener(this);
        if (intent != null) {
            // The key must match the one the launching screen used. If the extra is missing, this
            // is null and the view texts are not set from an entity.
            MySpecialColumnEntity mySpecialColumnEntity = (MySpecialColumnEntity) intent.getSerializableExtra("mySpecialColumnEntity");
            if (mySpecialColumnEntity != null) {
                if (mySpecialColumnEntity.columnInfo != null) {
                    payMoney.setText(mySpecialColumnEntity.columnInfo.payMoney);
                    specialColumnName.setText(mySpecialColumnEntity.columnInfo.title);
                }
                if (mySpecialColumnEntity.authorInfo != null) {
                    authorName.setText(mySpecialColumnEntity.authorInfo.title);
                }
                // Turns the numeric status code into a localized label through orderStatus.
                payStatus.setText(orderStatus(mySpecialColumnEntity.orderStatus));
                // getPayTime turns the creation timestamp string into a formatted date and time.
                payTime.setText(getPayTime(mySpecialColumnEntity.createTime));
                // A currency type of exactly "1" selects the money label. Any other value selects
                // the net label.
                payStyle.setText(mySpecialColumnEntity.currencyType.equals("1") ? getResources().getString(R.string.center_my_special_column_money) : getResources().getString(R.string.center_my_special_column_net));
            }
        }
        // Skin is applied whether or not an entity was found, so colours are set even on an empty
        // page.
        applySkin();
    }

    /**
     * 设置皮肤--字体，背景，图片等
     */
    private void applySkin() {
        // The title bar style follows night mode: Black at night and White by day.
        if (SkinManager.getInstance().isNightMode()) {
            mTitleBar.setColorStyle(HkTitleBar.ColorStyle.Black);
        } else {
            mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        }
        SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, payTitle, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, payMoney, R.color.color_tx9);

        SkinViewUtils.setTextColor2(mContext, payStatus, R.color.color_tx3);
        SkinViewUtils.setBackgroundColor(mContext, viewLine, R.color.color_li1);
        SkinViewUtils.setTextColor2(mContext, specialColumnTitle, R.color.color_tx4);
        SkinViewUtils.setTextColor2(mContext, specialColumnName, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, authorNameTitle, R.color.color_tx4);
        SkinViewUtils.setTextColor2(mContext, authorName, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, payTimeTitle, R.color.color_tx4);
        SkinViewUtils.setTextColor2(mContext, payTime, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, payStyleTitle, R.color.color_tx4);
        SkinViewUtils.setTextColor2(mContext, payStyle, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, orderNumberTitle, R.color.color_tx4);
        SkinViewUtils.setTextColor2(mContext, copy, R.color.color_tx2);
        SkinViewUtils.setBackground(mContext, copy, R.drawable.bg_rect_corner_5_f3f3f3);
        SkinViewUtils.setTextColor2(mContext, orderNumber, R.color.color_tx2);
    }

    @Override
    public void changeSkin(boolean isNight) {
        // Refreshes the status bar first, then reapplies every colour, because applySkin does not
        // touch the status bar.
        onInitStatusBar();
        applySkin();
    }

    @Override
    public void onClick(View view) {
        // Only the copy button is registered with this listener. It copies whatever text
        // orderNumber currently shows.
        if (view.getId() == R.id.my_special_column_detail_order_copy) {
            ClipboardUtils.copyToClipboard(this, orderNumber.getText().toString());
            MToast.showToastMessage(getResources().getString(R.string.copy_success_text), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 判断订单状态
     */
    private String orderStatus(String orderStatus) {
        // Codes "1" to "5" map to wait, paid, refund requested, refunded and paying labels. Any
        // other string falls through to the unknown label.
        switch (orderStatus) {
            case "1":
                return getResources().getString(R.string.wait_pay);
            case "2":
                return getResources().getString(R.string.has_pay);
            case "3":
                return getResources().getString(R.string.return_pay);
            case "4":
                return getResources().getString(R.string.has_return_pay);
            case "5":
                return getResources().getString(R.string.paying);
            default:
                return getResources().getString(R.string.unknown);
        }
    }

    /**
     * 转化创作时间
     */
    private String getPayTime(String createtime) {
        // Uses the device's default locale and builds a new formatter on every call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            // createTime is taken as seconds since the epoch and scaled to milliseconds, so
            // "1500000000" becomes 1500000000000. A string that is not a number, or null, throws
            // NumberFormatException and falls back to the current time.
            return sdf.format(Long.valueOf(createtime) * 1000);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return sdf.format(new Date());
        }
    }
}
