package com.baidu.swan.apps.res.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.swan.apps.SwanAppResources;
import com.baidu.swan.apps.res.ui.BdMultiPicker;

import org.json.JSONArray;

/**
 * 多列数字选择器弹出框
 *
 */
public class MultiPickerDialog extends BasePickerDialog {
    /**
     * These are read once in createPicker(), so setting them after onCreate does not change the
     * wheels.
     */
    public JSONArray dataArray;
    public JSONArray dataIndex;
    public BdMultiPicker.OnMultiSelectedListener listener;
    public boolean listenerDisabled;

    public BdMultiPicker picker;

    /**
     * Instantiates a new Multi picker dialog.
     *
     * @param context the context
     */
    public MultiPickerDialog(Context context) {
        super(context, SwanAppResources.style.NoTitleDialog);
    }

    private void createPicker() {
        picker = new BdMultiPicker(getContext());
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        picker.setLayoutParams(params);
        picker.setMultiWheelData(dataArray, dataIndex);
        // When disabled, the listener is never attached, even if one was set.
        if (!listenerDisabled) {
            picker.setMultiSelectedListener(listener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        createPicker();
        getPickerBuilder().setPickerView(picker);
    }

    /**
     * Sets data array.
     *
     * @param jsonArray the json array
     */
    public void setDataArray(JSONArray jsonArray) {
        dataArray = jsonArray;
    }

    /**
     * Sets data index.
     *
     * @param dataIndex the data index
     */
    public void setDataIndex(JSONArray dataIndex) {
        this.dataIndex = dataIndex;
    }

    /**
     * Sets listener disabled.
     *
     * @param disabled the disabled
     */
    public void setListenerDisabled(boolean disabled) {
        listenerDisabled = disabled;
    }

    /**
     * Sets multi selected listener.
     *
     * @param listener the listener
     */
    public void setMultiSelectedListener(BdMultiPicker.OnMultiSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Gets current index.
     *
     * @return the current index
     */
    public JSONArray getCurrentIndex() {
        // Needs onCreate to have run, because the picker is null before that.
        return picker.getCurrentIndex();
    }

    /**
     * Sets column data.
     *
     * @param column    the column
     * @param data      the data
     * @param dataIndex the data index
     */
    public void setColumnData(int column, JSONArray data, int dataIndex) {
        // Updates the live wheel for one column. It needs the picker from onCreate and does not
        // touch dataArray.
        picker.updateWheelData(column, data, dataIndex);
    }

    /**
     * The type Multi picker builder.
     */
    public static class MultiPickerBuilder extends PickerBuilder {
        public JSONArray dataArray;
        public JSONArray dataIndex;
        public boolean listenerDisabled;
        public BdMultiPicker.OnMultiSelectedListener listener;

        /**
         * Instantiates a new Multi picker builder.
         *
         * @param context the context
         */
        public MultiPickerBuilder(Context context) {
            super(context);
        }

        /**
         * With data array multi picker builder.
         *
         * @param jsonArray the json array
         * @return the multi picker builder
         */
        public MultiPickerBuilder withDataArray(JSONArray jsonArray) {
            dataArray = jsonArray;
            return this;
        }

        /**
         * With data index multi picker builder.
         *
         * @param dataIndex the data index
         * @return the multi picker builder
         */
        public MultiPickerBuilder withDataIndex(JSONArray dataIndex) {
            this.dataIndex = dataIndex;
            return this;
        }

        /**
         * With listener disabled multi picker builder.
         *
         * @param disabled the disabled
         * @return the multi picker builder
         */
        public MultiPickerBuilder withListenerDisabled(boolean disabled) {
            listenerDisabled = disabled;
            return this;
        }

        /**
         * With listener multi picker builder.
         *
         * @param listener the listener
         * @return the multi picker builder
         */
        public MultiPickerBuilder withListener(BdMultiPicker.OnMultiSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public BasePickerDialog createPickerDialog(Context context) {
            return new MultiPickerDialog(context);
        }

        @Override
        public BasePickerDialog build() {
            // Every value is copied, including nulls and false, so a value not set on the builder
            // overwrites whatever the dialog held.
            MultiPickerDialog dialog = (MultiPickerDialog) super.build();
            dialog.setDataArray(dataArray);
            dialog.setDataIndex(dataIndex);
            dialog.setListenerDisabled(listenerDisabled);
            dialog.setMultiSelectedListener(listener);
            return dialog;
        }
    }
}
