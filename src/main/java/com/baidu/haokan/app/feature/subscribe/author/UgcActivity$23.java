/*
 * Tab-click listener for the author page that sends one click log when the user moves to a
 * different tab whose tag is in a fixed set. It reads the owning UgcActivity's mAuthorEntity,
 * mTitleTags and prePosition. It writes prePosition back, so the next click is compared with this
 * one.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.view.View;

import com.baidu.haokan.app.view.NewsPagerSlidingTabStrip;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class UgcActivity$23 implements NewsPagerSlidingTabStrip.TabClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public UgcActivity this$0;

    public UgcActivity$23(UgcActivity ugcActivity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over the constructor body
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = ugcActivity;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = ugcActivity;
    }

    @Override
    public void onTabClick(View view, int i) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(1048576, this, view, i) == null) {
            List list = new ArrayList<>();
            // Extra log field carrying the author's id. It is built on every click, even when
            // nothing is logged.
            list.add(new AbstractMap.SimpleEntry("author_id", this.this$0.mAuthorEntity.id));
            // Clicking the tab that is already selected sends no log.
            if (this.this$0.prePosition != i) {
                // The code indexes mTitleTags[i] and mAuthorEntity.tabs by the same position, so
                // both must have an entry at i. A null tag at i throws NullPointerException. A tag
                // outside the six listed values sends no log. Each listed value sends the same
                // log, which carries the tab's own tag.
                if (this.this$0.mTitleTags[i].equals("dynamic")) {
                    KPILog.sendClickLog("tag", "", "authordetail", this.this$0.mAuthorEntity.tabs.get(i).tag, null, null, null, list);
                } else if (this.this$0.mTitleTags[i].equals("pay_column")) {
                    KPILog.sendClickLog("tag", "", "authordetail", this.this$0.mAuthorEntity.tabs.get(i).tag, null, null, null, list);
                } else if (this.this$0.mTitleTags[i].equals("h5")) {
                    KPILog.sendClickLog("tag", "", "authordetail", this.this$0.mAuthorEntity.tabs.get(i).tag, null, null, null, list);
                } else if (this.this$0.mTitleTags[i].equals("topic")) {
                    KPILog.sendClickLog("tag", "", "authordetail", this.this$0.mAuthorEntity.tabs.get(i).tag, null, null, null, list);
                } else if (this.this$0.mTitleTags[i].equals("video")) {
                    KPILog.sendClickLog("tag", "", "authordetail", this.this$0.mAuthorEntity.tabs.get(i).tag, null, null, null, list);
                } else if (this.this$0.mTitleTags[i].equals("ugc")) {
                    KPILog.sendClickLog("tag", "", "authordetail", this.this$0.mAuthorEntity.tabs.get(i).tag, null, null, null, list);
                }
            }
            // Updated on every click, including repeats and unlisted tags, so the log check always
            // compares with the last tab clicked.
            this.this$0.prePosition = i;
            return;
        }
    }
}
