package com.baidu.haokan.newhaokan.view.personalcenter.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.newhaokan.view.personalcenter.a.MenuGroup;
import com.baidu.haokan.newhaokan.view.personalcenter.a.MenuItem;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.PersonalCenterItem;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The personal center's "common functions" row: one icon-and-label entry per menu item (history,
 * collections, downloads, messages ...), each opening its scheme, after a login when the entry
 * asks for one. The messages entry carries the unread count, and any entry can show a red dot.
 */
public class CommonFunctionView extends LinearLayout {
    public final List<CreativeCenterItemView> itemViews = new ArrayList<>();
    public final List<MenuItem> items = new ArrayList<>();
    public TextView messageTipView;
    public View redPointView;
    public String redPointLogName = "download";

    public CommonFunctionView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // A row of the center's list: as wide as the list, so its entries share the width.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Builds the entries from the item's menu group; other payloads leave the row empty. */
    public void setData(PersonalCenterItem item) {
        removeAllViews();
        itemViews.clear();
        items.clear();
        messageTipView = null;
        redPointView = null;
        if (item == null || !(item.obj instanceof MenuGroup) || ((MenuGroup) item.obj).items == null) {
            return;
        }
        for (final MenuItem menu : ((MenuGroup) item.obj).items) {
            if (menu == null) {
                continue;
            }
            FrameLayout cell = new FrameLayout(getContext());
            CreativeCenterItemView view = new CreativeCenterItemView(getContext());
            if (!TextUtils.isEmpty(menu.iconUrl)) {
                view.setIcon(menu.iconUrl);
            }
            view.setText(menu.mainTitle);
            cell.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            if (isMessageEntry(menu)) {
                messageTipView = new TextView(getContext());
                messageTipView.setBackgroundResource(R.drawable.b5_badge_bg);
                messageTipView.setVisibility(GONE);
                cell.addView(messageTipView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            } else if (redPointLogName.equals(menu.logName)) {
                redPointView = new View(getContext());
                redPointView.setBackgroundResource(R.drawable.b5_badge_bg);
                redPointView.setVisibility(GONE);
                int size = (int) (8 * getResources().getDisplayMetrics().density);
                cell.addView(redPointView, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(menu);
                }
            });
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            itemViews.add(view);
            items.add(menu);
        }
    }

    private static boolean isMessageEntry(MenuItem menu) {
        return menu.logName != null && menu.logName.contains("message");
    }

    private void open(MenuItem menu) {
        if (TextUtils.isEmpty(menu.schemeUrl)) {
            return;
        }
        KPILog.sendClickLog(menu.logName, "", "my", "");
        if (menu.needLogin == 1 && !UserEntity.get().isLogin()) {
            LoginManager.openMainLogin(getContext());
            return;
        }
        new SchemeBuilder(menu.schemeUrl).handle(getContext());
    }

    /** Shows the unread message count on the messages entry; an empty text hides it. */
    public void updateNewMessageTip(String tip) {
        if (messageTipView == null) {
            return;
        }
        messageTipView.setText(tip);
        messageTipView.setVisibility(TextUtils.isEmpty(tip) || "0".equals(tip) ? GONE : VISIBLE);
    }

    /** Shows the red dot (something new in the downloads). */
    public void updateRedPoint() {
        if (redPointView != null) {
            redPointView.setVisibility(VISIBLE);
        }
    }
}
