/*
 * Builds a header strip of author entry cards from a list of MixEntry items and keeps the cards
 * styled to the current skin. setData can first narrow the list. If nothing remains it hides the
 * view; otherwise it adds a fresh vertical LinearLayout or FlowLayout container, and addItemView
 * creates one child per entry in list order. Types 0 and 1 become inflated cards whose clicks log
 * and open the entry's target through SchemeBuilder. Type 2 is handed to a CurrencyGratuityHeader,
 * kept in shopEntry for refreshShop and applySkin, and applySkin relies on children and items
 * sharing positions.
 */
package com.baidu.haokan.widget.currency;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.CurrencyGratuityHeader;
import com.baidu.haokan.app.feature.subscribe.author.MixEntry;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.author.FlowLayout;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

public class UgcHeaderCurrencyView extends FrameLayout {
    /**
     * Entry type codes compared with MixEntry.type: 1 is the type that filterItems drops and that
     * gets the shop logs, while 2 is the type built by CurrencyGratuityHeader.
     */
    public static int TYPE_CURRENCY = 0;
    public static int TYPE_SHOP = 1;
    public static int TYPE_WIDGET = 2;
    public Context mContext;
    public ArrayList<MixEntry> items;
    public ViewGroup container;
    public String authorId;
    /**
     * Header built for the most recent type-2 entry; it stays null until one is added, which is
     * why refreshShop and applySkin check it.
     */
    public CurrencyGratuityHeader shopEntry;

    public UgcHeaderCurrencyView(Context context) {
        this(context, null);
    }

    public UgcHeaderCurrencyView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public UgcHeaderCurrencyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    // Keeps only the first entry that is not a shop entry.
    private ArrayList<MixEntry> filterItems(ArrayList<MixEntry> items) {
        // Example: types [1, 1, 0, 2] yield a list holding only the type-0 entry, while null or
        // all-type-1 input yields an empty list, which setData treats as nothing to show.
        ArrayList<MixEntry> ret = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                MixEntry entry = items.get(i);
                if (entry.type != TYPE_SHOP) {
                    ret.add(entry);
                    break;
                }
            }
        }
        return ret;
    }

    public void setData(String authorId, boolean isFlow, ArrayList<MixEntry> items, boolean needFilter) {
        if (needFilter) {
            items = filterItems(items);
        }
        // An empty result hides the whole view and leaves authorId and items from any earlier call
        // untouched.
        if (items == null || items.size() == 0) {
            setVisibility(GONE);
            return;
        } else {
            // Both fields must be set before children are built, because addItemView,
            // createItemView and the click listeners read them.
            this.authorId = authorId;
            this.items = items;
            setVisibility(VISIBLE);
        }
        if (!isFlow) {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            container = new LinearLayout(mContext);
            container.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
            ((LinearLayout) container).setOrientation(LinearLayout.VERTICAL);
        } else {
            container = new FlowLayout(mContext);
        }
        // Each call adds another container, and the field then points to the newest one, which is
        // the one that children and applySkin use.
        this.addView(container);
        int len = items.size();
        for (int i = 0; i < len; i++) {
            int type = items.get(i).type;
            // Position i is passed so each child's index in container matches its entry's index in
            // items.
            addItemView(i, type, isFlow);
        }
    }

    /**
     * Does nothing until a type-2 entry has been built.
     */
    public void refreshShop() {
        if (shopEntry != null) {
            shopEntry.playPraiseAnim();
        }
    }

    private void addItemView(int position, int type, boolean isFlow) {
        View itemView = null;
        if (type == TYPE_CURRENCY) {
            itemView = createItemView(position, type, isFlow);
        } else if (type == TYPE_SHOP) {
            itemView = createItemView(position, type, isFlow);
        } else if (type == TYPE_WIDGET) {
            itemView = createShopView(position);
        }

        // A type outside 0–2 produces no view and no log, which leaves container with fewer
        // children than items and makes applySkin skip all restyling.
        if (itemView != null) {
            if (type == TYPE_SHOP) {
                KPILog.sendShopEntryDisplayLog("shop_window_btn", "authordetail", authorId);
            } else {
                KPILog.sendCurrencyDisplayLog("universal_entrance", String.valueOf(items.get(position).mixEntryId), authorId);
            }
            container.addView(itemView);
        }
    }

    private View createItemView(final int position, final int type, boolean isFlow) {
        View root;
        if (isFlow) {
            // Inflated against container only for its layout params; attachToRoot is false because
            // addItemView adds the view itself.
            root = LayoutInflater.from(mContext).inflate(R.layout.ugc_header_currency_inlet_normal_mixentrytype, container, false);
        } else {
            root = LayoutInflater.from(mContext).inflate(R.layout.ugc_header_currency_inlet_normal, container, false);
        }
        ImageView icon = (ImageView) root.findViewById(R.id.ugc_header_currency_normal_icon);
        TextView title = (TextView) root.findViewById(R.id.ugc_header_currency_normal_title);
        SkinViewUtils.setTextColor2(getContext(), title, R.color.color_tx2);
        Drawable drawable = getResources().getDrawable(R.drawable.image_166);
        // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set to
        // its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        title.setCompoundDrawables(null, null, drawable, null);
        root.setBackground(getResources().getDrawable(R.drawable.bg_f7f7f7_radius_8));
        if (!isFlow) {
            // The button label exists only in the non-flow layout; an empty or null buttonText
            // hides it.
            TextView buttonText = (TextView) root.findViewById(R.id.ugc_header_currency_normal_button);
            if (!TextUtils.isEmpty(items.get(position).buttonText)) {
                buttonText.setVisibility(VISIBLE);
                buttonText.setText(items.get(position).buttonText);
                SkinViewUtils.setTextColor2(getContext(), buttonText, R.color.color_tx9);
                buttonText.setBackground(getResources().getDrawable(R.drawable.ugc_header_currency_inlet_button_bg));
            } else {
                buttonText.setVisibility(GONE);
            }
        }
        title.setText(items.get(position).mainText);
        // The listener reads items through the field at click time, so it uses the list from the
        // latest non-empty setData call.
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == TYPE_SHOP) {
                    KPILog.sendShopEntryClickLog("shop_window_btn", "authordetail", authorId);
                } else {
                    KPILog.sendCurrencyClickLog("universal_entrance", String.valueOf(items.get(position).mixEntryId), authorId);
                }
                new SchemeBuilder(items.get(position).target).handle(mContext);
            }
        });
        ImageLoaderUtil.displayBgImage(mContext, items.get(position).iconUrl, icon);
        return root;
    }

    private View createShopView(int position) {
        // Each type-2 entry replaces shopEntry, so only the last one is reachable by refreshShop
        // and applySkin.
        shopEntry = new CurrencyGratuityHeader(mContext, container, items, position, authorId);
        return shopEntry.getHeaderView();
    }

    public void applySkin() {
        if (container == null || container.getChildCount() == 0) {
            return;
        } else {
            if (items == null || items.size() == 0) {
                return;
            }
            // Children are matched to entries by index, so a count mismatch means positions can't
            // be relied on and nothing is restyled.
            if (container.getChildCount() != items.size()) {
                return;
            }
            for (int i = 0; i < container.getChildCount(); i++) {
                MixEntry entry = items.get(i);
                View root = container.getChildAt(i);
                if (entry != null && root != null) {
                    // Repeats the styling from createItemView so existing cards pick up the
                    // current skin's text colour, arrow drawable and background.
                    if (entry.type == TYPE_CURRENCY || entry.type == TYPE_SHOP) {
                        TextView title = (TextView) root.findViewById(R.id.ugc_header_currency_normal_title);
                        SkinViewUtils.setTextColor2(getContext(), title, R.color.color_tx2);
                        Drawable drawable = getResources().getDrawable(R.drawable.image_166);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        title.setCompoundDrawables(null, null, drawable, null);
                        root.setBackground(getResources().getDrawable(R.drawable.bg_f7f7f7_radius_8));

                    } else if (entry.type == TYPE_WIDGET) {
                        if (shopEntry != null) {
                            shopEntry.applySkin();
                        }
                    }
                }
            }
        }
    }
}
