/*
 * Keeps playback positions per video URL in memory, in one shared instance. The put methods turn
 * negative positions into 0 and narrow them to int. They then either update the head entry when
 * its URL matches or push a new head, and the get methods check only the first two entries.
 * getPlayProgress uses the player's own position first and this history second.
 */
package com.baidu.haokan.app.feature.history;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;

import java.util.ArrayList;

public class HistoryStore {
    /**
     * Newest first; it stays at two entries or fewer as long as only putLastProgress adds to it.
     */
    public ArrayList<HistoryEntity> lastPlayList;
    public ArrayList<HistoryEntity> recentPlayList;
    public HistoryEntity currentEntry;
    public HistoryEntity backupEntry ;

    /**
     * Stays null until getInstance is called with a non-null context.
     */
    public static HistoryStore sInstance;

    private HistoryStore() {
        lastPlayList = new ArrayList<HistoryEntity>();
        recentPlayList = new ArrayList<HistoryEntity>();
        currentEntry = new HistoryEntity();
        backupEntry = new HistoryEntity();
    }

    /**
     * The context is only checked for null and is not kept; once the instance exists, a call with
     * any context, even null, returns it.
     */
    public static HistoryStore getInstance(Context context) {
        if (sInstance == null && context != null) {
            synchronized (HistoryStore.class) {
                if (sInstance == null) {
                    sInstance = new HistoryStore();
                }
            }
        }
        return sInstance;
    }

    /**
     * Saving the head's URL again only updates its progress, so repeated saves for one video don't
     * grow the list. For another URL the new entry goes in front of the old head, leaving at most
     * two: with A at the head and B behind it, saving C gives C, A.
     */
    public void putRecentProgress(String url, long recent) {
        if (!TextUtils.isEmpty(url)) {
            if (recentPlayList.size() > 0) {
                HistoryEntity entity = recentPlayList.get(0);
                if (entity != null && url.equals(entity.getUrl())) {
                    entity.setPlayProgress((int)((recent < 0 ? 0 : recent)));
                    return;
                }
            }

            // keep only the most recent entry before adding the new one at the head
            while (recentPlayList.size() > 1) {
                recentPlayList.remove(1);
            }

            HistoryEntity entity = new HistoryEntity();
            entity.setUrl(url);
            entity.setPlayProgress((int)((recent < 0 ? 0 : recent)));


            recentPlayList.add(0, entity);

        }
    }

    /**
     * Returns 0 both for a URL that isn't in the first two entries and for a stored position of 0,
     * so callers can't tell the two apart.
     */
    public int getRecentProgress(String url) {
        if (!TextUtils.isEmpty(url) && recentPlayList != null && recentPlayList.size() > 0) {
            HistoryEntity entity = recentPlayList.get(0);
            if (entity != null && url.equals(entity.getUrl())) {
                return entity.getPlayProgress();
            }
            if ( recentPlayList.size() > 1) {
                entity = recentPlayList.get(1) ;
                if (entity != null && url.equals(entity.getUrl())) {
                    return entity.getPlayProgress();
                }
            }

        }

        return 0;
    }

    public void putCurrentProgress(String url, long current) {

        if (!TextUtils.isEmpty(url)) {
            if (currentEntry != null) {
                currentEntry.setUrl(url);
                currentEntry.setPlayProgress((int)((current < 0 ? 0 : current)));
            }
        }
    }

    /**
     * Afterwards hasCurrentProgress is false for every URL, because the stored progress is 0.
     */
    public void clearCurrentEntry() {
        currentEntry.setPlayProgress(0);
        currentEntry.setUrl("");
    }

    public boolean hasCurrentProgress(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return (currentEntry != null && url.equals(currentEntry.getUrl()) && currentEntry.getPlayProgress() > 0);
    }

    public void setBackupUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (backupEntry != null) {
            backupEntry.setUrl(url);
        }
    }

    /**
     * Same update-or-push rule as putRecentProgress; a single removal is enough because the list
     * holds at most two entries while only this method adds to it.
     */
    public void putLastProgress(String url, long last) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (lastPlayList.size() > 0) {
            HistoryEntity entity = lastPlayList.get(0);
            if (entity != null && url.equals(entity.getUrl())) {
                entity.setPlayProgress((int)((last < 0 ? 0 : last)));

                return;
            }
        }
        if ( lastPlayList.size() > 1) {
            lastPlayList.remove(1);
        }
        HistoryEntity entity = new HistoryEntity();
        entity.setUrl(url);
        entity.setPlayProgress((int)((last < 0 ? 0 : last)));

        lastPlayList.add(0, entity);
    }

    public int getLastProgress(String url) {
        if (!TextUtils.isEmpty(url) && lastPlayList != null && lastPlayList.size() > 0) {
            HistoryEntity entity = lastPlayList.get(0);
            if (entity != null && url.equals(entity.getUrl())) {
                return entity.getPlayProgress();
            }
            if (lastPlayList.size() > 1) {
                entity = lastPlayList.get(1);
                if (entity != null && url.equals(entity.getUrl())) {
                    return entity.getPlayProgress();
                }
            }

        }

        return 0;
    }

    /**
     * The recent history is consulted only when the player reports 0 or less. For example, player
     * 0 and a recent head for this URL at 12000 give 12000, and the last clamp keeps the result
     * from going below 0.
     */
    public long getPlayProgress (String url) {

        if (TextUtils.isEmpty(url)) {
            return 0;
        }

        // prefer the player's stored position, fall back to the recent history
        long position = HkVideoManager.getInstance().getPositionByUrl(url);
        if (position <= 0) {
            position = getRecentProgress(url);
        }

        if (position < 0) {
            position = 0;
        }
        return position;
    }
}
