/*
 * Turns the personal-center JSON response into one object of nested entities, parsing each known
 * key only when present and leaving the rest null. parse also writes to Preference: it stores the
 * blacklist flag and, after a fully successful parse, the raw JSON text, which loadFromPreference
 * later reads back and hands to parse again. A JSONException anywhere in parse discards the
 * partial result and yields null. As in the other methods, a non-null result from the static $ic
 * hook replaces the local logic.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.setting.entity.NewMsgCountEntity;
import com.baidu.haokan.app.feature.setting.entity.PopupEntity;
import com.baidu.haokan.app.feature.setting.entity.TabEntity;
import com.baidu.haokan.app.feature.setting.entity.TipsEntity;
import com.baidu.haokan.app.feature.setting.entity.UserInfoEntity;
import com.baidu.haokan.newhaokan.view.personalcenter.a.MenuGroup;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.HaloNavItem;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.widget.banner.BannerItem;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterData {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public UserInfoEntity userInfo;
    public PopupEntity popupInfo;
    public TipsEntity unloginRedBag;
    public NewMsgCountEntity msgInfo;
    public List<HaloNavItem> publishBarList;
    public List<BannerItem> banners;
    public List<TabEntity> middleBarList;
    public MenuGroup commonBar;
    public List<SettingCardEntry> topBarList;
    public UcenterSettingConf extraConfig;
    public boolean isNewStyle;
    public SchemeLink confTopBar;

    public PersonalCenterData() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        // isNewStyle is false by default; parse still sets it explicitly in every branch.
        isNewStyle = false;
    }

    public static PersonalCenterData parse(JSONObject jsonObject) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65538, null, jsonObject);
            if (result != null) {
                return (PersonalCenterData) result.objValue;
            }
        }
        // A null input gives null, not an empty object.
        if (jsonObject == null) return null;
        try {
            PersonalCenterData data = new PersonalCenterData();

            if (jsonObject.has("popup")) {
                // optJSONObject yields null when the value is not a JSON object, and that null is
                // what parseFromJson then receives.
                JSONObject jsonPopup = jsonObject.optJSONObject("popup");
                PopupEntity popupEntity = new PopupEntity();
                popupEntity.parseFromJson(jsonPopup);
                data.popupInfo = popupEntity;
            }

            if (jsonObject.has("unloginredbag")) {
                JSONObject jsonTip = jsonObject.optJSONObject("unloginredbag");
                TipsEntity tipsEntity = new TipsEntity();
                tipsEntity.parseFromJson(jsonTip);
                data.unloginRedBag = tipsEntity;
            }

            if (jsonObject.has("msg_info")) {
                JSONObject jsonMsg = jsonObject.optJSONObject("msg_info");
                NewMsgCountEntity msgCountEntity = new NewMsgCountEntity();
                msgCountEntity.parseFromJson(jsonMsg);
                data.msgInfo = msgCountEntity;
            }

            //userinfo 这个字段可能为空
            if ((jsonObject.has("userinfo") && jsonObject.optJSONObject("userinfo") != null) ||
                    (jsonObject.has("ucenter_header")) && jsonObject.optJSONObject("ucenter_header") != null ||
                    jsonObject.has("medal_info") && jsonObject.optJSONObject("medal_info") != null) {
                // Built when any one of userinfo, ucenter_header or medal_info is a JSON object;
                // all three parts are passed, absent ones as null, so only medal_info being
                // present still yields a userInfo.
                UserInfoEntity info = UserInfoEntity.fromJsonParts(jsonObject.optJSONObject("userinfo"),
                        jsonObject.optJSONObject("ucenter_header"), jsonObject.optJSONObject("medal_info"));
                data.userInfo = info;
            }

            // Must follow the userInfo step, since it writes into userInfo; new_msg_count falls
            // back to 0 when missing or not numeric.
            if (jsonObject.has("msg_info") && jsonObject.optJSONObject("msg_info") != null && data.userInfo != null) {
                data.userInfo.authorStatus = jsonObject.optJSONObject("msg_info").optInt("new_msg_count");
            }

            if (jsonObject.has("ucenter_publish_bar_conf") && jsonObject.optJSONArray("ucenter_publish_bar_conf") != null) {
                JSONArray jsonBars = jsonObject.optJSONArray("ucenter_publish_bar_conf");
                List<HaloNavItem> list = new ArrayList<>();
                for (int i = 0; i < jsonBars.length(); i++) {
                    // getJSONObject throws JSONException for an element that is not an object,
                    // which makes the whole parse return null.
                    JSONObject jsonBar = jsonBars.getJSONObject(i);
                    HaloNavItem navItem = new HaloNavItem();
                    navItem.parseFromJson(jsonBar);
                    list.add(navItem);
                }
                data.publishBarList = list;
            }

            if (jsonObject.has("act_banner")) {
                // Unlike the opt calls, getJSONArray throws when act_banner is not an array, again
                // ending the parse with null.
                JSONArray jsonArray = jsonObject.getJSONArray("act_banner");
                // An empty array leaves banners null rather than an empty list, and items for
                // which fromJson returns null are dropped.
                if (jsonArray != null && jsonArray.length() > 0) {
                    final List<BannerItem> bannerItems = new ArrayList<>();
                    int length = jsonArray.length();
                    for (int i = 0; i < length; ++i) {
                        final JSONObject bannerJson = jsonArray.getJSONObject(i);
                        final BannerItem bannerItem = BannerItem.fromJson(bannerJson);
                        if (bannerItem != null) {
                            bannerItems.add(bannerItem);
                        }
                    }
                    data.banners = bannerItems;
                }
            }

            if (jsonObject.has("ucenter_middle_bar_conf") && jsonObject.optJSONArray("ucenter_middle_bar_conf") != null) {
                JSONArray jsonLinks = jsonObject.optJSONArray("ucenter_middle_bar_conf");
                List<TabEntity> list = new ArrayList<>();
                for (int i = 0; i < jsonLinks.length(); i++) {
                    // Same rule as the publish bar: one non-object element fails the whole parse.
                    JSONObject jsonLinkItem = jsonLinks.getJSONObject(i);
                    TabEntity tabEntity = new TabEntity();
                    tabEntity.parseFromJson(jsonLinkItem);
                    list.add(tabEntity);
                }
                data.middleBarList = list;
            }

            if (jsonObject.has("ucenter_top_bar_conf")) {
                final JSONArray topBarConf = jsonObject.optJSONArray("ucenter_top_bar_conf");
                // An empty or non-array value leaves topBarList null; each element goes through
                // optJSONObject, so a non-object element reaches fromJson as null instead of
                // throwing.
                if (topBarConf != null && topBarConf.length() > 0) {
                    List<SettingCardEntry> setting_conf = new ArrayList<>();
                    for (int index = 0; index < topBarConf.length(); index++) {
                        setting_conf.add(SettingCardEntry.fromJson(topBarConf.optJSONObject(index)));
                    }
                    data.topBarList = setting_conf;
                }
            }

            if (jsonObject.has("ucenter_common_bar_conf")) {
                // getJSONObject throws if ucenter_common_bar_conf is not an object, failing the
                // parse.
                final JSONObject commonBarConf = jsonObject.getJSONObject("ucenter_common_bar_conf");
                data.commonBar = MenuGroup.fromJson(commonBarConf, "list");
                if (data.commonBar != null && commonBarConf.has("has_more")) {
                    // startIndex is read from the has_more key; both extra fields are set only
                    // when fromJson returned a group.
                    data.commonBar.startIndex = commonBarConf.optInt("has_more");
                }
                if (data.commonBar != null && commonBarConf.has("common_num")) {
                    data.commonBar.commonNum = commonBarConf.optInt("common_num");
                }
            }
            // Reads from the whole response rather than a sub-object, and runs on every parse that
            // gets this far.
            data.extraConfig = UcenterSettingConf.fromJson(jsonObject);

            if (jsonObject.has("has_blacklist")) {
                // Stored at once, even if a later step throws; a value that cannot be read as a
                // number is saved as -1.
                Preference.setBlackListStatus(jsonObject.optInt("has_blacklist", -1));
            }
            if (jsonObject.has("is_new_style")) {
                // Only 1 turns the new style on; 0, any other number or a missing key gives false,
                // e.g. 2 yields false.
                int new_style = jsonObject.optInt("is_new_style", 0);
                if (new_style == 1) {
                    data.isNewStyle = true;
                } else {
                    data.isNewStyle = false;
                }
            } else {
                data.isNewStyle = false;
            }

            if (jsonObject.has("conf")) {
                JSONObject confOption = jsonObject.optJSONObject("conf");
                if (confOption != null) {
                    if (confOption.has("ucenter_top_bar_conf")) {
                        JSONObject conf = confOption.optJSONObject("ucenter_top_bar_conf");
                        // conf is null here if the nested value is not an object, and it is passed
                        // to SchemeLink.parse as is.
                        data.confTopBar = SchemeLink.parse(conf);
                    }
                }
            }

            // Reached only when every step above succeeded, so a response that fails to parse
            // never replaces the stored copy.
            Preference.setPersonalCenterData(jsonObject.toString());

            return data;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static PersonalCenterData loadFromPreference() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65537, null);
            if (result != null) {
                return (PersonalCenterData) result.objValue;
            }
        }
        try {
            // A missing or empty stored string yields null without parsing.
            String jsonStr = Preference.getPersonalCenterData();
            if (TextUtils.isEmpty(jsonStr)) return null;
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Re-parsing also re-runs parse's side effects, so the same JSON is written back to
            // Preference.
            return parse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
