/*
 * Serializable holder for a list of audio comment beans, their total count, one separately held
 * bean, and the last requested index, which starts at 1.
 */
package com.zalretor.comment.bean;

import java.io.Serializable;
import java.util.List;

public class AudioData implements Serializable {

    public static final Object sBeanLock = new Object();

    private List<GetAudioListRsp.AudioBean> beans;
    private GetAudioListRsp.AudioBean bean;
    private int totalNum;
    private int lastRequestIndex = 1;

    public AudioData(List<GetAudioListRsp.AudioBean> beans, int totalNum) {
        this.beans = beans;
        this.totalNum = totalNum;
    }

    public int getLastRequestIndex() {
        return lastRequestIndex;
    }

    public void setLastRequestIndex(int lastRequestIndex) {
        this.lastRequestIndex = lastRequestIndex;
    }

    /**
     * Locks this instance rather than sBeanLock. It returns the stored list itself, so callers
     * that change the list change this holder's list.
     */
    public synchronized List<GetAudioListRsp.AudioBean> getBeans() {
        return beans;
    }

    public void setBeans(List<GetAudioListRsp.AudioBean> beans) {
        this.beans = beans;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public GetAudioListRsp.AudioBean getBean() {
        return bean;
    }

    public void setBean(GetAudioListRsp.AudioBean bean) {
        this.bean = bean;
    }

}
