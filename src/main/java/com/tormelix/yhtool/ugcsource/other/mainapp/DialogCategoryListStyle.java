/*
 * A full-window dialog that lists categories, marks the one whose name matches a given title with
 * a check icon, and on a row tap posts the chosen category id and the caller's source string to
 * the default EventBus before closing. The constructor picks a theme, makes the status bar
 * transparent and inflates the layout. initNPV must then be called to clean the names, find the
 * default selection and attach the adapter, and only after that can showCurrentPosition scroll to
 * the selected row. Touches outside the list's on-screen bounds dismiss the dialog.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormelix.other.util.DisplayUtil;
import com.tormelix.yhtool.ugcsource.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DialogCategoryListStyle extends Dialog{

    public ListView lv_list_selbar_title;//选择分类的集合
    private String categoryTitle;//当前头部标题名称
    private SimpleListAdapter mSimpleListAdapter;
    private static final String TAG = "picker";
    private Window window = null;
    private int mCategoryId;//设置当前用户选择的分类Id
    private List<CategoryData> categoryDatasList=new ArrayList<>();
    private CategoryData currentCategoryData = null;//当前选中的分类数据
    private String mSource = "0";//来源
    private SoftReference<Context> mContext;
    public RelativeLayout rl_list_selbar_title;//点击其他区域结束标签
    int selectIndex = 0;

    public DialogCategoryListStyle(final Context context, boolean showStatusBar) {
        // When showStatusBar is true the dialog_selbar style is used, and when it is false
        // dialog_selbar_status is used.
        super(context, showStatusBar ?com.tormelix.yhtool.ugcsource.R.style.dialog_selbar:com.tormelix.yhtool.ugcsource.R.style.dialog_selbar_status);
        mContext=new SoftReference<>(context);
        setTranslucentStatus();
        setContentView(com.tormelix.yhtool.ugcsource.R.layout.dialog_sel_bar);
        rl_list_selbar_title = (RelativeLayout)findViewById(com.tormelix.yhtool.ugcsource.R.id.rl_list_selbar_title);
        lv_list_selbar_title = (ListView) findViewById(com.tormelix.yhtool.ugcsource.R.id.lv_list_selbar_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 初始化选择框数据
     */
    public void initNPV(String pos, String from, List<CategoryData> categorys) {
        // The context is held through a SoftReference, so if it has been cleared no adapter can be
        // built and the dialog closes instead.
        if (mContext.get() == null) {
            dismiss();
            return;
        }
        this.categoryTitle=pos;

        this.mSource = from;
        // The caller's list is kept and changed in place, so the caller sees the space-stripped
        // names and the changed select flags.
        this.categoryDatasList=categorys;
        if(categorys!=null&&categorys.size()>0) {//设置原始数据

            int len = categorys.size();
            for(int i =0 ; i < len ; i++){
                // Every space is removed from each name before it is compared with the title, e.g.
                // "Food Drink" becomes "FoodDrink" and then matches only a title of "FoodDrink",
                // because the title itself is not stripped.
                categorys.get(i).setCategory(categorys.get(i).getCategory().replace(" ",""));
                int currentSelectIndex = selectIndex;
                // If several names match the title, each one gets its select flag set, but
                // mCategoryId and selectIndex keep the values from the last match.
                if (categorys.get(i).getCategory().equals(categoryTitle) ) {//设置默认值
                    currentCategoryData = categorys.get(i);
                    mCategoryId = currentCategoryData.getCategoryId();
                    selectIndex = i;
                    currentCategoryData.setSelect(true);
                }
                if(categorys.get(i).getIsFollowed()) {
                    categorys.get(i).setIsFollowed(true);
                }
            }
            // The adapter binds each row from the shared categorys list, so a change made to one
            // item's flag is seen when any other row binds.
            mSimpleListAdapter= new SimpleListAdapter<CategoryData, CategoryListHolder>(mContext.get(), categorys) {
                @Override
                protected CategoryListHolder newViewHolder(View convertView) {
                    return new CategoryListHolder(convertView);
                }
                @Override
                protected int getLayoutId() {
                    return com.tormelix.yhtool.ugcsource.R.layout.category_list_item;
                }
                @Override
                protected void convert(final CategoryListHolder holder, final CategoryData item, final int position) {
                    if (item != null) {
                        holder.mTextView.setText(item.getCategory());
                        // The title check runs on every bind, so the row whose name equals the
                        // current categoryTitle is marked again each time it is redrawn, including
                        // after a tap has changed the title.
                        if(item.getCategory().equals(DialogCategoryListStyle.this.categoryTitle)){
                            item.setSelect(true);
                        }
                        if (item.isSelect()) {
                            // Every flag is cleared, this item's too, which leaves the adapter's
                            // stored position as the record of the selection until the title check
                            // sets the flag again on the next bind.
                            List<CategoryData> categories = mSimpleListAdapter.getDataSource();
                            for (CategoryData category : categories) {
                                category.setSelect(false);
                            }
                            mSimpleListAdapter.position = position;
                            holder.mImageView.setVisibility(View.VISIBLE);
                            mSimpleListAdapter.setPosition(position);
                        } else {
                            holder.mImageView.setVisibility(View.GONE);
                        }
                        //条目点击事件
                        holder.rl_bar_sel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener is attached to the rl_bar_sel view, and the id
                                // check limits the handling to that view.
                                if (v.getId() == com.tormelix.yhtool.ugcsource.R.id.rl_bar_sel) {
                                    List<CategoryData> categories = mSimpleListAdapter.getDataSource();
                                    for (CategoryData category : categories) {
                                        category.setSelect(false);
                                    }
                                    mSimpleListAdapter.setPosition(position);
                                    item.setSelect(true);
                                    // Keeping the title in step with the tap makes the title check
                                    // in convert mark this row when the list binds again.
                                    DialogCategoryListStyle.this.categoryTitle = item.getCategory();
                                    // Subscribers to OnSelectBarEvent receive the category id
                                    // under "id" and the value passed to initNPV as "from" under
                                    // "source".
                                    Bundle bundle=new Bundle();
                                    bundle.putInt("id",item.getCategoryId());
                                    bundle.putString("source",DialogCategoryListStyle.this.mSource);
                                    EventBus.getDefault().post(new OnSelectBarEvent(bundle));
                                    DialogCategoryListStyle.this.dismiss();
                                }
                            }
                        });
                    }
                }
            };
            // For a null or empty list this branch is skipped, so no adapter is attached and
            // outside-touch cancelling is not switched on here.
            setCanceledOnTouchOutside(true);
            //设置listview适配器数据
            lv_list_selbar_title.setAdapter(mSimpleListAdapter);
        }
    }

    /**
     * 设置透明状态栏的工具类
     */
    private void setTranslucentStatus() {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // On Lollipop and later the content is laid out under a transparent status bar. On KitKat
        // the translucent-status flag is used instead, and older versions keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            //给statusbar加上透明颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    /**
     * Reads the platform dimension "status_bar_height" from the held context's resources and
     * returns 0 when the platform has no such resource.
     */
    public int getStatusBarHeight() {
        Resources resources = mContext.get().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }
    /**
     * ViewHolder
     */
    public class CategoryListHolder{
        View convertView;
        TextView mTextView;
        ImageView mImageView;
        RelativeLayout rl_bar_sel;

        /**
         * 初始化控件
         */
        public CategoryListHolder(View convertView) {
            this.convertView = convertView;
            this.mTextView=(TextView)convertView.findViewById(com.tormelix.yhtool.ugcsource.R.id.tv_bar_name);
            this.mImageView=(ImageView)convertView.findViewById(com.tormelix.yhtool.ugcsource.R.id.iv_bar_sel);
            this.rl_bar_sel=(RelativeLayout)convertView.findViewById(com.tormelix.yhtool.ugcsource.R.id.rl_bar_sel);
        }
    }
    public void showCurrentPosition() {
        if (mSimpleListAdapter != null && lv_list_selbar_title != null) {
            Log.e("tab","mSimpleListAdapter.getPosition() == "+mSimpleListAdapter.getPosition());
            // Does nothing until initNPV has built the adapter. The selected row is placed at the
            // offset returned by DisplayUtil.dp2px(getContext(), 35.0F) from the top.
            lv_list_selbar_title.setSelectionFromTop(mSimpleListAdapter.getPosition(), DisplayUtil.dp2px(getContext(), 35.0F));
        }
    }

    /**
     * touch非当前页面结束当前页面
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Raw coordinates are relative to the screen, which matches the values getLocationOnScreen
        // writes below.
        float x = event.getRawX();
        float y = event.getRawY();
        if (lv_list_selbar_title == null) return false;
        int width = lv_list_selbar_title.getWidth();
        int [] location = new int[2];
        Rect contentRect = new Rect(location[0], location[1], location[0] + lv_list_selbar_title.getWidth(), location[1] + lv_list_selbar_title.getHeight());
        // location receives the list's top-left corner on the screen, and the bounds test that
        // follows uses it.
        lv_list_selbar_title.getLocationOnScreen(location);
        // The comparisons are strict, so a touch exactly on an edge counts as outside, e.g. for a
        // list spanning x 0 to 1080 a touch at x 0 dismisses the dialog.
        if(x < location[0] + lv_list_selbar_title.getWidth() && x > location[0]  && y < location[1] + lv_list_selbar_title.getHeight() && y > location[1]) {
            return true;
        }
        // Any touch that falls outside the list closes the dialog before the default handling
        // runs.
        dismiss();
        return super.onTouchEvent(event);
    }
}
