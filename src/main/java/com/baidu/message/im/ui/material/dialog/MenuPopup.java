/*
 * Shows a bubble menu of PopupMenuItem rows in its own application window. It sits above an anchor
 * view with a down arrow, or below it with an up arrow when there is no room above. showMenu
 * inflates and measures the menu, positions it from the anchor's on-screen rectangle, adds it to
 * the WindowManager and registers itself in ListenerRegistry as the dialog dismiss callback, so
 * other code can close it. Tapping an item reports its index and item id to the click listener,
 * then closes the menu unless the item asks to stay open; a touch outside the window also closes
 * it. dismissMenu plays an exit animation, removes the window after 100 ms and clears the registry
 * callback.
 */
package com.baidu.message.im.ui.material.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.message.R;
import com.baidu.message.im.ui.fragment.filter.ListenerRegistry;
import com.baidu.message.im.ui.fragment.filter.MenuDismissListener;
import com.baidu.message.im.ui.material.widget.popup.PopupMenuItem;
import com.baidu.message.im.util.AccountUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示气泡菜单
 *
 */
public class MenuPopup implements View.OnTouchListener, MenuDismissListener {
    public Context context;
    // 窗口参数
    public WindowManager.LayoutParams windowParams;
    public WindowManager windowManager;
    // 自定义布局view
    public View menuView;

    public ViewGroup windowContainer;
    public LayoutInflater inflater;
    public ViewGroup tracksLayout;
    public ImageView arrowDown;
    public ImageView arrowUp;
    /**
     * showing is true from showMenu until the delayed removal; dismissing blocks a second
     * dismissal while that removal is pending.
     */
    public boolean showing;
    public boolean dismissing;
    public int itemCount = 0;
    public View anchorView;
    public MenuItemClickListener itemClickListener;
    public List<PopupMenuItem> items = new ArrayList<PopupMenuItem>();

    @Override
    public void onDismiss() {
        // Lets holders of ListenerRegistry close the menu, and ignores the call when the menu is
        // not on screen.
        if (isShowing()) {
            dismissMenu();
        }
    }

    /**
     * Interface definition for a callback to be invoked when an action item
     * is clicked.
     */
    public interface MenuItemClickListener {
        void onMenuItemClick(MenuPopup source, int index, int key);
    }

    /**
     * 内部使用方法
     *
     * @param layoutId 布局
     */
    private void inflateMenu(int layoutId) {
        // Builds a new view tree and container on each call, so every showMenu starts from fresh
        // views.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        menuView = (ViewGroup) inflater.inflate(layoutId, null);
        windowContainer = new FrameLayout(context);

        tracksLayout = (ViewGroup) menuView.findViewById(R.id.tracks);
        arrowDown = (ImageView) menuView.findViewById(R.id.arrow_down);
        arrowUp = (ImageView) menuView.findViewById(R.id.arrow_up);

        windowParams = new WindowManager.LayoutParams();
        windowParams.height = LayoutParams.WRAP_CONTENT;
        windowParams.width = LayoutParams.WRAP_CONTENT;
        windowParams.format = PixelFormat.TRANSLUCENT;
        // 显示在popUpwindow stack中的位置
        windowParams.type = LayoutParams.TYPE_APPLICATION;
        // Not focusable and not touch modal, so touches outside pass through to the app.
        // FLAG_WATCH_OUTSIDE_TOUCH still delivers an outside event, which onTouch uses to dismiss
        // the menu.
        windowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_NOT_TOUCH_MODAL
                | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // With top-left gravity, the x and y set in showMenu are offsets from the top-left corner
        // of the window area.
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        menuView.setLayoutParams(windowParams);
    }

    // action: 1 横向, 0 纵向
    private void populateMenu(List<PopupMenuItem> items, int action) {
        if (context == null) {
            Log.i("MenuDialog", "context is null");
            return;
        }
        // Reset so that item positions start at 0 on every population.
        this.itemCount = 0;

        // Stored before the empty check, so getItem reads the latest list even when nothing is
        // shown.
        this.items = items;

        if (items == null || items.isEmpty()) {
            return;
        }

        // Any other action value inflates neither layout and creates no item views.
        if (action == 1) {
            inflateMenu(R.layout.im_popup_horizontal);
        } else if (action == 0) {
            inflateMenu(R.layout.im_popup_vertical);
        }

        for (int i = 0; i < items.size(); i++) {
            PopupMenuItem item = items.get(i);

            String title = item.getTitle();
            Drawable icon = item.getIcon();

            View itemView = null;

            if (action == 1) {
                itemView = inflater.inflate(R.layout.im_popup_item_horizontal,
                        null);
            }
            if (action == 0) {
                itemView = inflater
                        .inflate(R.layout.im_popup_item_vertical, null);
            }

            if (itemView != null) {
                ImageView iconView = (ImageView) itemView
                        .findViewById(R.id.iv_icon);
                TextView textView = (TextView) itemView
                        .findViewById(R.id.tv_title);

                if (icon != null) {
                    iconView.setImageDrawable(icon);
                } else {
                    iconView.setVisibility(View.GONE);
                }
                if (title != null) {
                    textView.setText(title);
                } else {
                    textView.setVisibility(View.GONE);
                }


                try {
                    // A title color of -1 means the default white; any other value is used as a
                    // color resource id. A bad id is caught and logged, and the layout's own color
                    // stays.
                    if (item.getTitleColor() == -1) {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.im_white));
                    } else {
                        textView.setTextColor(ContextCompat.getColor(context, item.getTitleColor()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final int value = item.getItemId();
                // Copied into a final variable so each listener keeps its own index. When action
                // is 0 or 1 every item gets a view, so this equals the item's index in the list.
                final int position = itemCount;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onMenuItemClick(MenuPopup.this, position, value);
                        }

                        if (!getItem(position).isKeepShowing()) {
                            dismissMenu();
                        }
                    }
                });
                itemView.setFocusable(true);
                itemView.setClickable(true);

                tracksLayout.addView(itemView, itemCount);

                itemCount++;
            }

        }
        // Measured here so showMenu can read the popup's width and height before the window
        // exists.
        menuView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    private void removeMenuView() {
        // A menu is removed from the window only if it was added; the flags are reset either way,
        // so the popup can be shown and dismissed again.
        if (showing) {
            try {
                if (windowManager != null && windowContainer != null) {
                    windowManager.removeView(windowContainer);
                }
            } catch (Exception e) {
                Log.e("MenuDialog", e.getMessage());
            }
        }
        showing = false;
        dismissing = false;
    }

    public boolean dismissMenu() {
        if (anchorView != null) {
            anchorView.setPressed(false);
        }
        // A repeat call during the pending removal returns the current showing state without
        // restarting the animation.
        if (dismissing) {
            return showing;
        }
        dismissing = true;
        boolean result = showing;
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one, normally the UI thread.
        Handler delayHandler = new Handler();
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.im_dimiss_from_top);
        menuView.startAnimation(anim);
        // The 100 ms delay lets the exit animation play before the window is removed.
        delayHandler.postDelayed(new Runnable() {
            public void run() {
                removeMenuView();
            }
        }, 100L);
        // Clears the callback so ListenerRegistry no longer points at this menu.
        ListenerRegistry.getInstance().setDialogDismissCallback(null);
        return result;
    }

    public void showMenu(Context ctx, View anchor, List<PopupMenuItem> items, int action) {
        this.context = ctx;
        if (context == null) {
            Log.i("MenuDialog", "context is null");
            return;
        }

        populateMenu(items, action);
        showing = true;

        Rect rect = new Rect();
        anchorView = anchor;
        anchorView.getGlobalVisibleRect(rect);

        anchorView.setPressed(true);

        int popupHeight = menuView.getMeasuredHeight();
        int popupWidth = menuView.getMeasuredWidth();

        // Centers the popup on the anchor, then keeps a 10 dp margin from both screen edges. Take
        // density 3 (10 dp = 30 px), a 1080 px screen and a 200 px popup. An anchor center of 300
        // gives 200. A center of 80 gives -20, which is raised to 30. A center of 1040 leaves 10
        // px on the right, which is under 100, so x becomes 1080 - 200 - 30 = 850.
        int xPos = rect.centerX() - popupWidth / 2;
        if (xPos < AccountUtils.dip2px(ctx, 10.0F)) {
            xPos = AccountUtils.dip2px(ctx, 10.0F);
        }
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        if ((metrics.widthPixels - rect.centerX() - AccountUtils.dip2px(ctx, 10.0F)) < popupWidth / 2) {
            xPos = metrics.widthPixels - popupWidth - AccountUtils.dip2px(ctx, 10.0F);
        }

        // The anchor's center measured from the popup's left edge, for example 300 - 200 = 100; it
        // places the arrow under the anchor.
        int marginLeft = rect.centerX() - xPos;

        // Tries the spot just above the anchor. For example, top 800, height 200 and a 60 px
        // status bar give 540. With top 150 the result is -110, which is below 60, so the branch
        // below is taken.
        int yPos = rect.top - popupHeight - AccountUtils.getStatusBarHeight(ctx);

        // With no room above the anchor, the popup is placed below it with the up arrow.
        if (yPos < AccountUtils.getStatusBarHeight(ctx)) {
            yPos = rect.bottom - AccountUtils.getStatusBarHeight(ctx);
            positionArrow(R.id.arrow_up, marginLeft);
        } else {
            // Moves the popup down by the up arrow's measured height, which is read before that
            // arrow is hidden.
            yPos = arrowUp.getMeasuredHeight() + yPos;
            positionArrow(R.id.arrow_down, marginLeft);
        }

        // Vertical menus never show the down arrow, though the up arrow may still appear when the
        // menu sits below the anchor.
        if (action == 0) {
            arrowDown.setVisibility(View.GONE);
        }

        // This is the windowParams object from inflateMenu, so the position goes into the
        // parameters the window is added with.
        LayoutParams layoutParams = (LayoutParams) menuView.getLayoutParams();
        layoutParams.x = xPos;
        layoutParams.y = yPos;

        // The container goes into the window and receives the touch listener, so outside touches
        // reach onTouch.
        windowManager.addView(windowContainer, layoutParams);
        windowContainer.addView(menuView);
        windowContainer.setOnTouchListener(this);
        Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.im_grow_from_bottom);
        menuView.startAnimation(anim);

        // Registered only after the window is added, so onDismiss calls from elsewhere find a
        // showing menu.
        ListenerRegistry.getInstance().setDialogDismissCallback(this);
    }

    private void positionArrow(int whichArrow, int marginLeft) {
        // 左边距设置在显示的箭头上
        View showArrow = whichArrow == R.id.arrow_down ? arrowDown : arrowUp;
        // Centers the arrow on marginLeft; for example, marginLeft 100 and a 40 px arrow give a
        // left margin of 80. The params are changed in place and take effect when the menu is laid
        // out.
        int displayWidth = whichArrow == R.id.arrow_down ? arrowDown.getMeasuredWidth() : arrowUp.getMeasuredWidth();

        if (whichArrow == R.id.arrow_down) {
            arrowDown.setVisibility(View.VISIBLE);
            arrowUp.setVisibility(View.GONE);
        } else {
            arrowDown.setVisibility(View.GONE);
            arrowUp.setVisibility(View.VISIBLE);
        }


        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();
        param.leftMargin = marginLeft - displayWidth / 2;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // 4 is MotionEvent.ACTION_OUTSIDE, delivered because of FLAG_WATCH_OUTSIDE_TOUCH;
        // returning false leaves the event unconsumed.
        if (event.getAction() == 4)
            dismissMenu();
        return false;
    }

    /**
     * Reads the list passed to the latest showMenu, which is the list that click positions index
     * into.
     */
    public PopupMenuItem getItem(int index) {
        return items.get(index);
    }

    // 点击事件的监听器
    public void setOnMenuItemClickListener(MenuItemClickListener listener) {
        itemClickListener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

}
