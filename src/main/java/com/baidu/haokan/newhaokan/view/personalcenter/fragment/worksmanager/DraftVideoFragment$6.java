/*
 * Removes the fragment's current draft from its loaded draft list when an ApsListener response
 * arrives, then refreshes the adapter and toggles the empty view. The callback keeps the owning
 * DraftVideoFragment in this$0 and reaches its state only through DraftVideoFragment's static
 * accessors. The response text itself is never read.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.fragment.worksmanager;

import android.view.View;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.minivideo.plugin.capture.listener.ApsListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.Iterator;

public class DraftVideoFragment$6 implements ApsListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DraftVideoFragment this$0;

    public DraftVideoFragment$6(DraftVideoFragment fragment) {
        // A Titan patch may take over the constructor body.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{fragment};
            interceptable.invokeUnInit(65536, newInitContext);
            int newFlag = newInitContext.flag;
            if ((newFlag & 1) != 0) {
                int i = newFlag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = fragment;
    }

    @Override
    public void onResponse(String response) {
        Interceptable interceptable = $ic;
        // A non-null result from the installed Interceptable means a Titan patch handled the call,
        // so the original body is skipped. The null checks return early when no draft list has
        // been loaded.
        if ((!(interceptable == null || interceptable.invokeL(1048576, this, response) == null)) || DraftVideoFragment.getDraftData(this.this$0) == null || DraftVideoFragment.getDraftData(this.this$0).list == null) {
            return;
        }
        Iterator<VideoEntity> iterator = DraftVideoFragment.getDraftData(this.this$0).list.iterator();
        while (iterator.hasNext()) {
            VideoEntity entity = iterator.next();
            // Matching is by id and stops at the first hit, so if two entries shared the current
            // draft's id, only the earlier one would be removed.
            if (DraftVideoFragment.getCurrentDraft(this.this$0).id.equals(entity.id)) {
                iterator.remove();
                break;
            }
        }
        DraftVideoFragment.getDraftData(this.this$0).setHasMore(DraftVideoFragment.getDraftData(this.this$0).getHasMore());
        DraftVideoFragment.getAdapter(this.this$0).notifyDataSetChanged();
        // With one draft left, removing it leaves size 0 and the empty view becomes visible; any
        // remaining entry hides it.
        if (DraftVideoFragment.getDraftData(this.this$0).list.size() <= 0) {
            DraftVideoFragment.getEmptyView(this.this$0).setVisibility(View.VISIBLE);
        } else {
            DraftVideoFragment.getEmptyView(this.this$0).setVisibility(View.GONE);
        }
    }
}
