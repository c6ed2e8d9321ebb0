/*
 * Lays out one tappable item per TabEntity in a grid with a fixed number of equal-width columns,
 * wrapping to a new row when a row is full. setItem inflates each item, fills in its texts, icon
 * and red dot, and attaches a click handler that logs, asks for login when needed, or opens the
 * entity's scheme. onMeasure stores the width in mWidth and, unless the height is exact, computes
 * it from the row count. onLayout then places the children row by row, using that stored mWidth,
 * so it relies on a measure pass having run first.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.activity.PaymentCustomWebViewActivity;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.setting.entity.TabEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.SharedPrefsUtils;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import java.util.List;

/**
 * 定义了一个换行的Layout，每行固定列数，标签等宽填充
 */
public class LineBreakLayout extends ViewGroup {
    /**
     * Number of columns per row; each item gets mWidth / columnCount pixels, with any remainder of
     * the integer division left unused.
     */
    public int columnCount = 4;
    public String TAG = "LineBreakLayout";
    /**
     * Set in onMeasure and read in onLayout.
     */
    public int mWidth;
    /**
     * Gap in pixels between rows, read from the styled attributes.
     */
    public int verticalSpacing;
    /**
     * Space in pixels added above the first row and below the last; it is static, so changing it
     * affects every instance.
     */
    public static int MARGIN = 40;

    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineBreakLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineBreakLayout);
        // Reads the styled attribute at index 1 and falls back to 10 pixels when it is absent.
        verticalSpacing = a.getDimensionPixelSize(1, 10);
        a.recycle();
    }

    /**
     * Appends one child per entity without removing existing children, so calling it twice adds a
     * second set; a null or empty list adds nothing.
     */
    public void setItem(List<TabEntity> list) {
        if (list == null) {
            return;
        }
        if (list != null && list.size() > 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            for (final TabEntity entity : list) {
                final LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.view_my_category, null);
                ImageView icon = (ImageView) linearLayout.findViewById(com.sdk.R.id.icon);
                TextView title = (TextView) linearLayout.findViewById(com.sdk.R.id.title);
                TextView sub = (TextView) linearLayout.findViewById(R.id.sub_title);

                title.setText(entity.title);
                sub.setText(entity.summary);
                ImageLoaderUtil.displayImageWithoutHolder(Application.get(), entity.icon, icon);
                // The red dot is only considered for the "application" item, and it shows only
                // when the stored "download_red" flag is true.
                if ("application".equals(entity.logValue)) {
                    TextView red = (TextView) linearLayout.findViewById(R.id.red_point);
                    red.setVisibility(SharedPrefsUtils.getBoolean("download", "download_red", false) ? View.VISIBLE : View.GONE);
                }

                linearLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "to_be_hot" items send their promotion log before the login check, so it
                        // is sent even when the user is sent to login instead.
                        if (!TextUtils.isEmpty(entity.logValue) && entity.logValue.equals("to_be_hot")) {
                            KPILog.sendMyPayPromotionLog(UserEntity.get().isLogin(), entity.logValue, UrlUtils.encodeUrl(entity.title));
                        }

                        // Items flagged with isNeedLogin == 1 open the login screen for a
                        // logged-out user and do nothing else.
                        if (entity.isNeedLogin == 1 && !UserEntity.get().isLogin()) {
                            LoginManager.openMainLogin(Application.get());
                        } else {
                            if (!TextUtils.isEmpty(entity.logValue) && !entity.logValue.equals("to_be_hot")) {
                                KPILog.sendClickLog(entity.logValue, UrlUtils.encodeUrl(entity.title), "my", "");
                            }

                            // An order-list URL is handled here and stops the flow; any other
                            // scheme falls through to SchemeBuilder.
                            if (tryHandleUrl(LineBreakLayout.this, entity.scheme)) {
                                return;
                            }

                            SchemeBuilder builder = new SchemeBuilder(entity.scheme);
                            builder.handle(getContext());
                        }
                    }
                });
                // Tags each item view with its log value.
                linearLayout.setTag(entity.logValue);
                addView(linearLayout);
            }
        }

    }

    public static boolean tryHandleUrl(LineBreakLayout layout, String url) {
        return layout.handleOrderListUrl(url);
    }

    /**
     * Returns true only when the scheme carries a "url_key" query parameter whose value starts
     * with the order-list prefix, after opening it in the payment web view; an empty scheme
     * returns false.
     */
    private boolean handleOrderListUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String targetUrl = uri.getQueryParameter(("url_key"));
        if (!TextUtils.isEmpty(targetUrl) && targetUrl.startsWith("https://video.example/haokan/fanseconomyroute?type=order_list")) {
            PaymentCustomWebViewActivity.start(getContext(), targetUrl);
            return true;
        }
        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // Despite the name, this holds the mode of the height spec, so the row-based height is
        // computed whenever the height is not EXACTLY.
        int widthMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);

        if (widthMode != MeasureSpec.EXACTLY) {//高度没有确定的模式
            int count = getChildCount();
            if (count <= 0) {
                height = 0;
            } else {
                int left = mWidth;
                int row = 1;

                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    int width = mWidth / columnCount;

                    ViewGroup.LayoutParams params = child.getLayoutParams();
                    // The width is written into each child's layout params after measureChildren
                    // has run, so this pass keeps the measured widths it already has.
                    params.height = child.getMeasuredHeight();
                    params.width = width;
                    child.setLayoutParams(params);

                    LogUtils.d("LineBreakLayout", "标签宽度:" + width + " 行数：" + row + "  剩余宽度：" + left);
                    // Example: mWidth 400 gives width 100; left goes 400, 300, 200, 100, 0, so the
                    // fifth child finds 0 < 100 and starts row 2.
                    if (left < width) {
                        row++;
                        left = mWidth;
                    }
                    left -= width;

                }

                int childHeight = getChildAt(0).getMeasuredHeight();
                // Only the first child's height is used for every row; with height 80, two rows
                // and spacing 10 this gives 80*2 + 10 + 40*2 = 250.
                height = childHeight * row + verticalSpacing * (row - 1) + MARGIN * 2;
                LogUtils.d("LineBreakLayout", "总高度:" + height + " 行数：" + row + "  标签高度：" + childHeight);
            }
        }

        setMeasuredDimension(mWidth, height);
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0, row = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Column width comes from mWidth, while the row wrap below compares with r - l.
            int width = mWidth / columnCount;
            int height = child.getMeasuredHeight();

            left = left + width;
            // top is the bottom edge of the current row; each row is offset by this child's own
            // height plus verticalSpacing.
            int top = (height + verticalSpacing) * row + height;

            // Once the running right edge passes the layout's width (r - l), layout moves to the
            // next row and restarts at the first column.
            if (left > r - l) {
                row++;
                top = (verticalSpacing + height) * row + height;
                // Example: with r - l = 400 and width 100, the fifth child reaches left 500, moves
                // to row 1 and is placed at 0..100.
                left = width;
            }

            LogUtils.d("LineBreakLayout", "left = " + (left - width) + " top = " + (top - height) + " right = " + left + " botom = " + top);
            // MARGIN shifts every row down, leaving that much space above the first row.
            child.layout(left - width, top - height + MARGIN, left, top + MARGIN);
        }
    }
}
