/*
 * Collapsing header with a toolbar, banner and tab strip, built on CoordinatorLayout. The two
 * attribute constructors inflate the layout, find the child views and apply styled colours, except
 * in the layout editor; the context-only constructor does neither, leaving every view field null.
 * The toolbar is installed as the hosting activity's support action bar, so setTitle and
 * setBackEnable act through that bar. Tab events reach the single OnTabSelectedListener only after
 * setupTabLayout has registered the forwarding listener, and the setters return this so calls can
 * be chained.
 */
package com.lorvidor.elvetor.chatgroup.view.list_view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;
import com.youth.banner.Banner;

public class CoordinatorTabLayout extends CoordinatorLayout {

  private Context mContext;
  private Toolbar mToolbar;
  private ActionBar mActionbar;
  private TabLayout mTabLayout;
  private CollapsingToolbarLayout mCollapsingToolbarLayout;
  private OnTabSelectedListener mOnTabSelectedListener;
  private Banner banner;


  public CoordinatorTabLayout(Context context) {
    super(context);
    mContext = context;
  }

  public CoordinatorTabLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    if (!isInEditMode()) {
      initView(context);
      initWidget(context, attrs);
    }
  }

  public CoordinatorTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    if (!isInEditMode()) {
      initView(context);
      initWidget(context, attrs);
    }
  }

  private void initView(Context context) {
    // attachToRoot true makes the inflated views children of this layout, which the findViewById
    // calls below then search.
    LayoutInflater.from(context).inflate(R.layout.view_coordinatortablayout, this, true);
    setBackground(getResources().getDrawable(android.R.color.transparent));
    initToolbar();
    mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingtoolbarlayout);
    mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
    // Scrollable by default; setTabMode can change this later.
    mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    banner= (Banner) findViewById(R.id.banner);
  }

  private void initWidget(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CoordinatorTabLayout);

    TypedValue typedValue = new TypedValue();
    // The theme's colorPrimary is the fallback scrim colour when the attribute at index 0 is not
    // set in XML.
    mContext.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
    int contentScrimColor = typedArray.getColor(0, typedValue.data);
    mCollapsingToolbarLayout.setContentScrimColor(contentScrimColor);

    // Both the indicator line and the touch ripple are made transparent.
    mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.transparent));
    mTabLayout.setTabRippleColorResource(R.color.transparent);

    // Index 2 of the styleable gives one colour for selected and unselected text alike, because
    // valueOf builds a single-colour state list.
    int textSelectColor = typedArray.getColor(2, getResources().getColor(R.color.black_deep));
    mTabLayout.setTabTextColors(ColorStateList.valueOf(textSelectColor));

    // The TypedArray must be recycled after the last read and not touched afterwards.
    typedArray.recycle();
  }

  public Banner getBanner(){
    return banner;
  }

  public void setupTabLayout() {

    // Each call adds another forwarder, so calling this twice delivers every event twice;
    // mOnTabSelectedListener is read at event time, so it may be set before or after this call.
    mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        if (null != mOnTabSelectedListener) {
          mOnTabSelectedListener.onTabSelected(tab, tab.getPosition());

        }
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        if (null != mOnTabSelectedListener) {
          mOnTabSelectedListener.onTabUnselected(tab, tab.getPosition());
        }
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
        if (null != mOnTabSelectedListener) {
          mOnTabSelectedListener.onTabReselected(tab, tab.getPosition());
        }
      }
    });
  }

  public TabLayout getTabLayout() {
    return mTabLayout;
  }

  public CoordinatorTabLayout setTabMode(int mode) {
    mTabLayout.setTabMode(mode);
    return this;
  }

  /**
   * mContext must be an AppCompatActivity, otherwise the cast below fails during construction.
   */
  private void initToolbar() {
    mToolbar = (Toolbar) findViewById(R.id.toolbar);
    mToolbar.setTitle("");
    ((AppCompatActivity) mContext).setSupportActionBar(mToolbar);
    mActionbar = ((AppCompatActivity) mContext).getSupportActionBar();

  }

  public CoordinatorTabLayout setTitle(String title) {
    if (mActionbar != null) mActionbar.setTitle(title);
    return this;
  }

  public CoordinatorTabLayout setBackEnable(Boolean enable) {
    // Passing false leaves the current up-button setting unchanged.
    if (enable && mActionbar != null) mActionbar.setDisplayHomeAsUpEnabled(true);
    return this;
  }

  public CoordinatorTabLayout setupWithViewPager(ViewPager viewPager) {
    mTabLayout.setupWithViewPager(viewPager);
    return this;
  }

  public CoordinatorTabLayout addOnTabSelectedListener(com.lorvidor.elvetor.chatgroup.view.list_view.OnTabSelectedListener listener) {
    // Replaces any earlier listener; only one is kept.
    mOnTabSelectedListener = listener;
    return this;
  }

  /**
   * 透明状态栏
   *
   * @param activity 需要设置的activity
   */
  public CoordinatorTabLayout setTranslucentStatusBar(@NonNull Activity activity) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return this;
    // From Lollipop the status bar is made transparent and content is laid out behind it; on
    // KitKat only the translucent-status flag is set; older versions return unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
      int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
      activity.getWindow().getDecorView().setSystemUiVisibility(option);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
          WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    return this;
  }
}
