/*
 * Handles a tap on the comment icon of a DynamicPicTextViewHolder item. While the item is under
 * review, it blocks the action with a toast. Otherwise it marks the entity to scroll to comments,
 * sends a real-click KPI log and opens the detail activity. Both the log and the detail read the
 * holder's picTextEntity at tap time.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.view.View;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class DynamicPicTextViewHolder$9 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DynamicPicTextViewHolder this$0;

    public DynamicPicTextViewHolder$9(DynamicPicTextViewHolder dynamicPicTextViewHolder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{dynamicPicTextViewHolder};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$0 = dynamicPicTextViewHolder;
    }

    @Override
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            // The review check comes first, so nothing is logged and the flag is not set for an
            // item under review.
            if (DynamicPicTextViewHolder.isReviewing(this.this$0)) {
                MToast.showToastMessage(R.string.reviewing_info_toast);
                return;
            }
            // Set before openDetailActivity, so the entity already carries the flag when it is
            // passed to the detail.
            this.this$0.picTextEntity.vEntity.needScrollToComment = true;
            // Six entries are added, within the capacity of 7. For example, a forwarded item at
            // mFte index 4 gives is_forward 1 and pos 4.
            List arrayList = new ArrayList<>(7);
            arrayList.add(new AbstractMap.SimpleEntry("videotype", this.this$0.picTextEntity.vEntity.videoType));
            if (this.this$0.picTextEntity.forwardEntity != null) {
                arrayList.add(new AbstractMap.SimpleEntry("is_forward", "1"));
            } else {
                arrayList.add(new AbstractMap.SimpleEntry("is_forward", "0"));
            }
            arrayList.add(new AbstractMap.SimpleEntry("vid", this.this$0.picTextEntity.nid));
            arrayList.add(new AbstractMap.SimpleEntry("name", UrlUtils.encodeUrl(this.this$0.picTextEntity.vEntity.url)));
            arrayList.add(new AbstractMap.SimpleEntry("loc", "inc_zone"));
            arrayList.add(new AbstractMap.SimpleEntry("pos", String.valueOf(this.this$0.picTextEntity.mFte.index)));
            KPILog.sendRealClickLog("comment_click", "comment_icon_click", DynamicPicTextViewHolder.getLogTab(this.this$0), DynamicPicTextViewHolder.getLogTag(this.this$0), arrayList);
            // Called after the log is sent, with true as its second argument, on the same
            // picTextEntity whose flag was set above.
            this.this$0.openDetailActivity(this.this$0.picTextEntity, true, false);
        }
    }
}
