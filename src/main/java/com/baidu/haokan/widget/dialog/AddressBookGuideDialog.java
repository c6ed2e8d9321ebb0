/*
 * Builds and runs a popup that invites the user to grant address-book access. A caller gets the
 * model through getModelObject and hands a SkinDialog back to createView, which fills the dialog's
 * window with the layout, wires the listeners and sets the text from DialogActionModel. Showing
 * the popup and tapping the action button each send a KPI log carrying the login state. When the
 * top activity is HomeActivity, the button starts the login-and-permission flow and closes the
 * popup. The view fields are set only by setupDialog, so fixDarkMode, setContent and onClick
 * depend on it having run first.
 */
package com.baidu.haokan.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.resources.SkinChangeListener;
import com.baidu.haokan.app.feature.skin.views.SkinDialog;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.newhaokan.view.subscribe.activity.SubscribeDiscoverActivity;
import com.baidu.haokan.newhaokan.view.subscribe.uiutils.ContactPermissionHelper;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.sapi2.contacts.result.GetContactsResult;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录引导权限弹窗
 */
public class AddressBookGuideDialog implements View.OnClickListener, GuideDialogContentProvider {

    /**
     * The view fields stay null until setupDialog runs with a live Activity context, and the later
     * methods either test for that or rely on it.
     */
    public Context mContext;
    public DialogActionModel info;
    public DialogCallback callback;
    public SkinDialog dialog;
    public ImageView headerImage;
    public TextView addressBookTitle, descText, actionButton;
    public ImageView closeButton;
    public View dialogParent;

    @Override
    public Object getModelObject() {
        return getInfo();
    }

    @Override
    public View createView(SkinDialog skinDialog, Object model) {
        // The cast is unchecked, so model must be a DialogActionModel such as the one from
        // getModelObject. The result is always null because setupDialog puts the layout straight
        // onto the window.
        return setupDialog(skinDialog, (DialogActionModel) model);
    }

    /**
     * Only the context, model and callback are kept. title and content are not stored, and all
     * text comes from the model in setupDialog.
     */
    public AddressBookGuideDialog(Context context, DialogActionModel info, String title, String content,
                               DialogCallback callback) {
        mContext = context;
        this.info = info;
        this.callback = callback;
    }

    public DialogActionModel getInfo() {
        return info;
    }

    public View setupDialog(SkinDialog dialog, DialogActionModel info) {
        // A non-Activity or finishing context skips all setup, which leaves every view field null
        // and the dialog unchanged. Null is returned either way.
        if (mContext instanceof Activity && mContext != null
                && !((Activity) mContext).isFinishing()) {
            this.dialog = dialog;
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            // The transparent window background means only the layout's own background is visible,
            // with no default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setContentView(R.layout.address_book_guide_dialog);
            headerImage = window.findViewById(R.id.header_img);
            addressBookTitle = window.findViewById(R.id.address_book_title);
            descText = window.findViewById(R.id.address_book_desc);
            actionButton = window.findViewById(R.id.address_book_btn);
            closeButton = window.findViewById(R.id.address_book_close_btn);
            dialogParent = window.findViewById(R.id.dialog_parent);

            actionButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Logging errors are swallowed so that a failed JSON or KPI call cannot
                    // interrupt showing. is_login is sent as the string 1 or 0.
                    try {
                        String loginState = UserEntity.get().isLogin() ? "1" : "0";
                        JSONObject object = new JSONObject();
                        object.put("id", getInfo().getId());
                        object.put("log_id", getInfo().getLogId());
                        object.put("name", getInfo().getPopupName());
                        object.put("is_login", loginState);
                        KPILog.sendDisplayLog(null, "address_list_authorization",
                                "index", "subscribe", object);
                    } catch (Exception e) {}
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Order on dismiss: clear the manager first, then post the popup
                    // event so a queued dialog can follow. The caller's callback runs last.
                    DialogManager.clearIfDialog(AddressBookGuideDialog.this.dialog);
                    DialogShowHelper.postDialogEvent(getInfo().isExecutePopupList());

                    if (callback != null) {
                        callback.onDialogDismiss();
                    }
                }
            });

            ImageLoaderUtil.displaySingleRoundImage(dialog.getContext(), info.getImageUrl(),
                    headerImage, 16, true, true, false, false);
            // Title and button text replace the layout's defaults only when non-empty. Null or
            // empty values keep what the layout already shows.
            if (!TextUtils.isEmpty(info.getTitle())) {
                addressBookTitle.setText(info.getTitle());
            }
            setContent(info.getContent());
            if (!TextUtils.isEmpty(info.getButtonText())) {
                actionButton.setText(info.getButtonText());
            }

            // The isNight flag is not read, so every skin change, to night or to day, applies the
            // same resources. The check below also applies them once up front when night mode is
            // already on.
            this.dialog.setSkinListener(new SkinChangeListener() {
                @Override
                public void changeSkin(boolean isNight) {
                    fixDarkMode();
                }
            });
            if (SkinManager.getInstance().isNightMode()) {
                fixDarkMode();
            }
        }
        return null;
    }

    public void fixDarkMode() {
        try {
            // Returns quietly when setupDialog has not filled the views. Any failure during a
            // resource lookup is also swallowed.
            if (dialogParent == null || closeButton == null || addressBookTitle == null || descText == null) {
                return;
            }
            dialogParent.setBackground(mContext.getResources().getDrawable(R.drawable.custom_dialog_bg));
            addressBookTitle.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
            descText.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
            closeButton.setImageResource(R.drawable.image_32);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address_book_close_btn:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.address_book_btn:
                // The top activity may be null or a different screen. In that case instanceof
                // fails, so no permission request or dismiss happens, yet the click log below is
                // still sent.
                Activity currentActivity = (Activity) ActivityStack.getInstance().getTopActivity();
                if (currentActivity instanceof HomeActivity) {
                    ContactPermissionHelper.checkLoginAndRequestPermission(currentActivity,
                            new ContactPermissionHelper.ContactPermissionCallback() {
                                @Override
                                public void onLoginSuccess() {
                                }

                                @Override
                                public void onPermissionGranted() {
                                    // This runs after access is granted. Contacts are fetched with
                                    // no callback, the discover screen opens from this dialog's
                                    // context, and then the success log is sent.
                                    ContactPermissionHelper.fetchContacts(null);
                                    SubscribeDiscoverActivity.launch(mContext, 1);
                                    ContactPermissionHelper.sendAuthorizationSuccessLog();
                                }

                                @Override
                                public void onContactsLoaded(GetContactsResult result) {

                                }

                                @Override
                                public void onContactsFailed(GetContactsResult result) {
                                }
                            }, "subscribe");
                    // Dismissal follows the request call straight away instead of waiting for the
                    // permission result, and it triggers the dismiss listener's cleanup.
                    if(dialog != null){
                        dialog.dismiss();
                    }
                }
                sendAuthClickLog();
                break;
        }
    }

    public void setContent(String content) {
        // setText first puts in the raw string, then setHtmlTextWithLinks renders the same content
        // with links. Null or empty content, or a call made before setupDialog, leaves the text as
        // it is.
        if (descText != null && !TextUtils.isEmpty(content)) {
            descText.setText(content);
            ContactPermissionHelper.setHtmlTextWithLinks(mContext, content, descText);
        }
    }

    private void sendAuthClickLog() {
        try {
            String loginState = UserEntity.get().isLogin() ? "1" : "0";
            // The click log carries one extra field, is_login, set to 1 or 0 and passed as a list
            // of key-value entries.
            List<AbstractMap.SimpleEntry> evList = new ArrayList<>();
            AbstractMap.SimpleEntry<String, String> state =
                    new AbstractMap.SimpleEntry<String, String>("is_login", loginState);
            evList.add(state);

            KPILog.sendClickLog("address_list_authorization", "", "index", "subscribe",
                    null, null, null, evList);
        } catch (Exception e) {}
    }
}
