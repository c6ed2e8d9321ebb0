/*
 * Shows a bottom dialog for picking an address level by level across four list pages (province,
 * city, district, town) with a tab per page. A click on page i stores the item in that level's
 * slot, retitles tab i and loads the item's children into page i+1. Each such click raises
 * selectedDepth, which limits the pages the pager and jumpToPage can reach. An item with no
 * children, or any item on page 3, makes the dialog copy the slots into selectedAddress, notify
 * the listener and close. onCreate must run initViews, initPagers and initSelection in that order,
 * because each uses views or titles made by the step before.
 */
package com.baidu.pass.ecommerce.view.addressdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.pass.ecommerce.adapter.AddrListPagerAdapter;
import com.baidu.pass.ecommerce.view.SlidingTabLayout;
import com.baidu.sapi2.NoProguard;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.ecommerce.R;
import com.baidu.sapi2.ecommerce.result.AddressBean;
import com.baidu.sapi2.ecommerce.result.AddressSelectedBean;

import java.util.ArrayList;
import java.util.List;

public class AddressSelectorDialog extends Dialog implements ListPagerView.OnAddressClickListener,
        AddressPagerCallback, NoProguard {

    public Context mContext;
    /**
     * Set in onCreate from the SDK configuration's night or dark flag, and read by initViews and
     * initPagers to pick dark colors.
     */
    public boolean nightMode;
    // tab下方的页面集合
    public List<ListPagerView> pagerViews = new ArrayList<>();

    /**
     * Called once with the final address in confirmSelection. When it is null the dialog still
     * closes but reports nothing.
     */
    public AddressSelectionListener selectionListener;

    public SlidingTabLayout tabLayout;
    public AddrViewPager pager;
    public AddrListPagerAdapter pagerAdapter;
    // 已选地址
    public AddressSelectedBean selectedAddress;

    /**
     * One slot per level holds the id and name picked so far. A slot never set keeps null, while
     * clear() leaves empty strings, and confirmSelection copies either into selectedAddress.
     */
    public SelectionSlot provinceSlot = new SelectionSlot();
    public SelectionSlot citySlot = new SelectionSlot();
    public SelectionSlot districtSlot = new SelectionSlot();
    public SelectionSlot townSlot = new SelectionSlot();

    // 已选择的深度
    public int selectedDepth;


    private static class SelectionSlot {
        public String id;
        public String name;

        public SelectionSlot() {
        }

        public static String getId(SelectionSlot slot) {
            return slot.id;
        }

        public static String getName(SelectionSlot slot) {
            return slot.name;
        }

        public void set(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public void clear() {
            this.id = "";
            this.name = "";
        }
    }


    /**
     * The bean is kept by reference, so confirmSelection writes the picked levels straight into
     * the caller's object. A null bean is replaced in initSelection.
     */
    public AddressSelectorDialog(Context context, AddressSelectedBean selectedAddress) {
        this(context, R.style.sapi_sdk_address_selector_dialog);
        this.selectedAddress = selectedAddress;
    }

    private AddressSelectorDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * Docks a full-width window at the bottom and wires the tabs. selectedDepth starts at 1, so
     * only the province page is reachable until something is picked.
     */
    private void initViews() {
        setContentView(R.layout.layout_sapi_sdk_dialog_address_selector);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.sapi_sdk_anim_push_bottom);
        }

        tabLayout = (SlidingTabLayout) findViewById(R.id.sapi_sdk_addr_select_tab_layout);
        tabLayout.setOnTabSelectListener(this);
        tabLayout.setTextSelectColor(mContext.getResources().getColor(R.color.sapi_sdk_common_select_btn_text_color));
        pager = (AddrViewPager) findViewById(R.id.sapi_sdk_vp_address_list);
        selectedDepth = 1;
        pager.setRealPagerNumber(selectedDepth);

        findViewById(R.id.sapi_sdk_iv_address_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        if (nightMode) {
            Resources resources = getContext().getResources();
            View root = findViewById(R.id.sapi_sdk_addr_select_layout);
            root.setBackgroundResource(R.drawable.sapi_sdk_dialog_address_selector_dark_bg);

            TextView titleTopTextView = (TextView) findViewById(R.id.sapi_sdk_addr_select_title);
            titleTopTextView.setTextColor(resources.getColor(R.color.sapi_sdk_dialog_address_selector_title_text_dark_color));
            View bottomLine = findViewById(R.id.sapi_sdk_addr_select_title_bottom_line);
            bottomLine.setBackgroundColor(resources.getColor(R.color.sapi_sdk_dialog_address_selector_line_dark_color));
            tabLayout.setIndicatorColor(R.drawable.sapi_sdk_dialog_address_indicator_checked_dark);

        } 
    }

    /**
     * Builds the four pages, each given its index and this dialog as click listener, and binds
     * them to the pager. Tabs start with a prompt on the first tab and blanks after it.
     */
    private void initPagers() {
        // 固定使用4个页面：省、市、区、街道
        for (int i = 0; i < 4; i++) {
            pagerViews.add(new ListPagerView(mContext, i, nightMode,this));
        }

        pagerAdapter = new AddrListPagerAdapter(pagerViews);
        pager.setAdapter(pagerAdapter);
        String defaultTabs[] = {"请选择", "", "", ""};
        tabLayout.setViewPager(pager, defaultTabs);
        // Selected and unselected tabs share one color: a dark one in night mode, a light one
        // otherwise.
        if (nightMode) {
            tabLayout.setTextUnselectColor(mContext.getResources().getColor(R.color.sapi_sdk_dialog_address_selector_title_text_dark_color));
            tabLayout.setTextSelectColor(mContext.getResources().getColor(R.color.sapi_sdk_dialog_address_selector_title_text_dark_color));
        } else {
            tabLayout.setTextUnselectColor(mContext.getResources().getColor(R.color.sapi_sdk_dialog_address_selector_title_text_color));
            tabLayout.setTextSelectColor(mContext.getResources().getColor(R.color.sapi_sdk_dialog_address_selector_title_text_color));
        }

    }


    /**
     * With an incoming address, the tabs and pages are rebuilt from it. Without one, a fresh bean
     * defaulting to China is used and the slots stay empty.
     */
    private void initSelection() {
        if (selectedAddress != null) {
            updateTabTitles();
            applySelectedAddress();
        } else {
            this.selectedAddress = new AddressSelectedBean();
            this.selectedAddress.countryId = "CHN";
            this.selectedAddress.countryName = "中国";
        }

    }

    /**
     * 根据当前选择的选项数量，设置tab titles
     */
    private void updateTabTitles() {
        if (this.selectedAddress == null) {
            return;
        }
        // Filled levels are written left to right, followed by a prompt tab unless the town is
        // set, and the rest go blank. For example, with province and city filled this gives
        // [province, city, prompt, blank] and current tab 1. With all four filled it gives four
        // names and current tab 3.
        List<String> titles = tabLayout.getTitles();

        int selectedIndex = 0;
        if (!TextUtils.isEmpty(selectedAddress.provinceId)) {
            titles.set(0, selectedAddress.provinceName);
            selectedIndex++;
        }
        if (!TextUtils.isEmpty(selectedAddress.cityId)) {
            titles.set(selectedIndex, selectedAddress.cityName);
            selectedIndex++;
        }
        if (!TextUtils.isEmpty(selectedAddress.districtId)) {
            titles.set(selectedIndex, selectedAddress.districtName);
            selectedIndex++;
        }
        boolean defaultTabNeedAdd = true;
        if (!TextUtils.isEmpty(selectedAddress.townId)) {
            titles.set(selectedIndex, selectedAddress.townName);
            selectedIndex++;
            defaultTabNeedAdd = false;
        }
        for (int i = selectedIndex; i < titles.size(); i++) {
            if (i == selectedIndex && defaultTabNeedAdd) {
                titles.set(i, "请选择");
            } else {
                titles.set(i, "");
            }
        }
        tabLayout.setTitles(titles);
        tabLayout.notifyDataSetChanged();
        // 100 ms later, scrolls the strip by its own width to bring the rightmost tabs into view.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getTabLayout(AddressSelectorDialog.this) != null) {
                    getTabLayout(AddressSelectorDialog.this).smoothScrollTo(getTabLayout(AddressSelectorDialog.this).getWidth(), 0);
                }
            }
        }, 100);
        tabLayout.setCurrentTab(selectedIndex - 1);
    }

    /**
     * For each filled level, marks its id as selected on that level's page, loads its children
     * into the next page and fills its slot. The town only marks page 3 and fills its slot, since
     * no page follows it.
     */
    private void applySelectedAddress() {
        if (this.selectedAddress == null) {
            return;
        }

        // Starts at 1 so that get(selectedIndex - 1) is the page of the level being applied and
        // get(selectedIndex) is the page that receives its children.
        int selectedIndex = 1;
        // 根据地址数据预先加载查找
        if (!TextUtils.isEmpty(selectedAddress.provinceId)) {
            pagerViews.get(selectedIndex - 1).setSelectedAddressId(selectedAddress.provinceId);
            pagerViews.get(selectedIndex++).loadData(selectedAddress.provinceId);
            provinceSlot.set(selectedAddress.provinceId, selectedAddress.provinceName);
        }
        if (!TextUtils.isEmpty(selectedAddress.cityId)) {
            pagerViews.get(selectedIndex - 1).setSelectedAddressId(selectedAddress.cityId);
            pagerViews.get(selectedIndex++).loadData(selectedAddress.cityId);
            citySlot.set(selectedAddress.cityId, selectedAddress.cityName);
        }
        if (!TextUtils.isEmpty(selectedAddress.districtId)) {
            pagerViews.get(selectedIndex - 1).setSelectedAddressId(selectedAddress.districtId);
            pagerViews.get(selectedIndex++).loadData(selectedAddress.districtId);
            districtSlot.set(selectedAddress.districtId, selectedAddress.districtName);

        }

        if (!TextUtils.isEmpty(selectedAddress.townId)) {
            pagerViews.get(selectedIndex - 1).setSelectedAddressId(selectedAddress.townId);
            townSlot.set(selectedAddress.townId, selectedAddress.townName);
            selectedIndex++;
        }

        // The counter ends one past the last filled level, which is the number of loaded pages,
        // capped at the page count. For example, province and city set gives 3.
        selectedIndex = Math.min(selectedIndex, pagerViews.size());
        selectedDepth = selectedIndex;

        pager.setRealPagerNumber(selectedIndex);

    }


    /**
     * Copies all four slots into selectedAddress and hands it to the listener. It dismisses
     * whether or not a listener is set, and leaves the country fields unchanged.
     */
    private void confirmSelection() {
        if (selectionListener != null) {
            selectedAddress.provinceId = SelectionSlot.getId(provinceSlot);
            selectedAddress.provinceName = SelectionSlot.getName(provinceSlot);

            selectedAddress.cityId = SelectionSlot.getId(citySlot);
            selectedAddress.cityName = SelectionSlot.getName(citySlot);

            selectedAddress.districtId = SelectionSlot.getId(districtSlot);
            selectedAddress.districtName = SelectionSlot.getName(districtSlot);

            selectedAddress.townId = SelectionSlot.getId(townSlot);
            selectedAddress.townName = SelectionSlot.getName(townSlot);

            selectionListener.onItemSelected(selectedAddress);
        }
        dismiss();
    }

    /**
     * 点击的时候，也需要更新dialog保存的Address数据，方便最后一级返回
     *
     * @param address 被点击的地址
     */
    private void updateSlotsForAddress(AddressBean address) {
        // Only the clicked level and those below it change. A province or city clears every lower
        // slot, a district clears only the town, and a type matching no level changes nothing.
        String type = address.type;
        String id = address.id;
        String name = address.name;

        if (AddressLevel.PROVINCE.getName().equals(type)) {
            provinceSlot.set(id, name);
            citySlot.clear();
            districtSlot.clear();
            townSlot.clear();
        } else if (AddressLevel.CITY.getName().equals(type)) {
            // A hot city carries its parent province in pid and pname, so one click fills the
            // province slot too.
            if(address.isHotCity) {
                provinceSlot.set(address.pid, address.pname);
            }
            citySlot.set(id, name);
            districtSlot.clear();
            townSlot.clear();
        } else if (AddressLevel.DISTRICT.getName().equals(type)) {
            districtSlot.set(id, name);
            townSlot.clear();
        } else if (AddressLevel.TOWN.getName().equals(type)) {
            // A placeholder town entry leaves the town empty instead of recording its id.
            if (address.isNotSelected) {
                townSlot.clear();
            } else {
                townSlot.set(id, name);
            }
        }
    }

    /**
     * Sets tab pagerIndex to the title. Unless last is true, the next tab becomes the prompt, and
     * every later tab is blanked. For example, pagerIndex 1 with last false prompts tab 2 and
     * blanks tab 3. With last false, pagerIndex + 1 must be a valid tab index.
     */
    private void setTabTitle(int pagerIndex, String title, boolean last) {
        List<String> titles = tabLayout.getTitles();
        titles.set(pagerIndex, title);
        int clearFrom = pagerIndex + 1;
        if (!last) {
            titles.set(pagerIndex + 1, "请选择");
            clearFrom++;
        }
        for (int i = clearFrom; i < titles.size(); i++) {
            titles.set(i, "");
        }

        tabLayout.setTitles(titles);
        tabLayout.notifyDataSetChanged();
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getTabLayout(AddressSelectorDialog.this) != null) {
                    getTabLayout(AddressSelectorDialog.this).smoothScrollTo(getTabLayout(AddressSelectorDialog.this).getWidth(), 0);
                }
            }
        }, 100);
    }

    public void setSelectionListener(AddressSelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public void onAddressClick(int pagerIndex, AddressBean address) {
        if (address == null) {
            return;
        }
        // 没有下级，标识选择结束，直接返回
        boolean noSubAddress = false;
        String id = address.id;
        boolean hotCity = address.isHotCity;
        // 选中，但是没弹二级，用一个默认数值，请选择
        String addressName = address.isNotSelected ? "请选择" : address.name;
        // A leaf item, or any item on page 3, ends the selection: its tab gets the final title,
        // its slot is set, and the dialog confirms and closes.
        noSubAddress = !address.hasLeaf;
        if (noSubAddress || pagerIndex == 3) {
            setTabTitle(pagerIndex, addressName, true);
            updateSlotsForAddress(address);
            confirmSelection();
        } else {
            // 常用城市跳转
            if ( hotCity && !"CHN".equals(address.pid)) {
                // A hot city whose pid is not CHN fills two levels at once. Page pagerIndex+1
                // loads the province's cities with this city preselected, and tab pagerIndex shows
                // the province. Then page pagerIndex+2 loads the city's children, and tab
                // pagerIndex+1 shows the city.
                applyAddressSelection(pagerIndex, address, address.pid, address.id, address.pname);
                applyAddressSelection(pagerIndex+1, address, address.id, null, address.name);
            } else {
                // Otherwise the next page loads this item's children with nothing preselected. The
                // tab shows the item's name, or the prompt for a placeholder item.
                applyAddressSelection(pagerIndex, address, id, null, addressName);
            }
            tabLayout.setCurrentTab(selectedDepth - 1);
        }
    }

    /**
     * Does nothing when the next page already holds the children of loadId, so clicking the same
     * parent again keeps the lower pages, slots and titles. Otherwise it stores the slot,
     * retitles, loads the next page and sets selectedDepth to the number of reachable pages; a
     * click on page 0 gives 2. pagerIndex + 1 must index one of the four pages.
     */
    private void applyAddressSelection(final int pagerIndex,
                                         final AddressBean address, final String loadId,
                                         final String selectedId,final String title) {

        final int nextIndex = pagerIndex + 1;
        final ListPagerView nextPager = pagerViews.get(nextIndex);

        if (!nextPager.getPagerAddressId().equals(loadId)) {
            updateSlotsForAddress(address);
            // 更新那一级的标签
            setTabTitle(pagerIndex, title, false);
            nextPager.setSelectedAddressId(selectedId);
            nextPager.loadData(loadId);
            // 记录当前状态
            selectedDepth = nextIndex + 1;
            pager.setRealPagerNumber(selectedDepth);
        }
    }

    @Override
    public void jumpToPage(int pagerIndex) {
        // Ignores pages at or past selectedDepth so unloaded pages can't be shown. With depth 3,
        // only pages 0 to 2 are allowed.
        if (pagerIndex >= selectedDepth) {
            return;
        }

        pager.setCurrentItem(pagerIndex, true);
    }

    @Override
    public void onPagerReset(int endposition) {
        return;
    }


    public static SlidingTabLayout getTabLayout(AddressSelectorDialog dialog) {
        return dialog.tabLayout;
    }

    /**
     * A null address resets to a fresh China-default bean without touching tabs or pages. A
     * non-null one is applied only when compare on the current bean returns false; it then
     * replaces the reference and rebuilds tabs and pages. The current bean must be non-null here.
     */
    public void setSelectedAddress(AddressSelectedBean address) {
        if (address == null) {
            this.selectedAddress = new AddressSelectedBean();
            this.selectedAddress.countryId = "CHN";
            this.selectedAddress.countryName = "中国";
            return;
        }
        if (!this.selectedAddress.compare(address)) {
            this.selectedAddress = address;
            updateTabTitles();
            applySelectedAddress();
        }
    }

    /**
     * Calls destroy on every list page. dismiss does not do this.
     */
    public void destory() {
        if (pagerViews != null) {
            for (ListPagerView listPagerView : pagerViews) {
                listPagerView.destroy();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before the views are built, because initViews and initPagers choose colors from it.
        nightMode = (SapiAccountManager.getInstance().getConfignation().isNightMode ||
                SapiAccountManager.getInstance().getConfignation().isDarkMode);
        super.onCreate(savedInstanceState);
        // initPagers needs the pager and tabs from initViews, and initSelection rewrites the
        // titles and pages that initPagers creates. Page 0 is loaded last, without a parent id.
        initViews();
        initPagers();
        initSelection();
        // 预先加载第一个Pager
        pagerViews.get(0).loadData();
    }

    @Override
    public void show() {
        super.show();
    }
}
