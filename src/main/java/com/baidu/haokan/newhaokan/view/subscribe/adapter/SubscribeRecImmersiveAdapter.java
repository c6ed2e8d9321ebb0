/*
 * Holds a mixed feed for a recommendation screen: an optional author header row, an optional
 * "look" row and video rows, each chosen by the entity's template name. replaceItems and
 * appendItems change the inherited data list wholesale, while updateAuthorHeader and
 * rebuildRecItems build a new list around the first rows and pass it to replaceItems. Row type
 * comes from the entity's tplName; createHolder and getLayoutIdForType compare that type with
 * hashes of three template names and fall back to an empty holder and layout. Each method first
 * offers its call to the static interceptor $ic, whose non-null result is used instead.
 */
package com.baidu.haokan.newhaokan.view.subscribe.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.logic.request.EntityFactory;
import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.CommonEmptyHolder;
import com.baidu.haokan.newhaokan.view.subscribe.bean.SubscribeRecAuthorEntity;
import com.baidu.haokan.newhaokan.view.subscribe.bean.SubscribeRecLookEntity;
import com.baidu.haokan.newhaokan.view.subscribe.holder.SubscribeRecAuthorHolder;
import com.baidu.haokan.newhaokan.view.subscribe.holder.SubscribeRecLookHolder;
import com.baidu.haokan.newhaokan.view.subscribe.holder.SubscribeRecVideoHolder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

public class SubscribeRecImmersiveAdapter extends BaseAdapter {

    /**
     * Static interceptor; when set and it returns a non-null result, that result replaces the
     * method body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public Context mContext;
    /**
     * Built once from mContext and reused by createHolder for every row.
     */
    public LayoutInflater mInflater;

    public SubscribeRecImmersiveAdapter(Context context, String channelKey) {
        super(context, channelKey);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.channelKey = channelKey;
    }

    /**
     * 直接替换Items
     */
    public void replaceItems(ArrayList<FeedEntity> list){
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, list) == null) {
            // A null or empty list is ignored, so this method can never empty the adapter; the old
            // items stay.
            if (list != null && list.size() > 0) {
                data.clear();
                data.addAll(list);
                // Full refresh, since any row may have changed.
                notifyDataSetChanged();
            }
        }
    }

    public void appendItems(ArrayList<FeedEntity> list) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, list) == null) {
            if (list != null && list.size() > 0) {
                data.addAll(list);
                // Rows are added at the end, but the whole list is refreshed rather than only the
                // new range.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 更新作者头部，如果原来有作者头部，更新实体即可
     */
    public void updateAuthorHeader(ArrayList<FeedEntity> list) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, list) == null) {
            Object entity = null;
            // The header is only handled when the adapter already has rows; with empty data
            // nothing happens.
            if (data.size() > 0) {
                entity = data.get(0);
            }
            // Calls list.size(), so list must not be null here.
            if (entity != null && list.size() > 0) {
                //判断第一个对象是否是作者头对象，因为可以每次加载都在第一位上，继续替换即可
                if (entity instanceof SubscribeRecAuthorEntity) {
                    FeedEntity authorEntity = list.get(0);
                    if (authorEntity instanceof SubscribeRecAuthorEntity) {
                        SubscribeRecAuthorEntity temEntity = (SubscribeRecAuthorEntity) authorEntity;
                        if (temEntity.mAuthorList != null && temEntity.mAuthorList.size() > 0) {
                            // Swaps the header in place and refreshes only row 0.
                            data.set(0, authorEntity);
                            notifyItemChanged(0);
                        } else {
                            // A header with no authors keeps the old header and only shows a
                            // toast.
                            MToast.showToastMessage(R.string.no_rec_subscribe_toast);
                        }
                    }
                } else {
                    //之前没有作者头部
                    ArrayList <FeedEntity> temList = new ArrayList<FeedEntity>();
                    // Only the first element of list is used; the rest is ignored, and nothing
                    // happens if it is not an author header.
                    FeedEntity authorEntity = list.get(0);
                    if (authorEntity instanceof SubscribeRecAuthorEntity) {
                        temList.add((SubscribeRecAuthorEntity) authorEntity);
                        // The new header goes in front of all current rows, and replaceItems
                        // refreshes the whole list.
                        temList.addAll(data);
                        replaceItems(temList);
                    }
                }
            }

        }
    }

    /**
     * 重新组织一下视频
     */
    public void rebuildRecItems(ArrayList<FeedEntity> list) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048579, this, list) == null) {
            Object entity0 = null;
            Object entity1 = null;
            // Keeps at most the first two rows as candidates for the header rows.
            if (data.size() > 0) {
                if (data.size() == 1) {
                    entity0 = data.get(0);
                    entity1 = null;
                } else {
                    entity0 = data.get(0);
                    entity1 = data.get(1);
                }
            }
            //重新组织此时data里面的内容
            ArrayList<FeedEntity> temList = new ArrayList<FeedEntity>();
            if (entity0 != null) {
                // Row 0 survives only if it is an author or look entity.
                if (entity0 instanceof SubscribeRecAuthorEntity) {
                    temList.add((SubscribeRecAuthorEntity) entity0);
                } else if (entity0 instanceof SubscribeRecLookEntity) {
                    temList.add((SubscribeRecLookEntity) entity0);
                }
            }
            if (entity1 != null) {
                // Row 1 survives only if it is a look entity: data [author, look, v1, v2] with
                // list [v3] becomes [author, look, v3].
                if (entity1 instanceof SubscribeRecLookEntity) {
                    temList.add((SubscribeRecLookEntity) entity1);
                }
            }
            //组织好了再加入进去
            temList.addAll(list);
            // If list is empty but header rows survived, data becomes just those rows; if nothing
            // survived, replaceItems ignores the empty list and data stays as it was.
            replaceItems(temList);
        }
    }

    @Override
    public BaseViewHolder createHolder(Context context, int layoutId, ViewGroup parent, int viewType) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeCommon(1048580, this, new Object[] { context, layoutId, parent, viewType });
            if (result != null) {
                return (BaseViewHolder) result.objValue;
            }
        }
        // The layout from getLayoutIdForType is inflated before the holder is chosen, so an
        // unknown type still gets an inflated empty item view.
        View view = mInflater.inflate(layoutId, parent, false);
        // Types are compared with the hash of each template name, the same hashes
        // getLayoutIdForType uses.
        if (viewType == hashViewType("subscribe_rec_author")) {
            return new SubscribeRecAuthorHolder(mContext, view);
        } else if (viewType == hashViewType("subscribe_rec_look")) {
            return new SubscribeRecLookHolder(mContext, view);
        }  else if (viewType == hashViewType("subscribe_rec_video")) {
            return new SubscribeRecVideoHolder(mContext, view);
        }
        return new CommonEmptyHolder(context, view);
    }


    @Override
    public void bindHolder(BaseViewHolder holder, Object entity, int dataPosition, int viewType) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLII(1048581, this, holder, entity, dataPosition, viewType) == null) {
            if (holder == null) {
                return;
            }
            holder.onBind(entity, dataPosition);
        }
    }

    @Override
    public int getLayoutIdForType(int viewType) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeI(1048582, this, viewType);
            if (result != null) {
                return result.intValue;
            }
        }
        // An unknown type gets the empty item layout, which pairs with CommonEmptyHolder in
        // createHolder.
        if (viewType == hashViewType("subscribe_rec_author")) {
            return R.layout.subscribe_rec_author_item;
        } else if (viewType == hashViewType("subscribe_rec_look")) {
            return R.layout.subscribe_rec_look_item;
        } else if (viewType == hashViewType("subscribe_rec_video")) {
            return R.layout.subscribe_rec_video_item;
        }
        return R.layout.item_index_empty;
    }

    @Override
    public int getItemViewTypeFor(int position, Object entity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeIL(1048583, this, position, entity);
            if (result != null) {
                return result.intValue;
            }
        }
        // The item at position must be a non-null FeedEntity; its tplName is hashed with
        // EntityFactory.stableHash, and a row only reaches its holder when that number equals
        // hashViewType for the same name.
        FeedEntity feedEntity = (FeedEntity) getItem(position);
        return EntityFactory.stableHash(feedEntity.tplName);
    }

    private int hashViewType(String viewType) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65537, this, viewType);
            if (result != null) {
                return result.intValue;
            }
        }
        // A null or empty name maps to type 0.
        if (!TextUtils.isEmpty(viewType)) {
            // Uses String.hashCode, so equal names always give equal types.
            return viewType.hashCode();
        }

        return 0;
    }
}
