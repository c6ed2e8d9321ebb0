/*
 * Abstract FrameLayout base for a player's control overlay that hosts plug-in ControlComponent
 * pieces, keyed by class name. Subclasses supply the layout, view setup and component registration
 * through the abstract hooks. setAnchorView builds the view tree: it inflates the layout,
 * optionally adds a hidden ad container, runs each component's onInit, then setupComponent, then
 * each component's onAdded. Visibility changes fan out to the components, then to a listener list,
 * then to one single listener. Duration and position are read from the attached PlayerEngine, and
 * lockObj guards the component map during registration and iteration.
 */
package com.baidu.haokan.player.inter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class MediaController extends FrameLayout implements MediaPlayerListener, PlaybackControl {
    public PlayerEngine mediaPlayer;
    public ViewGroup controllerView;
    public List<VisibilityListener> visibilityListeners;
    public VisibilityChangeListener visibilityListener;
    public View mAnchor;
    /**
     * Iteration follows registration order, so components are initialized and notified in the
     * order they were added; re-adding a component of the same class replaces the value but keeps
     * the first one's position.
     */
    public LinkedHashMap<String, ControlComponent> logicControllers = new LinkedHashMap<>();
    public Object lockObj = new Object();
    /**
     * Defaults to 3000 ms and changes only through setShowTimeoutMs with a positive value.
     */
    public int showTimeoutMs = 3000;
    public Context mContext;

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews and initComponents run inside this super constructor, before a subclass's own
     * field initializers have run, so those hooks must not rely on subclass fields set by
     * initializers.
     */
    public MediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
        initComponents();
    }

    public abstract void initViews();

    public abstract void initComponents();

    public abstract int getLayoutId();

    public abstract void setupComponent();

    // 0 means no ad container is added
    public int getAdContainerId() {
        return 0;
    }

    public void addLogicController(ControlComponent controller) {
        if (controller == null) {
            return;
        }
        // attach runs before the component is stored and outside the lock, so a throwing attach
        // leaves the component unregistered.
        controller.attach(mContext, this);
        synchronized (lockObj) {
            // The key comes from the class, so only one component per class is kept; a second
            // instance of the same class replaces the first.
            logicControllers.put(getControllerKey(controller.getClass()), controller);
        }

    }

    // Falls back to the simple name when the class name is empty
    public static String getControllerKey(Class cls) {
        String name = cls.getName();
        if (TextUtils.isEmpty(name)) {
            name = cls.getSimpleName();
        }
        return name;
    }

    public void setAnchorView(View anchorView) {
        this.mAnchor = anchorView;
        // Clearing first keeps repeated calls from stacking a second layout and ad container.
        removeAllViews();
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The layout goes in before the ad container, so the container, added later, draws above
        // it.
        addView(inflateLayout(), frameParams);
        if (getAdContainerId() != 0) {
            addView(createAdContainer());
        }
        // onInit sees only the inflated layout; setupComponent runs only after every component's
        // onInit.
        initControllers(controllerView);
        // onAdded receives this whole view rather than the inflated layout, so components can also
        // reach the ad container.
        onViewReady(this);
    }

    private View createAdContainer() {
        FrameLayout adContainer = new FrameLayout(mContext);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adContainer.setLayoutParams(frameParams);
        // The non-zero id makes the container findable by id; it starts GONE.
        adContainer.setId(getAdContainerId());
        adContainer.setVisibility(GONE);
        return adContainer;
    }

    private View inflateLayout() {
        ViewGroup controllerView = (ViewGroup) ((LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE)).inflate(getLayoutId(), null);
        this.controllerView = controllerView;
        if (controllerView == null) {
            throw new IllegalArgumentException("getLayoutId() IllegalArgumentException... ");
        }
        return controllerView;
    }

    public View getContentView() {
        return controllerView;
    }

    public void setMediaPlayer(PlayerEngine mPlayer) {
        this.mediaPlayer = mPlayer;
    }


    public void initControllers(ViewGroup controllerView) {
        // Holding the lock while iterating makes a concurrent addLogicController wait until every
        // onInit has run.
        if (logicControllers != null) {
            synchronized (lockObj) {
                for (ControlComponent controller : logicControllers.values()) {
                    if (controller != null) {
                        controller.onInit(controllerView);
                    }
                }
            }
        }
        setupComponent();
    }

    public void onViewReady(ViewGroup controllerView) {
        if (logicControllers != null) {
            synchronized (lockObj) {
                for (ControlComponent controller : logicControllers.values()) {
                    if (controller != null) {
                        controller.onAdded(controllerView);
                    }
                }
            }
        }
    }

    public PlayerEngine getPlayer() {
        return mediaPlayer;
    }

    /**
     * Order is fixed: every component first, then each entry of visibilityListeners, then the
     * single visibilityListener.
     */
    public void notifyVisibilityChanged(boolean visibility) {
        if (logicControllers != null) {
            synchronized (lockObj) {
                for (ControlComponent controller : logicControllers.values()) {
                    if (controller != null) {
                        controller.setControllerVisible(visibility);
                    }
                }
            }
        }
        if (visibilityListeners != null && !visibilityListeners.isEmpty()) {
            for (VisibilityListener listener : visibilityListeners) {
                listener.onVisibilityChanged(visibility);
            }
        }
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChange(visibility);
        }
    }

    public void setShowTimeoutMs(int timeoutMs) {
        // Zero or negative values are ignored, so setShowTimeoutMs(0) leaves the previous value,
        // 3000 by default.
        if (timeoutMs > 0) {
            this.showTimeoutMs = timeoutMs;
        }
    }

    public HashMap<String, ControlComponent> getLogicControllers() {
        // Returns the live map, not a copy, so a caller's changes alter later notifications and
        // are not made under lockObj.
        return logicControllers;
    }

    @Override
    public long getDuration() {
        // Reports 0 until setMediaPlayer has supplied a player; getCurrentPosition below follows
        // the same rule.
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public void setVisibilityListener(VisibilityChangeListener listener) {
        this.visibilityListener = listener;
    }

    public interface VisibilityChangeListener {
        void onVisibilityChange(boolean isVisible);
    }

}
