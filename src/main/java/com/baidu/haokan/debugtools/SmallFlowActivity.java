/*
 * Lets a user add, list and remove debug sids, keeping them in one preference string under
 * SP_SID_DEBUG with entries joined by "-". The add button validates the input, appends it to the
 * stored string and appends its parts to the adapter. Delete buttons in the list remove an entry
 * from both the preference and the adapter. The heading text is recomputed from the preference,
 * not from the adapter, after each change. Shortcut buttons only append fixed fragments to the
 * input field.
 */
package com.baidu.haokan.debugtools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class SmallFlowActivity extends BaseSwipeActivity implements View.OnClickListener {

    /**
     * Preference key whose value is the whole sid list, e.g. "1234_5-6789_12", or an empty string
     * once cleared.
     */
    public static final String SP_SID_DEBUG = "sid_debug";

    public HkTitleBar mTitleBar;
    public EditText mInputTv;
    public TextView mAddBtn;
    public TextView mClearBtn;
    public TextView mShortCutOne;
    public TextView mShortCutTwo;
    public TextView mShortCutThree;
    public TextView mShortCutFour;
    public TextView mShortCutFive;
    public TextView mShortCutSix;
    public TextView mShortCutSeven;
    public TextView mShortCutEight;
    public TextView mShortCutComma;
    public TextView mShortCutUnderline;
    public ImageView mClearTv;
    public TextView mSidsTitle;
    public RecyclerView mRecyclerView;

    public SmallFlowAdapter mAdapter;

    /**
     * Starts the screen with a plain explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SmallFlowActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_flow);
    }

    @Override
    public void onFindView() {
        super.onFindView();

        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitleText("小流量号添加");
        mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);

        mInputTv = findViewById(R.id.input_tv);
        mAddBtn = findViewById(R.id.add_btn);
        mClearBtn = findViewById(R.id.clear_btn);
        mClearTv = findViewById(R.id.clear_tv);
        mShortCutOne = findViewById(R.id.shortcut_one);
        mShortCutTwo = findViewById(R.id.shortcut_two);
        mShortCutThree = findViewById(R.id.shortcut_three);
        mShortCutFour = findViewById(R.id.shortcut_four);
        mShortCutFive = findViewById(R.id.shortcut_five);
        mShortCutSix = findViewById(R.id.shortcut_six);
        mShortCutSeven = findViewById(R.id.shortcut_seven);
        mShortCutEight = findViewById(R.id.shortcut_eight);
        mShortCutComma = findViewById(R.id.shortcut_split);
        mShortCutUnderline = findViewById(R.id.shortcut_underline);

        mSidsTitle = findViewById(R.id.sids_title);
        mRecyclerView = findViewById(R.id.recycler_view);

        // Reads only the stored preference, so the heading is correct before the list is
        // populated.
        updateSidsTitle();
    }

    @Override
    public void onBindListener() {
        super.onBindListener();

        mTitleBar.setLeftBackClickListener(this);
        mAddBtn.setOnClickListener(this);
        mClearBtn.setOnClickListener(this);
        mClearTv.setOnClickListener(this);
        mShortCutOne.setOnClickListener(this);
        mShortCutTwo.setOnClickListener(this);
        mShortCutThree.setOnClickListener(this);
        mShortCutFour.setOnClickListener(this);
        mShortCutFive.setOnClickListener(this);
        mShortCutSix.setOnClickListener(this);
        mShortCutSeven.setOnClickListener(this);
        mShortCutEight.setOnClickListener(this);
        mShortCutComma.setOnClickListener(this);
        mShortCutUnderline.setOnClickListener(this);
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // On delete, the stored string is split on "-", one entry is removed and the rest are
        // joined back with "-" before saving.
        mAdapter = new SmallFlowAdapter(new SmallFlowAdapter.RemoveListener() {
            @Override
            public void onRemove(String sid) {
                String sidStr = PreferenceUtils2.getString(SP_SID_DEBUG);
                // With nothing stored there is nothing to remove, so neither the preference nor
                // the heading changes.
                if (!TextUtils.isEmpty(sidStr)) {
                    List<String> list = new ArrayList<>();
                    Collections.addAll(list, sidStr.split("-"));
                    // List.remove(Object) drops only the first equal entry, so if a sid was added
                    // twice one copy stays stored.
                    list.remove(sid);
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < list.size(); i++) {
                        if (i != 0) {
                            builder.append("-");
                        }
                        builder.append(list.get(i));
                    }
                    // Removing the last entry joins an empty list, so "" is saved and the heading
                    // switches to the no-sid text.
                    putSp(builder.toString());
                    updateSidsTitle();
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        // Rebuilds the list from the preference; String.split drops trailing empty parts, and an
        // empty value adds no rows.
        String sidStr = PreferenceUtils2.getString(SP_SID_DEBUG);
        if (!TextUtils.isEmpty(sidStr)) {
            List<String> list = new ArrayList<>();
            Collections.addAll(list, sidStr.split("-"));
            mAdapter.addAllSids(list);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hk_titlebar_left_image:
                finish();
                break;

            case R.id.add_btn:
                String sidStr = PreferenceUtils2.getString(SP_SID_DEBUG);
                String addStr = mInputTv.getText().toString();
                // Rejected input leaves the preference, list and field unchanged.
                if (!checkSidValid(addStr)) {
                    return;
                }
                StringBuilder builder = new StringBuilder();
                // The "-" separator is only added when something is already stored, so the first
                // sid has no leading "-".
                if (!TextUtils.isEmpty(sidStr)) {
                    builder.append(sidStr).append("-");
                }
                // Input "1234_5-6789_1" appended to stored "1111_2" saves "1111_2-1234_5-6789_1".
                putSp(builder.append(mInputTv.getText().toString()).toString());

                // A multi-sid input becomes several rows, matching how it was appended to the
                // stored string.
                List<String> list = new ArrayList<>();
                Collections.addAll(list, addStr.split("-"));
                mAdapter.appendSids(list);

                mInputTv.setText("");
                updateSidsTitle();
                break;

            case R.id.clear_btn:
                // The null argument passes no listener for the dialog's second button.
                DialogUtils.showConfirmDialog(this, "确认清空小流量号吗？", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing writes an empty string, which TextUtils.isEmpty treats the same
                        // as a missing value.
                        putSp("");
                        mAdapter.clearSids();
                        updateSidsTitle();
                    }
                }, null);
                break;

            case R.id.clear_tv:
                mInputTv.setText("");
                break;

            case R.id.shortcut_one:
                appendEditText("_1");
                break;

            case R.id.shortcut_two:
                appendEditText("_2");
                break;

            case R.id.shortcut_three:
                appendEditText("_3");
                break;

            case R.id.shortcut_four:
                appendEditText("_4");
                break;

            case R.id.shortcut_five:
                appendEditText("_5");
                break;

            case R.id.shortcut_six:
                appendEditText("_6");
                break;

            case R.id.shortcut_seven:
                appendEditText("_7");
                break;

            case R.id.shortcut_eight:
                appendEditText("_8");
                break;

            case R.id.shortcut_split:
                appendEditText("-");
                break;

            case R.id.shortcut_underline:
                appendEditText("_");
                break;

            default:
                break;
        }
    }

    private void appendEditText(String string) {
        StringBuilder builder = new StringBuilder();
        // Appends to the current field text and moves the cursor to the end, so repeated taps
        // build up a value such as "1234" then "1234_1".
        builder.append(mInputTv.getText()).append(string);

        mInputTv.setText(builder.toString());
        mInputTv.setSelection(builder.length());
    }

    final void updateSidsTitle() {
        // Derived from the preference, so it stays in step only because each change calls putSp
        // before this method.
        String sidStr = PreferenceUtils2.getString(SP_SID_DEBUG);
        mSidsTitle.setText(TextUtils.isEmpty(sidStr) ? "没有命中流量号" : "命中的流量号为：");
    }

    final void putSp(String value) {
        PreferenceUtils2.putString(SP_SID_DEBUG, value);
    }

    /**
     * Returns true only for non-empty text made of sids in the form four digits, "_", then one or
     * two digits, joined by single "-" separators; each failure shows its own toast.
     */
    private boolean checkSidValid(String sid) {
        if (TextUtils.isEmpty(sid)) {
            MToast.showToastMessage("请输入小流量号");
            return false;
        }

        // Each sid is four digits, an underscore and one or two digits; sids are joined by "-"
        boolean match = Pattern.matches("[0-9]{4}_[0-9]{1,2}(-[0-9]{4}_[0-9]{1,2})*-?", sid);
        if (!match) {
            MToast.showToastMessage("请按照格式输入正确的小流量号");
            return false;
        }

        // The pattern accepts an optional trailing "-", so "1234_5-" passes the regex and is
        // rejected here with a message of its own.
        if (sid.endsWith("-")) {
            MToast.showToastMessage("最后一位不能是\"-\"");
            return false;
        }
        return true;
    }

    /**
     * Holds the sid rows in memory; the activity keeps this list and the preference in step
     * through addAllSids, appendSids, clearSids and the remove callback.
     */
    public static class SmallFlowAdapter extends RecyclerView.Adapter {
        /**
         * Row order matches the order of parts in the stored string, including duplicates.
         */
        public List<String> sids = new ArrayList<>();

        public RemoveListener listener;

        public SmallFlowAdapter(RemoveListener listener) {
            this.listener = listener;
        }

        /**
         * Used for the initial load and refreshes the whole list.
         */
        public void addAllSids(List<String> addList) {
            sids.addAll(addList);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public SmallFlowViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.small_flow_holder, parent, false);
            return new SmallFlowViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((SmallFlowViewHolder) holder, position);
        }

        /**
         * Passes the position along with the sid so the delete button knows which row it removes.
         */
        public void bindViewHolder(SmallFlowViewHolder viewHolder, int i) {
            viewHolder.bind(sids.get(i), i);
        }

        @Override
        public int getItemCount() {
            return sids.size();
        }

        /**
         * The insertion starts at the old size, e.g. with 3 rows and 2 new sids it reports
         * positions 3 and 4 as inserted.
         */
        public void appendSids(List<String> list) {
            int startIndex = sids.size();
            sids.addAll(list);
            notifyItemRangeInserted(startIndex, list.size());
        }

        public void clearSids() {
            sids.clear();
            notifyDataSetChanged();
        }

        public class SmallFlowViewHolder extends RecyclerView.ViewHolder {
            public TextView sidText;
            public TextView deleteBtn;

            public SmallFlowViewHolder(View itemView) {
                super(itemView);

                sidText = itemView.findViewById(R.id.sid_tv);
                deleteBtn = itemView.findViewById(R.id.delete_btn);
            }

            /**
             * The sid and the index are captured when the row is bound, and the full refresh after
             * a delete rebinds every row so the captured indices match the list again.
             */
            public void bind(final String sid, final int i) {
                sidText.setText(sid);
                deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs first, so the preference is updated before the row
                        // leaves the in-memory list.
                        if (listener != null) {
                            listener.onRemove(sid);
                        }

                        // Removes by index, so the exact tapped row goes even when an equal sid
                        // appears earlier in the list.
                        sids.remove(i);
                        notifyDataSetChanged();
                    }
                });
            }
        }

        /**
         * Callback for deletes; the activity uses it to rewrite the preference and refresh the
         * heading.
         */
        public interface RemoveListener {
            void onRemove(String sid);
        }
    }
}
