/*
 * Shows a vertical list of permission rows, each a PermissionItem that holds its title and
 * description, reports whether it is already granted and opens the matching system screen through
 * the PermissionChecker taken from PermissionCheckerFactory. PermissionAdapter binds every row
 * through PermissionViewHolder, which shows a plain status label for granted items and a clickable
 * green action for the rest. Rows are built once in onCreate, so a row shows a new state only when
 * it is rebound: onResume rebinds the notification row after its settings screen was opened, and
 * onActivityResult rebinds the first row.
 */
package com.lorvidor.elvetor;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.util.PermissionChecker;
import com.lorvidor.elvetor.util.PermissionCheckerFactory;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/permission/setting")
public class PermissionSettingActivity extends BaseActivity {

    private static final String TAG = "PermissionSettingActivity";

    private PermissionAdapter adapter;
    /**
     * Set only by NotificationItem.performAction just before leaving for the system screen, and
     * read and cleared in onResume.
     */
    private boolean awaitingSettings;
    /**
     * Assigned in onCreate before setupRecyclerView, so the checker already exists when the first
     * binding calls isEnabled on every item.
     */
    private PermissionChecker permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent(true);
        setContentView(R.layout.activity_permission_setting);
        permissionHelper=PermissionCheckerFactory.get();
        setupRecyclerView();
    }



    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared first so later resumes without a new trip to settings do nothing.
        // notifyItemChanged makes the holder call NotificationItem.isEnabled again, so a change
        // made in the system screen shows up; other rows are not refreshed here. If no row has
        // that exact class, indexOfItemType returns -1 and nothing is rebound.
        if (this.awaitingSettings) {
            this.awaitingSettings = false;
            if (adapter != null) {
                int index = adapter.indexOfItemType(NotificationItem.class);
                if (index != -1) {
                    adapter.notifyItemChanged(index);
                }
            }
        }
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter keeps this list as built, and row positions follow its order.
        this.adapter = new PermissionAdapter(this.buildItems());
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.list_divider));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The order fixes positions. On API 23 and above the rows are battery, background run,
     * notification and background start (positions 0 to 3). Below API 23 the battery row is left
     * out because its checks are marked RequiresApi M, so background run becomes position 0.
     */
    private List<PermissionItem> buildItems() {
        List<PermissionItem> items = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            items.add(new BatteryOptimizeItem());
        }

        items.add(new BackgroundRunItem());
        items.add(new NotificationItem());
        items.add(new BackgroundStartItem());
        return items;
    }

    /**
     * Only request code 1000 is handled. On RESULT_OK it rebinds position 0, which per buildItems
     * is the battery row on API 23 and above; any other result code is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000) {
            logDebug("onActivityResult " + resultCode);
            if (resultCode == RESULT_OK) {
                adapter.notifyItemChanged(0);
            }
        }
    }

    private void logDebug(String msg) {
    }

    /**
     * A raw adapter that ignores viewType: every row inflates the same
     * list_item_permission_setting layout. onCreateViewHolder and onBindViewHolder just forward to
     * the typed createItemHolder and bindItemHolder, with the holder cast back to
     * PermissionViewHolder.
     */
    class PermissionAdapter extends RecyclerView.Adapter {

        List<PermissionItem> items;

        PermissionAdapter(List<PermissionItem> items) {
            this.items = items;
        }

        @NonNull
        public PermissionViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PermissionSettingActivity.this).inflate(R.layout.list_item_permission_setting, parent, false);
            return new PermissionViewHolder(view);
        }

        public void bindItemHolder(@NonNull PermissionViewHolder holder, int position) {
            holder.bindItem(this.items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Compares exact runtime classes with ==, so a subclass of the given type would not match.
         * It returns the first matching position, or -1 for no match or a null list. Example: on
         * API 23 and above, NotificationItem.class gives 2.
         */
        int indexOfItemType(Class clazz) {
            if (this.items == null) {
                return -1;
            }

            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i).getClass() == clazz) {
                    return i;
                }
            }

            return -1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((PermissionViewHolder) holder, position);
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }
    }

    class PermissionViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView desc;
        TextView actionView;

        public PermissionViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            desc = itemView.findViewById(R.id.desc);
            actionView = itemView.findViewById(R.id.on);
        }

        /**
         * Holders are recycled across rows, so each branch sets text, color, background and
         * listener explicitly. Clearing the listener for a granted item stops a tap from running
         * the action of a row this holder showed before.
         */
        private void bindItem(final PermissionItem item) {
            this.title.setText(item.title);
            this.desc.setText(item.description);

            // BackgroundStartItem and BackgroundRunItem always report false, so their rows always
            // show the action.
            if (item.isEnabled()) {
                this.actionView.setText("已开启");
                this.actionView.setTextColor(getResources().getColor(R.color.gray8));
                this.actionView.setBackground(null);
                this.actionView.setOnClickListener(null);
            } else {
                this.actionView.setText("快速开启");
                this.actionView.setTextColor(0xffffffff);
                this.actionView.setBackground(getResources().getDrawable(R.drawable.green_round_bg));
                this.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.performAction();
                    }
                });
            }
        }
    }

    /**
     * A static base that holds only display text. The subclasses are inner classes because they
     * use the activity's permissionHelper and pass the activity as context.
     */
    abstract static class PermissionItem {
        String title;
        String description;

        abstract boolean isEnabled();

        abstract void performAction();
    }

    class BackgroundStartItem extends PermissionItem {

        BackgroundStartItem() {
            this.title = "后台启动页面";
            this.description = "允许乐聊在后台启动来电页面，方便接听倾诉热线";
        }

        @Override
        boolean isEnabled() {
            return false;
        }


        @Override
        void performAction() {
            permissionHelper.openBackgroundStartSettings(PermissionSettingActivity.this);
        }

    }


    class NotificationItem extends PermissionItem {

        NotificationItem() {
            this.title = "通知设置";
            this.description = "由于系统的通知设置，可能会导致应用无法展示推送通知，建议您为乐聊开启通知权限";
        }

        @Override
        boolean isEnabled() {
            return permissionHelper.isNotificationEnabled(PermissionSettingActivity.this);
        }

        @Override
        void performAction() {
            awaitingSettings = true;
            permissionHelper.openNotificationSettings(PermissionSettingActivity.this);
        }
    }



    class BatteryOptimizeItem extends PermissionItem {

        BatteryOptimizeItem() {
            this.title = "电池优化设置";
            this.description = "由于系统的省电设置，可能会在运行过程中误杀进程，请您将乐聊加入电池保护名单";
        }

        /**
         * Instances exist only on API 23 and above (see buildItems), so these RequiresApi calls
         * never run on older devices.
         */
        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        boolean isEnabled() {
            return permissionHelper.isIgnoringBatteryOptimizations(PermissionSettingActivity.this);
        }
        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        void performAction() {
            // Any exception from the request is caught and dropped, and the tap then has no
            // visible effect.
            try {
                permissionHelper.requestIgnoreBatteryOptimizations(PermissionSettingActivity.this);
            } catch (Exception e) {
            }
        }
    }

    class BackgroundRunItem extends PermissionItem {

        BackgroundRunItem() {
            this.title = "后台运行设置";
            this.description = "由于系统的后台运行限制，可能会导致应用无法收到推送，建议您为乐聊开启后台运行权限";
        }

        @Override
        void performAction() {
            permissionHelper.openBackgroundRunSettings(PermissionSettingActivity.this);
        }

        @Override
        boolean isEnabled() {
            return false;
        }
    }
}
