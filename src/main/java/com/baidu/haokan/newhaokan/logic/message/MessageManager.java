/*
 * Parses the answers to the user-center requests into models chosen by action code, then
 * dispatches them. A block of message actions is passed to a separate handler and not dispatched
 * here. BaseLogic calls in after a successful request; this code reads info.data as a JSON object
 * and replaces it with the parsed model on the same RequestInfo before dispatch. The dynamics
 * parser builds feed cards with the requesting page's size and tags. A content-resolver helper
 * maps a picture address to a file path.
 */
package com.baidu.haokan.newhaokan.logic.message;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.mylive.entity.MyLiveEntity;
import com.baidu.haokan.app.feature.setting.entity.UserInfoUtils;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.newhaokan.basic.bean.FavoriteLists;
import com.baidu.haokan.newhaokan.basic.bean.HotListResult;
import com.baidu.haokan.newhaokan.basic.bean.PageInfo;
import com.baidu.haokan.newhaokan.basic.bean.PersonalCenterData;
import com.baidu.haokan.newhaokan.basic.bean.UserStats;
import com.baidu.haokan.newhaokan.logic.BaseLogic;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.message2.MessageCenter;
import com.baidu.haokan.newhaokan.logic.request.EntityFactory;
import com.baidu.haokan.newhaokan.logic.request.RequestInfo;
import com.baidu.haokan.newhaokan.view.my.blacklist.CommentBlackListParser;
import com.baidu.haokan.newhaokan.view.my.entity.MySpecialColumnEntities;
import com.baidu.haokan.newhaokan.view.my.entity.MyVideoEntity;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.CoverEditInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logic of the "my" pages' requests (actions 1400 to 1473: the user center, the profile, the
 * messages, the works): it turns the answers that have a model into that model and hands every
 * answer on; the message pages' answers (1450 to 1455) are read by MessageCenter.
 */
public class MessageManager extends BaseLogic {

    private static final MessageManager INSTANCE = new MessageManager();

    public MessageManager() {
    }

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void handleResponse(RequestInfo info) {
        // Anything other than a JSON object ends the request here with no dispatch, so the page
        // gets no result.
        if (info == null || !(info.data instanceof JSONObject)) {
            return;
        }
        // The range is inclusive: 1450 through 1455 go to MessageCenter, which then handles any
        // result, and 1456 falls through to the switch.
        if (info.action >= 1450 && info.action <= 1455) {
            MessageCenter.getInstance().handleResponse(info);
            return;
        }
        JSONObject data = (JSONObject) info.data;
        // Each case replaces info.data with its model; an action with no case, such as 1402, is
        // dispatched with the JSON object unchanged.
        switch (info.action) {
            case 1400:
                info.data = PersonalCenterData.parse(data);
                break;
            case 1401:
                info.data = UserStats.parse(data);
                break;
            case 1407:
                info.data = FavoriteLists.parse(data);
                break;
            case 1403:
            case 1404:
                info.data = UserInfoUtils.parseUserInfo(data);
                break;
            case 1470:
                info.data = CoverEditInfo.fromJson(data);
                break;
            case 1406:
                info.data = MyLiveEntity.fromJson(data);
                break;
            case 1456:
                info.data = MyVideoEntity.formatWorksFromJson(data);
                break;
            case 1464:
                // info.extra is the query data set in BaseLogic.handle, so a 1464 request must
                // carry a PageInfo there for the cards' size and tags.
                info.data = dynamics(data, (PageInfo) info.extra);
                break;
            case 1463:
                info.data = MySpecialColumnEntities.parseSpecialColumnFromJson(data);
                break;
            case 1467:
                try {
                    info.data = CommentBlackListParser.parseBlackList(data);
                } catch (JSONException e) {
                    // A black list that fails to parse is still dispatched, with SUCCESS state and
                    // null data, so the listener must handle null.
                    info.data = null;
                }
                break;
            default:
                break;
        }
        // The state is the SUCCESS that BaseLogic set before calling in.
        DataDispatcher.getInstance().dispatch(info);
    }

    /** The user's dynamics (1464): "results" cards made by their tplName, "has_more" 1 while more follow, "ctime" the next cursor. */
    private static HotListResult dynamics(JSONObject data, PageInfo page) {
        HotListResult result = new HotListResult();
        JSONArray cards = data.optJSONArray("results");
        // The null check sits in the loop condition, so a missing "results" array gives an empty
        // feed list rather than a failure.
        for (int i = 0; cards != null && i < cards.length(); i++) {
            JSONObject card = cards.optJSONObject(i);
            // A forwarded card carries its inner card's tplName under content.forward_info; the
            // two names together choose the entity class.
            JSONObject forward = card.optJSONObject("content") == null ? null : card.optJSONObject("content").optJSONObject("forward_info");
            FeedEntity feed = EntityFactory.createEntity(card.optString("tplName"), forward == null ? null : forward.optString("tplName"));
            // The window size is copied before initFromJson, so the entity already has it while
            // parsing.
            feed.windowHeight = page.windowHeight;
            feed.windowWidth = page.windowWidth;
            try {
                feed.initFromJson(page.mPageTag, page.mPageTab, System.currentTimeMillis(), card);
            } catch (JSONException e) {
                // A card that fails to parse is flagged invalid and dropped below, so feeds can be
                // shorter than results: three cards with one bad give two feeds.
                feed.setInvalidFromJson(true);
            }
            if (!feed.isInvalidFromJson()) {
                result.feeds.add(feed);
            }
        }
        // errorCode holds has_more, not an error: 1 means another page follows, and ctime is the
        // cursor to request it with.
        result.errorCode = data.optInt("has_more");
        result.ctime = data.optString("ctime");
        return result;
    }

    /** The file path of a picture that the gallery gives as a content address; null when it has none. */
    public String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file address already holds the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Other addresses are looked up in the media store's data column, and the first row's
            // value is taken as the path.
            cursor = Application.get().getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // An empty stored path is reported as null, the same as no row.
                return TextUtils.isEmpty(path) ? null : path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on every path, including the early return with a
            // found path and after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
