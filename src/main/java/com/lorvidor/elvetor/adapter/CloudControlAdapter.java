/*
 * Lists name/value parameters as editable rows. Typing into a row writes the text into the params
 * map under that row's name and tells the ParamListener the data changed; typing does not update
 * the ParamItem list. Values that look like JSON get a read-only field and a button that hands
 * position, name and value to the listener. updateParamValue writes a new value back into an item
 * and rebinds that row.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import anet.channel.util.StringUtils;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.uikit.drawable.DrawableBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudControlAdapter extends RecyclerView.Adapter {
    /**
     * Source for what each row displays. setItems replaces it, and updateParamValue edits it one
     * entry at a time.
     */
    private List<ParamItem> items = new ArrayList<>();
    private Context context;
    /**
     * Edited values keyed by parameter name, filled by ParamWatcher and putParam. getParams
     * returns this map itself, so callers see later edits.
     */
    private Map<String, String> params = new HashMap<>();
    private Drawable normalBackground;
    private Drawable jsonBackground;
    private ParamListener listener;

    public CloudControlAdapter(Context context, ParamListener listener) {
        this.context = context;
        this.listener = listener;
        normalBackground = new DrawableBuilder().setSolidColor("#FFF5F5F5").setCornerRadius(20f).build(true);
        jsonBackground = new DrawableBuilder().setSolidColor("#FFFFDA00").setCornerRadius(15f).build(true);
    }

    public void updateParamValue(int position, String text) {
        // Out-of-range positions are ignored instead of throwing.
        if (position >= items.size() || position < 0) {
            return;
        }
        ParamItem item = items.get(position);
        item.value = text;
        notifyItemChanged(position);
    }

    public void setItems(List<ParamItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_cloud_control, parent, false);
        return new EditAbleListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ParamItem item = items.get(position);
        ((EditAbleListViewHolder) holder).bind(position, item);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void putParam(String name, String value) {
        if (params != null) {
            params.put(name, value);
        }
    }

    public List<ParamItem> getItems() {
        // Returns a copy, so callers can't change the adapter's list, but the ParamItem objects
        // are shared.
        List<ParamItem> newItems = new ArrayList<>(items);
        return newItems;
    }

    /**
     * Only the first and last non-blank characters are checked, and the content is never parsed. "
     * {a} " counts as JSON; "{a]" and "abc" do not.
     */
    private boolean isJsonValue(String json) {
        if (StringUtils.isNotBlank(json)) {
            json = json.trim();
            if ((json.startsWith("{") && json.endsWith("}")) || (json.startsWith("[") && json.endsWith("]"))) {
                return true;
            }
        }
        return false;
    }

    public class EditAbleListViewHolder extends RecyclerView.ViewHolder {
        private EditText editText;
        private TextView nameView;
        private ParamWatcher watcher;
        private View jsonButton;

        public EditAbleListViewHolder(View itemView) {
            super(itemView);
            editText = itemView.findViewById(R.id.et_input_params);
            nameView = itemView.findViewById(R.id.tv_params_name);
            jsonButton = itemView.findViewById(R.id.btn_json_edit);

            editText.setBackground(normalBackground);
            // One watcher per holder, reused across binds; bind only updates its parameter name.
            watcher = new ParamWatcher();
        }

        public void bind(final int position, final ParamItem item) {
            // Every bind first resets the row to the editable, no-button state, because a recycled
            // holder may still carry the JSON state of a previous row.
            jsonButton.setVisibility(View.INVISIBLE);
            editText.setEnabled(true);
            editText.setClickable(true);

            nameView.setText(item.name);
            final String value = item.value;
            editText.setText(value);
            if (!TextUtils.isEmpty(value)) {
                // Puts the caret after the shown value.
                editText.setSelection(value.length());

                if (isJsonValue(value)) {
                    editText.setEnabled(false);
                    editText.setClickable(false);

                    jsonButton.setBackground(jsonBackground);
                    jsonButton.setVisibility(View.VISIBLE);
                    jsonButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // Sends the value captured at bind time, which is what the row
                                // showed.
                                listener.onParamChanged(position, item.name, value);
                            }
                        }
                    });
                }
            }

            watcher.setParamName(item.name);
            // The watcher is attached only while the field has focus. This keeps bind's setText on
            // unfocused rows from writing into params or reporting a change.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        editText.addTextChangedListener(watcher);
                    } else {
                        editText.removeTextChangedListener(watcher);
                    }
                }
            });
        }

    }

    public class ParamWatcher implements TextWatcher {
        private String paramName;

        public ParamWatcher() {

        }

        public void setParamName(String paramName) {
            this.paramName = paramName;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each keystroke stores the whole current text, so the latest edit for a name wins.
            // onDataChanged is always sent with true.
            if (params != null) {
                params.put(paramName, s.toString());
            }

            if (listener != null) {
                listener.onDataChanged(true);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


    public interface ParamListener {
        void onParamChanged(int position, String paramName, String paramValue);

        void onDataChanged(boolean dataChanged);
    }


    public static class ParamItem {
        public String name;
        public String value;

        public ParamItem(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            // Equality compares both name and value.
            return name.equals(((ParamItem) obj).name) && value.equals(((ParamItem) obj).value);
        }
    }
}
