/*
 * Wraps visible children into left-to-right rows and stops after maxLines rows; children past the
 * last row are never placed. onMeasure rebuilds the rows in lines, onLayout positions them, and
 * getFoldHeight reads them, so the last two rely on a prior measure. While measuring, it counts
 * the children that fit in the first foldLineCount rows. Once per construction or reset() it
 * reports how many shown children fall outside them.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.rm.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * Rows built by the last onMeasure. It holds at most maxLines entries once measuring finishes.
     */
    private List<FlowLine> lines = new ArrayList<>();
    private int horizontalSpace = 15;//横向间隔 默认
    private int verticalSpace = 20;//竖向空间 默认
    private int firstLineRightMargin = 0;//第一行右边 需要多空出来的距离
    /**
     * Set by FlowLine.addView to the height of the first view of the newest row. getFoldHeight
     * treats it as the height of every folded row.
     */
    private int lineHeight;
    private int maxLines = 5;//最多显示5行
    private int foldLineCount = 1;//折叠view行数
    private int currentIndex;
    private int visibleCount = 1;//可见view的个数
    private OnMoreLineListener moreLineListener;
    /**
     * Makes the hidden-count callback fire only on the first measure after construction or
     * reset().
     */
    private boolean moreCallbackFired = false;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this XML constructor reserves the 15dp first-row margin; the one-argument
        // constructor leaves it at 0.
        firstLineRightMargin = DisplayUtils.dip2px(context, 15.0f);
    }

    public void setFristLineRightMargin(int firstLineRightMargin) {
        // Values of 10 or less are ignored, and the previous margin stays.
        if (firstLineRightMargin > 10) {
            this.firstLineRightMargin = firstLineRightMargin;
        }
    }


    /**
     * 指定折叠行数
     */
    public void setFoldLineCount(int count) {
        if (count <= 0) {
            count = 1;
        }
        // Clamps to 1..maxLines, so 0 becomes 1 and 9 becomes 5.
        foldLineCount = count > maxLines ? maxLines : count;
    }

    public int getFoldHeight() {
        if (foldLineCount > lines.size()) {
            // Lowers the stored foldLineCount for good when fewer rows exist. With 2 rows,
            // lineHeight 40 and verticalSpace 20, the result is 2*40 + 20 = 100.
            foldLineCount = lines.size();
        }
        return foldLineCount * lineHeight + (foldLineCount - 1) * verticalSpace;
    }

    public void setOnMoreLineListener(OnMoreLineListener l) {
        moreLineListener = l;
    }

    public void setSpace(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        lines.clear();//将之前的清空重新来过
        currentIndex = 0;
        visibleCount = 0;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int flWidth = width - getPaddingLeft() - getPaddingRight();
        //你可以认为从第一个子view开始遍历放到对应FlowLine里面去
        int childCount = getChildCount();
        FlowLine currentLine = null;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                //已经隐藏了的不需要放进去参与布局
                continue;
            }
            // Measures with the parent's own specs before canAddView reads the child's measured
            // width.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (currentLine == null) {
                currentLine = new FlowLine(flWidth, horizontalSpace, currentIndex);
                if (currentLine.index < foldLineCount) {
                    //如果对应对应的行数还没显示足够
                    visibleCount++;
                }
                lines.add(currentLine);
                currentLine.addView(child);
            } else if (currentLine.canAddView(child)) {
                currentLine.addView(child);
                if (currentLine.index < foldLineCount) {
                    //如果对应对应的行数还没显示足够
                    visibleCount++;
                }
            } else {
                currentLine = new FlowLine(flWidth, horizontalSpace, ++currentIndex);
                lines.add(currentLine);
                currentLine.addView(child);
                if (currentLine.index < foldLineCount) {
                    //如果对应对应的行数还没显示足够
                    visibleCount++;
                }
            }
            // The child that opened the extra row was added before this check, so that row is
            // dropped just below.
            if (lines.size() > maxLines) {//表示行数已经超过所设置的最大行数不做多余操作
                break;
            }
        }
        if (lines.size() > maxLines) {
            lines.remove(maxLines);//同样也要退掉传进来的那个
        }
        // shownCount also includes children beyond maxLines rows. With 8 shown children, 3 in the
        // first row and foldLineCount 1, the listener gets 5.
        if (!moreCallbackFired) {
            moreCallbackFired = true;

            // shownCount leaves out GONE children, while visibleCount only counts views placed
            // on the first foldLineCount lines.
            int shownCount = 0;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).getVisibility() != GONE) {
                    shownCount++;
                }
            }
            if (shownCount != visibleCount) {
                if (moreLineListener != null) {
                    moreLineListener.onHiddenCount(shownCount - visibleCount);
                }
            } else {
                if (moreLineListener != null) {
                    moreLineListener.onHiddenCount(0);
                }
            }
        }


        int height = getPaddingTop() + getPaddingBottom();
        for (int index = 0; index < lines.size(); index++) {
            height += lines.get(index).height;
        }
        // Math.max keeps the gap term at zero when no child is shown.
        setMeasuredDimension(width, height + Math.max(0, lines.size() - 1) * verticalSpace);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = getPaddingTop();
        if (lines == null || lines.size() == 0) {
            return;
        }
        for (int index = 0; index < lines.size(); index++) {
            FlowLine line = lines.get(index);
            if (index >= maxLines) {
                return;
            }
            line.layoutViews(height, getPaddingLeft());
            height += line.height;
            // Adds the gap only between rows, which matches the height computed in onMeasure.
            if (index != lines.size() - 1) {
                height += verticalSpace;//将下一行所要占到行高加上
            }
        }
    }

    /**
     * 重置所以view，重新来过
     */
    public void reset() {
        // Drops the old rows and re-arms the one-time hidden-count callback for the next
        // onMeasure.
        lines = new ArrayList<FlowLine>();
        lineHeight = 0;

        moreCallbackFired = false;
        invalidate();
    }

    /**
     * One row. lineWidth sums child widths plus gaps, and height is the tallest child in the row.
     */
    private class FlowLine {
        private int lineWidth;
        private int height;
        private List<View> views;
        private int horizontalGap;
        private int maxWidth;
        private int index;

        public FlowLine(int maxWidth, int horizontalGap, int index) {
            views = new ArrayList<View>();
            this.horizontalGap = horizontalGap;
            this.index = index;
            this.maxWidth = maxWidth;
        }


        public void layoutViews(int top, int left) {

            for (int i = 0; i < views.size(); i++) {
                View view = views.get(i);
                int vWidth = view.getMeasuredWidth();
                int vHeight = view.getMeasuredHeight();
                // Centers each child vertically in the row and rounds. A 30px child in a 40px row
                // sits 5px below top.
                int currentTop = (int) (1.0f * (height - vHeight) / 2 + 0.5f) + top;
                view.layout(left, currentTop, left + vWidth, currentTop + vHeight);
                left += vWidth + horizontalGap;//下一个childView的左边就是用当前childView的宽+横向间隔坐标
            }

        }

        public boolean canAddView(View view) {
            // An empty row accepts any child, so a child wider than the row still gets a row of
            // its own.
            if (views.size() == 0) {
                return true;
            }
            if (this.index == 0) {
                // The first row also reserves firstLineRightMargin. With maxWidth 300, lineWidth
                // 200, gap 15, width 60 and margin 45, the total is 320, so the child moves to a
                // new row; any later row would take it at 275.
                return !(lineWidth + horizontalGap + view.getMeasuredWidth() + firstLineRightMargin > maxWidth);//留出右边间隔
            }
            return !(lineWidth + horizontalGap + view.getMeasuredWidth() > maxWidth);//这里牵扯到该行最后一个view对应右边贴边状况，so这里不需要空隙
        }

        public void addView(View view) {
            int vWidth = view.getMeasuredWidth();
            int vHeight = view.getMeasuredHeight();
            if (views.size() == 0) {
                lineHeight = vHeight;
                // Caps lineWidth at maxWidth for an oversized first child, so later fit checks on
                // this row fail.
                if (vWidth > maxWidth) {
                    //如果增加的view已经超过整行的最大显示长度
                    lineWidth = maxWidth;
                    //对应高度设置对应view的高
                    height = vHeight;
                } else {
                    lineWidth = vWidth;
                    height = vHeight;
                }
            } else {
                lineWidth += horizontalGap + vWidth;
                height = height > vHeight ? height : vHeight;
            }
            views.add(view);
        }

    }

    /**
     * Receives how many shown children fall outside the folded rows, or 0 when none do.
     */
    public interface OnMoreLineListener {
        void onHiddenCount(int count);
    }
}
