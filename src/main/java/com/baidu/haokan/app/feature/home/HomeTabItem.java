/*
 * Holds one bottom-bar tab's data, built either from a tab id, titles and a style array, or by
 * parsing JSON. Both paths fill icon URLs and colours through applyStyles, then ask
 * BottomBarManager for the tab index and create the tab view last, so the view sees a fully filled
 * item.
 */
package com.baidu.haokan.app.feature.home;

import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.view.bottombar.TabItemView;

import org.json.JSONObject;

public class HomeTabItem {

    public String tabId;
    public String titleOn;
    public String titleOff;
    public String url;
    public String magicImage;
    public String scheme;
    public int magicStyle;
    public String normalIconUrl;
    public String selectedIconUrl;
    public String normalColor;
    public String selectedColor;
    public TabItemView tabView;
    public int tabIndex;
    public String logExt;
    public String subTabId;

    public HomeTabItem() {
        magicStyle = 0;
        normalIconUrl = "";
        selectedIconUrl = "";
        normalColor = "";
        selectedColor = "";
    }

    /**
     * super() here is Object's, so the same empty defaults are set again; a style array of the
     * wrong length leaves them empty.
     */
    public HomeTabItem(String tabId, String titleOn, String titleOff, String[] styles) {
        super();
        magicStyle = 0;
        normalIconUrl = "";
        selectedIconUrl = "";
        normalColor = "";
        selectedColor = "";

        this.tabId = tabId;
        this.titleOn = titleOn;
        this.titleOff = titleOff;
        this.magicStyle = 0;
        applyStyles(styles);
        BottomBarManager bbm = BottomBarManager.getInstance();
        tabIndex = bbm.getTabIconRes(tabId);
        tabView = bbm.createTabView(Application.get(), this);
    }


    /**
     * Only exactly four entries are applied, in the order normal icon, selected icon, normal
     * colour, selected colour; null or any other length keeps the current values.
     */
    public void applyStyles(String[] styles) {
        if (styles != null && styles.length == 4) {
            normalIconUrl = styles[0];
            selectedIconUrl = styles[1];
            normalColor = styles[2];
            selectedColor = styles[3];
        }
    }

    /**
     * Returns true only when the data is valid and the view was created; on false, fields already
     * read stay set and no view is built.
     */
    public boolean parseFromJson(JSONObject json) {
        try {
            tabId = json.optString("tabId");
            //防止没有tabId的非法数据
            if (TextUtils.isEmpty(tabId)) {
                return false;
            }
            magicStyle = json.optInt("magicStyle", 0);
            titleOn = json.optString("titleOn");
            titleOff = json.optString("titleOff");
            scheme = json.optString("scheme");
            url = json.optString("url");
            magicImage = json.optString("magicImage");
            // Style 0 takes icons and colours from the manager's resources for this tab id and
            // needs both titles; style 1 needs an image and a scheme.
            if (magicStyle == 0) {
                String[] styles = BottomBarManager.getInstance().getTabResources(tabId);
                if (styles != null) {
                    applyStyles(styles);
                    // 空串则为非法数据
                    if (TextUtils.isEmpty(titleOn) || TextUtils.isEmpty(titleOff)) {
                        return false;
                    }
                } else {
                    return false;
                }
            } else if (magicStyle == 1) {
                if (TextUtils.isEmpty(magicImage)) {
                    return false;
                }
                if (TextUtils.isEmpty(scheme)) {
                    return false;
                }
            } else {
                return false;
            }
            logExt = json.optString("logExt");
            subTabId = json.optString("subTabId");

            BottomBarManager bbm = BottomBarManager.getInstance();
            tabIndex = bbm.getTabIconRes(tabId);
            tabView = bbm.createTabView(Application.get(), this);
            return true;
        } catch (Exception ex) {
        }
        return false;
    }
}
