/*
 * Keeps in memory one message list per integer type: comment, fans and like for 0, 1 and 2, going
 * by the titles and query types. Per-type paging timestamps are kept in Preference. handleResponse
 * parses server responses by action and forwards them to DataDispatcher. loadMessages builds a
 * QueryParams from the load type and the stored times, then calls NewsRepository.loadAsync. Its
 * callback converts the items, replaces or appends the cached list, moves the stored times on and
 * reports hasMore. The maps are built in initPreferences, which runs from the constructor and from
 * clearData. Methods that touch the lists do nothing while messagesByType is null.
 */
package com.baidu.haokan.newhaokan.logic.message2;

import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.land.comment.CommentJsonParser;
import com.baidu.haokan.app.feature.setting.entity.MessageEntity;
import com.baidu.haokan.app.feature.setting.newscache.NewsItem;
import com.baidu.haokan.app.feature.setting.newscache.NewsPage;
import com.baidu.haokan.app.feature.setting.newscache.NewsRepository;
import com.baidu.haokan.app.feature.setting.newscache.QueryParams;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.logic.BaseLogic;
import com.baidu.haokan.newhaokan.logic.request.RequestInfo;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.preference.Preference;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MessageCenter extends BaseLogic {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public boolean isLoading;
    /**
     * A single flag shared by all types, overwritten by whichever load finished last.
     */
    public boolean mHasMore;
    /**
     * Maps type to its cached list. It stays null until initPreferences gets past its Preference
     * and resource calls. Lists are created on demand by initList.
     */
    public HashMap<Integer, List<MessageEntity>> messagesByType;
    /**
     * Filled only for types 0, 1 and 2.
     */
    public HashMap<Integer, String> titlesByType;

    private static class InstanceHolder {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public static MessageCenter instance;

        static {
            ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
            InterceptResult result;
            if (interceptable == null || (result = interceptable.invokeClinit(1291067776, "Lcom/baidu/haokan/newhaokan/logic/i/a$a;")) == null) {
                InstanceHolder.instance = new MessageCenter();
            } else {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(1291067776, "Lcom/baidu/haokan/newhaokan/logic/i/a$a;");
                } else {
                    InstanceHolder.instance = new MessageCenter();
                }
            }
        }

        public static MessageCenter getInstance() {
            return InstanceHolder.instance;
        }
    }

    public interface Callback2 {
        void onFailure(String message);

        void onResult(boolean hasMore);
    }

    /**
     * Static accessors used by the anonymous load callback. setHasMore returns the value it
     * stored.
     */
    public static boolean hasMore(MessageCenter messageCenter) {
        return messageCenter.mHasMore;
    }

    public static boolean setHasMore(MessageCenter messageCenter, boolean hasMore) {
        messageCenter.mHasMore = hasMore;
        return hasMore;
    }

    private MessageCenter() {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int maskedFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        // The maps are nulled first, so if initPreferences throws before assigning them, every
        // list method treats the cache as absent.
        this.isLoading = false;
        this.messagesByType = null;
        this.titlesByType = null;
        initPreferences();
    }

    public static MessageCenter getInstance() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(65540, null);
            if (invokeV != null) {
                return (MessageCenter) invokeV.objValue;
            }
        }
        return InstanceHolder.getInstance();
    }

    @Override // com.baidu.haokan.newhaokan.logic.BaseLogic
    public void handleResponse(RequestInfo requestInfo) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048579, this, requestInfo) == null) {
            // Unlike some other handlers, a null request or null data is dropped here without
            // dispatching.
            if (requestInfo == null) {
                return;
            }
            JSONObject data = (JSONObject) requestInfo.data;
            if (data == null) {
                return;
            }
            int action = requestInfo.action;
            // Actions 1450, 1451 and 1452 become NewsPage objects tagged with the matching
            // msgcenter query type. Action 1453 goes through the comment parser. 1454, 1455 and
            // any unlisted action keep the raw JSONObject.
            if (action != 1452) {
                switch (action) {
                    case 1450:
                        requestInfo.data = NewsPage.parse(data, "msgcenter/comment");
                        break;
                    case 1451:
                        requestInfo.data = NewsPage.parse(data, "msgcenter/fans");
                        break;
                    case 1453:
                        requestInfo.data = CommentJsonParser.parseComment(data);
                        break;
                    case 1454:
                        requestInfo.data = data;
                        break;
                    case 1455:
                        requestInfo.data = data;
                        break;
                }
            } else {
                requestInfo.data = NewsPage.parse(data, "msgcenter/like");
            }
            // Reached for every action once data is non-null, parsed or not.
            DataDispatcher.getInstance().dispatch(requestInfo);
        }
    }

    /**
     * Only fills timestamps that are missing, so values already stored survive both construction
     * and clearData. Missing end times are seeded for types 0, 1, 2 and 5, and missing begin times
     * for types 0, 1, 2, 5 and 3.
     */
    private void initPreferences() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65541, this) == null) {
            try {
                // one week ago, in microseconds
                long currentTimeMillis = (System.currentTimeMillis() - 604800000) * 1000;
                if (Preference.getLoadMessageEndTime(0) == null) {
                    Preference.putLoadMessageEndTime(0, String.valueOf(currentTimeMillis));
                }
                if (Preference.getLoadMessageEndTime(1) == null) {
                    Preference.putLoadMessageEndTime(1, String.valueOf(currentTimeMillis));
                }
                if (Preference.getLoadMessageEndTime(2) == null) {
                    Preference.putLoadMessageEndTime(2, String.valueOf(currentTimeMillis));
                }
                if (Preference.getLoadMessageEndTime(5) == null) {
                    Preference.putLoadMessageEndTime(5, String.valueOf(currentTimeMillis));
                }
                if (Preference.getLoadMessageBeginTime(0) == null) {
                    Preference.putLoadMessageBeginTime(0, String.valueOf(currentTimeMillis));
                }
                if (Preference.getLoadMessageBeginTime(1) == null) {
                    Preference.putLoadMessageBeginTime(1, String.valueOf(currentTimeMillis));
                }
                if (Preference.getLoadMessageBeginTime(2) == null) {
                    Preference.putLoadMessageBeginTime(2, String.valueOf(currentTimeMillis));
                }
                if (Preference.getLoadMessageBeginTime(5) == null) {
                    Preference.putLoadMessageBeginTime(5, String.valueOf(currentTimeMillis));
                }
                if (Preference.getLoadMessageBeginTime(3) == null) {
                    Preference.putLoadMessageBeginTime(3, String.valueOf(currentTimeMillis));
                }
                // A new empty map replaces any cached lists, which is how clearData drops all
                // messages while the stored paging times stay as they were.
                this.titlesByType = new HashMap<>();
                this.titlesByType.put(0, Application.get().getResources().getString(R.string.message_commit));
                this.titlesByType.put(1, Application.get().getResources().getString(R.string.message_fans));
                this.titlesByType.put(2, Application.get().getResources().getString(R.string.message_like));
                this.messagesByType = new HashMap<>();
            } catch (Exception e) {
                // The failure is only shown as a toast, and any map not yet assigned keeps its
                // previous value.
                MToast.showToastMessage(e.getLocalizedMessage());
            }
        }
    }

    /**
     * Installs a fresh empty list, replacing any list already there, so callers first check that
     * none exists.
     */
    private void initList(int type) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeI(65542, this, type) == null) && this.messagesByType != null) {
            this.messagesByType.put(Integer.valueOf(type), new ArrayList());
        }
    }

    /**
     * newsPage and its list must be non-null. Results only reach the cache and preferences if
     * callback is non-null.
     */
    public void loadMessages(NewsPage newsPage, final int type, final String loadType, final Callback2 callback) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeLILL(1048578, this, newsPage, type, loadType, callback) == null) && this.messagesByType != null) {
            if (this.messagesByType.get(Integer.valueOf(type)) == null) {
                initList(type);
            }
            final List<MessageEntity> list = this.messagesByType.get(Integer.valueOf(type));
            final QueryParams queryParams = new QueryParams();
            // Chooses the time window by loadType. With "2", beginTime is the stored begin time.
            // With "1", beginTime is also the stored begin time, except that it becomes the stored
            // end time when the stored begin time is "0". With "3", endTime is the stored end
            // time. Any other value sets beginTime to the stored end time.
            if (!TextUtils.equals(loadType, "2") && (!TextUtils.equals(loadType, "1") || "0".equals(Preference.getLoadMessageBeginTime(type)))) {
                if (TextUtils.equals(loadType, "3")) {
                    queryParams.endTime = Preference.getLoadMessageEndTime(type);
                } else {
                    queryParams.beginTime = Preference.getLoadMessageEndTime(type);
                }
            } else {
                queryParams.beginTime = Preference.getLoadMessageBeginTime(type);
            }
            // Other types leave queryParams.type unset.
            if (type == 0) {
                queryParams.type = "msgcenter/comment";
            } else if (type == 1) {
                queryParams.type = "msgcenter/fans";
            } else if (type == 2) {
                queryParams.type = "msgcenter/like";
            }
            // A page that already holds items continues from its nextBeginTime. Otherwise the id
            // is parsed from beginTime, or from endTime when beginTime is empty, as it is for
            // loadType "3". Long.parseLong throws NumberFormatException if the chosen string is
            // null or not numeric.
            if (newsPage.list.size() > 0) {
                queryParams.id = newsPage.nextBeginTime;
            } else if (!TextUtils.isEmpty(queryParams.beginTime)) {
                queryParams.id = Long.parseLong(queryParams.beginTime);
            } else {
                queryParams.id = Long.parseLong(queryParams.endTime);
            }
            queryParams.uid = UserEntity.get().uid;
            // The callback uses the list captured above. If clearData replaces the map before the
            // load finishes, the results go into the old list rather than the new map.
            NewsRepository.getInstance().loadAsync(newsPage, queryParams, new NewsRepository.LoadCallback() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override // com.baidu.haokan.app.feature.setting.newscache.NewsRepository.LoadCallback
                public void onLoaded(NewsPage newsPage) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeL(1048576, this, newsPage) == null) {
                        if (callback == null) {
                            return;
                        }
                        // A null page is reported with the query parameters' string form as the
                        // message.
                        if (newsPage == null) {
                            callback.onFailure(queryParams.toString());
                            return;
                        }
                        List<NewsItem> items = newsPage.list;
                        // When the page's list is null, neither callback method is called and
                        // nothing is updated.
                        if (items != null) {
                            MessageCenter.setHasMore(MessageCenter.this, newsPage.hasMore);
                            ArrayList entities = new ArrayList();
                            for (int i = 0; i < items.size(); i++) {
                                NewsItem item = items.get(i);
                                MessageEntity messageEntity = null;
                                if (item != null) {
                                    try {
                                        // The type picks the JSON converter. For any other type
                                        // the entity stays null and the item is dropped, and an
                                        // item whose conversion throws is skipped after printing
                                        // the trace.
                                        if (type == 2) {
                                            messageEntity = MessageEntity.jsonLike2Bean(item.ext);
                                        } else if (type == 1) {
                                            messageEntity = MessageEntity.jsonFans2Bean(item.ext);
                                        } else if (type == 0) {
                                            messageEntity = MessageEntity.jsonComment2Bean(item.ext);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (messageEntity != null) {
                                    entities.add(messageEntity);
                                }
                            }
                            // Load types "1" and "2" replace the cached list. Every other load
                            // type appends to it.
                            if (loadType.equals("2") || loadType.equals("1")) {
                                list.clear();
                                list.addAll(entities);
                            } else {
                                list.addAll(entities);
                            }
                            String loadMessageBeginTime = Preference.getLoadMessageBeginTime(type);
                            Preference.getLoadMessageEndTime(type);
                            // A missing or unparsable stored begin time counts as 0, so any
                            // non-zero nextBeginTime will be stored.
                            long storedBeginTime = 0;
                            try {
                                storedBeginTime = Long.parseLong(loadMessageBeginTime);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The begin time only moves forward. With 500 stored, a next value of
                            // 800 stores 800, while 300 or 0 leaves 500.
                            if (newsPage.nextBeginTime != 0 && newsPage.nextBeginTime > storedBeginTime) {
                                Preference.putLoadMessageBeginTime(type, String.valueOf(newsPage.nextBeginTime));
                            }
                            // The end time is saved only while more pages remain, so the final
                            // page does not overwrite it.
                            if (newsPage.nextEndTime != 0 && MessageCenter.hasMore(MessageCenter.this)) {
                                Preference.putLoadMessageEndTime(type, String.valueOf(newsPage.nextEndTime));
                            }
                            callback.onResult(MessageCenter.hasMore(MessageCenter.this));
                        }
                    }
                }

                @Override // com.baidu.haokan.app.feature.setting.newscache.NewsRepository.LoadCallback
                public void onFailure(String message) {
                    // A repository failure leaves the cached list and the stored times unchanged.
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeL(1048577, this, message) == null) {
                        Callback2 listener = callback;
                        if (listener != null) {
                            listener.onFailure(message);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the cached list itself, not a copy. It is null when the map is absent or the type
     * was never loaded or added.
     */
    public List<MessageEntity> getMessages(int type) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048581, this, type)) != null) {
            return (List) invokeI.objValue;
        }
        if (this.messagesByType == null) {
            return null;
        }
        return this.messagesByType.get(Integer.valueOf(type));
    }

    /**
     * Returns 0 when the type has no list.
     */
    public int getMessageCount(int type) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048582, this, type)) != null) {
            return invokeI.intValue;
        }
        if (getMessages(type) == null) {
            return 0;
        }
        return getMessages(type).size();
    }

    public void clearData() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048580, this) == null) {
            initPreferences();
        }
    }

    /**
     * appId must be non-null. Every entry in the type 1 and type 3 lists whose app id matches gets
     * followState. Entries with a null app id simply do not match.
     */
    public void updateFollowState(String appId, int followState) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeLI(1048576, this, appId, followState) == null) && this.messagesByType != null) {
            if (this.messagesByType.get(1) != null) {
                int index = 0;
                while (index < this.messagesByType.get(1).size()) {
                    if (appId.equals(this.messagesByType.get(1).get(index).getAppId())) {
                        this.messagesByType.get(1).get(index).setIsfollow(followState);
                    }
                    index++;
                }
            }
            if (this.messagesByType.get(3) != null) {
                for (int index = 0; index < this.messagesByType.get(3).size(); index++) {
                    if (appId.equals(this.messagesByType.get(3).get(index).getAppId())) {
                        this.messagesByType.get(3).get(index).setIsfollow(followState);
                    }
                }
            }
        }
    }

    /**
     * Empties the list but keeps it in the map. Nothing happens when the type has no list.
     */
    public void clearType(int type) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeI(1048583, this, type) == null) && this.messagesByType != null && this.messagesByType.get(Integer.valueOf(type)) != null) {
            this.messagesByType.get(Integer.valueOf(type)).clear();
        }
    }

    /**
     * Creates the type's list on first use and then appends the entity. Nothing is added while the
     * map is null.
     */
    public void addMessage(int type, MessageEntity messageEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeIL(1048577, this, type, messageEntity) == null) {
            if (this.messagesByType != null && this.messagesByType.get(Integer.valueOf(type)) == null) {
                initList(type);
            }
            List<MessageEntity> list = null;
            if (this.messagesByType != null) {
                list = this.messagesByType.get(Integer.valueOf(type));
            }
            if (list != null) {
                list.add(messageEntity);
            }
        }
    }
}
