/*
 * Turns a RecyclerView view type into a personal center holder, inflating the matching layout
 * against the parent. Holders for the function view (type 3) and the two login entrances (types 6
 * and 7) are also kept in fields so the adapter can reach them later. Each new creation of those
 * types overwrites its field, so only the latest instance is kept. The getters return null until
 * one has been created.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.newhaokan.view.personalcenter.view.CommonFunctionView;
import com.baidu.haokan.newhaokan.view.personalcenter.viewholder.BottomFunctionViewHolder;
import com.baidu.haokan.newhaokan.view.personalcenter.viewholder.CreativeCenterViewHolder;
import com.baidu.haokan.newhaokan.view.personalcenter.viewholder.LoginEntranceViewHolder;
import com.baidu.haokan.newhaokan.view.personalcenter.viewholder.NewLoginEntranceViewHolder;
import com.baidu.haokan.newhaokan.view.personalcenter.viewholder.PersonalCenterViewHolder;
import com.baidu.haokan.newhaokan.view.personalcenter.viewholder.ServiceCenterViewHolder;
import com.baidu.haokan.newhaokan.view.personalcenter.viewholder.UserInfoViewHolder;
import com.lorvidor.elvetor.R;

public class PersonalCenterViewHolderFactory {

    public Context mContext;
    public NewLoginEntranceViewHolder newLoginEntranceHolder;
    public CommonFunctionView functionView;
    public LoginEntranceViewHolder loginEntranceHolder;

    /**
     * The constructor is private, so this is the only way to get a factory.
     */
    public static PersonalCenterViewHolderFactory create(Context context) {
        return new PersonalCenterViewHolderFactory(context);
    }

    private PersonalCenterViewHolderFactory(Context context) {
        this.mContext = context;
    }

    public PersonalCenterViewHolder createPersonalViewHolder(ViewGroup parent, int viewType) {
        PersonalCenterViewHolder mViewHolder;
        View view;

        switch (viewType) {

            // 用户信息
            case 1:
                // attachToRoot is false because RecyclerView adds item views itself; passing
                // parent still gives the layout root parent-based layout params.
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_pcenter_user_info, parent, false);
                mViewHolder = new UserInfoViewHolder(view, null);
                break;

            // 创作中心
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_creative_center, parent, false);
                mViewHolder = new CreativeCenterViewHolder(view, null);
                break;

            // 常用功能
            case 3:
                // The function row is built in code rather than inflated, and the instance is
                // saved for getFunctionView.
                functionView = new CommonFunctionView(mContext);
                mViewHolder = new PersonalCenterViewHolder(functionView, null);
                break;

            // 服务中心
            case 4:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_pcenter_service_center, parent, false);
                mViewHolder = new ServiceCenterViewHolder(view, null);
                break;

            // 登录入口
            case 6:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_pcenter_login_entrance, parent, false);
                // Saved so the adapter's refreshLoginViews can unregister this holder's event bus.
                newLoginEntranceHolder = new NewLoginEntranceViewHolder(view, null);
                mViewHolder = newLoginEntranceHolder;
                break;

            // 旧版登录入口
            case 7:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_old_pcenter_login_entrance, parent, false);
                // Saved for the same reason; refreshLoginViews calls unregisterEvents on this
                // older entrance.
                loginEntranceHolder = new LoginEntranceViewHolder(view, null);
                mViewHolder = loginEntranceHolder;
                break;
            // Every other type, including 5 and any unknown value, falls through to the bottom
            // function card, so no view type yields null.
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_pcenter_bottom_function_card, parent, false);
                mViewHolder = new BottomFunctionViewHolder(view, null);
                break;
        }

        return mViewHolder;
    }

    public CommonFunctionView getFunctionView() {
        return functionView;
    }

    public NewLoginEntranceViewHolder getNewLoginEntranceHolder() {
        return newLoginEntranceHolder;
    }

    public LoginEntranceViewHolder getLoginEntranceHolder() {
        return loginEntranceHolder;
    }
}
