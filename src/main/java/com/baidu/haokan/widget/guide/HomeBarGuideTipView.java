/*
 * Shows a home bar tab guide whose behaviour depends on the inherited guideType. For "mv" it
 * places itself above and left of the MV tab, records the display in preferences and hides itself
 * after seven seconds; any other type makes the view GONE. initView only inflates the layout and
 * keeps the text view.
 */
package com.baidu.haokan.widget.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class HomeBarGuideTipView extends BaseGuideTipView {

    public TextView tipText;

    public HomeBarGuideTipView(Context context, String from) {
        super(context,from);
    }

    @Override
    public void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.home_bar_guide_tips, this, true);
        tipText = (TextView) findViewById(R.id.menu_tips_tv);
    }

    @Override
    public void startAnimation() {

        switch (guideType) {
            case "mv":
                // The gap scales with density: at density 3 it is 60 px, so the tip sits 60 px
                // left of the MV tab X and 180 px above its Y.
                float gap = DisplayUtils.dip2pix(mContext, 20);
                position[0] = FeedInteractionTracker.getInstance().getMvTabX() - gap;
                position[1] = FeedInteractionTracker.getInstance().getMvTabY() - gap * 3;
                setX(position[0]);
                setY(position[1]);
                Preference.setTabGuideDisplayNumber();
                Preference.setBarGuideIsShow("mv");
                // The delayed hide runs on the view's UI thread 7000 ms after the guide is placed
                // and recorded.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                    }
                }, 7000);
            break;

            default:
                // Any guideType other than "mv" takes no layout space, and no display is recorded
                // for it.
                setVisibility(GONE);
                break;
        }
}
}
