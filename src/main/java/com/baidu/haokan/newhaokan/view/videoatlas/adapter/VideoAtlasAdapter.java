/*
 * Turns atlas list entities into rows chosen by each entity's template name. getItemViewTypeFor
 * hashes the entity's atlasType into a view type. getLayoutIdForType and createHolder then map
 * that same type to a layout and a holder, and bindHolder hands the item to the holder's onBind.
 * The page context given to the constructor is passed unchanged to every typed holder. The seven
 * template names must be listed in both mapping methods; otherwise a type would get a real layout
 * from one method and the empty fallback from the other.
 */
package com.baidu.haokan.newhaokan.view.videoatlas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.CommonEmptyHolder;
import com.baidu.haokan.newhaokan.view.videoatlas.entity.AtlasBaseEntity;
import com.baidu.haokan.newhaokan.view.videoatlas.holder.NewsBigCardHolder;
import com.baidu.haokan.newhaokan.view.videoatlas.holder.NewsOrdinaryCardHolder;
import com.baidu.haokan.newhaokan.view.videoatlas.holder.NewsSingleImgHolder;
import com.baidu.haokan.newhaokan.view.videoatlas.holder.NewsTextHolder;
import com.baidu.haokan.newhaokan.view.videoatlas.holder.NewsTopCardHolder;
import com.baidu.haokan.newhaokan.view.videoatlas.holder.NewsTrebleImgHolder;
import com.baidu.haokan.newhaokan.view.videoatlas.holder.BKBigCardHolder;
import com.baidu.haokan.utils.mmkv.MMKVHelper;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

public class VideoAtlasAdapter extends BaseAdapter {

    public LayoutInflater mInflater;
    public Context mContext;
    public String mPageTab;
    public String mPageTag;
    public String mVid;
    public String sourceTag;
    public String fromType;
    public String extraParam;
    public int topCardLines;
    public int ordinaryCardLines;

    public VideoAtlasAdapter(Context context, String pageTab, String pageTag, String vid, String sourceTag, String fromType, String extraParam) {
        super(context);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mPageTab = pageTab;
        mPageTag = pageTag;
        mVid = vid;
        this.sourceTag = sourceTag;
        this.fromType = fromType;
        this.extraParam = extraParam;
        // Both line counts are read only once, here, from the "sp_update" store through
        // MMKVHelper, with 12 and 4 passed to decodeInt along with the keys. Later changes to
        // those keys are not seen by this adapter instance.
        topCardLines = MMKVHelper.getInstance().decodeInt("sp_update", "news_top_card_lines", 12);
        ordinaryCardLines = MMKVHelper.getInstance().decodeInt("sp_update", "news_ordinary_card_lines", 4);
    }

    /**
     * Null or empty input returns early, so the current items stay. Otherwise the whole list goes
     * to setData, whereas addData below passes its list to addAllData.
     */
    public void appendData(ArrayList<AtlasBaseEntity> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        setData(data);
    }

    public void addData(ArrayList<AtlasBaseEntity> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        addAllData(data);
    }

    @Override
    public BaseViewHolder createHolder(Context context, int layoutId, ViewGroup parent, int viewType) {
        // With attachToRoot false, the parent only supplies layout params, and the view is
        // returned unattached for the holder.
        View view = mInflater.inflate(layoutId, parent, false);
        BaseViewHolder viewHolder = null;
        if (viewType == getTypeId("baike_big_card")) {
            viewHolder = new BKBigCardHolder(mContext, view, mPageTab, mPageTag, mVid, sourceTag, fromType, extraParam);
        } else if (viewType == getTypeId("news_big_card")) {
            viewHolder = new NewsBigCardHolder(mContext, view, mPageTab, mPageTag, mVid, sourceTag, fromType, extraParam);
        } else if (viewType == getTypeId("news_3pic")) {
            viewHolder = new NewsTrebleImgHolder(mContext, view, mPageTab, mPageTag, mVid, sourceTag, fromType, extraParam);
        } else if (viewType == getTypeId("news_1pic")) {
            viewHolder = new NewsSingleImgHolder(mContext, view, mPageTab, mPageTag, mVid, sourceTag, fromType, extraParam);
        } else if (viewType == getTypeId("news_text")) {
            viewHolder = new NewsTextHolder(mContext, view, mPageTab, mPageTag, mVid, sourceTag, fromType, extraParam);
        } else if (viewType == getTypeId("news_top_card")) {
            viewHolder = new NewsTopCardHolder(mContext, view, mPageTab, mPageTag, mVid, sourceTag, fromType, extraParam);
        } else if (viewType == getTypeId("news_ordinary_card")) {
            viewHolder = new NewsOrdinaryCardHolder(mContext, view, mPageTab, mPageTag, mVid, sourceTag, fromType, extraParam);
        } else {
            viewHolder = new CommonEmptyHolder(mContext, view);
        }
        return viewHolder;
    }

    @Override
    public void bindHolder(BaseViewHolder viewHolder, Object objData, int position, int viewType) {
        // Without this guard a null holder would throw on onBind.
        if (viewHolder == null) {
            return;
        }
        viewHolder.onBind(objData, position);
    }

    @Override
    public int getLayoutIdForType(int viewType) {
        // Starts at the empty layout, so unknown types fall back to item_index_empty, in step with
        // the CommonEmptyHolder fallback in createHolder.
        int layoutId = R.layout.item_index_empty;
        if (viewType == getTypeId("baike_big_card")) {
            layoutId = R.layout.atlas_wiki_big_card_item;
        } else if (viewType == getTypeId("news_big_card")) {
            layoutId = R.layout.atlas_news_big_card_item;
        } else if (viewType == getTypeId("news_3pic")) {
            layoutId = R.layout.atlas_news_three_img_item;
        } else if (viewType == getTypeId("news_1pic")) {
            layoutId = R.layout.atlas_news_single_img_item;
        } else if (viewType == getTypeId("news_text")) {
            layoutId = R.layout.atlas_news_text_item;
        } else if (viewType == getTypeId("news_top_card")) {
            layoutId = R.layout.atlas_news_top_card_item;
        } else if (viewType == getTypeId("news_ordinary_card")) {
            layoutId = R.layout.atlas_news_ordinary_card_item;
        }
        return layoutId;
    }

    @Override
    public int getItemViewTypeFor(int position, Object objData) {
        // Looks the item up by position and ignores objData. For example, atlasType "news_1pic"
        // gives "news_1pic".hashCode(), which maps to atlas_news_single_img_item and
        // NewsSingleImgHolder.
        AtlasBaseEntity entity = (AtlasBaseEntity) getItem(position);
        return entity != null ? getTypeId(entity.atlasType) : 0;
    }

    // View type ids are the hash codes of the template names.
    private int getTypeId(String type) {
        // Null and empty names both give 0, so they share the fallback layout and holder.
        if (!TextUtils.isEmpty(type)) {
            return type.hashCode();
        }
        return 0;
    }
}
