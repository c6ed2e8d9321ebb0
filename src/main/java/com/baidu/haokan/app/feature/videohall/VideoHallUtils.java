/*
 * Helpers for the video hall: reordering the flat channel list around the selected channel, and
 * formatting second-based timestamps as hours and minutes.
 */
package com.baidu.haokan.app.feature.videohall;

import com.baidu.haokan.app.feature.videohall.entity.VideoHallChannelEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VideoHallUtils {


    /**
     * 将选中频道之后的元素移到列表前部，使选中频道成为最后一个
     */
    public static void moveSelectedToFront(ArrayList<VideoHallChannelEntity> channels, int selectedIndex){
        if(channels == null) return;

        int size = channels.size();
        ArrayList<VideoHallChannelEntity> tempList = new ArrayList<>();
        // Walks from the end down to index 1, removing elements until one whose index field equals
        // selectedIndex. Index 0 is never removed, so with no match the first element ends last.
        for(int i = size-1; i > 0; i--) {
            if(channels.get(i).index != selectedIndex) {
                tempList.add(0, channels.remove(i));
            }else {
                break;
            }
        }
        // Removed elements were prepended to tempList, so they return to the front in their
        // original order.
        channels.addAll(0, tempList);
    }

    public static String formatTime(long time) {
        if(time == 0) {
            return "--:--";
        }
        // time is in seconds, and 0 is handled above as unset. Formatting uses the default time
        // zone.
        Date curDate = new Date(time*1000);//秒转毫秒
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(curDate);
    }


}
