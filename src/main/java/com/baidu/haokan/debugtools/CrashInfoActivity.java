/*
 * Shows the crash log kept in the cache directory as a newest-first list, with a button that
 * deletes the log and a long press that copies one entry's detail to the clipboard. onApplyData
 * sets up the title bar and the RecyclerView, then reads and parses the log file on a
 * ThreadManager worker. The parsed entries are handed back to the UI thread and appended to
 * logData, which CrashLogAdapter reads for its count and its rows. Clearing deletes the file off
 * the UI thread and empties logData on it. Each loading path that finds nothing to show makes
 * mNoCrash visible instead of the list.
 */
package com.baidu.haokan.debugtools;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.rm.utils.StorageUtils2;
import com.baidu.rm.utils.UiUtils;
import com.lorvidor.elvetor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: app发生crash的错误日志查看页面
 */
public class CrashInfoActivity extends BaseSwipeActivity {
    /**
     * File name under StorageUtils2's cache path; updateCrashInfo and clearCrash both build the
     * full path from it, and updateCrashInfo also reads the contents by this name.
     */
    public static final String ERROR_LOG_FILE = "errorlog.txt";
    public HkTitleBar mTitleBar;
    public CrashLogAdapter mCrashInfoAdapter;
    public TextView mClearCrash;
    public RecyclerView mCrashInfoList;
    public LinearLayoutManager mManager;
    /**
     * Rows shown by CrashLogAdapter, each a map with the keys "time" and "detail"; it is changed
     * only inside UiUtils.runOnUiThread runnables, so the adapter reads it on the same thread that
     * changes it.
     */
    public ArrayList<HashMap<String, String>> logData = new ArrayList<>();
    public TextView mNoCrash;

    /**
     * Does nothing when context is null; otherwise starts this activity with an explicit intent
     * and no extras.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CrashInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_info);
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The clear action runs on a ThreadManager worker because clearCrash deletes a file before
        // posting the list reset to the UI thread.
        mClearCrash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThreadManager.getInstance().run(new Runnable() {
                    @Override
                    public void run() {
                        clearCrash();
                    }
                });
            }
        });
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        mTitleBar.setTitleText("Crash日志");
        mTitleBar.applyTitleStyle();
        mTitleBar.applyTitleLayout();
        // Hidden until a loading path reports that there is nothing to show.
        mNoCrash.setVisibility(View.GONE);
        mCrashInfoAdapter = new CrashLogAdapter(this);
        mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCrashInfoList.setLayoutManager(mManager);
        mCrashInfoList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mCrashInfoList.setAdapter(mCrashInfoAdapter);
        // Reading and parsing the log is done off the UI thread; the adapter is attached first so
        // the later notifyDataSetChanged has a list to refresh.
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                updateCrashInfo();
            }
        });
    }

    /**
     * Runs on a worker thread. It adds entries to logData on the UI thread, and every "nothing to show" path ends in
     * showNoResult.
     */
    final void updateCrashInfo() {
        // A missing file, an empty file, a split with no pieces and a file with no usable entry
        // all end in showNoResult.
        File logFile = new File(StorageUtils2.getCachePath() + File.separator + ERROR_LOG_FILE);
        if (logFile.exists()) {
            String localLog = StorageUtils2.getStringFromCachePath(ERROR_LOG_FILE, "utf-8");
            if (TextUtils.isEmpty(localLog)) {
                showNoResult();
                return;
            }

            // Passed to String.split as a regex, so its backslash escape is read as regex syntax.
            String splitStr = "_\\u0024_";  //分隔符
            // String.split drops trailing empty pieces, so a log ending in the separator adds
            // nothing extra and text made only of separators gives an empty array; a leading
            // separator gives an empty first piece, which the loop skips.
            String[] data = localLog.split(splitStr);
            if (data != null && data.length > 0) {
                // Entries are collected in this local list and handed over in one step, so logData
                // is never touched from the worker thread.
                final ArrayList<HashMap<String, String>> loaded = new ArrayList<>();
                // Walking backwards puts the last-written entry first: pieces [A, "", B] give
                // loaded = [B, A].
                for (int i = data.length - 1; i >= 0; i--) { //保证新纪录总是显示在最上面
                    if (TextUtils.isEmpty(data[i])) { // 空串跳过
                        continue;
                    }
                    JSONObject jo = null;
                    // A piece that is not a JSON object, or lacks either "time" or "detail", is
                    // skipped without a message, so one bad entry does not hide the others.
                    try {
                        jo = new JSONObject(data[i]);
                        if (jo.has("time") && jo.has("detail")) {
                            String time = jo.optString("time");
                            String detail = jo.optString("detail");
                            HashMap<String, String> crash = new HashMap<>();
                            crash.put("time", time);
                            crash.put("detail", detail);
                            loaded.add(crash);
                        }
                    } catch (JSONException e) {

                    }
                }
                if (loaded.isEmpty()) {
                    showNoResult();
                } else {
                    UiUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Appends rather than replaces, so any entries already in logData stay
                            // ahead of the new ones.
                            logData.addAll(loaded);
                            if (mCrashInfoAdapter != null) {
                                mCrashInfoAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            } else {
                showNoResult();
            }
        } else {
            showNoResult();
        }
    }

    private void notifyRViewRefresh() {
        UiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCrashInfoAdapter != null) {
                    mCrashInfoAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Only reveals the empty message; it never hides it again and does not touch logData.
     */
    private void showNoResult() {
        UiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNoCrash.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Runs on a worker thread; the file is deleted there, while logData is cleared on the UI
     * thread so the adapter count and the list change together with notifyDataSetChanged.
     */
    final void clearCrash() {
        File logFile = new File(StorageUtils2.getCachePath() + File.separator + ERROR_LOG_FILE);
        if (logFile.exists()) {
            logFile.delete();
        }
        UiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logData.clear();
                if (mCrashInfoAdapter != null) {
                    mCrashInfoAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Holds the time and detail TextViews of one crash_info_item row, found once when the row is
     * inflated.
     */
    class CrashLogViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText, detailText;

        public CrashLogViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_crash_time);
            detailText = (TextView) itemView.findViewById(R.id.tv_crash_detail);
        }
    }

    class CrashLogAdapter extends RecyclerView.Adapter {
        public Context mContext;

        public CrashLogAdapter(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Inflates with attachToRoot false so RecyclerView attaches the row itself while parent
         * still supplies the layout params.
         */
        public CrashLogViewHolder createCrashViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.crash_info_item, parent, false);
            CrashLogViewHolder viewHolder = new CrashLogViewHolder(view);
            return viewHolder;
        }

        /**
         * Binds only when position lies inside logData; otherwise the holder keeps whatever it
         * showed before.
         */
        public void bindCrashViewHolder(CrashLogViewHolder holder, final int position) {
            if (logData != null && logData.size() > 0 && position < logData.size()) {
                HashMap hm = logData.get(position);
                String time = (String) hm.get("time");
                String details = (String) hm.get("detail");
                holder.timeText.setText(time);
                holder.detailText.setText(details);
                // position is captured at bind time, so the listener re-checks it against the
                // current size, since clearCrash may have emptied logData since the bind;
                // returning false leaves the long press unconsumed.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (!logData.isEmpty() && position < logData.size()) {
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            HashMap hm = logData.get(position);
                            String details = (String) hm.get("detail");
                            MToast.showToastMessage(R.string.debug_copy);
                            cm.setText(details.trim());
                        }
                        return false;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The count follows logData directly, so every change to logData must be followed by
            // notifyDataSetChanged, as the UI-thread runnables above do.
            if (logData != null) {
                return logData.size();
            }
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCrashViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates CrashLogViewHolder instances.
            bindCrashViewHolder((CrashLogViewHolder) holder, position);
        }
    }
}
