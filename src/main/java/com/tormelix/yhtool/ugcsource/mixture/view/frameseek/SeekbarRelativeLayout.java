/*
 * Keeps the range bars of a timeline track in a map keyed by model id, allows at most one of them
 * to be selected at a time, and reports selections to a SeekbarSelectListener. Bars are created
 * through onSeekBarAdd, which runs the overridable setupSeekBar before adding the view, so
 * subclasses place each bar there. On a touch down, onInterceptTouchEvent decides whether the
 * gesture belongs to a bar and records touchedId; onTouchEvent then forwards moves to the selected
 * bar and treats a quick release as a click that selects. initSeekbarSize and setOneggListener
 * must be called before bars are added or touched, because sizes and listener calls depend on
 * them.
 */
package com.tormelix.yhtool.ugcsource.mixture.view.frameseek;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.tormelix.other.util.LogUtils;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.mixture.view.listener.SeekbarListener;
import com.tormelix.yhtool.ugcsource.mixture.view.listener.SeekbarSelectListener;
import com.tormelix.yhtool.ugcsource.mixture.view.frameseek.seekbar.MixtureRangeSeekBar;
import com.tormelix.yhtool.ugcsource.other.global.UgcGlobal;
import com.tormelix.yhtool.ugcsource.other.model.ModelManager;
import com.tormelix.yhtool.ugcsource.other.model.core.Model;

import java.util.HashMap;

/**
 * 进行 整个时间轴上 多个 seekbar 显示和编辑的窗口 。
 */

public class SeekbarRelativeLayout extends RelativeLayout implements
        SeekbarListener, MixtureRangeSeekBar.OnSelectListener {

    /**
     * Bars keyed by model id; HashMap has no iteration order, so when several bars match a search,
     * which one is found first is arbitrary.
     */
    protected HashMap<Integer, MixtureRangeSeekBar> seekBars = new HashMap<Integer, MixtureRangeSeekBar>();
    protected MixtureRangeSeekBar selectedSeekBar;
    /**
     * -1 means nothing is selected; each method that changes selectedSeekBar sets this id along
     * with it.
     */
    protected int selectedId = -1;
    protected int seekbarHeight = 0;
    protected double seekbarWidth = 0;
    protected double seekbarWidthBase = 0;
    protected int seekbarColor = 0;
    /**
     * Latest horizontal scroll offset in pixels, written by onScrollChanged; subclasses turn it
     * into a percent when placing a new bar.
     */
    protected double maskLine = 0;
    protected double maskLinePercent = 0;
    protected double rangeStart = 0;
    protected double rangeEnd = 100;
    protected double percentScale = 100;
    protected SeekbarSelectListener selectListener;
    /**
     * Side margin from the dimension resource; the layout is two margins wider than the scroll
     * width, and touch x is shifted left by one margin.
     */
    int icoWidth = 0;
    /**
     * Id of the bar a gesture started on, or -1; onTouchEvent acts only when it is above 0.
     */
    int touchedId = -1;
    /**
     * Static, so one press timing is shared by all instances of this layout.
     */
    public static volatile long touchDownTime;
    public static volatile long touchUpTime;
    /**
     * A press shorter than this many milliseconds, from the intercepted down to the touch up,
     * counts as a click.
     */
    public static int clickThreshold = 200;

    public SeekbarRelativeLayout(Context context) {
        super(context);
    }

    public SeekbarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekbarRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    // 根据滚动宽度设置布局宽度以及 seekbar 的尺寸和颜色
    public void initSeekbarSize(int scrollNum) {
        icoWidth = (int) getResources().getDimension(R.dimen.ugc_editor_seekbar_ico_width);
        LayoutParams layoutParams = (LayoutParams) this.getLayoutParams();
        layoutParams.width = icoWidth * 2 + scrollNum;
        this.setLayoutParams(layoutParams);

        seekbarHeight = (int) getResources().getDimension(R.dimen.ugc_editor_seekbar_height);
        seekbarWidth = seekbarWidthBase = scrollNum;
        seekbarColor = getResources().getColor(R.color.red_30_transparent_color);
    }

    //通过ID来将其进行选择
    protected MixtureRangeSeekBar selectById(int id) {
        // Returns the bar for id, or null when no bar has it; a previous selection is dropped with
        // onDeselected first, so an unknown id leaves nothing selected.
        if (selectedId == id)
            return selectedSeekBar;
        // 先取消当前的选择
        if (selectedSeekBar != null) {
            selectedSeekBar.setSelectionState(false);
            selectListener.onDeselected(this, selectedId);
            selectedSeekBar = null;
            selectedId = -1;
        }

        //通过ID，从 seekBars 中获取对应的 mRangeSeekBar
        for (Integer key : seekBars.keySet()) {
            // 获取mRangeSeekBar
            LogUtils.debug("Integer key == " + key);
            MixtureRangeSeekBar mRangeSeekBar = seekBars.get(key);
            // key unboxes, so this compares ids by value.
            if (mRangeSeekBar != null && key == id) {
                selectedSeekBar = mRangeSeekBar;
                selectedId = key;
                selectedSeekBar.setSelectionState(true);
                selectListener.onSelected(this, selectedId);
                return selectedSeekBar;
            }
        }
        return selectedSeekBar;
    }

    //遍历各个RangeSeekBar，拿到放进来的，
    protected MixtureRangeSeekBar selectBar(MixtureRangeSeekBar bar) {
        // Selects by identity instead of by id; passing null just clears the selection with an
        // onDeselected call and returns null.
        if (selectedSeekBar == bar)
            return selectedSeekBar;
        if (selectedSeekBar != null) {
            selectedSeekBar.setSelectionState(false);
            selectListener.onDeselected(this, selectedId);
            selectedSeekBar = null;
            selectedId = -1;
        }
        for (Integer key : seekBars.keySet()) {
            // 获取mRangeSeekBar
            MixtureRangeSeekBar mRangeSeekBar = seekBars.get(key);
            if (mRangeSeekBar != null && mRangeSeekBar == bar) {
                selectedSeekBar = mRangeSeekBar;
                selectedId = key;
                selectedSeekBar.setSelectionState(true);
                selectListener.onSelected(this, selectedId);
                return selectedSeekBar;
            }
        }
        return selectedSeekBar;
    }

    @Override
    public void onSeekBarAdd(int id) {
        addSeekBar(id);
    }

    @Override
    public void onSeekBarRemove(int id) {
        removeSeekBar(id);
    }

    @Override
    public void requestSelect(int id) {
        // Visibility doubles as a selection flag (VISIBLE is 0), so this selects only a bar that
        // is not already selected.
        if (getSeekBarVisibility(id) != 0) {
            selectSeekBar(id);
        }
    }

    @Override
    public void requestDeselect(int id) {
        // Acts only when id is the current selection.
        if (getSeekBarVisibility(id) == 0) {
            deselectSeekBar(id);
        }
    }
    @Override
    public void requestClearSelection() {
        clearSelection();
    }

    /**
     * Unlike selectById, the old selection is dropped without onDeselected, while the new one
     * still gets onSelected; an unknown id leaves nothing selected.
     */
    public void selectSeekBar(int id) {
        if (selectedId == id)
            return;
        if (selectedSeekBar != null) {
            selectedSeekBar.setSelectionState(false);
            selectedSeekBar = null;
            selectedId = -1;
        }
        for (Integer key : seekBars.keySet()) {
            LogUtils.debug("Integer key == " + key);
            MixtureRangeSeekBar mRangeSeekBar = seekBars.get(key);
            LogUtils.debug("mRangeSeekBar == " + mRangeSeekBar);
            if (mRangeSeekBar != null && key == id) {
                selectedSeekBar = mRangeSeekBar;
                selectedId = key;
                selectedSeekBar.setSelectionState(true);
                selectListener.onSelected(this, selectedId);
                return;
            }
        }
    }

    /**
     * Clears without a listener call, and only when id is the current selection.
     */
    public void deselectSeekBar(int id) {
        if (selectedId == id && selectedSeekBar != null) {
            selectedSeekBar.setSelectionState(false);
            selectedSeekBar = null;
            selectedId = -1;
        }
    }

    private void clearSelection() {
        if (selectedSeekBar != null) {
            selectedSeekBar.setSelectionState(false);
            selectedSeekBar = null;
            selectedId = -1;
        }
    }

    @Override
    public int getSeekBarVisibility(int id) {
        // Reports selection, not the real view visibility: only the selected id is VISIBLE.
        return id == selectedId ? VISIBLE : INVISIBLE;
    }

    @Override
    public void onPlayPositionChanged(int position) {
        // Example: a selected bar whose model spans 1000 to 3000 stays selected at position 3000
        // and is deselected, with onDeselected, at 3001.
        if (selectedSeekBar != null) {
            Model model = selectedSeekBar.getModel();
            if (model != null) {
                // 播放位置离开选中区间时取消选择
                if (!(position >= model.getCurrTimeStart() && position <= model.getCurrTimeEnd())) {
                    selectBar(null);
                }
            }
        }
    }

    protected void addSeekBar(int id) {

        // An existing id just becomes selected here and no bar is created; for a new id this
        // clears the current selection and returns null.
        MixtureRangeSeekBar mRangeSeekBar = selectById(id);
        if (mRangeSeekBar == null) {
            // 创建新的seekbar，并设置位置、wids以及颜色
            mRangeSeekBar = new MixtureRangeSeekBar(getContext());
            mRangeSeekBar.set_id(id);
            // The model must be set before setupSeekBar, which reads it to bind the time observer
            // and seek the music.
            mRangeSeekBar.setModel(ModelManager.getInstance().getModel(id));
            // 设置seekbar的位置
            setupSeekBar(mRangeSeekBar);
            // 加入集合
            seekBars.put(id, mRangeSeekBar);
            // 将刚添加进来的seekBar设为当前选中
            selectedSeekBar = mRangeSeekBar;
            // The new bar becomes selected without an onSelected call, and touchedId points at it
            // too.
            selectedId = id;
            touchedId = id;
            selectedSeekBar.bringToFront();
            // Added last, so the new bar draws above the others.
            addView(mRangeSeekBar);
        }


    }

    protected void removeSeekBar(int id) {
        LogUtils.debug("---delSeeBar -- id = " + id + " " + selectedId);
        // The lookup does not change the selection. A selected bar is then cleared below
        // without onDeselected.
        MixtureRangeSeekBar mRangeSeekBar = seekBars.get(id);
        if (mRangeSeekBar == null)
            return;
        seekBars.remove(id);
        removeView(mRangeSeekBar);
        if (id == selectedId) {
            selectedId = -1;
            selectedSeekBar = null;
        }
    }

    /**
     * Subclasses configure the bar and call this last; here it only logs the current mask values.
     */
    protected void setupSeekBar(MixtureRangeSeekBar seekBar) {
        LogUtils.debug("maskLine == " + maskLine + " maskline_percent_value ==" + maskLinePercent
                + " UgcGlobal.getInstance().Mixture.one_percent_frame_unit == "
                + UgcGlobal.getInstance().mixture.onePercentFrameUnit);
    }

    // 持续不断在发生变化
    public void onScrollChanged(MixtureHVScrollView scrollingItem, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Called on each scroll step, so it holds the latest offset when a bar is added.
        maskLine = scrollX;
        LogUtils.debug("maskLine == " + maskLine);
    }


    @Override
    public void onSelect(MixtureRangeSeekBar rangeseekbar) {
        LogUtils.debug("OnSelect == " + rangeseekbar.toString());
        selectBar(rangeseekbar);
    }

    /**
     * Elements 2 and 3 of getTouchLocation are used as a bar's x range. The first bar containing
     * touchX sets touchedId; nothing is selected here, which is left to the click test in
     * onTouchEvent.
     */
    private boolean hitTestTouch(float touchX) {
        for (Integer id : seekBars.keySet()) {
            float[] rects = seekBars.get(id).getTouchLocation();
            LogUtils.debug("eventX == " + touchX + " rects[0] == " + rects[0] + " " + rects[2] + " " + rects[3] + " " + rects[1]);
            if (touchX >= rects[2] && touchX <= rects[3]) {
                LogUtils.debug("onInterceptTouchEvent  -- 4 ");
                touchedId = id;
                return true;
            }

        }
        return false;
    }

    @Override
    // 让 ontouch 事件传给 被减选定的 seekbar，其他的则让parent 进行 scroll 操作
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 是被选定的seekbar，将touch事件传递给TouchEvent的处理函数
        int ev_action = ev.getAction();
        // Removes the left margin so x is measured from where the bars start.
        float touchX = ev.getX() - icoWidth;
        LogUtils.debug("onInterceptTouchEvent  -- 1 " + ev_action);
        // Only the down event is examined; once this returns true, the rest of the gesture goes to
        // onTouchEvent instead of the children.
        if (ev_action == MotionEvent.ACTION_DOWN) {
            LogUtils.debug("onInterceptTouchEvent  -- 2 " + selectedSeekBar);
            touchDownTime = System.currentTimeMillis();
            if (selectedSeekBar != null) {
                float[] rects = selectedSeekBar.getTouchLocation();
                float[] rects2 = selectedSeekBar.getMoveLocation();
                LogUtils.debug("eventX == " + touchX + " rects[0] == " + rects[0] + " " + rects[2] + " " + rects[3] + " " + rects[1]);
                LogUtils.debug("eventX == " + touchX + " rects2[0] == " + rects2[0] + " " + rects2[1] + " " + rects2[2] + " " + rects2[3]);
                if (touchX >= rects[2] && touchX <= rects[3]) {
                    LogUtils.debug("onInterceptTouchEvent  -- 3 " + selectedId);
                    // Inside the selected bar, only the two move regions from getMoveLocation are
                    // taken over; a touch between them sets touchedId to -1 and falls through to
                    // the default handling.
                    if ((touchX >= rects2[0] && touchX <= rects2[1]) || (touchX >= rects2[2] && touchX <= rects2[3])) {
                        touchedId = selectedId;
                        return true;
                    } else {
                        touchedId = -1;

                    }
                } else {
                    // 点在选中区域之外，取消选择
                    selectedSeekBar.setSelectionState(false);
                    selectListener.onDeselected(this, selectedId);
                    selectedSeekBar = null;
                    selectedId = -1;
                    // After the selected bar is dropped, a hit on another bar still intercepts so
                    // the release can select it.
                    if (hitTestTouch(touchX))
                        return true;
                }
            } else {
                if (hitTestTouch(touchX))
                    return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        LogUtils.debug("onTouchEvent ---- " + touchedId + " " + ev);
        // Only gestures that started on a bar with an id above 0 are handled; any other gesture
        // gets the default handling.
        if (touchedId > 0) {
            int ev_action = ev.getAction();
            float touchedX = ev.getX() - icoWidth;
            if (ev_action == MotionEvent.ACTION_DOWN) {
                if (selectedSeekBar != null)
                    return selectedSeekBar.onTouchEvent(ev);
                // Returning true for the down event keeps the rest of the gesture coming here even
                // when no bar is selected.
                return true;
            } else if (ev_action == MotionEvent.ACTION_UP) {
                touchUpTime = System.currentTimeMillis();
                // Example: down at 1000 ms and up at 1150 ms is 150 ms, under 200, so it counts as
                // a click.
                if (touchUpTime - touchDownTime < clickThreshold) {
                    if (seekBars != null && touchedId > 0) {
                        // 通过ID，选择不同的seekbar， 使得，这个时候按了，只
                        // 选定，但不跟滚动屏一起移动。
                        MixtureRangeSeekBar mRangeSeekBar = seekBars.get(touchedId);
                        if (mRangeSeekBar != null) {
                            float[] rects = mRangeSeekBar.getTouchLocation();
                            // The release must still lie inside the touched bar's x range for it
                            // to be selected with onSelected.
                            if (touchedX >= rects[2] && touchedX <= rects[3]) {
                                selectedSeekBar = mRangeSeekBar;
                                selectedId = touchedId;
                                selectListener.onSelected(this, selectedId);
                                selectedSeekBar.setSelectionState(true);
                            }
                        }
                    }
                }
            } else if (ev_action == MotionEvent.ACTION_MOVE) {
                // seekbar需要进行移动
                if (selectedSeekBar != null) {
                    float[] rects2 = selectedSeekBar.getMoveLocation();
                    LogUtils.debug("moves == " + touchedX + " " + rects2[0] + " " + rects2[1]);

                    // Forwards the move to the selected bar even if touchedId names another bar;
                    // the move location read above is only logged.
                    selectedSeekBar.onTouchEvent(ev);
                }
            }

        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setOneggListener(SeekbarSelectListener listener) {
        selectListener = listener;
    }
}
