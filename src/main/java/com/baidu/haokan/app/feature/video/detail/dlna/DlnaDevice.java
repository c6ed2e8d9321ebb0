/*
 * Value holder for one cast target, known by a name and an id, with a selection flag that callers
 * set through setSelected; equality compares only id and name, so the flag never affects it.
 */
package com.baidu.haokan.app.feature.video.detail.dlna;

import android.text.TextUtils;

import com.baidu.titan.sdk.runtime.FieldHolder;

/**
 * 投屏设备
 */

public class DlnaDevice {

    public transient FieldHolder $fh;
    public String name;  //设备名称
    public String uuid;  //设备ID
    public boolean selected;//选中

    public DlnaDevice(String name, String uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument goes to Object.equals, which returns false.
        if (o == null) {
            return super.equals(o);
        }
        // TextUtils.equals treats two null strings as equal, so two devices with null id and null
        // name match.
        if (o instanceof DlnaDevice)
            return TextUtils.equals(this.uuid, ((DlnaDevice) o).uuid) && TextUtils.equals(this.name, ((DlnaDevice) o).name);
        return super.equals(o);
    }
}
