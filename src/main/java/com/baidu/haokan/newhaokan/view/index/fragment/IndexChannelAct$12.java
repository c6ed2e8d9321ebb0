/*
 * Dispatches broadcasts for the enclosing IndexChannelAct according to the intent action.
 * Author-image and refresh-continue actions are passed to the UI helper together with the
 * fragment's RecyclerView. The login-refresh action reloads column data for the recommend page
 * when the auto-play style is on. Then, if a user is logged in, it clears the cache and redraws
 * the adapter; any other action is ignored.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayStyleUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.List;

/**
 * Handles feed broadcasts: author image updates, continued refresh and refresh after login.
 */
public class IndexChannelAct$12 extends BroadcastReceiver {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public IndexChannelAct this$0;

    public IndexChannelAct$12(IndexChannelAct indexChannelAct) {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{indexChannelAct};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = indexChannelAct;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048576, this, context, intent) == null) {
            // The constant is on the left of each comparison, so a null action falls through every
            // branch without a NullPointerException.
            if ("feed_author_image".equals(intent.getAction())) {
                this.this$0.getUiHelper().handleAuthorImage(intent, IndexChannelAct.getRecyclerView(this.this$0));
            } else if ("feed_refresh_continue".equals(intent.getAction())) {
                this.this$0.getUiHelper().handleRefreshContinue(intent, IndexChannelAct.getRecyclerView(this.this$0));
            } else if ("action_refresh_login".equals(intent.getAction())) {
                // Column reloading only happens on the page tagged recommend with the auto-play
                // style on; other pages go straight to the login check.
                if (AutoPlayStyleUtils.isAutoPlayStyleOn() && TextUtils.equals(this.this$0.mPageTag, "recommend")) {
                    List<String> columnIds = this.this$0.getUiHelper().getColumnIds();
                    if (columnIds != null && columnIds.size() > 0) {
                        for (int i = 0; i < columnIds.size(); i++) {
                            String str = columnIds.get(i);
                            // Empty or null ids are skipped. Each remaining id triggers its own
                            // loadColumnData call with the argument 2, so a duplicate id is loaded
                            // twice.
                            if (!TextUtils.isEmpty(str)) {
                                this.this$0.loadColumnData(str, 2);
                            }
                        }
                    }
                }
                // This check is independent of the column reload above, so a logged-out user still
                // gets the reload but no cache clear.
                if (UserEntity.get().isLogin()) {
                    IndexChannelAct.clearCache(this.this$0);
                    // The adapter is redrawn after the cache is cleared, so rows rebind against
                    // the emptied cache.
                    this.this$0.indexAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
