/*
 * Plays a list of SerialPlayable items in order. Items are appended with addSerialAble, and playAt
 * makes one current, registers this switcher as its completion listener, starts it and preloads
 * the item after it. When the current item completes, onSerialComplete moves to the next index,
 * and it reports null to the switch listener once the list runs out. The list, index and current
 * item are shared state, guarded by the instance lock in addSerialAble, clear, stop, destroy and
 * getSerialAt. stop resets every item and destroy releases every item; both detach listeners and
 * drop the list, so a later add starts a new one.
 */
package com.baidu.haokan.app.hkvideoplayer.advideo;

import com.baidu.rm.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SerialSwitcher implements SerialPlayable.SerialCompleteListener {
    /**
     * Null until the first add, and set back to null by stop and destroy.
     */
    public List<SerialPlayable> serialList;
    /**
     * Position of currentSerial in serialList; clear, stop and destroy set it back to 0.
     */
    public int mCurIndex;
    public SerialPlayable currentSerial;
    public SerialSwitchListener switchListener;


    /**
     * 添加顺序自动播放接口
     * @param serialable 自动播放
     */
    public void addSerialAble(SerialPlayable serialable) {
        synchronized(this) {
            if (serialList == null) {
                serialList = new ArrayList<>(3);
            }
            boolean needPreload = false;
            // Preloading is needed when the current item is the last one. For example, with
            // mCurIndex 1 and size 2, the new item lands at index 2 as the successor; the earlier
            // preloadAt(2) in playAt found nothing there.
            if (currentSerial != null && (serialList.size() == (mCurIndex + 1))) {
                needPreload = true;
            }
            serialList.add(serialable);
            if (needPreload) {
                preloadAt(mCurIndex + 1);
            }
        }
    }

    /**
     * 清空顺序自动播放
     */
    public void clear() {
        synchronized (this) {
            // Only the current item is reset here, and the other items keep their completion
            // listener.
            if (currentSerial != null) {
                currentSerial.reset();
                currentSerial = null;
            }
            if (serialList != null) {
                serialList.clear();
            }
            mCurIndex = 0;
        }
    }

    /**
     * An index out of range returns false and leaves the state unchanged. The switch listener
     * hears of the new item before playback starts, and preloading past the end does nothing.
     */
    public boolean playAt(int index) {
        SerialPlayable serialable = getSerialAt(index);
        if (serialable != null) {
            currentSerial = serialable;
            mCurIndex = index;
            if (switchListener != null) {
                switchListener.onSerialChanged(serialable);
            }
            currentSerial.setOnSerialCompleteListener(this);
            currentSerial.startPlayback();
            preloadAt(index+1);
        }
        return (serialable != null);
    }

    public void resume() {
        if (currentSerial != null) {
            currentSerial.resume2();
        }
    }

    public void stop() {
        List<SerialPlayable> list = null;
        SerialPlayable current = null;
        synchronized (this) {
            // The fields are cleared first, and the switch listener then receives the item that
            // was current, which may be null. It is only called when a list existed.
            list = serialList;
            current = currentSerial;
            serialList = null;
            currentSerial = null;
            mCurIndex = 0;
            if (list != null) {
                for (int i=0; i<list.size(); i++) {
                    SerialPlayable serialable = list.get(i);
                    serialable.setOnSerialCompleteListener(null);
                    serialable.reset();
                }
                if (switchListener != null) {
                    switchListener.onSerialStopped(current);
                }
            }
        }
    }

    public void pause() {
        if (currentSerial != null) {
            currentSerial.pause2();
        }
    }

    public void stopCurrent() {
        if (currentSerial != null) {
            currentSerial.stop2();
        }
    }

    public void pauseCurrent() {
        if (currentSerial != null) {
            currentSerial.pause2();
        }
    }

    public void resumeAndPreload() {
        if (currentSerial != null) {
            currentSerial.resume2();
        }
        // Nothing is preloaded when the current item is the last one.
        preloadAt(mCurIndex+1);
    }

    private void preloadAt(int index) {
        SerialPlayable serial = getSerialAt(index);
        if (serial != null) {
            serial.preload();
        }
    }

    public void destroy() {
        synchronized (this) {
            // Unlike stop, this calls release2 instead of reset and does not notify the switch
            // listener.
            List<SerialPlayable> list = serialList;
            serialList = null;
            currentSerial = null;
            mCurIndex = 0;
            if (list != null) {
                for (int i=0; i<list.size(); i++) {
                    SerialPlayable serialable = list.get(i);
                    serialable.setOnSerialCompleteListener(null);
                    serialable.release2();
                }
            }
        }
    }

    @Override
    public boolean onSerialComplete(SerialPlayable serialable) {
        // A completion from an item that is not current returns false, so it never advances the
        // sequence.
        if (serialable != getCurrentSerialAble()) {
            LogUtils.warn("warn", "PlayControlerSerialSwitcher.onSerialComplete with other serialAble " + serialable);
            return false;
        }
        // For example, with mCurIndex 2 and three items, playAt(3) returns false and the listener
        // gets null. currentSerial then stays on the finished item.
        boolean hasNext = playAt(mCurIndex + 1);
        if (hasNext == false) {
            if (switchListener != null) {
                switchListener.onSerialChanged(null);
            }
        }
        return hasNext;
    }

    public boolean hasNextPlayable() {
        if (serialList == null) {
            return false;
        }
        if (mCurIndex +1 > serialList.size()) {
            return false;
        }
        // Only items after the current one are checked for isPlayable. onSerialComplete itself
        // advances without this check.
        for (int i=(mCurIndex+1); i<serialList.size(); i++) {
            SerialPlayable next = getSerialAt(i);
            if (next != null && next.isPlayable()) {
                return true;
            }
        }
        return false;
    }

    public SerialPlayable getSerialAt(int position) {
        synchronized (this) {
            // Returns null when there is no list, or when the position is negative or past the
            // end.
            return (serialList == null || position < 0 || position >= serialList.size() ? null : serialList.get(position));
        }
    }

    public int getSize() {
        return (serialList != null ? serialList.size() : 0);
    }

    public List<SerialPlayable> getSerialList() {
        // Returns the live list itself, or null after stop or destroy.
        return serialList;
    }

    public SerialPlayable getCurrentSerialAble() {
        return currentSerial;
    }

    public void setOnSerialSwitchListener(SerialSwitchListener listener) {
        switchListener = listener;
    }

    public static interface SerialSwitchListener {

        /**
         * 改变播放路径时
         * @param currentSerialable 改变后的路径
         */
        void onSerialChanged(SerialPlayable currentSerialable);

        /**
         * 播放停止
         * @param stoppedSerialable 停止的播放路径
         */
        void onSerialStopped(SerialPlayable stoppedSerialable);
    }
}
