/*
 * Handles taps on the city chooser's title-bar back button. It forwards them to the host's
 * onBackPressed only when the host is a UserinfoEditCityActivity; any other host, or none, gets no
 * action.
 */
package com.baidu.haokan.newhaokan.view.my.fragment;

import android.view.View;

import com.baidu.haokan.newhaokan.view.personalcenter.activity.UserinfoEditCityActivity;

public class EditCityChooseCityFragment$2 implements View.OnClickListener {
    public final EditCityChooseCityFragment fragment;

    public EditCityChooseCityFragment$2(EditCityChooseCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v){
        if (fragment.getActivity() != null && fragment.getActivity() instanceof UserinfoEditCityActivity){
            ((UserinfoEditCityActivity)fragment.getActivity()).onBackPressed();
        }
    }
}
