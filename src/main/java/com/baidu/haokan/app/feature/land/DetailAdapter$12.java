/*
 * Appends newly arrived source items to the adapter's lists when the paged source reports a
 * change. A call may first seed the entity list from the paged source. It then walks the source
 * items past lastIndex, copies each non-null, non-ad entity into entities and records its source
 * index in indexList, so both lists grow in step. Finally it moves lastIndex to the end of the
 * source, refreshes the adapter and posts message 102 carrying that index to the adapter's
 * handler.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.feature.minivideo.index.entity.Style;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/** Inner class of {@link DetailAdapter} */
public class DetailAdapter$12 implements PagedSource.DataChangeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DetailAdapter this$0;

    public DetailAdapter$12(DetailAdapter detailAdapter) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{detailAdapter};
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = detailAdapter;
    }

    @Override // com.baidu.haokan.app.feature.land.PagedSource.DataChangeListener
    public void onDataChanged() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Without fromInfo nothing happens, not even the refresh.
            if (DetailAdapter.getFromInfo(this.this$0) != null) {
                if (DetailAdapter.getEntities(this.this$0) == null && DetailAdapter.getPagedSource(this.this$0) != null) {
                    DetailAdapter.setItems(this.this$0, DetailAdapter.getPagedSource(this.this$0).getItems());
                }
                if (DetailAdapter.getSourceItems(this.this$0) != null) {
                    int lastIndex = DetailAdapter.getLastIndex(this.this$0);
                    // The pre-increment starts the walk at lastIndex + 1. Example: lastIndex 9
                    // with 15 source items visits 10 to 14. Ads among them are skipped, so entity
                    // positions and source indexes can differ.
                    while (true) {
                        lastIndex++;
                        if (lastIndex >= DetailAdapter.getSourceItems(this.this$0).size()) {
                            break;
                        }
                        BaseEntity baseEntity = (BaseEntity) DetailAdapter.getSourceItems(this.this$0).get(lastIndex);
                        if (baseEntity != null && baseEntity.mStyle != Style.AD) {
                            if (DetailAdapter.getEntities(this.this$0) != null) {
                                DetailAdapter.getEntities(this.this$0).add(baseEntity);
                            }
                            if (DetailAdapter.getIndexList(this.this$0) != null) {
                                DetailAdapter.getIndexList(this.this$0).add(Integer.valueOf(lastIndex));
                            }
                        }
                    }
                    // This is set to size - 1 even when every new item was skipped, so those items
                    // are not revisited. An empty source list gives -1.
                    DetailAdapter.setLastIndex(this.this$0, DetailAdapter.getSourceItems(this.this$0).size() - 1);
                }
                this.this$0.notifyDataSetChanged();
                // arg1 of the message carries the new lastIndex.
                DetailAdapter.getHandler(this.this$0).obtainMessage(102, DetailAdapter.getLastIndex(this.this$0), 0).sendToTarget();
            }
        }
    }
}
