/*
 * Maps integer action codes to the singleton logic object that handles them. Codes are grouped in
 * blocks of hundreds, one block per feature, and getLogic returns the shared getInstance() of that
 * feature's class. LogicDispatcher calls it for every request and treats a null result as an
 * unconfigured action. The factory keeps no state, so the shared instance and any separately
 * constructed one return the same answers.
 */
package com.baidu.haokan.newhaokan.logic.dispatch.factory;

import com.baidu.haokan.app.feature.subscribe.author.AuthorFeedLoader;
import com.baidu.haokan.app.feature.vlog.VlogDataCache;
import com.baidu.haokan.newhaokan.basic.utils.ObjectHashUtils;
import com.baidu.haokan.newhaokan.logic.BaseLogic;
import com.baidu.haokan.newhaokan.logic.atlas.AtlasLogic;
import com.baidu.haokan.newhaokan.logic.edit.EditDataLogic;
import com.baidu.haokan.newhaokan.logic.dynamic.DynamicLogic;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.logic.feed2.FeedLoader;
import com.baidu.haokan.newhaokan.logic.halo.HaloDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch.ResultDispatcher;
import com.baidu.haokan.newhaokan.logic.live.LiveGameLogic;
import com.baidu.haokan.newhaokan.logic.live.LiveLogic;
import com.baidu.haokan.newhaokan.logic.longvideo.LongVideoTabCache;
import com.baidu.haokan.newhaokan.logic.message.MessageManager;
import com.baidu.haokan.newhaokan.logic.subscribe.SubscribeLogic;
import com.baidu.haokan.widget.dialog.event.ActionDispatcher;

/**
 * @Description: aciton工厂，根绝每个action取对应 的处理逻辑
 */

public class ActionLogicFactory implements LogicFactory {

    /**
     * The constructor is public, so instances besides the shared one can be created; since
     * getLogic reads no fields, they behave identically.
     */
    public ActionLogicFactory() {
    }

    /**
     * Initialization-on-demand holder: INSTANCE is built when Holder is first loaded, on the first
     * getInstance call, and JVM class initialization makes that creation happen once even under
     * concurrent calls.
     */
    private static class Holder {
        private static final ActionLogicFactory INSTANCE = new
            ActionLogicFactory();

        static ActionLogicFactory getInstance() {
            return INSTANCE;
        }
    }

    public static ActionLogicFactory getInstance() {
        return Holder.getInstance();
    }

    @Override
    public BaseLogic getLogic(int action) {
        // The INVALID_INDEX sentinel is rejected with an exception up front rather than falling
        // through to the default null.
        if (action == ObjectHashUtils.INVALID_INDEX) {
            throw new IllegalArgumentException("pass in a valid action！！！");
        }

        // Each returned class must be a BaseLogic for this to compile, so these feature caches and
        // dispatchers all share that base type; e.g. action 1451 lands in the 1450–1473 run and
        // returns MessageManager.
        switch (action) {
            case 1000:
            case 1002:
            case 1003:
            case 1004:
                return IndexFeedLogic.getInstance();
            case 1100:
            case 1101:
            case 1102:
            case 1104:
                return LiveLogic.getInstance();
            case 1105:
            case 1106:
                return LiveGameLogic.getInstance();
            case 1300:
            case 1301:
            case 1302:
            case 1303:
            case 1305:
            case 1306:
            case 1307:
            case 1308:
            case 1309:
            case 1310:
            case 1311:
            case 1312:
                return SubscribeLogic.getInstance();
            // The message range spans two runs, 1400–1409 and 1450–1473; codes 1410–1449 have no
            // case and return null.
            case 1400:
            case 1401:
            case 1402:
            case 1403:
            case 1404:
            case 1405:
            case 1406:
            case 1407:
            case 1408:
            case 1409:
            case 1450:
            case 1451:
            case 1452:
            case 1453:
            case 1454:
            case 1455:
            case 1456:
            case 1457:
            case 1458:
            case 1459:
            case 1460:
            case 1461:
            case 1462:
            case 1463:
            case 1464:
            case 1465:
            case 1466:
            case 1467:
            case 1468:
            case 1469:
            case 1470:
            case 1471:
            case 1472:
            case 1473:
                return MessageManager.getInstance();
            case 1500:
            case 1501:
            case 1502:
                return EditDataLogic.getInstance();
            // Only 1600 and 1603 are mapped here; 1601 and 1602 fall to the default.
            case 1600:
            case 1603:
                return VlogDataCache.getInstance();
            case 1700:
                return DynamicLogic.getInstance();
            case 1701:
            case 1702:
            case 1703:
                return AuthorFeedLoader.getInstance();
            case 1800:
                return ResultDispatcher.getInstance();
            case 1900:
                return LongVideoTabCache.getInstance();
            case 2000:
            case 2001:
            case 2002:
                return ActionDispatcher.getInstance();
            case 2100:
            case 2101:
            case 2102:
                return FeedLoader.getInstance();
            case 2200:
            case 2201:
            case 2202:
            case 2203:
                return HaloDispatcher.getInstance();
            case 2300:
                return AtlasLogic.getInstance();
            // Any code without a case, such as 1001, 1304 or 2400, returns null, which
            // LogicDispatcher turns into an IllegalArgumentException.
            default:
                return null;
        }
    }
}
