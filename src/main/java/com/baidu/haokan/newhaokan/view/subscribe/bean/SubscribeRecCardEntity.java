/*
 * Mutable card model holding display text, links and two author lists. Both lists start empty, not
 * null, but their setters can replace them with any list, including null. A second set of setters
 * writes the same fields under other names, so each field can be written two ways and the last
 * write wins. The getters read back only through the first set of names.
 */
package com.baidu.haokan.newhaokan.view.subscribe.bean;

import java.util.ArrayList;
import java.util.List;

public class SubscribeRecCardEntity {

    public String title;
    public String content;
    public String subtitle;
    public String coverUrl;
    public String linkUrl;
    public String shareUrl;
    public String jumpScheme;
    public String iconUrl;
    public String footerText;

    /**
     * Both lists hold LoginAccountEntity records, and the getters return the stored list itself,
     * so changes made through a returned list show up in this card.
     */
    public List<LoginAccountEntity> topAuthors;
    public List<LoginAccountEntity> moreAuthors;

    public SubscribeRecCardEntity() {
        topAuthors = new ArrayList<>();
        moreAuthors = new ArrayList<>();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public List<LoginAccountEntity> getTopAuthors() {
        return topAuthors;
    }

    public void setTopAuthors(List<LoginAccountEntity> topAuthors) {
        this.topAuthors = topAuthors;
    }

    public List<LoginAccountEntity> getMoreAuthors() {
        return moreAuthors;
    }

    public void setMoreAuthors(List<LoginAccountEntity> moreAuthors) {
        this.moreAuthors = moreAuthors;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getJumpScheme() {
        return jumpScheme;
    }

    public void setJumpScheme(String jumpScheme) {
        this.jumpScheme = jumpScheme;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getFooterText() {
        return footerText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    /**
     * setButtonLogin through setSmsTips each store into an existing field: buttonLogin into
     * subtitle, buttonUnlogin into coverUrl, contactTipsImg into linkUrl, haokanListTips into
     * shareUrl, mobileListTips into jumpScheme, emptyTips into iconUrl and smsTips into
     * footerText.
     */
    public void setButtonLogin(String buttonLogin) {
        this.subtitle = buttonLogin;
    }

    public void setButtonUnlogin(String buttonUnlogin) {
        this.coverUrl = buttonUnlogin;
    }

    public void setContactTipsImg(String contactTipsImg) {
        this.linkUrl = contactTipsImg;
    }

    public void setHaokanListTips(String haokanListTips) {
        this.shareUrl = haokanListTips;
    }

    /**
     * After this call, getJumpScheme returns the tips text rather than a scheme.
     */
    public void setMobileListTips(String mobileListTips) {
        this.jumpScheme = mobileListTips;
    }

    public void setEmptyTips(String emptyTips) {
        this.iconUrl = emptyTips;
    }

    public void setSmsTips(String smsTips) {
        this.footerText = smsTips;
    }

    /**
     * Replaces topAuthors, the same list getTopAuthors returns; setMobileList below does the same
     * for moreAuthors.
     */
    public void setHaokanList(List<LoginAccountEntity> haokanList) {
        this.topAuthors = haokanList;
    }

    public void setMobileList(List<LoginAccountEntity> mobileList) {
        this.moreAuthors = mobileList;
    }
}
