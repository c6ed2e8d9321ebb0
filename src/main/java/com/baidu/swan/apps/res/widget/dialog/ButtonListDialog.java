/*
 * Shows a dialog with an optional custom content view above a set of tappable text buttons.
 * ButtonDialogBuilder collects ButtonItem objects and hides the base title and button bar. On
 * create() it copies its list into the ButtonListDialog returned by createDialog. In onCreate the
 * dialog inflates its layout, lets createContent supply a body, colours the divider, builds the
 * buttons from the copied items and gives the root view to the builder. Each button dismisses the
 * dialog before running its item's listener.
 */
package com.baidu.swan.apps.res.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.swan.apps.SwanAppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 按钮列表式的Dialog
 *
 */
public class ButtonListDialog extends DialogBuilder {
    public Context mContext;

    public android.view.ViewGroup rootView;

    public FrameLayout contentFrame;

    public FrameLayout buttonContainer;

    public View divider;

    /**
     * Filled by replaceItems during ButtonDialogBuilder.create(); createView reads it in onCreate
     * to build the buttons.
     */
    public List<ButtonItem> items = new ArrayList<ButtonItem>();

    /**
     * More items than this switch the buttons from a single row to a stacked column.
     */
    public int maxHorizontalButtons = 2;

    /**
     * Instantiates a new Button list dialog.
     *
     * @param context the context
     */
    public ButtonListDialog(Context context) {
        super(context, SwanAppResources.style.NoTitleDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createView();
        // The builder receives rootView only after createView has filled it, so it gets the
        // finished content, divider and buttons.
        getBuilder().setView(this.rootView);
    }

    private void createView() {
        mContext = getContext();
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // The content parent supplies layout params only; attachToRoot is false, and the view is
        // attached later through setView.
        rootView = (ViewGroup) inflater.inflate(SwanAppResources.layout.aiapps_view_hv_dialog,
                getBuilder().getContentParent(), false);
        contentFrame = (FrameLayout) rootView.findViewById(SwanAppResources.id.hv_content);
        divider = rootView.findViewById(SwanAppResources.id.hv_divider);
        buttonContainer = (FrameLayout) rootView.findViewById(SwanAppResources.id.hv_btn_content);

        // createContent is the hook for a body; the default returns null, which leaves the content
        // frame empty.
        View inner = createContent(contentFrame);
        if (inner != null) {
            contentFrame.addView(inner);
        }

        applyDividerColor();

        addButtons(items);
    }

    private void applyDividerColor() {
        int dividerColorId = SwanAppResources.color.aiapps_dialog_gray;
        divider.setBackgroundColor(getContext().getResources().getColor(dividerColorId));
    }

    /**
     * Copies the references into the dialog's own list, so addItem calls on the builder after
     * create() do not reach this dialog; a null argument just clears it.
     */
    private void replaceItems(List<ButtonItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    private void addButtons(List<ButtonItem> items) {
        if (items == null) {
            return;
        }
        LinearLayout btnContent = new LinearLayout(mContext);
        btnContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Example: with the limit of 2, two items give a horizontal row and three items give a
        // vertical column.
        if (items.size() > maxHorizontalButtons) {
            btnContent.setOrientation(LinearLayout.VERTICAL);
        } else {
            btnContent.setOrientation(LinearLayout.HORIZONTAL);
        }

        for (int i = 0; i < items.size(); i++) {
            LinearLayout btn = createButtonView(items.get(i), btnContent);
            btnContent.addView(btn);
            // Dividers go only between buttons, so n items produce n-1 dividers; one item gets
            // none, and an empty list leaves an empty layout.
            if (i < items.size() - 1) {
                if (items.size() > maxHorizontalButtons) {
                    View vDivider = createDivider(LinearLayout.VERTICAL);
                    btnContent.addView(vDivider);
                } else {
                    View hDivider = createDivider(LinearLayout.HORIZONTAL);
                    btnContent.addView(hDivider);
                }
            }
        }

        // Clearing first means a repeated call replaces the buttons instead of adding a second
        // set.
        buttonContainer.removeAllViews();
        buttonContainer.addView(btnContent);

    }


    private LinearLayout createButtonView(ButtonItem btn, LinearLayout btnContainer) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with the container as parent generates LinearLayout params without attaching
        // the view; addButtons adds it afterwards.
        LinearLayout view = (LinearLayout) inflater.inflate(SwanAppResources.layout.aiapps_item_hv_dialog, btnContainer, false);
        view.setBackground(getContext().getResources().getDrawable(SwanAppResources.drawable.aiapp_alertdialog_button_day_bg_all_selector));
        ButtonHolder holder = new ButtonHolder(view, this);
        holder.bind(btn);
        return view;
    }

    private View createDivider(int orientation) {
        View view = new View(mContext);
        int dividerColor = contentFrame.getResources().getColor(SwanAppResources.color.aiapps_dialog_gray);
        view.setBackgroundColor(dividerColor);
        if (orientation == LinearLayout.VERTICAL) {
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        } else {
            view.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        }

        return view;
    }

    /**
     * 创建内容部分的View，如果有需要请覆写该方法
     *
     * @param root root view group
     * @return content view
     */
    public View createContent(ViewGroup root) {
        return null;
    }


    /**
     * 按钮点击事件监听器
     */
    public interface ButtonClickListener {
        /**
         * 点击事件回调
         *
         * @param view 被点击的按钮
         */
        void onClick2(View view);
    }

    /**
     * 按钮数据模型对象
     */
    public static class ButtonItem {
        /**
         * The M text.
         */
        public CharSequence mText;

        /**
         * The Text color.
         */
        public int textColor = -1;
        /**
         * The M sub text.
         */
        public CharSequence mSubText;

        /**
         * The Sub text color.
         */
        public int subTextColor = -1;

        /**
         * 按钮的点击事件监听器
         */
        public ButtonClickListener listener;

        /**
         * Instantiates a new Button item.
         *
         * @param text     the text
         * @param textRes  the text res
         * @param listener the listener
         */
        public ButtonItem(CharSequence text, int textRes, ButtonClickListener listener) {
            this.mText = text;
            // The textRes argument is stored in textColor, so the field holds a colour resource
            // id. bind applies it only when it is above zero, so the default -1 keeps the layout's
            // colour.
            this.textColor = textRes;
            this.listener = listener;
        }
    }


    /**
     * As an inner class, it resolves colour ids through the outer dialog's contentFrame; a null
     * item view leaves every field null.
     */
    public class ButtonHolder {
        public TextView titleView;

        public TextView subtitleView;

        public LinearLayout buttonView;

        public ButtonListDialog dialog;

        /**
         * Instantiates a new Button holder.
         *
         * @param item   item view
         * @param dialog the dialog
         */
        public ButtonHolder(View item, ButtonListDialog dialog) {
            if (item != null) {
                titleView = (TextView) item.findViewById(SwanAppResources.id.hv_btn_text);
                subtitleView = (TextView) item.findViewById(SwanAppResources.id.hv_btn_subtext);
                buttonView = (LinearLayout) item;
                this.dialog = dialog;
            }
        }

        /**
         * Bind.
         *
         * @param item the item
         */
        public void bind(final ButtonItem item) {
            // A null item returns before any view is touched, leaving the button with its inflated
            // text and no click listener.
            if (item == null) {
                return;
            }
            titleView.setText(item.mText);
            if (item.textColor > 0) {
                titleView.setTextColor(contentFrame.getResources().getColor(item.textColor));
            }

            // TextUtils.isEmpty treats null and zero length alike, so an item without mSubText
            // collapses the subtitle instead of showing an empty line.
            if (!TextUtils.isEmpty(item.mSubText)) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(item.mSubText);
            } else {
                subtitleView.setVisibility(View.GONE);
            }
            if (item.subTextColor > 0) {
                subtitleView.setTextColor(contentFrame.getResources().getColor(item.subTextColor));
            }

            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal comes first, so the listener runs after the dialog has been
                    // dismissed; it receives the clicked button view.
                    dialog.dismiss();
                    if (item.listener != null) {
                        item.listener.onClick2(v);
                    }
                }
            });
        }

    }


    /**
     * The type Button list dialog builder.
     */
    public static class ButtonDialogBuilder extends DialogBuilder.Builder {

        public List<ButtonItem> list = new ArrayList<ButtonItem>();

        /**
         * Instantiates a new Button dialog builder.
         *
         * @param context the context
         */
        public ButtonDialogBuilder(Context context) {
            super(context);
            // The base title and button bar are hidden because this dialog draws its own buttons.
            setTitleVisible(false);
            setButtonsVisible(false);
        }

        @Override
        public DialogBuilder createDialog(Context context) {
            return new ButtonListDialog(context);
        }

        /**
         * Add item button dialog builder.
         *
         * @param item the item
         * @return the button dialog builder
         */
        public ButtonDialogBuilder addItem(ButtonItem item) {
            // Null items are skipped, so the button count equals the number of non-null items
            // added.
            if (item != null) {
                list.add(item);
            }
            return this;
        }

        @Override
        public DialogBuilder create() {
            // The cast holds because createDialog returns a ButtonListDialog; items are copied
            // here, before onCreate builds the buttons.
            ButtonListDialog dialog = (ButtonListDialog) super.create();
            dialog.replaceItems(list);
            return dialog;
        }
    }
}
