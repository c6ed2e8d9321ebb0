/*
 * Tracks the entity now playing plus a stack of earlier ones: setCurrent pushes the old current,
 * popPrevious restores the latest pushed one, and size with hasPrevious tell whether stepping back
 * is possible.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.app.feature.video.VideoEntity;

import java.util.Stack;

public class VideoHistory {

    public VideoEntity current;

    public Stack<VideoEntity> history;

    public VideoHistory() {
        history = new Stack<>();
    }

    public boolean hasPrevious() {
        return size() > 1;
    }

    public VideoEntity getCurrent() {
        if (current == null) {
            current = popPrevious();
        }
        return current;
    }

    public int size() {
        int size = 0;
        // Current is not counted again when a stack entry shares its vid, ignoring case; e.g.
        // stack [A, B] with current C gives 3, with current carrying A's vid gives 2.
        if (history != null && current != null && history.size() > 0) {
            boolean isCurrentExist = false;
            for (VideoEntity videoEntity : history) {
                if (videoEntity != null && current.vid.equalsIgnoreCase(videoEntity.vid)) {
                    isCurrentExist = true;
                    break;
                }
            }
            if (!isCurrentExist) {
                size = history.size() + (current != null ? 1 : 0);
            } else {
                size = history.size();
            }
        } else {
            size = (history == null ? 0 : history.size()) + (current != null ? 1 : 0);
        }
        return size;
    }

    public void clear() {
        current = null;
        history.clear();
    }

    public void setCurrent(VideoEntity current) {
        // Null or the same reference is ignored, so repeated calls push no duplicates.
        if (this.current == current || current == null) {
            return;
        }
        if (this.current != null) {
            history.push(this.current);
        }
        this.current = current;
    }

    public VideoEntity popPrevious() {
        // The popped entity replaces current without pushing the old one, so stepping back drops
        // it; on an empty stack current stays and null is returned.
        VideoEntity entity = history.empty() ? null : history.pop();
        if (entity != null) {
            this.current = entity;
        }
        return entity;
    }

    public Stack<VideoEntity> getHistory() {
        return history;
    }
}
