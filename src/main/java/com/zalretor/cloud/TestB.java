/*
 * Second demo activity that subscribes two handlers, one filtered to share_url and one using the
 * annotation's default keys, and fetches cloud data on each tap of tv_two.
 */
package com.zalretor.cloud;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zalretor.cloud.annnotation.CloudChange;
import com.zalretor.cloud.bean.CloudChangeBean;
import com.zalretor.cloud.fetch.CloudFetchManager;

public class TestB extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test2);

        Cloud.get().subscribe(this);

        findViewById(R.id.tv_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudFetchManager.get().fetchCloudData(1);
            }
        });
    }

    @CloudChange(keys = {"share_url"})
    public void change(CloudChangeBean bean) {
        Log.e("LM", "page two change " + bean.getChanges().size());

    }

    /**
     * The default keys array holds one empty string, so sendChange takes the matching branch and
     * this handler gets an empty change map unless a key named "" changed.
     */
    @CloudChange()
    public void changeT(CloudChangeBean bean) {
        Log.e("LM", "page no keys  " + bean.getChanges().size());

    }

    @Override
    protected void onDestroy() {
        Cloud.get().unSubscribe(this);
        super.onDestroy();
    }
}
