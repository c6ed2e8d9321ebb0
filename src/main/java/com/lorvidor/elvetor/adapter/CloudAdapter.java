package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The cloud keys to pick from, in sections by first letter: a key row (its title is its key) has a
 * check box; any other row is a header that shows its title. The letter positions are filled as the rows are laid out.
 * Each check or uncheck tells the listener the keys now selected.
 */
public class CloudAdapter extends BaseAdapter {

    /** A row: its title and its key (empty for a section title row). */
    public static class SectionItem {
        private final String title;
        private final String key;

        public SectionItem(String title, String key) {
            this.title = title;
            this.key = key;
        }

        public String getTitle() {
            return title;
        }

        public String getKey() {
            return key;
        }
    }

    public interface OnKeysChangedListener {
        void onKeysChanged(List<String> keys);
    }

    private final Context context;
    private final List<SectionItem> items;
    private final Map<String, Boolean> checkedKeys;
    private final List<String> selectedKeys = new ArrayList<>();
    private OnKeysChangedListener listener;

    public CloudAdapter(Context context, List<SectionItem> items, Map<String, Integer> letterPositions,
                        Map<String, Boolean> checkedKeys) {
        this.context = context;
        this.items = items;
        this.checkedKeys = checkedKeys;
        for (int i = items.size() - 1; i >= 0; i--) {
            String key = items.get(i).getKey();
            if (key != null && !key.isEmpty()) {
                letterPositions.put(key.substring(0, 1).toUpperCase(), i);
            }
        }
    }

    public void setSelectedKeys(List<String> keys) {
        selectedKeys.clear();
        if (keys != null) {
            selectedKeys.addAll(keys);
        }
        notifyDataSetChanged();
    }

    public void resetSelectedKeys(List<String> keys) {
        checkedKeys.clear();
        if (keys != null) {
            for (String key : keys) {
                checkedKeys.put(key, true);
            }
        }
        setSelectedKeys(keys);
    }

    public void setOnKeysChangedListener(OnKeysChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SectionItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SectionItem item = items.get(position);
        String key = item.getKey();
        if (key == null || key.isEmpty() || !key.equals(item.getTitle())) {
            TextView title = new TextView(context);
            title.setText(item.getTitle());
            return title;
        }
        CheckBox box = new CheckBox(context);
        box.setText(key);
        box.setChecked(selectedKeys.contains(key));
        box.setOnCheckedChangeListener((button, checked) -> {
            if (checked && !selectedKeys.contains(key)) {
                selectedKeys.add(key);
            } else if (!checked) {
                selectedKeys.remove(key);
            }
            checkedKeys.put(key, checked);
            if (listener != null) {
                listener.onKeysChanged(new ArrayList<>(selectedKeys));
            }
        });
        return box;
    }
}
