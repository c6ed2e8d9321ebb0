/*
 * Keeps show and click records in a lazily created singleton, grouped first by tab and then by
 * channel. mergeChannelItems and putChannelItems install a channel's list, and addEntry appends to
 * a list that already exists. recordStatistics and recordAuthorStatistics build a ShowRecord for a
 * show (mode 0) or a click (mode 1) and pass it through updateItem into updateItemInternal, which
 * copies the new state onto every stored record with the same id. drainAsJson serialises records
 * and removes them, and destroy empties the whole map. Updates and addEntry ignore tabs not yet
 * installed, so a tab must be merged or put before records can land in it.
 */
package com.baidu.haokan.app.feature.index;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.index.entity.ShowRecord;
import com.baidu.haokan.app.feature.subscribe.author.data.SubscribeAuthor;
import com.baidu.haokan.app.feature.video.StatisticsEntity;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class IndexItemCache {
    public static Interceptable $ic;
    public static volatile IndexItemCache instance;
    public transient FieldHolder $fh;
    /**
     * Outer key is the tab and inner key is the channel; each inner list is the caller's own list
     * object, stored by reference.
     */
    public HashMap<String, HashMap<String, List<ShowRecord>>> itemsByTab;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult invokeClinit = interceptable.invokeClinit(1998050395, "Lcom/baidu/haokan/app/feature/index/c;");
            if (invokeClinit != null) {
                Interceptable interceptor = invokeClinit.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((invokeClinit.flags & 1) != 0) {
                    interceptable.invokePostClinit(1998050395, "Lcom/baidu/haokan/app/feature/index/c;");
                }
            }
        }
    }

    /**
     * When the interceptor sets bit 1 of the init flag, it runs the constructor body itself and
     * itemsByTab is not created here.
     */
    public IndexItemCache() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int argsFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65537, newInitContext);
                return;
            }
        }
        this.itemsByTab = new HashMap<>();
    }

    /**
     * Double-checked locking on the class object, together with the volatile field, makes every
     * caller get the same instance.
     */
    public static final IndexItemCache getInstance() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(65538, null)) != null) {
            return (IndexItemCache) invokeV.objValue;
        }
        if (instance == null) {
            synchronized (IndexItemCache.class) {
                if (instance == null) {
                    instance = new IndexItemCache();
                }
            }
        }
        return instance;
    }

    /**
     * Appends without checking for duplicates, and only when both the tab and that channel's list
     * already exist; it never creates either one.
     */
    public void addEntry(String tab, String channel, String vid, String target) {
        Interceptable interceptable = $ic;
        if ((interceptable != null && interceptable.invokeLLLL(1048583, this, tab, channel, vid, target) != null) || this.itemsByTab == null || !this.itemsByTab.containsKey(tab)) {
            return;
        }
        HashMap<String, List<ShowRecord>> channelItems = this.itemsByTab.get(tab);
        if (channelItems == null) {
            return;
        }
        List<ShowRecord> list = channelItems.get(channel);
        if (list != null) {
            list.add(new ShowRecord(vid, target));
        }
    }

    /**
     * The incoming list becomes the stored list, and older records with a non-empty id that it
     * lacks are appended after its own items. For example, old [A, B] merged with new [B, C] gives
     * [B, C, A]. Old records with empty ids are dropped. A null or empty incoming list leaves the
     * cache unchanged.
     */
    public void mergeChannelItems(String tab, String channel, List<ShowRecord> records) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeLLL(1048581, this, tab, channel, records) == null) && records != null && !records.isEmpty()) {
            if (this.itemsByTab.containsKey(tab)) {
                HashMap<String, List<ShowRecord>> channelItems = this.itemsByTab.get(tab);
                // A tab that is mapped to null is treated like a missing tab: a fresh inner map is
                // made that holds only this channel.
                if (channelItems == null) {
                    putChannelItems(tab, channel, records);
                    return;
                }
                if (channelItems.containsKey(channel)) {
                    for (int i = 0; i < channelItems.get(channel).size(); i++) {
                        if (!TextUtils.isEmpty(channelItems.get(channel).get(i).id) && !containsItemId(records, channelItems.get(channel).get(i).id)) {
                            records.add(channelItems.get(channel).get(i));
                        }
                    }
                }
                // Stores the incoming list, which now holds the merged items, so the caller's list
                // object itself changes.
                channelItems.put(channel, records);
                return;
            }
            putChannelItems(tab, channel, records);
        }
    }

    /**
     * Null entries in the list are skipped. The id is expected to be non-null, as it is when
     * called from mergeChannelItems after the empty check.
     */
    private boolean containsItemId(List<ShowRecord> records, String itemId) {
        InterceptResult invokeLL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLL = interceptable.invokeLL(65540, this, records, itemId)) != null) {
            return invokeLL.booleanValue;
        }
        if (records == null || records.isEmpty()) {
            return false;
        }
        for (ShowRecord item : records) {
            if (item != null && itemId.equals(item.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the tab's whole inner map, so lists stored for the tab's other channels are
     * discarded.
     */
    private void putChannelItems(String tab, String channel, List<ShowRecord> items) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65539, this, tab, channel, items) == null) {
            HashMap<String, List<ShowRecord>> channelItems = new HashMap<>();
            channelItems.put(channel, items);
            this.itemsByTab.put(tab, channelItems);
        }
    }

    public void updateItem(ShowRecord item) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, item) == null) {
            updateItemInternal(item, true);
        }
    }

    /**
     * Expects a non-null item. A show (mode 0) copies the visible flag and show time onto every
     * stored record with that id, and a click (mode 1) copies the click fields. An unmatched show
     * is dropped. An unmatched click with a non-empty id is appended, but only when the channel
     * list already holds records; an empty or missing list gets nothing.
     */
    public void updateItemInternal(ShowRecord item, boolean append) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeLZ(1048577, this, item, append) == null) && this.itemsByTab.containsKey(item.tab)) {
            HashMap<String, List<ShowRecord>> channelItems = this.itemsByTab.get(item.tab);
            if (channelItems == null) {
                return;
            }
            List<ShowRecord> itemRecords = channelItems.get(item.channel);
            if (itemRecords != null && !itemRecords.isEmpty()) {
                int count = itemRecords.size();
                boolean hasResult = false;
                for (int i = 0; i < count; i++) {
                    ShowRecord records = itemRecords.get(i);
                    if (records != null) {
                        String vid = records.id;
                        if (!TextUtils.isEmpty(vid) && vid.equals(item.id)) {
                            if (item.mode == 0) {
                                records.setShow(item.isShow);
                                records.showTs = item.showTs;
                            } else if (item.mode == 1) {
                                records.wasClicked = item.wasClicked;
                                records.clickTs = item.clickTs;
                                records.clickReported = item.clickReported;
                                hasResult = true;
                            }
                        }
                    }
                }
                if (append && !TextUtils.isEmpty(item.id) && !hasResult && item.mode == 1) {
                    itemRecords.add(item);
                    // The repeat call passes append as false, so the item now matches itself and
                    // cannot be added a second time.
                    updateItemInternal(item, false);
                }
            }
        }
    }

    /**
     * Returns "" when the channel is empty or the tab, channel map or list is empty or missing.
     * Otherwise each record it includes is also removed from the cache. With exposeOnly, only
     * shown or clicked records are taken: for [A shown, B neither, C clicked] it returns A and C
     * and leaves [B] in place. If nothing qualifies, it returns "[]".
     */
    public String drainAsJson(String tab, String channel, boolean exposeOnly) {
        InterceptResult invokeLLZ;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLLZ = interceptable.invokeLLZ(1048584, this, tab, channel, exposeOnly)) != null) {
            return (String) invokeLLZ.objValue;
        }
        if (TextUtils.isEmpty(channel)) {
            return "";
        }
        HashMap<String, List<ShowRecord>> channelItems = this.itemsByTab.get(tab);
        if (channelItems == null || channelItems.isEmpty()) {
            return "";
        }
        List<ShowRecord> itemRecords = this.itemsByTab.get(tab).get(channel);
        if (itemRecords == null || itemRecords.isEmpty()) {
            return "";
        }
        JSONArray result = new JSONArray();
        Iterator<ShowRecord> iterator = itemRecords.iterator();
        while (iterator.hasNext()) {
            ShowRecord records = iterator.next();
            if (!exposeOnly || records.isShow || records.wasClicked) {
                result.put(records.toJson());
                iterator.remove();
            }
        }
        return result.toString();
    }

    /**
     * A null entity is ignored. A type other than 0 or 1 sets only the mode, and
     * updateItemInternal then changes nothing. The id comes from the entity's vid.
     */
    public void recordStatistics(StatisticsEntity se, String tabName, String channelName, int type, String target) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeCommon(1048579, this, new Object[]{se, tabName, channelName, Integer.valueOf(type), target}) == null) && se != null) {
            ShowRecord record = new ShowRecord();
            record.tab = tabName;
            record.channel = channelName;
            record.id = se.vid;
            record.mode = type;
            record.target = target;
            if (type == 0) {
                record.showTs = System.currentTimeMillis();
                record.isShow = true;
            } else if (type == 1) {
                record.clickTs = System.currentTimeMillis();
                record.wasClicked = true;
                record.clickReported = false;
            }
            updateItem(record);
        }
    }

    /**
     * Works the same way as recordStatistics, but takes the record id from the author's grNid.
     */
    public void recordAuthorStatistics(SubscribeAuthor sa, String tabName, String channelName, int type, String target) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeCommon(1048578, this, new Object[]{sa, tabName, channelName, Integer.valueOf(type), target}) == null) && sa != null) {
            ShowRecord record = new ShowRecord();
            record.tab = tabName;
            record.channel = channelName;
            record.id = sa.grNid;
            record.mode = type;
            record.target = target;
            if (type == 0) {
                record.showTs = System.currentTimeMillis();
                record.isShow = true;
            } else if (type == 1) {
                record.clickTs = System.currentTimeMillis();
                record.wasClicked = true;
                record.clickReported = false;
            }
            updateItem(record);
        }
    }

    /**
     * Empties all tabs while keeping the singleton, so tabs must be installed again before new
     * records are kept.
     */
    public void destroy() {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeV(1048582, this) == null) && this.itemsByTab != null && !this.itemsByTab.isEmpty()) {
            this.itemsByTab.clear();
        }
    }

    /**
     * Returns the stored list itself, so changes to it alter the cache; it returns null for a null
     * name or an unknown tab or channel.
     */
    public List<ShowRecord> getItems(String tabName, String channelName) {
        HashMap<String, List<ShowRecord>> channelItems;
        InterceptResult invokeLL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLL = interceptable.invokeLL(1048580, this, tabName, channelName)) != null) {
            return (List) invokeLL.objValue;
        }
        if (tabName == null || channelName == null || this.itemsByTab == null || (channelItems = this.itemsByTab.get(tabName)) == null) {
            return null;
        }
        return channelItems.get(channelName);
    }
}
