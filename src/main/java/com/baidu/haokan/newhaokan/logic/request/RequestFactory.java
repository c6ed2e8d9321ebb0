/*
 * Turns an action code into a fresh RequestInfo whose apiPath and url say where the request goes,
 * leaving the remaining fields for the caller to fill. Most codes derive url from
 * ApiConstant.getApiBase applied to the path. A few use the creator or mini base instead, and one
 * sets a literal url together with a UI prefix. Several codes share a path, and an unknown code
 * throws instead of returning an empty request.
 */
package com.baidu.haokan.newhaokan.logic.request;

import com.baidu.haokan.app.context.ApiConstant;

/**
 * Builds a {@link RequestInfo} with API path and base URL for an action code.
 */
public class RequestFactory {
  /**
   * Each call allocates a new RequestInfo, and the factory holds no fields, so requests share no
   * state through it. action, data and the other fields stay at their defaults for the caller to
   * set. A code not listed, such as 999, throws IllegalArgumentException.
   */
  public RequestInfo createRequest(int action) {
    RequestInfo ret = new RequestInfo();
    // Codes are plain ints, so a wrong number silently selects another endpoint if it happens to
    // be listed, and otherwise reaches the exception at the end.
    switch (action) {
      case 1000:
        // In this usual pattern apiPath must be assigned before url, because getApiBase receives
        // the path. Swapping the two lines would pass it null.
        ret.apiPath = "video/v1/feed";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1002:
        ret.apiPath = "video/v1/recommended";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1003:
        ret.apiPath = "comment/v1/list";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1004:
        ret.apiPath = "subscribefeed";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      // Action 1100 builds a request identical to action 1000; only the action code a caller
      // stores can tell them apart.
      case 1100:
        ret.apiPath = "video/v1/feed";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1101:
        ret.apiPath = "live/feed";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1102:
        ret.apiPath = "anchor/rank";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1104:
        ret.apiPath = "living/subauthors";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1105:
        ret.apiPath = "live/subtab";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1106:
        ret.apiPath = "live/media";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1300:
        ret.apiPath = "video/v1/feed/subscribe";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1301:
        ret.apiPath = "subscribe/v1/atlist";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      // 1302 and 1303 fall through to one path, which 1309 also uses below. Likewise, 1307 and
      // 1310 share the atlist path with 1301, and 1308 repeats the path of 1305.
      case 1302:
      case 1303:
        ret.apiPath = "subscribe/v1/attention";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1305:
        ret.apiPath = "subscribe/v1/recommend";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1306:
        ret.apiPath = "zeroton/author";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1307:
      case 1310:
        ret.apiPath = "subscribe/v1/atlist";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1308:
        ret.apiPath = "subscribe/v1/recommend";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1309:
        ret.apiPath = "subscribe/v1/attention";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1311:
        ret.apiPath = "subscribe/contacts";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1312:
        ret.apiPath = "video/SubscribeRecommend";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1400:
        ret.apiPath = "user/v1/center";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1401:
        ret.apiPath = "msgcenter/v1/msgnum";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1402:
        ret.apiPath = "video/v1/collect_record";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1403:
        ret.apiPath = "user/v1/get";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1404:
        ret.apiPath = "user/v1/updatenick";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1405:
        ret.apiPath = "user/v1/update";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1406:
        // Here and in the other constant-based cases the path comes from ApiConstant rather than a
        // literal, but url is still derived from it in the same way.
        ret.apiPath = ApiConstant.API_LIVE_USER;
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      // 1402, 1407, 1457 and 1458 all target collect_record. As with 1460 and 1465, or 1400 and
      // 1466, only the action code separates them.
      case 1407:
        ret.apiPath = "video/v1/collect_record";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1408:
        ret.apiPath = "video/v1/history_sync";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1409:
        ret.apiPath = "video/v1/video_record_delete";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1450:
        ret.apiPath = "msgcenter/comment";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1451:
        ret.apiPath = "msgcenter/fans";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1452:
        ret.apiPath = "msgcenter/like";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1453:
        // The mini API base does not take the path, so url can be set first here. The path
        // commentlist is kept only in apiPath and is not joined into url by this method.
        ret.url = ApiConstant.getMiniApiBase();
        ret.apiPath = "commentlist";
        break;
      case 1454:
        ret.apiPath = "subscribe/v1/fanslist";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1455:
        ret.apiPath = "msgcenter/likelist";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1456:
        ret.apiPath = "video/v1/manage";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1457:
        ret.apiPath = "video/v1/collect_record";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1458:
        ret.apiPath = "video/v1/collect_record";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1459:
        ret.apiPath = "video/v1/withdraw";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1460:
        ret.apiPath = "video/v1/delete";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1461:
        ret.apiPath = "goods/unbind";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1462:
        ret.apiPath = "contacts/recommend";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1463:
        ret.apiPath = "column/purchaserecord";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1464:
        ret.apiPath = "author/dynamic";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1465:
        ret.apiPath = "video/v1/delete";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1466:
        ret.apiPath = "user/v1/center";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1467:
        ret.apiPath = ApiConstant.API_COMMENT_BLACK_LIST;
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1468:
        ret.apiPath = ApiConstant.API_COMMENT_BLACK_OR_RECEIVE;
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1469:
        ret.apiPath = "video/v1/recover";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1470:
        ret.apiPath = "author/articleupdateinit";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1471:
        ret.apiPath = "author/articleupdate";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1472:
        ret.apiPath = "author/canappeal";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1473:
        ret.apiPath = "author/prompt";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1500:
        // Creator requests (1500 to 1502 and 1601 to 1603) use a base that ignores the path, so
        // for them the order of the two assignments does not matter.
        ret.url = ApiConstant.getCreatorBase();
        ret.apiPath = ApiConstant.API_CREATOR_SAVEINIT;
        break;
      case 1501:
        ret.url = ApiConstant.getCreatorBase();
        ret.apiPath = ApiConstant.API_CREATOR_PUBLISG;
        break;
      case 1502:
        ret.url = ApiConstant.getCreatorBase();
        ret.apiPath = ApiConstant.API_CREATOR_SAVE;
        break;
      case 1600:
        // 1600 sits beside the creator-based vlog codes 1601 to 1603 but uses the regular API base
        // built from its path.
        ret.apiPath = "vlog/index";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1601:
        ret.url = ApiConstant.getCreatorBase();
        ret.apiPath = "vlog/cameratemplate";
        break;
      case 1602:
        ret.url = ApiConstant.getCreatorBase();
        ret.apiPath = "vlog/topicDetail";
        break;
      case 1603:
        ret.url = ApiConstant.getCreatorBase();
        ret.apiPath = "vlog/cameratemplatelistna";
        break;
      case 1700:
        ret.apiPath = "author/v1/feed";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1701:
        ret.apiPath = "author/v1/video";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1702:
        ret.apiPath = "video/chosenlist";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1703:
        ret.apiPath = "video/miniFeed";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      // ResultDispatcher turns the JSON answer for a request carrying this action into a
      // ColumnDetail before dispatching it.
      case 1800:
        ret.apiPath = "column/detail";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 1900:
        ret.apiPath = "long/all";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 2000:
        ret.apiPath = ApiConstant.API_COMMON_POP_LIST;
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 2001:
        ret.apiPath = ApiConstant.API_COMMON_POP_CHECK;
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 2002:
        ret.apiPath = ApiConstant.API_COMMON_POP_RECEIVE;
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 2100:
        ret.apiPath = "telecast/index";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      // 2101 is accepted but sets nothing, so the returned request keeps apiPath and url null.
      case 2101:
        break;
      case 2102:
        ret.apiPath = "telecast/live";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 2200:
        ret.apiPath = "halo/list";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 2201:
        ret.apiPath = "halo/detail";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 2202:
        ret.apiPath = "halo/share";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 2203:
        ret.apiPath = "halo/delete";
        ret.url = ApiConstant.getApiBase(ret.apiPath);
        break;
      case 2300:
        // 2300 is the only case that sets uiPrefix. Its url is the bare path string rather than a
        // base from ApiConstant.
        ret.url = "knowledgeAtlas";
        ret.uiPrefix = "ui-video/";
        ret.apiPath = "knowledgeAtlas";
        break;
      default:
        // Unknown codes fail here rather than producing a request with no destination.
        throw new IllegalArgumentException("pass in a valid action\uff01\uff01\uff01");
    }
    return ret;
  }
}
