/*
 * Inflates the task guide tip, keeps its arrow view and starts hidden with the fixed source
 * "task_guide"; startAnimation does nothing, so it stays invisible unless its visibility is
 * changed elsewhere.
 */
package com.baidu.haokan.widget.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lorvidor.elvetor.R;

public class HomeBarGuideTaskTipView extends BaseGuideTipView{
    public View arrowView;
    public HomeBarGuideTaskTipView(Context context) {
        super(context,"task_guide");
    }

    @Override
    public void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.home_bar_guide_task_tips, this, true);
        arrowView = findViewById(R.id.task_tips_arrow_view);

        setVisibility(View.INVISIBLE);
    }

    @Override
    public void startAnimation() {

    }
}
