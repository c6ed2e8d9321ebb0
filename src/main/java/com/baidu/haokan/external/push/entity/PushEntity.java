/*
 * Holds one push notification's display data and validity window as a LitePal-persisted record,
 * filled either through its setters or in one pass by parse from a push Bundle. The constructor
 * sets the window to run from creation until the end of the same local day. parse fills the text,
 * media and scheme fields before the numeric style fields, and only then derives a missing video
 * id from the scheme. That order matters because the vid fallback reads notiScheme and vid as
 * parse has just set them.
 */
package com.baidu.haokan.external.push.entity;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

import java.util.Calendar;

import org.litepal.crud.DataSupport;

public class PushEntity extends DataSupport {
    public String pushId = "";
    public String vid = "";
    public String notiTitle = "";
    public String notiMessage = "";
    public String notiIcon = "";
    public String notiBg = "";
    public int notiStyle = 6;
    public int notiType = 0;
    public int notiExpand = 1;
    public String notiSound;
    public int notiPriority;
    public String notiScheme;
    public long startTime;
    public long invalidTime;

    /**
     * The window starts at the construction instant and ends at the last millisecond of that local
     * calendar day. For example, an entity created at 14:30 gets startTime at 14:30 and
     * invalidTime at 23:59:59.999 on the same day.
     */
    public PushEntity() {
        notiType = 0;
        Calendar today = Calendar.getInstance();
        startTime = today.getTimeInMillis();
        today.set(Calendar.HOUR_OF_DAY, 23);
        today.set(Calendar.MINUTE, 59);
        today.set(Calendar.SECOND, 59);
        today.set(Calendar.MILLISECOND, 999);
        invalidTime = today.getTimeInMillis();
    }

    public long getDbId() {
        return getBaseObjId();
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String id) {
        pushId = id;
    }

    public String getNotiTitle() {
        return notiTitle;
    }

    public void setNotiTitle(String title) {
        this.notiTitle = title;
    }

    public String getNotiMessage() {
        return notiMessage;
    }

    public void setNotiMessage(String message) {
        this.notiMessage = message;
    }

    public String getNotiIcon() {
        return notiIcon;
    }

    public void setNotiIcon(String icon) {
        this.notiIcon = icon;
    }

    public String getNotiBg() {
        return notiBg;
    }

    public void setNotiBg(String bg) {
        this.notiBg = bg;
    }

    public int getNotiStyle() {
        return notiStyle;
    }

    public void setNotiStyle(int style) {
        this.notiStyle = style;
    }

    public String getNotiSound() {
        return notiSound;
    }

    public void setNotiSound(String sound) {
        this.notiSound = sound;
    }

    public int getNotiPriority() {
        return notiPriority;
    }

    public void setNotiPriority(int priority) {
        this.notiPriority = priority;
    }

    public String getNotiScheme() {
        return notiScheme;
    }

    public void setNotiScheme(String scheme) {
        this.notiScheme = scheme;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long time) {
        this.startTime = time;
    }

    public long getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(long time) {
        this.invalidTime = time;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getNotiType() {
        return notiType;
    }

    public void setNotiType(int notiType) {
        this.notiType = notiType;
    }

    public int getNotiExpand() {
        return notiExpand;
    }

    public void setNotiExpand(int notiExpand) {
        this.notiExpand = notiExpand;
    }

    /**
     * @param bundle 用于协议解析
     */
    public void parse(Bundle bundle) {
        // Every string lookup defaults to "", so a key missing from the Bundle yields an empty
        // string rather than null, which the TextUtils.isEmpty checks below rely on.
        setPushId(bundle.getString("push_id", ""));
        setNotiTitle(bundle.getString("notiTitle", ""));
        setNotiMessage(bundle.getString("notiMessage", ""));
        setNotiIcon(bundle.getString("notiIcon", ""));
        setNotiBg(bundle.getString("notiBg", ""));
        // The scheme comes from the "url" key, not from a key named after the field.
        setNotiScheme(bundle.getString("url", ""));
        setVid(bundle.getString("vid", ""));
        setNotiSound(bundle.getString("notiSound", ""));
        //通知样式默认为6
        setNotiStyle(bundle.getInt("notiStyle", 6));
        // A missing priority becomes 1 here, whereas an entity that is never parsed keeps the int
        // default of 0.
        setNotiPriority(bundle.getInt("notiPriority", 1));
        // The expand default depends on the device: 1 when PushGuideHelper.isNotTvDevice() is
        // true, otherwise 0. An explicit "notiExpand" value in the Bundle overrides either
        // default.
        int defExpand = 0;
        if (PushGuideHelper.isNotTvDevice()) {
            defExpand = 1;
        }
        setNotiExpand(bundle.getInt("notiExpand", defExpand));
        // The fallback only runs when the Bundle gave no vid and a scheme is present. It pulls the
        // "vid" extra from that scheme, so a scheme without one sets vid back to "".
        if (TextUtils.isEmpty(vid) && !TextUtils.isEmpty(notiScheme)) {
            SchemeBuilder schemeBuilder = new SchemeBuilder(notiScheme, Boolean.valueOf(false));
            String vid = schemeBuilder.getExtraValue("vid", "");
            setVid(vid);
        }
    }

}
