/*
 * Lets the user pick a province and then a city, and returns both to the caller as the activity
 * result. onCreate fills mProvinceList and mCitys through UserInfoUtils.loadCities, then shows a
 * province list fragment. A province click stores mChooseProvince and stacks a city list fragment,
 * named "city" on the back stack, whose data is looked up in mCitys by that province's id. A city
 * click puts both choices in a RESULT_OK intent and finishes. Back presses pop the city list if
 * one is showing, and otherwise finish.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.feature.setting.entity.UserInfoUtils;
import com.baidu.haokan.app.feature.setting.entity.UserInfoEntity;
import com.baidu.haokan.newhaokan.view.my.fragment.EditCityChooseCityFragment;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class UserinfoEditCityActivity extends BaseSwipeActivity implements EditCityChooseCityFragment.CityChooseListener  {

    public List<UserInfoEntity.LocalBean> mProvinceList = new ArrayList<>();
    /**
     * City lists keyed by numeric province id. For example, a province whose id string is "11" has
     * its cities under key 11.
     */
    public SparseArray<List<UserInfoEntity.LocalBean>> mCitys = new SparseArray<>();

    public UserInfoEntity.LocalBean mChooseProvince;
    public UserInfoEntity.LocalBean mChooseCity;

    public EditCityChooseCityFragment provinceFragment;
    public EditCityChooseCityFragment cityFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_choose);
        UserInfoUtils.loadCities(mProvinceList, mCitys);
        // After recreation the fragment manager has restored the old fragments. Popping "city" and
        // removing the old "province" fragment first leaves the container empty for the fresh
        // fragment that showFragment adds. It also means the provinceFragment and cityFragment
        // fields point at the fragments actually on screen.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            fm.popBackStackImmediate("city", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            Fragment restored = fm.findFragmentByTag("province");
            if (restored != null) {
                fm.beginTransaction().remove(restored).commitNow();
            }
        }
        showFragment("province");
    }

    @Override
    public void onFindView() {
        super.onFindView();
    }

    /**
     * 显示省或市
     * @param level “province” or “city”
     */
    private void showFragment(String level) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction bt = manager.beginTransaction();
        if (TextUtils.equals(level, "province")) {
            provinceFragment = new EditCityChooseCityFragment();
            provinceFragment.setData(mProvinceList);
            provinceFragment.setListener(this);
            provinceFragment.setArrowVisible(true);
            provinceFragment.setTitleText(getResources().getString(R.string.userinfo_editlocal_title));
            provinceFragment.setLayoutsVisible(true);
            bt.add(R.id.city_choose_fragment_container, provinceFragment, level);
        } else {
            cityFragment = new EditCityChooseCityFragment();
            cityFragment.setListener(this);
            cityFragment.setArrowVisible(false);
            cityFragment.setLayoutsVisible(false);
            // mChooseProvince must already be set, which onItemClick does before calling this.
            // Integer.parseInt throws on a non-numeric id, and SparseArray.get returns null for a
            // province with no entry.
            cityFragment.setData(mCitys.get(Integer.parseInt(mChooseProvince.getLocalId())));
            cityFragment.setTitleText(mChooseProvince.getLocalName());
            bt.add(R.id.city_choose_fragment_container, cityFragment, level);
            bt.hide(provinceFragment);
            bt.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // The name "city" lets onBackClick pop exactly this fragment. The province list is
            // added without a back-stack entry and hidden with this one, so the pop shows it again.
            bt.addToBackStack("city");
        }
        bt.commit();
    }

    @Override
    public void onItemClick(String localName, CharSequence localId, String level) {
        if (TextUtils.equals(level, "province")) {
            // The double-click guard applies only to province clicks, so two quick taps cannot
            // stack two city fragments.
            if (ImageUtils2.isFastDoubleClick()) {
                return;
            }
            // Concatenating with "" turns the CharSequence id into the String that LocalBean
            // takes.
            mChooseProvince = new UserInfoEntity.LocalBean(localName, localId + "");
            showFragment("city");
        } else {
            mChooseCity = new UserInfoEntity.LocalBean(localName, localId + "");
            Intent intent = new Intent();
            // The caller reads the choices under the keys "province" and "city".
            intent.putExtra("province",mChooseProvince);
            intent.putExtra("city",mChooseCity);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public int setTintColorId() {
        return com.baidu.ufosdk.R.color.white;
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    /**
     * The only back-stack entry this activity adds is "city", so a non-empty stack means the city
     * list is showing. Popping it inclusively returns to the province list. Any exception is
     * printed and swallowed, so that back press then has no effect.
     */
    private void onBackClick() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            if (fm != null && fm.getBackStackEntryCount() > 0) {
                fm.popBackStack("city", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void changeSkin(boolean isNightMode) {
        super.changeSkin(isNightMode);
        // Either fragment may still be null. cityFragment is not cleared after a pop, so a city
        // fragment that has been popped still receives the skin change.
        if (provinceFragment != null) {
            provinceFragment.changeSkin(isNightMode);
        }
        if (cityFragment != null) {
            cityFragment.changeSkin(isNightMode);
        }
    }
}
