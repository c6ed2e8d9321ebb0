/*
 * A header link plus the setting entries shown under it.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.bean;

import android.text.TextUtils;

import com.baidu.haokan.newhaokan.basic.bean.SchemeLink;
import com.baidu.haokan.newhaokan.basic.bean.SettingCardEntry;

import java.util.List;

public class PersonalCenterSection {

    public SchemeLink header;
    public List<SettingCardEntry> items;

    /**
     * Needs a header with a non-empty title and scheme URL. Items are not checked, so a valid
     * section may have null or no entries.
     */
    public boolean isValid() {
        return header != null
                && !TextUtils.isEmpty(header.title)
                && !TextUtils.isEmpty(header.schemeUrl);
    }
}
