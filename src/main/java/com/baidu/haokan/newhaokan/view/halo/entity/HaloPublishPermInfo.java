package com.baidu.haokan.newhaokan.view.halo.entity;

import com.baidu.haokan.framework.data.BaseData;

/**
 * What the user may do in halos (1 allowed, 0 not): publish, vote, comment; whether the user has
 * passed the exam that unlocks publishing, where to take it, the rules page and the medal's name.
 */
public class HaloPublishPermInfo extends BaseData {
    public int publish;
    public int vote;
    public int comment;
    public int passExam;
    public String examUrl = "";
    public String ruleUrl = "";
    public String medalName = "";

    public int getPublish() {
        return publish;
    }

    public void setPublish(int publish) {
        this.publish = publish;
    }

    public int getVote() {
        return vote;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getPassExam() {
        return passExam;
    }

    public void setPassExam(int passExam) {
        this.passExam = passExam;
    }

    public String getExamUrl() {
        return examUrl;
    }

    public void setExamUrl(String examUrl) {
        this.examUrl = examUrl;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }
}
