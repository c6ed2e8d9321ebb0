/*
 * Demo activity that triggers a cloud fetch, subscribes itself for changes to two keys, opens
 * TestB at once, and fetches again on each tap of tv_one.
 */
package com.zalretor.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zalretor.cloud.annnotation.CloudChange;
import com.zalretor.cloud.bean.CloudChangeBean;
import com.zalretor.cloud.fetch.CloudFetchManager;

public class TestA extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);

        CloudFetchManager.get().fetchCloudData(2);

        Cloud.get().subscribe(this);

        startActivity(new Intent(this, TestB.class));

        findViewById(R.id.tv_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             CloudFetchManager.get().fetchCloudData(1);
            }
        });

    }

    /**
     * Runs when a sent bean's changes include share_url or synchronous_time_interval; the log also
     * reads a third key straight from the store.
     */
    @CloudChange(keys = {"share_url", "synchronous_time_interval"})
    public void change(CloudChangeBean bean) {
        Log.e("LM", "page one change " + bean.getChanges().size() + Cloud.get().get("anti_addiction_item", String.class));

    }

    @Override
    protected void onDestroy() {
        // Removes this activity from Cloud's static subscriber map so the map does not keep it
        // after destruction.
        Cloud.get().unSubscribe(this);
        super.onDestroy();
    }

}
