/*
 * Handles taps on halo message rows for HaloMsgActivity, which registers it through the adapter's
 * setItemClickListener. A tap either opens the halo detail page or shows a toast, then always
 * sends a click log that carries the halo id and the row's 1-based position. It keeps the activity
 * passed to its constructor so that it can reach that activity's mContext.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.listener.ItemBinder;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.halo.activity.HaloDetailActivity;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.HaloMsgInfoEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class HaloMsgActivity$1 implements ItemBinder<HaloMsgInfoEntity> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Set once in the constructor; its mContext is used to open the detail page.
     */
    public HaloMsgActivity activity;

    public HaloMsgActivity$1(HaloMsgActivity activity2) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = activity2;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.activity = activity2;
    }

    @Override
    public void onBind(BaseViewHolder helper, HaloMsgInfoEntity entity, int position) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLI(1048576, this, helper, entity, position) != null) {
            return;
        }
        // The detail page opens when getIsClick() returns 1 or getType() is anything but 1; only a
        // type 1 entry whose getIsClick() is not 1 shows the parent comment text as a toast.
        if (entity.getIsClick() == 1 || entity.getType() != 1) {
            // The comment id is passed twice, in the last two argument positions, together with
            // the fixed string "message".
            HaloDetailActivity.start(this.activity.mContext, entity.getHaloInfo().haloType, entity.getHaloInfo().haloId, "message", entity.getMsgInfoEntity().getThreadId(), entity.getMsgInfoEntity().getCommentId(), entity.getMsgInfoEntity().getCommentId());
        } else {
            MToast.showToastMessage(entity.getMsgInfoEntity().getParentCommentContent());
        }
        // Logging runs after both branches, so every tap is reported whichever path it took.
        List<AbstractMap.SimpleEntry<String, String>> simpleEntries = new ArrayList<>();
        simpleEntries.add(new AbstractMap.SimpleEntry("xid", entity.getHaloInfo().haloId));
        // A haloType of 4 adds an activity=newyear entry alongside xid.
        if (4 == entity.getHaloInfo().haloType) {
            simpleEntries.add(new AbstractMap.SimpleEntry("activity", "newyear"));
        }
        // The position is sent 1-based: the row at position 0 logs "1".
        KPILog.sendClickLog("guangquan_entrance", null, "guangquan_news", null, null, null, String.valueOf(position + 1), simpleEntries);
    }
}
