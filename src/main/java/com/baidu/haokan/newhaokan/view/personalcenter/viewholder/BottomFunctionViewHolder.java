/*
 * Renders the bottom function area of the personal center: two fixed rows (settings and
 * help/feedback) wired in the constructor, plus rows built from a UcenterSettingConf on each bind.
 * bindData unpacks the item payload, rebuilds the dynamic rows through bindItems and then
 * reapplies skin colours. Each dynamic row either opens login or follows its own scheme. The fixed
 * rows are handled in onClick, where the help row reads the config stored by the last bind.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.newhaokan.basic.bean.SettingEntry;
import com.baidu.haokan.newhaokan.basic.bean.UcenterSettingConf;
import com.baidu.haokan.newhaokan.view.my.activity.SettingActivity;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.PersonalCenterItem;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.List;

/**
 * 个人中心 - 底部功能栏
 */

public class BottomFunctionViewHolder extends PersonalCenterViewHolder {

    public View topLine;

    public LinearLayout bottomLayout;

    public TextView setTitleView;
    public TextView helpTitleView;
    public ImageView setIconView;
    public ImageView helpIconView;

    public RelativeLayout parentLayout;

    /**
     * Config from the most recent bindItems call, possibly null; onClick reads its helpScheme.
     */
    public UcenterSettingConf functionGroup;

    public BottomFunctionViewHolder(View itemView, BaseViewHolder.OnItemClickListener clickListener) {
        super(itemView, clickListener);

        init();
    }

    /**
     * Registers this holder as the click handler for the two fixed rows, so their taps reach
     * onClick, and caches the views that applySkin recolours.
     */
    private void init() {
        findView(R.id.ll_set).setOnClickListener(this);
        findView(R.id.ll_help_feedback).setOnClickListener(this);
        parentLayout = (RelativeLayout) findView(R.id.pcenter_bottom_function_parent);
        topLine = findView(R.id.pcenter_bottom_function_topline);
        bottomLayout = (LinearLayout) findView(R.id.ll_bottom_layout);
        setTitleView = (TextView) findView(R.id.ll_set_title);
        helpTitleView = (TextView) findView(R.id.ll_help_feedback_title);
        setIconView = (ImageView) findView(R.id.ll_set_left_icon);
        helpIconView = (ImageView) findView(R.id.ll_help_left_icon);
    }

    @Override
    public void bindData(int position, PersonalCenterItem object) {
        super.bindData(position, object);

        // Anything other than a non-null UcenterSettingConf payload is bound as null, which hides
        // the dynamic rows instead of leaving an earlier item's rows visible.
        if (object != null && object.obj != null
                && object.obj instanceof UcenterSettingConf) {
            bindItems((UcenterSettingConf) object.obj);
        } else {
            bindItems(null);
        }

        // Runs after bindItems so the fixed views match the current day or night skin.
        applySkin();
    }

    public void bindItems(UcenterSettingConf functionGroup) {
        this.functionGroup = functionGroup;

        //先判断是否显示底部区域
        if(functionGroup == null || functionGroup.settingItems == null || functionGroup.settingItems.isEmpty()) {
            // Views are cleared even when hiding, so a recycled holder never keeps rows from an
            // earlier bind.
            bottomLayout.removeAllViews();
            bottomLayout.setVisibility(View.GONE);
            return;
        }

        List<SettingEntry> data = functionGroup.settingItems;

        // Cleared before rebuilding because the same holder is rebound; without this each bind
        // would append another full set of rows.
        bottomLayout.removeAllViews();
        bottomLayout.setVisibility(View.VISIBLE);

        // One params object is shared by every row: full width and a fixed 56 dp height, e.g. 112
        // px on a density-2.0 screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dip2px(mContext, 56.0F));

        int size = data.size();
        for (int i = 0; i < size; i++) {
            final SettingEntry entry = data.get(i);
            View child = null;

            // Null entries are skipped, so the number of rows can be lower than the list size.
            if(entry != null) {
                child = LayoutInflater.from(mContext).inflate(R.layout.view_personal_bottom_item, null);
                child.setLayoutParams(params);

                TextView titleView = (TextView) child.findViewById(R.id.tv_title);
                ImageView leftIcon = (ImageView) child.findViewById(R.id.iv_left_icon);

                if (!TextUtils.isEmpty(entry.title)) {
                    titleView.setText(entry.title);
                }

                // The icon URL is chosen once at bind time from the current skin mode, and an
                // empty URL for that mode hides the icon; a later mode switch needs a rebind to
                // change icons, since applySkin does not touch these rows.
                if (SkinManager.getInstance().isNightMode()) {
                    if (!TextUtils.isEmpty(entry.iconDarkMode)) {
                        ImageLoaderUtil.displayBgImage(mContext, entry.iconDarkMode, leftIcon);
                        leftIcon.setVisibility(View.VISIBLE);
                    } else {
                        leftIcon.setVisibility(View.GONE);
                    }
                } else {
                    if (!TextUtils.isEmpty(entry.icon)) {
                        ImageLoaderUtil.displayBgImage(mContext, entry.icon, leftIcon);
                        leftIcon.setVisibility(View.VISIBLE);
                    } else {
                        leftIcon.setVisibility(View.GONE);
                    }
                }

                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ImageUtils2.isFastDoubleClick()) {
                            return;
                        }
                        if(entry == null) {
                            return;
                        }
                        // Entries flagged needLogin == 1 send a logged-out user to login, passing
                        // the entry title, instead of navigating; an entry with no scheme does
                        // nothing.
                        if (entry.needLogin == 1 && !UserEntity.get().isLogin()) {
                            LoginManager.openMainLogin(mContext, "my", "", entry.title, "");
                        } else {
                            if (TextUtils.isEmpty(entry.scheme)) {
                                return;
                            }
                            new SchemeBuilder(entry.scheme).setAnim(R.anim.activity_open_enter, 0).handle(mContext);
                        }
                    }
                });

                bottomLayout.addView(child);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first, before the fast double-click guard can return.
        super.onClick(view);
        if (ImageUtils2.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_set:
                KPILog.sendClickLog("my_set", "", mTab, mTag);
                SettingActivity.start(mContext);
                break;

            case R.id.ll_help_feedback:
                KPILog.sendClickLog("help", "", mTab, mTag);

                // Help uses the bound config's helpScheme when present; with no config or an empty
                // value it falls back to the built-in feedback scheme.
                String scheme = "";
                if(functionGroup != null && !TextUtils.isEmpty(functionGroup.helpScheme)) {
                    scheme = functionGroup.helpScheme;
                }
                if (TextUtils.isEmpty(scheme)) {
                    scheme = "baidulazymelon://my/feedback/";
                }
                SchemeBuilder builder = new SchemeBuilder(scheme);
                builder.setFrom(4).handle(mContext);
                break;
        }
    }

    /**
     * Colours only the fixed views; the dynamic rows get their icons in bindItems.
     */
    private void applySkin() {
        SkinViewUtils.setGradientColor(mContext, parentLayout, R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(mContext, topLine, R.color.color_bg38);
        SkinViewUtils.setTextColor2(mContext, setTitleView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, helpTitleView, R.color.color_tx2);
        SkinViewUtils.setImageResource2(mContext, setIconView, R.drawable.image_338);
        SkinViewUtils.setImageResource2(mContext, helpIconView, R.drawable.image_339);
    }
}
