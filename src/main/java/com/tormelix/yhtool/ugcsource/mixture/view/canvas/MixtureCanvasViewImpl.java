/*
 * Hosts the draggable, resizable overlay views of an editing canvas, each registered in viewMap
 * under an integer id, and keeps at most one of them selected. Touches pass first through
 * onInterceptTouchEvent, which hit-tests the selected view to choose a touchState. onTouchEvent
 * then either deletes or resizes the selected view itself, or hands the event to a ViewDragHelper.
 * The helper's callback only captures views whose model time window contains the current playback
 * time, and it writes the final position back into layout margins. Selection lives in selectedView
 * and currentId, which change together, and most changes are reported to the SelectionListener,
 * which must be set before any touch arrives. Tapping a subtitle view steps it through show types
 * and can open the hosting activity's shared text editor, which mirrors typed text into the view
 * and is padded above the soft keyboard.
 */
package com.tormelix.yhtool.ugcsource.mixture.view.canvas;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.tormelix.other.util.LogUtils;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.mixture.subtitle.fragment.UgcEditSubtitleFragment;
import com.tormelix.yhtool.ugcsource.mixture.view.listener.SelectionListener;
import com.tormelix.yhtool.ugcsource.mixture.view.canvasview.MixtureView;
import com.tormelix.yhtool.ugcsource.mixture.view.canvasview.MixtureViewMosaicImpl;
import com.tormelix.yhtool.ugcsource.mixture.view.canvasview.MixtureViewSubtitleImpl;
import com.tormelix.yhtool.ugcsource.other.global.UgcGlobal;
import com.tormelix.yhtool.ugcsource.other.manager.BgmSelectionController;
import com.tormelix.yhtool.ugcsource.other.model.core.Model;
import com.tormelix.yhtool.ugcsource.other.view.XTextView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class MixtureCanvasViewImpl extends MixtureCanvasView {
    /**
     * Every selectable child, keyed by its id. Lookups below scan the key set, so when several
     * views overlap a touch, the HashMap's unspecified iteration order decides which one wins.
     */
    protected HashMap<Integer, MixtureView> viewMap = new HashMap<Integer, MixtureView>();
    private SelectionListener selectionListener;
    /**
     * Selected child, always updated together with currentId by the selection routines below.
     */
    protected MixtureView selectedView;
    /**
     * Created in setupView; onTouchEvent returns false until it exists.
     */
    protected ViewDragHelper dragHelper;
    /**
     * Id of selectedView, or -1 when nothing is selected; getItemVisibility treats only this id as
     * visible.
     */
    protected int currentId = -1;

    @Override
    protected void initViews() {

    }

    /**
     * Drag rules for children: capture is gated by playback time, positions are clamped inside the
     * canvas, and the final position is stored in layout margins so it survives a relayout.
     */
    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        // Furthest left and top offsets the captured view may take, recomputed on each capture as
        // canvas size minus view size.
        int maxLeft = 0;
        int maxTop = 0;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            LogUtils.debug("tryCaptureView == child" + child.toString() + " pointerId " + pointerId);
            // Only a MixtureView whose model window [start, end] contains the controller's current
            // time can be captured. Capturing also selects the view through setSelectedView, which
            // fires the listener callbacks. A view without a model is never draggable.
            if (child instanceof MixtureView) {
                //只有当前时间处于该view的时间段内时才允许拖动
                MixtureView mixtureView = (MixtureView) child;
                if (mixtureView != null) {
                    int currentTime = BgmSelectionController.getInstance().getCurrentTime();
                    Model model = mixtureView.getModel();
                    if (model != null) {
                        double currTimeEnd = model.getCurrTimeEnd();
                        double currTimeStart = model.getCurrTimeStart();
                        if (currentTime >= currTimeStart && currentTime <= currTimeEnd) {
                            setSelectedView(mixtureView);
                            // Example: a 1080-wide canvas and a 300-wide view give maxLeft 780, so
                            // the view's left edge stays between 0 and 780.
                            this.maxLeft = getWidth() - selectedView.getWidth();
                            this.maxTop = getHeight() - selectedView.getHeight();
                            LogUtils.debug("tryCaptureView == true" + child.toString());
                            initViews();
                            return true;
                        }
                    }
                }
                return false;
            }
            return false;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            LogUtils.debug("this.left == + " + maxLeft + " " + left);
            // Mosaic views move freely, even partly off the canvas. Every other view is clamped to
            // 0..maxLeft, so with the numbers above, left -20 becomes 0 and 900 becomes 780.
            if (child instanceof MixtureViewMosaicImpl) {
                return left;
            }
            if (left < 0) {
                return 0;
            }
            return Math.min(maxLeft, left);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Same rule vertically, using maxTop.
            if (child instanceof MixtureViewMosaicImpl) {
                return top;
            }
            if (top < 0) {
                return 0;
            }
            return Math.min(maxTop, top);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            if (releasedChild != null && releasedChild instanceof MixtureView) {
                ((MixtureView) releasedChild).move(releasedChild.getLeft(), releasedChild.getTop());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) releasedChild.getLayoutParams();
                if (releasedChild instanceof MixtureViewSubtitleImpl) {
                    layoutParams.setMargins(releasedChild.getLeft(), releasedChild.getTop(), 0, 0);
                    LogUtils.debug("SurfaceView w = " + UgcGlobal.getInstance().surface.width);
                } else {
                    layoutParams.setMargins(releasedChild.getLeft(), releasedChild.getTop(), -1000, -1000);
                }
                releasedChild.setLayoutParams(layoutParams);
            }

        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
            LogUtils.debug("拖拽状态发生了change...  " + state);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // Keeps the model in step with every intermediate drag position, not only with the
            // release.
            if (changedView != null && changedView instanceof MixtureView) {
                ((MixtureView) changedView).move(changedView.getLeft(), changedView.getTop());

            }
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);
            LogUtils.debug("onViewCaptured -- " + capturedChild + "  " + activePointerId);

        }
    };

    /**
     * Current watcher and layout listener of the shared editor, kept so initKeyboardLayout can
     * detach them before installing new ones.
     */
    TextWatcher textWatcher;
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    // 触摸状态：0 交给ViewDragHelper拖动，1 删除，2 缩放，4 空闲
    protected int touchState = 0;

    /**
     * downPoint records where a scale or delete gesture began; lastPoint is the anchor for the
     * next resize step and moves forward after each step.
     */
    protected PointF downPoint = new PointF();
    protected PointF lastPoint = new PointF();
    /**
     * Position of the last resize step; onTouchEvent skips the drag helper for an event that lands
     * exactly on this point.
     */
    PointF movePoint = new PointF();
    PointF pendingPoint = new PointF();
    /**
     * Default slop in pixels, replaced in setupView by the device's scaled touch slop.
     */
    int touchSlop = 38;
    /**
     * Down and up timestamps, used to tell a tap (under 200 ms from down to up) from a longer
     * press.
     */
    long downTime = 0;
    long upTime = 0;

    boolean keyboardShown = false;
    /**
     * Cached status bar height; 0 means it has not been found yet, so getStateBar tries again.
     */
    int statusBarHeight = 0;

    /**
     * Each constructor ends in setupView, so the drag helper and touch slop exist once
     * construction finishes.
     */
    public MixtureCanvasViewImpl(Context context) {
        super(context);
        setupView(context);

    }

    public MixtureCanvasViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);

    }

    public MixtureCanvasViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        touchState = 4;

        if (selectedView != null) {
            Rect rc = new Rect();
            selectedView.getHitRect(rc);
            // A touch outside the selected view's bounds closes the editor and clears the
            // selection, and the event is left for the children. setSelectedView(null) may instead
            // report removal of an empty subtitle.
            if (!rc.contains(x, y)) {
                closeKeyboardLayout();
                setSelectedView(null);
                return false;
            }
            // The hit test uses the canvas-relative event position. Results 1 and 2 pick the
            // delete and scale modes and claim the gesture; findTouchedId only returns currentId
            // here because a view is selected.
            int hitState = selectedView.hitTest(ev.getX(), ev.getY());
            LogUtils.debug("touchState == " + hitState);
            if (hitState == 1) {
                touchState = 1;
                findTouchedId(x, y);
                return true;
            } else if (hitState == 2) {
                touchState = 2;
                findTouchedId(x, y);
                return true;
            } else if (hitState == 0) {
                touchState = 0;
                // The drag helper still sees the event so it can track the pointer, but the
                // gesture is claimed whatever the helper answers, and onTouchEvent forwards later
                // events to it.
                dragHelper.shouldInterceptTouchEvent(ev);
                return true;
            }
        }
        // With no selection the drag helper alone decides, and tryCaptureView then selects the
        // view it captures.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }


    /**
     * Order matters: initKeyboardLayout finds and fills editText before showSoftKeyboard focuses
     * it. If the lookup left editText null, the keyboard call returns early.
     */
    private void showEditor(final XTextView textView) {
        initKeyboardLayout(textView);
        showSoftKeyboard(editText);
    }

    private EditText editText;
    private TextView editTextView;
    private Runnable hideRunnable = null;
    private Handler handler = new Handler();

    /**
     * Binds the activity's shared editor to one text view. The context must be a UgcEditActivity,
     * since it is cast to both Activity and UgcEditActivity.
     */
    private void initKeyboardLayout(final XTextView textView) {
        keyboardShown = true;
        LogUtils.debug(" == initKeyboardLayout");

        final View decorView = ((Activity) getContext()).getWindow().getDecorView();
        final RelativeLayout contentView = ((UgcEditActivity) getContext()).getEditTextLayout();

        // The previous watcher and layout listener are detached first so only one of each is
        // active. Without this, typing would also update text views edited earlier, and old
        // padding listeners would keep running.
        if (textWatcher != null && editText != null) {
            editText.removeTextChangedListener(textWatcher);
        }
        if (layoutListener != null) {
            // Before API 16 the removal method is removeGlobalOnLayoutListener; later releases use
            // removeOnGlobalLayoutListener.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                decorView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);

            } else {
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }

        // The two editor views are looked up once and reused for every later subtitle.
        if (editText == null) {
            editText = ((EditText) contentView.findViewById(R.id.et_ugc_edittext));
        }
        if (editTextView == null) {
            editTextView = ((TextView) contentView.findViewById(R.id.tv_ugc_edittext));
        }

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setCursorVisible(true);
        // Copying the text and putting the cursor at its end lets the user continue the existing
        // subtitle; a null text view leaves the editor's previous contents.
        if (textView != null) {
            editText.setText(textView.getText());
            editText.setSelection(textView.getText().length());
            LogUtils.debug(" et == " + editText.getText());
        }

        // Tapping the companion text view closes the editor.
        editTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboardLayout();
            }
        });

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Text of 51 characters or more only shows the limit toast and is not copied,
                    // so the view keeps its last text of at most 50 characters. Shorter text is
                    // pushed to the view on every change.
                    if (s.length() >= 51) {
                        if (textView != null) {
                            Toast.makeText(textView.getContext(), "最多只能输入50个字", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (textView != null) {
                            textView.setContentText(s.toString());
                        }
                    }
                }

            }
        };
        editText.addTextChangedListener(textWatcher);

        if (contentView != null) {
            // Runs on each layout of the window and treats the gap between the screen height and
            // the bottom of the visible frame as the keyboard height. Example: a 2000-pixel screen
            // whose visible frame ends at 1200 gives 800, which becomes the editor's bottom
            // padding so it sits above the keyboard.
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    Rect visibleFrame = new Rect();
                    decorView.getWindowVisibleDisplayFrame(visibleFrame);
                    int screenHeight = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
                    //计算出可见屏幕的高度
                    int displayHight = visibleFrame.bottom;
                    //获得屏幕整体的高度差
                    int heightDifference = screenHeight - displayHight;
                    LogUtils.debug("diff == " + heightDifference + " height == " + screenHeight + " bottom == " +
                            displayHight + " top == " + visibleFrame.top + " statusBarHeight == ");
                    int paddingLeft = contentView.getPaddingLeft();
                    int paddingRight = contentView.getPaddingRight();
                    int paddingTop = contentView.getPaddingTop();

                    if (heightDifference > 0) {
                        // Padding changes only when it differs from the gap. A null activity, a
                        // null result from the activity call, or a fragment that is not showing
                        // returns early and leaves the layout untouched.
                        if (contentView.getPaddingBottom() != heightDifference) {
                            LogUtils.debug("contentView.setPadding == " + paddingLeft + " " + paddingTop + " " + paddingRight + " " + heightDifference);
                            UgcEditActivity activity = ((UgcEditActivity) getContext());
                            if (activity == null) {
                                return;
                            }
                            UgcEditSubtitleFragment subtitle = activity.a(UgcEditSubtitleFragment.class);
                            if (subtitle == null) {
                                return;
                            }
                            if (!subtitle.isShowing()) {
                                return;
                            }

                            // A pending reveal is cancelled before a new one is posted, so the
                            // editor becomes visible 300 ms after the last padding change rather
                            // than once per change.
                            if (hideRunnable != null) {
                                handler.removeCallbacks(hideRunnable);
                            }
                            contentView.setPadding(paddingLeft, paddingTop, paddingRight, heightDifference);
                            hideRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (contentView != null) {
                                        contentView.setVisibility(View.VISIBLE);
                                    }

                                }
                            };
                            handler.postDelayed(hideRunnable, 300);
                        }

                    } else {
                        // A gap of zero or less means the keyboard has gone. If padding is still
                        // set, it is cleared and the editor hidden; if padding is already 0,
                        // nothing happens.
                        if (contentView.getPaddingBottom() > 0) {
                            contentView.setPadding(paddingLeft, paddingTop, paddingRight, 0);
                            contentView.setVisibility(View.GONE);

                        }
                    }

                }
            };

            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        }
    }

    /**
     * Reads the status bar height through reflection on the platform's internal dimension class
     * and caches it. Any exception is caught and printed, leaving the cache at 0, so the result is
     * 0 and the next call tries again.
     */
    private int getStateBar() {
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }

        Class<?> dimenClass = null;
        Object dimens = null;
        Field field = null;
        int statusBarHeightId = 0, sbar = 0;
        try {
            dimenClass = Class.forName("com.android.internal.R$dimen");
            dimens = dimenClass.newInstance();
            field = dimenClass.getField("status_bar_height");
            statusBarHeightId = Integer.parseInt(field.get(dimens).toString());
            sbar = getResources().getDimensionPixelSize(statusBarHeightId);
            statusBarHeight = sbar;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Hides the editor layout and the soft keyboard; the keyboard call returns early if editText
     * was never looked up. The context must be a UgcEditActivity.
     */
    public void closeKeyboardLayout() {
        LogUtils.debug("closeKeyboardLayout --- ");

        View contentView = ((UgcEditActivity) getContext()).getEditTextLayout();
        if (contentView != null) {
            LogUtils.debug("closeKeyboardLayout --- INVISIBLE");
            contentView.setVisibility(View.GONE);
            hideSoftKeyboard(editText);
        }
    }


    /**
     * Euclidean distance; (0,0) and (3,4) give 5.
     */
    private float distance(PointF a, PointF b) {
        float x = a.x - b.x;
        float y = a.y - b.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragHelper == null) {
            return false;
        }
        float x = ev.getX();
        float y = ev.getY();
        // getAction is compared unmasked here, so these branches match only the first pointer's
        // down and the final up.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            upTime = System.currentTimeMillis();
            long time = upTime - downTime;
            downTime = 0;
            upTime = 0;
            LogUtils.debug("onTouchEvent == " + ev.getAction());
            // A tap on a selected subtitle advances its show type: 0 becomes 1 and marks the view
            // selected, 1 becomes 2 and opens the editor on its text, and 2 goes back to 0 and
            // closes the editor. A type of -1 is left alone. Any other tap goes to findTouchedId,
            // which selects the view under the point only when nothing is selected yet.
            if (time < 200) {
                LogUtils.debug("onTouchEvent == 1");
                if (selectedView != null && selectedView.getContentView() != null && selectedView instanceof MixtureViewSubtitleImpl) {
                    LogUtils.debug("onTouchEvent == 2");
                    MixtureViewSubtitleImpl mixtureView = ((MixtureViewSubtitleImpl) selectedView);
                    if (mixtureView.getShowType() == 2) {

                        LogUtils.debug("onTouchEvent == 3");
                        mixtureView.setShowType(0);
                        closeKeyboardLayout();
                    } else if (mixtureView.getShowType() == 1) {
                        LogUtils.debug("onTouchEvent == 4");
                        mixtureView.setShowType(2);
                        showEditor(((XTextView) selectedView.getContentView()));
                    } else if (mixtureView.getShowType() == 0) {
                        LogUtils.debug("onTouchEvent == 5");
                        mixtureView.setShowType(1);
                        mixtureView.setSelectionState(true);
                    } else if (mixtureView.getShowType() == -1) {
                        LogUtils.debug("onTouchEvent == 6");
                    }
                } else {
                    findTouchedId((int) x, (int) y);
                }

            } else {
                // A press of 200 ms or more on a subtitle only removes focus from its content
                // view.
                LogUtils.debug("onTouchEvent == 00");
                if (selectedView != null && selectedView.getContentView() != null && selectedView instanceof MixtureViewSubtitleImpl) {
                    LogUtils.debug("onTouchEvent == 01");
                    if (selectedView.getContentView().isFocused()) {
                        selectedView.getContentView().clearFocus();
                    }
                }
            }
        }

        // Delete (1) and scale (2) are handled here and consume the event; with no selection the
        // event is refused.
        if (touchState != 0 && touchState != 4) {
            if (selectedView == null) {
                return false;
            }
            LogUtils.debug("onTouchEvent == " + touchState);
            int action = ev.getAction() & MotionEvent.ACTION_MASK;
            // On a down, both anchors move to the touch point. Delete fires at once: the editor
            // closes and the listener is asked to remove currentId. The scale branch measures from
            // lastPoint, which was just set to this same point, so it returns true without
            // resizing; resizing happens on later moves.
            if (action == MotionEvent.ACTION_DOWN) {
                downPoint.set(x, y);
                lastPoint.set(x, y);

                findTouchedId((int) x, (int) y);
                if (touchState == 0) {
                    return false;
                } else if (touchState == 1) {
                    closeKeyboardLayout();
                    selectionListener.onRemove(this, currentId);
                    return true;
                } else if (touchState == 2) {
                    movePoint = new PointF(x, y);
                    int diff = (int) distance(lastPoint, movePoint);
                    if (diff > touchSlop) {
                        float changeX = x - lastPoint.x;
                        float changeY = y - lastPoint.y;
                        if (changeX < 0 || changeY < 0) {
                            diff = -diff;
                        }
                        lastPoint.set(x, y);
                        if (selectedView.getModel() != null && selectedView.getModel().getModelType() == 1) {
                            selectedView.resize(diff, diff);
                        } else {
                            selectedView.resize(changeX, changeY);
                        }
                        return true;
                    }
                    return true;
                } else if (touchState == 4) {
                    return false;
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                // A second pointer is consumed without effect; only single-pointer moves resize.
                if (ev.getPointerCount() == 2) {
                    return true;
                } else if (ev.getPointerCount() == 1) {
                    if (selectedView == null) return false;
                    if (touchState != 0 && touchState != 4) {
                        if (touchState == 1) {
                            return true;
                        } else if (touchState == 2) {
                            movePoint = new PointF(x, y);
                            float diff_y = (movePoint.y - lastPoint.y);
                            int diff = (int) distance(lastPoint, movePoint);
                            // Each step needs more than 5 pixels of travel. diff is the step
                            // length, made negative if either axis moved left or up: a move from
                            // (100,100) to (106,108) gives +10, and to (94,108) gives -10.
                            if (diff > 5) {
                                float changeX = x - lastPoint.x;
                                float changeY = y - lastPoint.y;
                                if (changeX < 0 || changeY < 0) {
                                    diff = -diff;
                                }

                                lastPoint.set(x, y);
                                // Type 1 models scale uniformly by diff, except when the view
                                // already spans the canvas width, where only the vertical change
                                // is applied. Other models get the raw x and y changes.
                                if (selectedView.getModel() != null && selectedView.getModel().getModelType() == 1) {
                                    int widthMixture = selectedView.getWidth();
                                    int widthCavans = getWidth();
                                    LogUtils.debug("widthMixture == " + widthMixture + " widthCavans == " + widthCavans);
                                    if(widthMixture == widthCavans){
                                        selectedView.resize(diff_y,0);
                                    }else{
                                        selectedView.resize(diff, diff);
                                    }
                                } else {
                                    selectedView.resize(changeX, changeY);
                                }
                                return true;
                            }
                            return true;
                        }
                    } else {
                        return false;
                    }
                }
            } else if (action == MotionEvent.ACTION_UP) {
                LogUtils.debug("ACTION_UP == " + selectedView.getHeight() + "  " + selectedView.getWidth());
                // Lifting the finger returns to idle, so the next gesture starts again from the
                // hit test in onInterceptTouchEvent.
                touchState = 4;
                LogUtils.debug("ACTION_UP == " + selectedView.getHeight() + "  " + selectedView.getWidth());
            }
            return true;
        } else {

            // Drag and idle events go to the drag helper unless they land exactly on the last
            // resize point.
            if (getContext() != null) {
                if (movePoint.x != x || movePoint.y != y) {
                    pendingPoint = new PointF(x, y);
                    dragHelper.processTouchEvent(ev);
                }

            }
            return true;
        }
    }

    @Override
    protected void setupView(Context context) {
        dragHelper = ViewDragHelper.create(this, dragCallback);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected MixtureView findView(int touchedId) {
        if (touchedId == currentId) {
            return selectedView;
        } else {
            if (selectedView != null) {
                selectedView.setSelectionState(false);
                selectionListener.onDeselected(this, currentId);
                selectedView = null;
                currentId = -1;
            }
            Set<Integer> alIds = viewMap.keySet();
            Iterator iterator = alIds.iterator();

            while (iterator.hasNext()) {
                int id = (int) iterator.next();
                MixtureView sticker = viewMap.get(id);
                if (sticker != null && id == touchedId) {
                    selectedView = sticker;
                    currentId = touchedId;
                    selectedView.setSelectionState(true);
                    selectionListener.onSelected(this, currentId);
                    break;
                }
            }
            return selectedView;
        }
    }

    // 选中指定id的view，不向监听器发回调。
    private void selectSilently(int touchedId) {
        // Works like findView but without callbacks or a return value; an unknown id still clears
        // the previous selection.
        if (touchedId == currentId) {
            return;
        } else {
            if (selectedView != null) {
                selectedView.setSelectionState(false);
                selectedView = null;
                currentId = -1;
            }
            Set<Integer> alIds = viewMap.keySet();
            Iterator iterator = alIds.iterator();

            while (iterator.hasNext()) {
                int id = (int) iterator.next();
                MixtureView sticker = viewMap.get(id);
                if (sticker != null && id == touchedId) {
                    selectedView = sticker;
                    currentId = touchedId;
                    selectedView.setSelectionState(true);
                    break;
                }
            }
        }
    }

    // 取消指定id的view的选中。若其不是选中状态，不会做任何事情
    private void deselectIfMatch(int id) {
        if (id == currentId && selectedView != null) {
            selectedView.setSelectionState(false);
            selectedView = null;
            currentId = -1;
        }
    }

    // 清除选中
    private void clearSelection() {
        if (selectedView != null) {
            selectedView.setSelectionState(false);
            selectedView = null;
            currentId = -1;
        }
    }

    /**
     * Selects a view by identity and reports the deselection and the selection to the listener;
     * null or a view not in viewMap just clears the selection. If the current selection is a
     * subtitle with empty text, the listener is asked to remove it and null is returned without
     * selecting the new view.
     */
    public MixtureView setSelectedView(MixtureView mixtureView) {
        if (selectedView == mixtureView) {
            return selectedView;
        }

        if (selectedView != null) {
            // A subtitle's content view is cast to XTextView here.
            if (selectedView instanceof MixtureViewSubtitleImpl && TextUtils.isEmpty(((XTextView) selectedView.getContentView()).getText())) {
                selectionListener.onRemove(this, currentId);
                return null;
            } else {
                selectedView.setSelectionState(false);
                selectionListener.onDeselected(this, currentId);
                selectedView = null;
                currentId = -1;
            }
        }
        Set<Integer> alIds = viewMap.keySet();
        Iterator iterator = alIds.iterator();

        while (iterator.hasNext()) {
            int id = (int) iterator.next();
            MixtureView sticker = viewMap.get(id);
            if (sticker != null && sticker == mixtureView) {
                selectedView = sticker;
                currentId = id;
                selectedView.setSelectionState(true);
                selectionListener.onSelected(this, currentId);
                break;
            }
        }
        return selectedView;
    }

    @Override
    protected MixtureView getView(int id) {
        if (id == currentId) {
            return selectedView;
        } else {
            Set<Integer> alIds = viewMap.keySet();
            Iterator iterator = alIds.iterator();

            while (iterator.hasNext()) {
                int key = (int) iterator.next();
                MixtureView sticker = viewMap.get(key);
                if (sticker != null && key == id) {
                    return sticker;
                }
            }
            return null;
        }
    }

    /**
     * While a view is selected, returns currentId at once and never switches the selection.
     * Otherwise it selects and reports the first view, in map order, whose bounds contain the
     * point and whose time window contains the current time, and returns its id, or -1 if none
     * matches.
     */
    private int findTouchedId(int x, int y) {
        if (selectedView != null) {
            return currentId;
        }
        Set<Integer> alIds = viewMap.keySet();
        Iterator iterator = alIds.iterator();

        while (iterator.hasNext()) {
            int id = (int) iterator.next();
            MixtureView sticker = viewMap.get(id);
            if (sticker != null) {
                Rect rctTouch = new Rect();
                sticker.getHitRect(rctTouch);

                Model model = sticker.getModel();
                int currentTime = BgmSelectionController.getInstance().getCurrentTime();

                if (model != null) {
                    double currTimeEnd = model.getCurrTimeEnd();
                    double currTimeStart = model.getCurrTimeStart();
                    if (currentTime >= currTimeStart && currentTime <= currTimeEnd && rctTouch.contains(x, y)) {
                        selectedView = sticker;
                        currentId = id;
                        selectedView.setSelectionState(true);
                        selectionListener.onSelected(this, currentId);
                        return currentId;
                    }
                }
            }
        }
        return currentId;
    }

    /**
     * targetId is not read; selectedView must already be set. The view is added to this canvas,
     * and a text content view opens the editor straight away.
     */
    protected void attachMixtureView(int targetId) {
        selectedView.bringToFront();
        addView(selectedView);
        if (selectedView.getContentView() instanceof XTextView) {
            showEditor(((XTextView) selectedView.getContentView()));
        }
    }

    /**
     * Clears the selection without calling setSelectionState or the listener, then removes the
     * view from both the map and the layout; an unknown id does nothing.
     */
    private void removeViewById(int targetId) {
        MixtureView mixtureView = getView(targetId);
        if (mixtureView == null) {
            return;
        }
        if (mixtureView == selectedView) {
            selectedView = null;
            currentId = -1;
        }
        viewMap.remove(targetId);
        removeView(mixtureView);
    }

    @Override
    public void showMixtureView(int targetId) {
        attachMixtureView(targetId);
    }

    @Override
    public void removeMixtureView(int targetId) {
        removeViewById(targetId);
    }

    @Override
    public int getItemVisibility(int targetId) {
        if (targetId == currentId) {
            return View.VISIBLE;
        }
        return View.INVISIBLE;
    }

    @Override
    public void setOnChikenListener(final SelectionListener listener) {
        selectionListener = listener;
    }

    @Override
    public void deselectIfOutOfTime(int targetId) {
        if (selectedView != null) {

            Model model = selectedView.getModel();

            if (model != null) {
                double currTimeEnd = model.getCurrTimeEnd();
                double currTimeStart = model.getCurrTimeStart();
                if (targetId >= currTimeStart && targetId <= currTimeEnd) {
                } else {
                    setSelectedView(null);
                }
            }
        }

    }

    @Override
    public void selectIfHidden(int targetId) {
        if (getItemVisibility(targetId) != View.VISIBLE) {
            selectSilently(targetId);
        }
    }

    @Override
    public void deselectIfShown(int targetId) {
        if (getItemVisibility(targetId) == View.VISIBLE) {
            deselectIfMatch(targetId);
        }
    }

    @Override
    public void resetSelection() {
        clearSelection();
    }

    /**
     * Focuses the view, then asks for the keyboard 50 ms later through a posted runnable so focus
     * has time to settle. A null view or context is ignored.
     */
    public static void showSoftKeyboard(final View mEditText) {
        if (mEditText == null || mEditText.getContext() == null) return;
        final InputMethodManager inputMethodManager = (InputMethodManager) mEditText.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        mEditText.requestFocus();
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
            }
        }, 50);
    }

    /**
     * Hides the keyboard through the view's window token; a null view or context is ignored.
     */
    public static void hideSoftKeyboard(View mEditText) {
        if (mEditText == null || mEditText.getContext() == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager) mEditText.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    public int getCurrentId() {
        return currentId;
    }

    /**
     * Changes only the id, not selectedView, so callers must keep the two consistent.
     */
    public void setCurrentId(int currentId) {
        this.currentId = currentId;
    }
}
