/*
 * Lists the managed cloud-control keys with their current values and saves edits back to Cloud.
 * The key list comes from Cloud's stored set, seeded from Config on first use, and each key
 * becomes a ParamItem holding its string value. Tapping a row opens CloudEditJsonActivity for that
 * value, and its result updates the adapter's pending params; the add button hands the current
 * items to CloudAddActivity through CacheStore and applies the returned key list, resetting keys
 * that were dropped. confirmChange saves the pending params on an IO thread and finishes on
 * success.
 */
package com.lorvidor.elvetor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.adapter.CloudControlAdapter;
import com.lorvidor.elvetor.uikit.LifecycleDelegate;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.drawable.DrawableBuilder;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.ListUtil;
import com.lorvidor.elvetor.util.cache.CacheStore;
import com.zalretor.cloud.Cloud;
import com.zalretor.cloud.config.Config;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CloudControlActivity extends BaseActivity {

    /**
     * Must match the request codes hardcoded in CloudAddActivity.start and
     * CloudEditJsonActivity.start, 256 and 257.
     */
    private final int RESULT_ADD_CLOUD = 256;
    private final int RESULT_EDIT_CLOUD = 257;

    /**
     * Remember which row is being edited across the editor round trip; onActivityResult uses them.
     */
    public int selectedIndex;
    private String selectedKey;
    private RecyclerView recyclerView;
    private CloudControlAdapter adapter;
    private Button confirmButton;
    private Button addButton;
    private Drawable disabledBackground;
    private Drawable enabledBackground;
    private Drawable largeBackground;

    private List<CloudControlAdapter.ParamItem> cloudItems = new ArrayList<>();

    public static void start(AppCompatActivity context) {
        Intent intent = new Intent(context, CloudControlActivity.class);
        context.startActivity(intent);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_control);
        setStatusBarTransparent(true);
        disabledBackground = new DrawableBuilder().cornerRadius(20.0F).solidColor(R.color.color_FFCCCCCC).build(true);
        enabledBackground = new DrawableBuilder().cornerRadius(20.0F).solidColor(R.color.weiba_common_color).build(true);
        largeBackground = new DrawableBuilder().cornerRadius(50.0F).solidColor(R.color.weiba_common_color).build(true);

        confirmButton = (Button) findViewById(R.id.btn_confirm_cloud);
        addButton = (Button) findViewById(R.id.btn_add_cloud);
        recyclerView = (RecyclerView) findViewById(R.id.rv_cloud_control);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // onDataChanged drives the confirm button; onParamChanged records the row and opens the
        // editor with its current value.
        adapter = new CloudControlAdapter(this, new CloudControlAdapter.ParamListener() {

            @Override
            public void onDataChanged(boolean changed) {
                updateConfirmButton(changed);
            }

            @Override
            public void onParamChanged(int index, String key, String value) {
                selectedIndex = index;
                selectedKey = key;
                CloudEditJsonActivity.start(CloudControlActivity.this, value);
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addButton.setBackground(largeBackground);
        updateConfirmButton(false);

        loadCloudKeys();
    }

    private void loadCloudKeys() {
        // A null set means none is stored yet, so the config list is stored as the set; an empty
        // but non-null set is not reseeded and closes the screen below.
        List<String> items = Cloud.get().getSet();
        if (items == null) {
            items = Config.getCloudControlList();
            Cloud.get().setSet(items);
        }

        if (ListUtil.isEmpty(items)) {
            ToastUtil.show("");
            finish();
            return;
        }

        cloudItems = buildItems(items);
        adapter.setItems(cloudItems);
    }

    private List<CloudControlAdapter.ParamItem> buildItems(List<String> items) {
        List<CloudControlAdapter.ParamItem> converted = new ArrayList<>();
        for (String item : items) {
            // Each key is paired with Cloud's current string value for it.
            converted.add(new CloudControlAdapter.ParamItem(item, Cloud.get().getString(item, "")));
        }
        return converted;
    }

    public void confirmChange(View view) {
        if (adapter == null) {
            return;
        }
        // Only pending edits from the adapter are saved; with none, the tap does nothing.
        final Map<String, String> result = adapter.getParams();
        if (result == null || result.size() <= 0) {
            return;
        }

        // The save runs on the IO scheduler and the result is handled on the main thread; only a
        // true result finishes the screen, while false or an error shows a toast and keeps the
        // edits.
        Observable.just(result)
                .map(new Function<Map<String, String>, Boolean>() {
                    @Override
                    public Boolean apply(Map<String, String> stringStringMap) throws Exception {
                        return Cloud.get().saveDataByCloudControl(stringStringMap);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        if (success) {
                            ToastUtil.show("");
                            finish();
                        } else {
                            ToastUtil.show("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.show("");
                    }
                });
    }

    public void addCloud(View view) {
        // The add screen preselects these items and then overwrites the same cache entry with a
        // List<String> of chosen names.
        CacheStore.getInstance().put("id_data_list", cloudItems);
        CloudAddActivity.start(this);
    }

    private void updateConfirmButton(boolean enabled) {
        confirmButton.setEnabled(enabled);
        confirmButton.setBackground(enabled ? enabledBackground : disabledBackground);
        confirmButton.setTextColor(enabled ? getResources().getColor(R.color.gray9) : getResources().getColor(R.color.white));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, including an unchanged JSON edit, for which the editor
        // sets no result.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case RESULT_ADD_CLOUD:
                if (data != null) {
                    Object object = CacheStore.getInstance().get("id_data_list");
                    if (object != null && adapter != null) {
                        // Unchecked cast that relies on CloudAddActivity having replaced the
                        // cached ParamItem list with key names.
                        List<String> addedList = (List<String>)object;
                        List<CloudControlAdapter.ParamItem> itemList = buildItems(addedList);
                        List<CloudControlAdapter.ParamItem> removedList = adapter.getItems();
                        // Keys shown before but not chosen now have their values reset, e.g. with
                        // a and b shown and b and c chosen, a is reset and the rows become b and c
                        // with their stored values.
                        for (CloudControlAdapter.ParamItem removedItem : removedList) {
                            if (!addedList.contains(removedItem.name)) {
                                Cloud.get().resetSingleValue(removedItem.name);
                                LifecycleDelegate.log("", "" + removedItem);
                            }
                        }
                        this.cloudItems = itemList;
                        adapter.setItems(this.cloudItems);
                        // Storing the new set makes the next loadCloudKeys show it.
                        Cloud.get().setSet(addedList);
                    }
                }
                break;
            case RESULT_EDIT_CLOUD:
                // The editor returns the edited text under jsonStr; without it nothing changes.
                if (data == null || !data.hasExtra("jsonStr")) {
                    return;
                }
                String jsonStr = data.getStringExtra("jsonStr");
                if (adapter != null) {
                    // Updates the row and records the pending param; nothing reaches Cloud until
                    // confirmChange.
                    adapter.updateParamValue(selectedIndex, jsonStr);
                    adapter.putParam(selectedKey, jsonStr);
                }
                updateConfirmButton(true);
                ToastUtil.show("");
                break;
        }
    }
}
