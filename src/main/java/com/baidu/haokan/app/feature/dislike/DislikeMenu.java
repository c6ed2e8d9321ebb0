/*
 * Shows a bottom-sheet menu where the user picks dislike reasons and confirms them by tapping the
 * title row. The reasons are either DisLikeEntity tags or DislikeInfo.Reason items. A caller gets
 * an instance from create(), may set a color mode, then calls one show method. That method
 * registers a view-created listener on the single shared dialog. The listener builds up to
 * maxCount rows, toggles tapped rows in and out of a selection list, and on confirm passes that
 * list to DislikeCallback and DislikeConfirmListener. Static helpers build tag lists from a stored
 * preference plus a JSON string, and read reasons from a DislikeInfo.
 */
package com.baidu.haokan.app.feature.dislike;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.fc.sdk.view.DislikeInfo;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.net.GsonUtil;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.dialog.NewBottomSheetDialog;
import com.baidu.rm.utils.PreferenceUtils2;
import com.google.gson.reflect.TypeToken;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class DislikeMenu {
    /**
     * Upper bound on rows per dialog; the constructor sets it to 7 and nothing in this class
     * changes it.
     */
    private int maxCount;
    /**
     * One bottom sheet shared by both show methods; each show call replaces its view-created
     * listener, so the most recent call decides what the sheet contains.
     */
    private NewBottomSheetDialog      dialog;
    /**
     * Tags currently toggled on in the tag dialog; showTagDialog clears it, and this same list
     * object is passed to onTagsConfirmed.
     */
    private List<DisLikeEntity>       selectedTags;
    /**
     * Reasons currently toggled on in the item dialog; this same list object is passed to both
     * onItemsConfirmed and onConfirmed.
     */
    private List<DislikeInfo.Reason> selectedItems;

    /**
     * Title row that also acts as the confirm button; it is reassigned each time a dialog view is
     * built.
     */
    private TextView                  titleView;
    private View                      lineView;
    private int mColorMode = 0;//0：淡白色 ； 1,：纯白色；  2,：夜间色

    /**
     * Returns this so it can be chained after create(). The mode is read when the view is built
     * and again on each row tap, so set it before showing. Values outside 0–2 match none of the
     * styling branches.
     */
    public DislikeMenu setColorMode(int colorMode){
        mColorMode = colorMode;
        return this;
    }

    /**
     * Private, so create() is the only way to get an instance; it sets the row limit and prepares
     * the dialog up front.
     */
    private DislikeMenu() {
        selectedTags = new ArrayList<>();
        selectedItems = new ArrayList<>();
        maxCount = 7;
        mColorMode = 0;
        dialog = NewBottomSheetDialog.newInstance(R.layout.dialog_menu_new_dislike, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static DislikeMenu create() {
        return new DislikeMenu();
    }

    /**
     * Returns without showing anything when context or tags is null. Rows are built later, inside
     * the view-created callback, from the tags list captured here. Confirming sends selectedTags
     * to the callback and null to the listener.
     */
    public void showTagDialog(final Context context, final List<DisLikeEntity> tags, final DislikeCallback callback, final DislikeConfirmListener listener) {

        if (context == null || tags == null) {
            return;
        }

        // The constructor already builds the dialog, so this rebuilds it only if the field has
        // become null.
        if (dialog == null) {
            dialog = NewBottomSheetDialog.newInstance(R.layout.dialog_menu_new_dislike, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Cleared before the view is built, so selections from an earlier showing never reach this
        // session's confirm.
        selectedTags.clear();
        dialog.setViewCreatedListener(new NewBottomSheetDialog.ViewCreatedListener() {
            @Override
            public void onViewCreated(View view) {
                if (view == null) {
                    return;
                }

                titleView = view.findViewById(R.id.tv_bottom);
                lineView = view.findViewById(R.id.line);
                titleView.setText(view.getContext().getString(R.string.dislike_dislike));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback!= null) {
                            callback.onTagsConfirmed(selectedTags);
                        }

                        if (listener != null) {
                            // The tag path always passes null here; only showItemDialog passes a
                            // list.
                            listener.onConfirmed(null);
                        }
                        // Dismissal comes after both callbacks, and both receive the live field,
                        // which the next show call clears.
                        dialog.dismiss();
                    }
                });
                // Mode 0 styles through SkinViewUtils with theme resources; modes 1 and 2 set
                // fixed drawables and colors directly.
                if (mColorMode == 0) {
                    SkinViewUtils.setBackground(view.getContext(), view, R.drawable.bg_bottom_popup);
                    SkinViewUtils.setTextColor2(view.getContext(), titleView, R.color.color_tx2);
                    SkinViewUtils.setBackground(view.getContext(), lineView, R.color.color_li2);
                } else if (mColorMode == 1){
                    view.setBackground(view.getContext().getResources().getDrawable(R.drawable.bg_bottom_popup_ffffff));
                    titleView.setTextColor(view.getContext().getResources().getColor(com.baidu.spswitch.R.color.black));
                    lineView.setBackgroundColor(view.getContext().getResources().getColor(R.color.color_eeeeee));
                } else if (mColorMode == 2){
                    view.setBackground(view.getContext().getResources().getDrawable(R.drawable.bg_bottom_popup_232323));
                    titleView.setTextColor(view.getContext().getResources().getColor(com.baidu.ufosdk.R.color.white));
                    lineView.setBackgroundColor(view.getContext().getResources().getColor(R.color.color_2f2f2f));
                }


                LinearLayout layout = view.findViewById(R.id.layout_enum);
                LayoutInflater inflater = LayoutInflater.from(view.getContext());
                // Example: 10 tags give 7 rows; 3 tags give 3 rows.
                int count = maxCount > tags.size() ? tags.size() : maxCount;
                for (int i = 0; i < count; ++i) {
                    DisLikeEntity entity = tags.get(i);
                    // A skipped blank entry still uses one counted slot, so 7 tags with two blank
                    // names produce 5 rows. getName() must be non-null here, because isEmpty is
                    // called on it directly.
                    if (entity.getName().isEmpty()) {
                        continue;
                    }
                    View itemView = inflater.inflate(R.layout.item_menu_new_dislike, null);
                    TextView renderType = itemView.findViewById(R.id.tv_enum);
                    final MyImageView selectedImage = itemView.findViewById(R.id.img_selected);
                    selectedImage.setVisibility(View.GONE);
                    renderType.setText(entity.getName());
                    // The default color is applied first, so a mode outside 0–2 keeps color_tx2.
                    renderType.setTextColor(view.getContext().getResources().getColor(R.color.color_tx2));
                    if (mColorMode == 0) {
                        SkinViewUtils.setTextColor2(view.getContext(), renderType, R.color.color_tx2);
                    } else if (mColorMode == 1){
                        renderType.setTextColor(view.getContext().getResources().getColor(com.baidu.spswitch.R.color.black));
                    } else if (mColorMode == 2){
                        renderType.setTextColor(view.getContext().getResources().getColor(com.baidu.ufosdk.R.color.white));
                    }
                    final TextView finalRenderType = renderType;
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 切换选中状态
                            if (selectedTags.contains(entity)) {
                                // Selection is decided by membership in selectedTags
                                // (equals/contains), not by the entity's own select flag; the flag
                                // is only kept in step with it.
                                entity.setSelect(false);
                                if (selectedTags.contains(entity)) {
                                    selectedTags.remove(entity);
                                }
                                selectedImage.setVisibility(View.GONE);
                                // The title goes back to the dislike text only when the last
                                // selected row is cleared.
                                if (selectedTags.size() == 0) {
                                    titleView.setText(view.getContext().getResources().getText(R.string.dislike_dislike));

                                }
                                if (mColorMode == 0) {
                                    SkinViewUtils.setTextColor2(view.getContext(), finalRenderType, R.color.color_tx2);
                                } else if (mColorMode == 1){
                                    finalRenderType.setTextColor(view.getContext().getResources().getColor(com.baidu.spswitch.R.color.black));
                                } else if (mColorMode == 2){
                                    finalRenderType.setTextColor(view.getContext().getResources().getColor(com.baidu.ufosdk.R.color.white));
                                }
                            } else {
                                entity.setSelect(true);
                                if (!selectedTags.contains(entity)) {
                                    selectedTags.add(entity);
                                }
                                // The selected highlight uses color_ff4141 in every color mode;
                                // only deselecting restores the mode-specific color.
                                finalRenderType.setTextColor(view.getContext().getResources().getColor(R.color.color_ff4141));
                                selectedImage.setVisibility(View.VISIBLE);
                                // Any selection switches the title to the done text, telling the
                                // user that a tap will confirm.
                                titleView.setText(view.getContext().getResources().getText(R.string.dislike_done));
                            }
                        }
                    });
                    // Each row is inflated without a parent and then appended to layout_enum in
                    // list order.
                    layout.addView(itemView);
                }
            }
        });
        // 显示对话框
        dialog.show(context);
    }


    /**
     * Works like showTagDialog, but for DislikeInfo.Reason items. Null entries and null or empty
     * names are skipped, and on confirm both the callback and the listener receive selectedItems.
     */
    public void showItemDialog(final Context context, final List<DislikeInfo.Reason> items, final DislikeCallback callback, final DislikeConfirmListener listener) {

        if (context == null || items == null) {
            return;
        }

        if (dialog == null) {
            dialog = NewBottomSheetDialog.newInstance(R.layout.dialog_menu_new_dislike, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Cleared so an earlier item session's picks are not confirmed again.
        selectedItems.clear();
        dialog.setViewCreatedListener(new NewBottomSheetDialog.ViewCreatedListener() {
            @Override
            public void onViewCreated(View view) {
                if (view == null) {
                    return;
                }

                titleView = view.findViewById(R.id.tv_bottom);
                lineView = view.findViewById(R.id.line);
                titleView.setText(view.getContext().getString(R.string.dislike_dislike));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (callback!= null) {
                            callback.onItemsConfirmed(selectedItems);
                        }

                        if (listener != null) {
                            // The listener gets the same list object the callback just received,
                            // not a copy.
                            listener.onConfirmed(selectedItems);
                        }

                        dialog.dismiss();
                    }
                });
                if (mColorMode == 0) {
                    SkinViewUtils.setBackground(view.getContext(), view, R.drawable.bg_bottom_popup);
                    SkinViewUtils.setTextColor2(view.getContext(), titleView, R.color.color_tx2);
                    SkinViewUtils.setBackground(view.getContext(), lineView, R.color.color_li2);
                } else if (mColorMode == 1){
                    view.setBackground(view.getContext().getResources().getDrawable(R.drawable.bg_bottom_popup_ffffff));
                    titleView.setTextColor(view.getContext().getResources().getColor(com.baidu.spswitch.R.color.black));
                    lineView.setBackgroundColor(view.getContext().getResources().getColor(R.color.color_eeeeee));
                } else if (mColorMode == 2){
                    view.setBackground(view.getContext().getResources().getDrawable(R.drawable.bg_bottom_popup_232323));
                    titleView.setTextColor(view.getContext().getResources().getColor(com.baidu.ufosdk.R.color.white));
                    lineView.setBackgroundColor(view.getContext().getResources().getColor(R.color.color_2f2f2f));
                }


                LinearLayout layout = view.findViewById(R.id.layout_enum);
                LayoutInflater inflater = LayoutInflater.from(view.getContext());
                // Same limit as the tag path: min(size, 7).
                int count = Math.min(items.size(), maxCount);
                for (int i = 0; i < count; ++i) {
                    final DislikeInfo.Reason entity = items.get(i);
                    // TextUtils.isEmpty treats a null name as empty, so a reason without a name is
                    // skipped rather than shown.
                    if (entity == null || TextUtils.isEmpty(entity.getName())) {
                        continue;
                    }
                    View itemView = inflater.inflate(R.layout.item_menu_new_dislike, null);
                    TextView renderType = itemView.findViewById(R.id.tv_enum);
                    final MyImageView selectedImage = itemView.findViewById(R.id.img_selected);
                    selectedImage.setVisibility(View.GONE);
                    renderType.setText(entity.getName());
                    renderType.setTextColor(view.getContext().getResources().getColor(R.color.color_tx2));
                    if (mColorMode == 0) {
                        SkinViewUtils.setTextColor2(view.getContext(), renderType, R.color.color_tx2);
                    } else if (mColorMode == 1){
                        renderType.setTextColor(view.getContext().getResources().getColor(com.baidu.spswitch.R.color.black));
                    } else if (mColorMode == 2){
                        renderType.setTextColor(view.getContext().getResources().getColor(com.baidu.ufosdk.R.color.white));
                    }

                    // renderType is effectively final, so the click handler captures it directly.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 切换选中状态
                            if (selectedItems.contains(entity)) {
                                entity.setSelect(false);
                                if (selectedItems.contains(entity)) {
                                    selectedItems.remove(entity);
                                }
                                selectedImage.setVisibility(View.GONE);
                                if (selectedItems.size() == 0) {
                                    titleView.setText(view.getContext().getResources().getText(R.string.dislike_dislike));

                                }
                                if (mColorMode == 0) {
                                    SkinViewUtils.setTextColor2(view.getContext(), renderType, R.color.color_tx2);
                                } else if (mColorMode == 1){
                                    renderType.setTextColor(view.getContext().getResources().getColor(com.baidu.spswitch.R.color.black));
                                } else if (mColorMode == 2){
                                    renderType.setTextColor(view.getContext().getResources().getColor(com.baidu.ufosdk.R.color.white));
                                }
                            } else {
                                entity.setSelect(true);
                                if (!selectedItems.contains(entity)) {
                                    selectedItems.add(entity);
                                }
                                renderType.setTextColor(view.getContext().getResources().getColor(R.color.color_ff4141));
                                selectedImage.setVisibility(View.VISIBLE);
                                titleView.setText(view.getContext().getResources().getText(R.string.dislike_done));
                            }
                        }
                    });
                    layout.addView(itemView);
                }
            }
        });
        // 显示对话框
        dialog.show(context);
    }

    /**
     * Returns tags cached under the preference key "dislike_tags" first, then tags parsed from
     * json. Any exception stops the merge and returns what has been collected so far, so the
     * result is never null but may be empty or partial.
     */
    public static List<DisLikeEntity> loadDislikeTags(String json) {
        List<DisLikeEntity> list = new ArrayList<>();
        List<DisLikeEntity> tags;
        try {
            String jsonStr = PreferenceUtils2.getString("dislike_tags");
            if (!TextUtils.isEmpty(jsonStr)) {
                // The TypeToken keeps the List<DisLikeEntity> element type, which Gson needs to
                // build typed elements instead of generic maps.
                tags = GsonUtil.fromJson(jsonStr, new TypeToken<List<DisLikeEntity>>() {
                }.getType());
            } else {
                tags = null;
            }

            if (tags != null && tags.size() > 0) {
                list.addAll(tags);
            }

            // Parsed after the cache is loaded, so these entries always come after the cached
            // ones; nothing removes duplicates between the two sources.
            List<DisLikeEntity> data = DisLikeEntity.parseDisLikeArray(json);
            if (data.size() != 0) {
                list.addAll(data);
            }
        } catch (Exception e) {
        }
        return list;
    }


    /**
     * Returns the reasons field itself, or null when customData is null; callers must still handle
     * a null field.
     */
    public static List<DislikeInfo.Reason> getItems(DislikeInfo customData) {
        if (customData == null) {
            return null;
        }
        return customData.reasons;
    }

    /**
     * Confirm callback: the tag dialog calls onTagsConfirmed and the item dialog calls
     * onItemsConfirmed, once for each tap on the title.
     */
    public interface DislikeCallback {
        void onTagsConfirmed(List<DisLikeEntity> entity);

        void onItemsConfirmed(List<DislikeInfo.Reason> entity);
    }

    /**
     * Receives the chosen reasons on item confirms, and null on tag confirms.
     */
    public interface DislikeConfirmListener {
        void onConfirmed(List<DislikeInfo.Reason> entity);
    }
}
