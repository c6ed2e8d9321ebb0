/*
 * Panel view inside the font-size popup that hosts a slider preset to the stored font-size level.
 * On construction it inflates its content with the application context and sets the slider index
 * from FontSizeUtils.getFontSizeLevel. It also gives the content a fixed height summed from four
 * dimension resources. A listener passed in is kept and handed to the slider, which reports index
 * changes to it.
 */
package com.baidu.swan.apps.menu.fontsize;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.swan.apps.R;
import com.baidu.swan.menu.BaseMenuView;

public class FontSizeSettingMenuView extends BaseMenuView {

    public Context mContext;

    public SliderBar sliderBar;

    public SliderBar.OnIndexChangeListener changeListener;

    public FontSizeSettingMenuView(Context context) {
        this(context, null);
    }

    public FontSizeSettingMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontSizeSettingMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only the application context is kept, so inflation and resources here do not use the
        // activity.
        mContext = context.getApplicationContext();
        init();
    }

    @Override
    public boolean allowDismiss() {
        return false;
    }

    private void init() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        View panel = inflate(mContext, R.layout.swan_app_font_setting, null);
        sliderBar = panel.findViewById(R.id.sliderbar_in_pop_window);
        // This runs before any listener is attached, so setting the initial index reports no
        // change; a stored level outside 0 to 3 is ignored and the index stays 0.
        sliderBar.setCurrentIndex(FontSizeUtils.getFontSizeLevel());
        // 计算大小
        Resources resources = mContext.getResources();
        // The height is slider padding plus title top and bottom padding plus title font size,
        // truncated to whole pixels; for example, 40.5 + 12 + 8 + 16.2 = 76.7 px becomes 76.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (
                resources.getDimension(R.dimen.font_setting_font_slider_bar_height_padding) +
                        +resources.getDimension(R.dimen.font_setting_font_title_top_padding) +
                        resources.getDimension(R.dimen.font_setting_font_title_bottom_padding) +
                        resources.getDimension(R.dimen.font_setting_font_title_font_size)
        ));
        setContentView(panel, params);
    }

    public void setOnSliderBarChangeListener(SliderBar.OnIndexChangeListener changeListener) {
        this.changeListener = changeListener;
        // Replaces any listener the slider had; later index changes from touches or
        // setCurrentIndex go to it.
        sliderBar.setChangeListener(changeListener);
    }
}
