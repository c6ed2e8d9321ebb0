/*
 * Singleton request handler for the atlas feature: handle() turns a QueryBuilder into a
 * RequestInfo through RequestFactory and sends it with HttpPoolManager, and handleResponse()
 * reshapes the JSON reply before passing it to DataDispatcher. For action 2300 the raw JSONObject
 * in requestInfo.data is replaced by an AtlasListData holding an optional header, the parsed list
 * entities and paging fields, so consumers of that action receive the parsed object rather than
 * JSON. A query whose uniqueId is already marked as requesting is not sent again. The constructor,
 * getInstance, handle and handleResponse first consult the static $ic interceptor when it is set,
 * and may let it take over.
 */
package com.baidu.haokan.newhaokan.logic.atlas;

import android.text.TextUtils;

import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.GsonUtil;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.BaseLogic;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.request.RequestFactory;
import com.baidu.haokan.newhaokan.logic.request.RequestInfo;
import com.baidu.haokan.newhaokan.view.videoatlas.entity.AtlasBaseEntity;
import com.baidu.haokan.newhaokan.view.videoatlas.entity.AtlasEntityFactory;
import com.baidu.haokan.newhaokan.view.videoatlas.entity.AtlasListData;
import com.baidu.haokan.newhaokan.view.videoatlas.entity.BKHeaderEntity;
import com.baidu.rm.utils.LogUtils;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AtlasLogic extends BaseLogic {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Lazy holder: INSTANCE is created only when this nested class is first initialized, which the
     * JVM does once, on the first call to AtlasLogicHolder.getInstance.
     */
    private static class AtlasLogicHolder {
        public static AtlasLogic INSTANCE;
        public static Interceptable $ic;
        public transient FieldHolder $fh;

        static {
            ClassClinitInterceptable clinitInterceptable = ClassClinitInterceptorStorage.$ic;
            // A registered class-init interceptor may supply an $ic for this holder and, when bit
            // 1 of its flags is set, take over initialization; the labeled block is then left
            // early and INSTANCE is not assigned here.
            init: {
                if (clinitInterceptable != null) {
                    InterceptResult invokeClinit = clinitInterceptable.invokeClinit(1491501624,
                            "Lcom/baidu/haokan/newhaokan/logic/p/b$a;");
                    if (invokeClinit != null) {
                        Interceptable interceptable = invokeClinit.interceptor;
                        if (interceptable != null) {
                            $ic = interceptable;
                        }
                        if ((invokeClinit.flags & 1) != 0) {
                            // the interceptor has taken over initialization
                            clinitInterceptable.invokePostClinit(1491501624, "Lcom/baidu/haokan/newhaokan/logic/p/b$a;");
                            break init;
                        }
                    }
                }
                INSTANCE = new AtlasLogic();
            }
        }

        public static AtlasLogic getInstance() {
            return INSTANCE;
        }
    }

    /**
     * When $ic is set and reports flag bit 1 after invokeUnInit, the body is run by invokeInitBody
     * with this as thisArg; otherwise only the BaseLogic constructor runs.
     */
    public AtlasLogic() {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    /**
     * Returns the interceptor's object when it produces one, otherwise the holder's singleton,
     * which stays null if the holder's initialization was taken over.
     */
    public static AtlasLogic getInstance() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(65537, null);
            if (invokeV != null) {
                return (AtlasLogic) invokeV.objValue;
            }
        }
        return AtlasLogicHolder.getInstance();
    }

    @Override // com.baidu.haokan.newhaokan.logic.BaseLogic
    public void handle(QueryBuilder queryBuilder) {
        Interceptable interceptable = $ic;
        // The normal body runs only when no interceptor is set or it returns null for this call.
        if (interceptable == null || interceptable.invokeL(1048577, this, queryBuilder) == null) {
            int action = queryBuilder.getAction();
            long uniqueId = queryBuilder.getUniqueId();
            Object data = queryBuilder.getData();
            HashMap params = queryBuilder.getParams();
            // A repeated query is not sent; its callback, if any, only receives the action code
            // and no data.
            if (isRequesting(uniqueId)) {
                QueryBuilder.ResultCallback callback = queryBuilder.getCallback();
                if (callback != null) {
                    callback.onResult(action);
                    return;
                }
                return;
            }
            // The mark is set before the request is built, so another call with the same uniqueId
            // is turned away by the check above.
            markRequesting(uniqueId);
            RequestFactory requestFactory = new RequestFactory();
            RequestInfo request = requestFactory.createRequest(action);
            // RequestFactory returns null for an action it does not map, and the query is then
            // dropped with no callback and no state notice.
            if (request == null) {
                return;
            }
            request.action = action;
            request.uniqueId = uniqueId;
            // extra carries the query data through to handleResponse, which for action 2300 reads
            // it as an AtlasRequestParam.
            request.extra = data;
            // With a network the request goes out through HttpPoolManager.get with the callback
            // from createCallback; without one, NET_ERROR is reported through notifyState instead.
            if (isNetworkAvailable()) {
                HttpPoolManager.get(request.uiPrefix, request.url, params, createCallback(request));
                LogUtils.info("BaseLogic", "post data is : " + params.toString());
                return;
            }
            notifyState(request, DataDispatcher.State.NET_ERROR, "");
        }
    }

    @Override // com.baidu.haokan.newhaokan.logic.BaseLogic
    public void handleResponse(RequestInfo requestInfo) {
        Interceptable interceptable = $ic;
        // A null requestInfo or a null JSON payload is ignored and nothing is dispatched.
        if ((interceptable == null || interceptable.invokeL(1048576, this, requestInfo) == null) && requestInfo != null) {
            JSONObject response = (JSONObject) requestInfo.data;
            if (response == null) {
                return;
            }
            // Example: a reply {"has_more":1,"cursor":20,"list":[...]} becomes an AtlasListData
            // with hasMore true and cursor 20; a missing has_more or cursor reads as 0, giving
            // hasMore false and cursor 0.
            if (requestInfo.action == 2300) {
                AtlasListData atlasListData = new AtlasListData();
                AtlasRequestParam atlasRequestParam = (AtlasRequestParam) requestInfo.extra;
                // The header is parsed from the whole reply object, and only when extra is
                // non-null and skipHeader is false; a null extra also skips it.
                if (atlasRequestParam != null && !atlasRequestParam.skipHeader) {
                    atlasListData.header = GsonUtil.fromJson(response.toString(), BKHeaderEntity.class);
                }
                if (response.has("list")) {
                    JSONArray items = response.optJSONArray("list");
                    if (items != null && items.length() > 0) {
                        // Entries that are not JSON objects, fail the TextUtils.isEmpty check, or
                        // that AtlasEntityFactory returns null for are skipped, so list can be
                        // shorter than the JSON array.
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.optJSONObject(i);
                            if (item != null && !TextUtils.isEmpty(item.optString(""))) {
                                AtlasBaseEntity entity = AtlasEntityFactory.parseEntity(item, item.optString(""));
                                if (entity != null) {
                                    atlasListData.list.add(entity);
                                }
                            }
                        }
                    }
                }
                atlasListData.hasMore = response.optInt("has_more") == 1;
                atlasListData.cursor = response.optInt("cursor");
                requestInfo.data = atlasListData;
            }
            // Every non-null response is dispatched; actions other than 2300 pass their JSONObject
            // through unchanged.
            DataDispatcher.getInstance().dispatch(requestInfo);
        }
    }
}
