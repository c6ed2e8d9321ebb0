/*
 * Puts placeholder header beans at the front of a comment list so that header rows show above the
 * comments.
 */
package com.zalretor.comment.util;

import com.zalretor.comment.bean.AudioData;
import com.zalretor.comment.bean.GetAudioListRsp;

import java.util.List;

public class InitUtil {


    public static boolean isNoSafe() {
        return true;
    }

    /**
     * Inserts 3 placeholders into an empty list and 2 into a non-empty one, and returns that
     * count. A null list gets none, but 3 is still returned. Only the last placeholder is a header
     * carrying the total from audioData; the others have totalNum -1. For example, [c1, c2]
     * becomes [h(-1), h(total), c1, c2] and 2 is returned. Each placeholder uses its own hashCode
     * as its comment_id.
     */
    public static int initHeader(List<GetAudioListRsp.AudioBean> audioBeans, AudioData audioData) {
        if(audioBeans == null){
            return 3;
        }
        int headerNum;
        if(audioBeans.size() == 0){
            headerNum = 3;
        }else{
            headerNum = 2;
        }
        if(headerNum == 2){
            for(int i = 0;i<headerNum;i++){
                GetAudioListRsp.AudioBean audioBean = new GetAudioListRsp.AudioBean();
                audioBean.setAudioType(GetAudioListRsp.AudioBean.AudioType.header);
                audioBean.setComment_id(audioBean.hashCode());
                //第一个
                if(i == 0){
                    audioBean.setTotalNum(-1);
                    audioBean.setHeader(false);
                }else{
                    audioBean.setHeader(true);
                    if(audioData != null){
                        audioBean.setTotalNum(audioData.getTotalNum());
                    }
                }
                audioBeans.add(i,audioBean);
            }

        }else{
            for(int i = 0;i<3;i++){
                GetAudioListRsp.AudioBean audioBean = new GetAudioListRsp.AudioBean();
                audioBean.setHeader(true);
                audioBean.setComment_id(audioBean.hashCode());
                audioBean.setAudioType(GetAudioListRsp.AudioBean.AudioType.header);
                if(i == 0 || i == 1){
                    audioBean.setTotalNum(-1);
                    audioBean.setHeader(false);
                }else{
                    audioBean.setHeader(true);
                    if(audioData != null){
                        audioBean.setTotalNum(audioData.getTotalNum());
                    }
                }
                audioBeans.add(i,audioBean);
            }
        }
        return headerNum;
    }
}
