/*
 * Holds one short video's card setup as parsed from a JSON object, plus the state of its showing.
 * parseJson sets the type, both placements, the timings and the display flags, and rebuilds the
 * entry list. It gives each ShortDataEntity its index in the JSON array and copies both placements
 * onto it for logging. parseJson never touches the showing-state fields, so they keep whatever
 * callers last set. getShortToLongData picks the entry that callers mark through currentShowIndex,
 * and isSimpleCard asks that same entry.
 */
package com.baidu.haokan.widget.shorttolong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The cards a short video links to ("shortreclong"): by type a long video (1), an X card (2),
 * goods (3) or a tag (4), with one entry per card, where they show, and the state of their showing
 * (shown, closed by the user, logged).
 */
public class ShortToLongEntity implements Serializable {
    public static final long serialVersionUID = 6210543787221406311L;

    public static final int TYPE_SHORT_TO_LONG = 1;
    public static final int TYPE_SHORT_TO_X = 2;
    public static final int TYPE_SHORT_TO_EGOODS = 3;
    public static final int TYPE_SHORT_TAG = 4;

    /**
     * Where the card shows on the detail page.
     */
    public enum ShowPositionInDetail {
        BELOW_PLAYER,
        ABOVE_RECOMMEND
    }

    /**
     * Where the card shows in the feed.
     */
    public enum ShowPositionInFeed {
        BELOW_PLAYER,
        BELOW_AUTHOR
    }

    /**
     * These defaults hold until parseJson runs, and they stay if it gets null.
     */
    public int type = TYPE_SHORT_TO_LONG;
    public List<ShortDataEntity> shortDataEntities = new ArrayList<>();
    public ShowPositionInDetail showPositionInDetail = ShowPositionInDetail.BELOW_PLAYER;
    public ShowPositionInFeed showPositionInFeed = ShowPositionInFeed.BELOW_PLAYER;
    /**
     * Seconds before a goods card hides itself.
     */
    public int autoDismissDuration;
    /**
     * Seconds of play before the card shows.
     */
    public int showTime;
    public boolean isShow = true;
    public boolean isShowCloseBtn;
    public boolean isShowInFeed;
    public boolean isShowInDetail;
    public boolean isShowInFullScreen;
    public boolean loginFlag;
    public String maxLoginSuperSuccess;
    public String maxLoginHighSuccess;
    public boolean hasRecContent;
    public boolean fromFeedInterface;

    // showing state, kept with the entity while its video is on screen
    public boolean isClosedByUser;
    public boolean isAdShow;
    /**
     * -1 means no show time has been recorded yet.
     */
    public long adShowTime = -1;
    public boolean isIndexShowed;
    public boolean isDetailShowed;
    public boolean isFullScreenShowed;
    public boolean isTipViewShowing;
    public boolean isLoginShowed;
    public boolean isAlreadyLogged;
    public boolean isNeedReLogDisplay;
    /**
     * The entry on screen, or -1 for none.
     */
    public int currentShowIndex = -1;

    public void parseJson(JSONObject json) throws JSONException {
        // A null object returns before any field changes, so the previous values and entries stay.
        if (json == null) {
            return;
        }
        // A missing key gives 1. Any other number is kept as it is, so a type of 7 matches none of
        // the four isShort checks.
        type = json.optInt("type", TYPE_SHORT_TO_LONG);
        // Only the value 1 picks ABOVE_RECOMMEND. A missing key, 0 or 2 all give BELOW_PLAYER, and
        // feed_position works the same way.
        showPositionInDetail = json.optInt("detail_position", 0) == 1
                ? ShowPositionInDetail.ABOVE_RECOMMEND : ShowPositionInDetail.BELOW_PLAYER;
        showPositionInFeed = json.optInt("feed_position", 0) == 1
                ? ShowPositionInFeed.BELOW_AUTHOR : ShowPositionInFeed.BELOW_PLAYER;
        // Without the key, a goods card hides after 5 seconds.
        autoDismissDuration = json.optInt("auto_dismiss_duration", 5);
        showTime = json.optInt("show_time", 0);
        // is_show and is_show_in_detail are on when their keys are missing; every other flag is
        // off. Any value other than 1, such as 2, reads as false.
        isShow = json.optInt("is_show", 1) == 1;
        isShowCloseBtn = json.optInt("is_show_close_btn", 0) == 1;
        isShowInFeed = json.optInt("is_show_in_feed", 0) == 1;
        isShowInDetail = json.optInt("is_show_in_detail", 1) == 1;
        isShowInFullScreen = json.optInt("is_show_in_fullscreen", 0) == 1;
        loginFlag = json.optInt("login_flag", 0) == 1;
        maxLoginSuperSuccess = json.optString("max_login_super_success", "");
        maxLoginHighSuccess = json.optString("max_login_high_success", "");
        hasRecContent = json.optInt("has_rec_content", 0) == 1;
        // A fresh list, so a second parse replaces the entries rather than adding to them. Without
        // a "list" array it stays empty and hasData is false.
        shortDataEntities = new ArrayList<>();
        JSONArray list = json.optJSONArray("list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                // Array items that are not objects are skipped.
                if (item == null) {
                    continue;
                }
                ShortDataEntity entity = new ShortDataEntity();
                try {
                    entity.parseJson(item);
                } catch (JSONException e) {
                    // An entry whose own parse throws is dropped, but i still counts it, so
                    // position keeps the JSON index. For [a, bad, c], c is second in the list yet
                    // gets position 2.
                    continue;
                }
                entity.position = i;
                entity.showPositionInDetailForLog = showPositionInDetail;
                entity.showPositionInFeedForLog = showPositionInFeed;
                shortDataEntities.add(entity);
            }
        }
    }

    public boolean hasData() {
        return shortDataEntities != null && !shortDataEntities.isEmpty();
    }

    /**
     * The entry on screen, else the first; null without entries.
     */
    public ShortDataEntity getShortToLongData() {
        if (!hasData()) {
            return null;
        }
        // An index outside the list falls back to the first entry. With two entries, both -1 and 3
        // give entry 0.
        if (currentShowIndex >= 0 && currentShowIndex < shortDataEntities.size()) {
            return shortDataEntities.get(currentShowIndex);
        }
        return shortDataEntities.get(0);
    }

    public boolean isShortToLong() {
        return type == TYPE_SHORT_TO_LONG;
    }

    public boolean isShortToX() {
        return type == TYPE_SHORT_TO_X;
    }

    public boolean isShortToEgoods() {
        return type == TYPE_SHORT_TO_EGOODS;
    }

    public boolean isShortTag() {
        return type == TYPE_SHORT_TAG;
    }

    public boolean isSimpleCard() {
        ShortDataEntity data = getShortToLongData();
        return data != null && data.isSimpleCard();
    }
}
