/*
 * Slide-up dialog for choosing playback speed from four options. On creation it inflates its
 * layout, binds the option views, registers itself as their click handler and highlights the
 * option that matches SpeedSettings. A click maps the tapped view to a speed index, posts that
 * index on the default EventBus as a type 20006 tab parameter, notifies the optional listener and
 * then dismisses.
 */
package com.baidu.haokan.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.hkvideoplayer.speed.SpeedSettings;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

public class VideoSpeedDialog extends SlideUpDialog implements View.OnClickListener {

    /**
     * 2、变量定义
     *
     */
    // 倍数 选择 item 数组
    public TextView[] speedItems = new TextView[4];
    public View mRootView;
    public View speedContainer;
    /**
     * Optional; when it is null, a selection is only broadcast on the event bus.
     */
    public SpeedSelectListener listener;


    public VideoSpeedDialog(Context context) {
        super(context);
    }

    public interface SpeedSelectListener {
        void onSpeedSelected(int speedIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_speed_bottom_layout);
        // init must run after setContentView because initViews looks up views inside that layout.
        init();
    }

    /**
     * 3、初始化进入时的个性操作
     */
    private void init() {
        initViews();
        bindClickListeners();
        refreshSpeedColors();
    }

    /**
     * 4、Dialog 获取对话框控件类
     */
    private void initViews() {

        // 大容器
        mRootView = findViewById(R.id.fl_root);
        SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg11);

        // 对话框区间容器
        speedContainer = findViewById(R.id.ll_speed_container);
        SkinViewUtils.setGradientColor(mContext, speedContainer, R.color.color_bg1);

        // 对话框 Item 选项
        speedItems[3] = (TextView) findViewById(R.id.id_speed_1_0);
        // With the line above, slot i holds the option for speed index i + 1: slots 0 to 2 hold
        // id_speed_1_25, id_speed_1_5 and id_speed_2_0 (indexes 1 to 3), and slot 3 holds
        // id_speed_1_0 (index 4).
        speedItems[0] = (TextView) findViewById(R.id.id_speed_1_25);
        speedItems[1] = (TextView) findViewById(R.id.id_speed_1_5);
        speedItems[2] = (TextView) findViewById(R.id.id_speed_2_0);

    }

    /**
     * 5、对话框 onClick 事件绑定
     */
    private void bindClickListeners() {
        // initViews must fill every slot first, because a null slot would throw here.
        for (TextView speedItem : speedItems) {
            speedItem.setOnClickListener(this);
        }

    }

    /**
     * 6、根据当前倍速刷新 speedItems 的文字颜色
     */
    private void refreshSpeedColors() {

        int index = SpeedSettings.getInstance().getSpeedIndex();
        // Index 0 is handled as 4, so both highlight slot 3 (id_speed_1_0); for example, index 2
        // highlights slot 1, id_speed_1_5.
        if (index == 0) {
            index = 4;
        }

        for (int i = 0; i < speedItems.length; i++) {
            if (index - 1 == i) {
                speedItems[i].setTextColor(getContext().getResources().getColor(R.color.color_tx9));
            } else {
                speedItems[i].setTextColor(getContext().getResources().getColor(R.color.color_tx2));
            }
        }
    }

    /**
     * 7、窗口显示事件
     */
    @Override
    public void show() {
        super.show();
    }

    /**
     * 8、窗口关闭事件
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 8、窗口点击事件
     */
    @Override
    public void onClick(View view) {
        // The default of 4 means a view id that no case matches is reported as the id_speed_1_0
        // option.
        int index = 4;
        switch (view.getId()) {
            case R.id.id_speed_1_0:
                index = 4;
                break;
            case R.id.id_speed_1_25:
                index = 1;
                break;
            case R.id.id_speed_1_5:
                index = 2;
                break;
            case R.id.id_speed_2_0:
                index = 3;
                break;
            default:
                break;
        }

        // This is posted on every click, before the listener call, whether or not a listener is
        // set.
        EventBus.getDefault().post(new TabParamBuilder().setType(20006).setObj(index));

        if (listener != null) {
            listener.onSpeedSelected(index);
        }
        dismiss();
    }

    /**
     * 9、设置倍速选择监听
     * @param listener 速度监听
     */
    public void setSpeedSelectListener(SpeedSelectListener listener) {

        this.listener = listener;
    }
}
