/*
 * Builds paged requests for the past-shows list and parses their replies. buildParams sends the
 * caller-set route id and search time with the current page. parseResponse turns the JSON into a
 * PastShowsListInfo, advances the page and records whether more exist, so the next build asks for
 * the following page.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;

import java.util.HashMap;

import org.json.JSONObject;

public class PastShowsModel extends SubscribeModel.BaseRequest {

    public String searchTime = "";

    public PastShowsModel() {
        apiPath = "show/pastlist";
        // Paging starts at page 1, with 20 rows per page.
        mPageNumber = 1;
        mRowNumber = 20;
        canLoadMore = true;
        isLoading = false;
    }

    public void setSearchTime(String searchTime) {
        this.searchTime = searchTime;
    }

    public String routeId = "";

    public void setRouteId(String id) {

        routeId = id;
    }

    public String getRouteId() {
        return routeId;
    }

    @Override
    public HashMap<String, String> buildParams() {
        final String methodKey = "method";
        final String methodValue = "get";

        final String routeKey = "route_id";
        final String timeKey = "search_time";
        final String pnkey = "pn";

        final String dataKey = "data";

        final String routeId = this.routeId;
        final String searchTime = this.searchTime;
        final int pageCount = mPageNumber;

        // all query parameters travel as one encoded string under the "data" key
        StringBuilder sb = new StringBuilder();
        // Example: routeId "r7", an empty searchTime and page 2 give
        // "method=get&route_id=r7&search_time=&pn=2"; values are appended as they are.
        sb.append(methodKey + "=" + methodValue);
        sb.append("&" + routeKey + "=" + routeId);
        sb.append("&" + timeKey + "=" + searchTime);
        sb.append("&" + pnkey + "=" + pageCount);

        HashMap<String, String> map = new HashMap<>();
        map.put(dataKey, sb.toString());

        return map;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T parseResponse(Object response) throws Exception {

        final String hasMoreKey = "has_more";
        JSONObject json = (JSONObject) response;
        PastShowsListInfo info = PastShowsListInfo.getFromJson(json);

        // The page advances only after getFromJson returns, so a throw there leaves it unchanged.
        // A has_more that is missing or not 1 stops further loading.
        mPageNumber++;
        canLoadMore = json.optInt(hasMoreKey, 0) == 1 ? true : false;
        return (T) info;
    }
}
