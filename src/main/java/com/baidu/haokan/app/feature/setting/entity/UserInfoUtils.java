/*
 * Builds user profile entities from JSON and resolves region codes against the bundled citys.json
 * asset. parseUserInfo copies string fields into a UserInfoEntity. loadCities fills
 * caller-supplied province and city collections, and getCityName searches for a province or city
 * code. The asset is read as an array of provinces, each with pid, pname and a citylist of strings
 * in code-name form, and both lookups read and parse it again on every call.
 */
package com.baidu.haokan.app.feature.setting.entity;

import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.haokan.app.feature.setting.entity.UserInfoEntity.LocalBean;
import com.baidu.rm.utils.StorageUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoUtils {

    public static UserInfoEntity parseUserInfo(JSONObject jsonObject) {
        try {
            String nickName = jsonObject.optString("nickname");
            String userName = jsonObject.optString("username");
            String avatar = jsonObject.optString("avatar");
            String gender = jsonObject.optString("gender");
            String birth = jsonObject.optString("birth");
            String city = jsonObject.optString("citycode");
            String sign = jsonObject.optString("sign");
            String type = jsonObject.optString("type");
            String nickMsg = jsonObject.optString("userNickMsg");

            UserInfoEntity userInfoEntity = new UserInfoEntity();
            userInfoEntity.setNickname(nickName);
            userInfoEntity.setUsername(userName);
            userInfoEntity.setAvatar(avatar);
            // Source keys map to differently named setters: gender to setSex, birth to setBio and
            // citycode to setCity; missing keys become empty strings through optString.
            userInfoEntity.setSex(gender);
            userInfoEntity.setBio(birth);
            userInfoEntity.setCity(city);
            userInfoEntity.setSign(sign);
            /**
             * 用户类型
             */
            userInfoEntity.setType(type);
            userInfoEntity.setNickMessage(nickMsg);
            return userInfoEntity;
        } catch (Exception e) {
            // A null jsonObject throws inside the try, and this returns an entity with no fields
            // set.
            return new UserInfoEntity();
        }
    }

    public static void loadCities(List<LocalBean> localBeans, SparseArray<List<LocalBean>> stringSparseArray) {
        String jsonString = StorageUtils2.getAssertString("citys.json");
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    String provinceCode = jsonObject.optString("pid");
                    String provinceName = jsonObject.optString("pname");
                    // Each province is added even when it has no citylist or a non-numeric pid, so
                    // the list can hold provinces with no sparse array entry.
                    localBeans.add(new LocalBean(provinceCode, provinceName));
                    JSONArray citysArray = jsonObject.optJSONArray("citylist");
                    List<LocalBean> citylist = new ArrayList<>();
                    if (citysArray != null) {
                        for (int j = 0; j < citysArray.length(); j++) {
                            String city = citysArray.optString(j);
                            if (!TextUtils.isEmpty(city)) {
                                String[] citys = city.split("-");
                                // An entry such as "101-Foo" splits into code "101" and name
                                // "Foo".
                                citylist.add(new LocalBean(citys[0], citys[1]));
                            }
                        }
                        try {
                            // Cities are keyed by the province code as an int; append is fastest
                            // when codes rise in file order. A non-numeric pid drops only that
                            // province's cities.
                            stringSparseArray.append(Integer.parseInt(provinceCode), citylist);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据省市id获取城市
     */
    public static String getCityName(int type, String cityInfo) {
        String jsonString = StorageUtils2.getAssertString("citys.json");
        // An empty or null cityInfo returns "" before parsing, though the asset has already been
        // read.
        if (TextUtils.isEmpty(cityInfo))
            return "";
        String provinceName = "";
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    String provinceCode = jsonObject.optString("pid");
                    provinceName = jsonObject.optString("pname");
                    // A province's own code is checked before its cities, so a province match
                    // returns the name alone whatever type is.
                    if (provinceCode.equals(cityInfo)) {
                        return provinceName;
                    }
                    JSONArray citysArray = jsonObject.optJSONArray("citylist");
                    if (citysArray != null) {
                        for (int j = 0; j < citysArray.length(); j++) {
                            String city = citysArray.optString(j);
                            if (!TextUtils.isEmpty(city)) {
                                String[] citys = city.split("-");
                                if (cityInfo.equals(citys[0])) {
                                    // For a city match, type 1 gives "Province-City", e.g.
                                    // "Foo-Bar"; any other type gives only the name of the
                                    // province being scanned.
                                    if (type == 1)
                                        return provinceName + "-" + citys[1];
                                    return provinceName;
                                }

                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no match, or if parsing fails, this returns an empty string.
        return "";
    }
}
