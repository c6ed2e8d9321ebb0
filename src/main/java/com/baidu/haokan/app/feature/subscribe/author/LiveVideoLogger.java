/*
 * Sends analytics for an author's live-video list. It sends a display log for the author page,
 * show logs for list items up to a given position, and a read log when a live item is clicked. The
 * only state, maxLoggedIndex, records the highest list position already logged, so logShowRange
 * reports each position once for each logger instance. Item fields from AuthorVideoItem are copied
 * into a JSONObject and handed to KPILog.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.rm.utils.EncodeUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveVideoLogger {
    /**
     * -1 means nothing has been logged yet, so the first range starts at position 0.
     */
    public int maxLoggedIndex = -1;

    public void sendAuthorDisplayLog(String authorId) {
        final JSONObject ext = new JSONObject();
        try {
            ext.put("author_id", authorId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        KPILog.sendDisplayLog("live", "tag", "authordetail", "live", ext);
    }

    public void logShowRange(int end, ArrayList<AuthorVideoItem> list, String from, String authorId) {
        // Falls back to the current maximum when no position in the range exists in the list.
        int lastLoggedIndex = maxLoggedIndex;
        for (int i = maxLoggedIndex + 1; i <= end; i++) {
            // Positions past the end of the list are skipped but not recorded, so they are logged
            // on a later call once the list has grown. For example, with maxLoggedIndex -1, end 3
            // and two items, positions 0 and 1 are logged and maxLoggedIndex becomes 1; a later
            // call with end 5 and six items logs positions 2 through 5.
            if (i < list.size()) {
                logShow(i, list.get(i), from, authorId);
                lastLoggedIndex = i;
            }
        }
        maxLoggedIndex = Math.max(maxLoggedIndex, lastLoggedIndex);
    }

    private void logShow(int i, AuthorVideoItem authorVideoItem, String from, String authorId) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("videotype", "live");
            ext.put("disting_type", "live");
            ext.put("author", authorVideoItem.author);
            ext.put("postindex", authorVideoItem.index);
            // index is the 1-based list position, while postindex is the item's own index field.
            ext.put("index", i + 1);
            ext.put("vid", authorVideoItem.vid);
            ext.put("entry", from);
            ext.put("author_id", authorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KPILog.sendShowLog("", "authordetail", "live", ext);
    }

    public void sendLiveVideoClickLog(int index, AuthorVideoItem item, String entrance, String authorId) {
        JSONObject extOject = new JSONObject();
        try {
            extOject.put("author", item.author);
            extOject.put("entry", "author");
            extOject.put("type", "live");
            extOject.put("vtime", item.duration);
            extOject.put("index", index + 1);
            extOject.put("postindex", item.index);
            extOject.put("rec_type", item.recType);
            extOject.put("vid", item.vid);
            extOject.put("tplname", "live");
            extOject.put("is_fullscreen", 0);
            extOject.put("videotype", "live");
            extOject.put("is_followed", item.isSubscribe ? 1 : 0);
            // Items with isBaijia set get a fixed group of extra fields plus the title, short url,
            // dtime, ctk and pv id; other items only get is_bjh 0.
            if (!item.isBaijia) {
                extOject.put("is_bjh", 0);
            } else {
                extOject.put("is_bjh", 1);
                extOject.put("distribute_id", 24);
                extOject.put("traffic_type", 1);
                extOject.put("media_id", "b4d5e73e");
                extOject.put("page_type", 1);
                extOject.put("content_account_type", 1);
                extOject.put("content_platform_id", 3);
                extOject.put("stay_time", 0);
                extOject.put("log_type", 1);
                extOject.put("content_title", item.title);
                extOject.put("video_short_url", item.videoShortUrl);
                extOject.put("dtime", item.dtime);
                extOject.put("ctk", item.ctk);
                extOject.put("pv_id", item.pvid);
            }

            extOject.put("is_pay", item.extraFlag);
            // modality reflects whether YoungModeManager reports young mode at the time of the
            // click.
            String modality = YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model";
            extOject.put("modality", modality);
            extOject.put("is_auto", 1);
            extOject.put("url", item.url);
            // The JSON built so far is passed through EncodeUtils and added as atd, so atd covers
            // every field put before this line but not itself.
            String encodingStr = new String(EncodeUtils.encode(extOject.toString().getBytes()));
            extOject.put("atd", encodingStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KPILog.sendReadLog(null, entrance, authorId, extOject);
    }
}
