/*
 * Lets the user pick which cloud keys to manage from every key Cloud knows, grouped by first
 * letter. loadData builds the rows, a header followed by the high and normal keys sorted by first
 * character, and preselects the names in the ParamItem list that CloudControlActivity left in
 * CacheStore under id_data_list. The adapter reports selection changes to a listener that copies
 * them into selectedKeys and toggles the confirm button; confirmChange writes those names back
 * under the same cache key and returns RESULT_OK. Touching the SectionBar or dragging the list
 * shows the current letter in a floating overlay that ClearOverlayTask hides half a second later.
 */
package com.lorvidor.elvetor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.common.collect.Sets;
import com.lorvidor.elvetor.adapter.CloudAdapter;
import com.lorvidor.elvetor.adapter.CloudControlAdapter;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.drawable.DrawableBuilder;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.utilView.SectionBar;
import com.lorvidor.elvetor.util.cache.CacheStore;
import com.zalretor.cloud.Cloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudAddActivity extends BaseActivity implements AbsListView.OnScrollListener,
        WeakHandler.WeakHandlerCallback, SectionBar.OnTouchingLetterChangedListener {

    private ListView listView;
    private CloudAdapter cloudAdapter;
    private SectionBar sectionBar;
    private Button selectButton;
    private Button resetButton;
    private Drawable disabledBackground;
    private Drawable enabledBackground;
    private Drawable largeBackground;

    /**
     * Sorted key rows only, without the header; items holds the header plus these.
     */
    private List<CloudAdapter.SectionItem> sectionItems;
    /**
     * Rows shown by the list: position 0 is a header and keys start at position 1, an offset
     * onScroll depends on.
     */
    private List<CloudAdapter.SectionItem> items = new ArrayList<>();
    private TextView overlayView;
    /**
     * Maps a letter to a list position and is read by onLetterChanged; the activity never fills it
     * itself and only hands it to CloudAdapter.
     */
    private Map<String, Integer> letterPositions = new HashMap<>();
    private ClearOverlayTask hideOverlayTask;
    private boolean scrolling;
    /**
     * Used only to post and cancel hideOverlayTask; handleWeakMessage does nothing.
     */
    private WeakHandler handler = new WeakHandler(this);
    private boolean overlayEnabled;

    /**
     * Selection as it stood when the screen opened; reset restores it.
     */
    private List<CloudControlAdapter.ParamItem> originalList = new ArrayList<>();
    /**
     * Latest selection reported by the adapter, written to the cache on confirm.
     */
    private List<String> selectedKeys = new ArrayList<>();
    /**
     * Each name in originalList maps to true; passed to the adapter as the initial checks.
     */
    private Map<String, Boolean> checkedKeys = new HashMap<>();

    /**
     * Request code 256 is the value CloudControlActivity matches as RESULT_ADD_CLOUD.
     */
    public static void start(AppCompatActivity context) {
        Intent intent = new Intent(context, CloudAddActivity.class);
        context.startActivityForResult(intent, 256);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_add);
        setStatusBarTransparent(true);
        disabledBackground = new DrawableBuilder().cornerRadius(20.0F).solidColor(R.color.color_FFCCCCCC).build(true);
        enabledBackground = new DrawableBuilder().cornerRadius(20.0F).solidColor(R.color.weiba_common_color).build(true);
        largeBackground = new DrawableBuilder().cornerRadius(50.0F).solidColor(R.color.weiba_common_color).build(true);

        selectButton = (Button) findViewById(R.id.btn_select_cloud);
        resetButton = (Button) findViewById(R.id.btn_reset_cloud);
        sectionBar = (SectionBar) findViewById(R.id.letter_container);
        listView = (ListView) findViewById(R.id.rv_cloud_control);
        findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        resetButton.setBackground(largeBackground);
        // Confirm stays disabled until the adapter reports a selection.
        updateConfirmButton(false);

        // Order matters: loadData creates cloudAdapter, which bindListeners then uses.
        loadData();
        bindListeners();
        initOverlay();
    }

    private void loadData() {
        CloudAdapter.SectionItem sectionItem0 = new CloudAdapter.SectionItem("", "3");
        items.add(sectionItem0);

        sectionItems = buildKeys();
        items.addAll(sectionItems);
        // Holds the ParamItem list CloudControlActivity.addCloud stored; when it is absent no
        // adapter is created and the list stays empty.
        Object object = CacheStore.getInstance().get("id_data_list");
        if (object != null) {
            originalList = (List<CloudControlAdapter.ParamItem>)object;
            for (CloudControlAdapter.ParamItem item : originalList) {
                checkedKeys.put(item.name, true);
            }
            cloudAdapter = new CloudAdapter(this, items, letterPositions, checkedKeys);
            cloudAdapter.setSelectedKeys(extractKeys(originalList));
            listView.setAdapter(cloudAdapter);
            listView.setOnScrollListener(this);
        }
    }

    private void bindListeners() {
        sectionBar.setOnTouchingLetterChangedListener(this);

        cloudAdapter.setOnKeysChangedListener(new CloudAdapter.OnKeysChangedListener() {
            @Override
            public void onKeysChanged(List<String> keys) {
                if (keys != null) {
                    selectedKeys.clear();
                    selectedKeys.addAll(keys);
                }
                // A null list keeps the previous selection but disables confirm; an empty list
                // still enables it.
                updateConfirmButton(keys != null);
            }
        });
    }

    private void initOverlay() {
        hideOverlayTask = new ClearOverlayTask();
        overlayEnabled = true;
        // Inflated without a parent because it is attached to the window manager, not to this
        // activity's layout.
        overlayView = (TextView) LayoutInflater.from(this).inflate(R.layout.view_cloud_overlay, null);
        overlayView.setVisibility(View.INVISIBLE);
        int size = DensityUtils.dp2px(this, 65.0F);
        // A square of 65dp converted to pixels; the not-touchable and not-focusable flags let
        // touches and key events pass to the activity beneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(size, size,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        wm.addView(overlayView, lp);
    }

    private List<CloudAdapter.SectionItem> buildKeys() {
        List<CloudAdapter.SectionItem> list = new ArrayList<>();
        // Guava's union is a view that yields each key once, even when it is in both sets.
        java.util.Iterator<String> keyIterator = Sets.union(Cloud.get().getAllHighKeys(), Cloud.get().getAllNormalKeys()).iterator();
        String key;
        while (keyIterator.hasNext()) {
            key = keyIterator.next();
            // Skips the two request-cache keys, which are not offered for selection.
            if (!"request_cache_high_key".equals(key) && !"request_cache_normal_key".equals(key)) {
                list.add(new CloudAdapter.SectionItem(key, key));
            }
        }

        // Sorting looks only at the first character, so each key needs at least one;
        // Collections.sort is stable, so keys sharing a letter keep union order, e.g. beta, alpha,
        // bravo becomes alpha, beta, bravo.
        Collections.sort(list, sortComparator);
        return list;
    }

    private List<String> extractKeys(List<CloudControlAdapter.ParamItem> params) {
        List<String> keys = new ArrayList<>();
        for (CloudControlAdapter.ParamItem param : params) {
            keys.add(param.name);
        }
        return keys;
    }

    public void confirmChange(View view) {
        // Replaces the cached ParamItem list with plain key names, which CloudControlActivity
        // reads back as List<String>; the empty Intent is needed because that activity ignores a
        // null result intent.
        if (selectedKeys != null) {
            CacheStore.getInstance().put("id_data_list", selectedKeys);
            setResult(Activity.RESULT_OK, new Intent());
            ToastUtil.show("");
            finish();
        } else {
            ToastUtil.show("");
        }
    }

    /**
     * Rebuilds selectedKeys from the names in originalList and pushes them to the adapter; the
     * confirm button state is left as it was.
     */
    public void reset(View view) {
        if (selectedKeys != null && selectedKeys.size() > 0) {
            selectedKeys.clear();
        }
        for (CloudControlAdapter.ParamItem item : originalList) {
            selectedKeys.add(item.name);
        }
        if (cloudAdapter != null) {
            cloudAdapter.resetSelectedKeys(selectedKeys);
        }
    }

    private void updateConfirmButton(boolean enabled) {
        selectButton.setEnabled(enabled);
        selectButton.setBackground(enabled ? enabledBackground : disabledBackground);
        selectButton.setTextColor(enabled ? getResources().getColor(R.color.gray9) : getResources().getColor(R.color.white));
    }

    @Override
    public void handleWeakMessage(Message msg) {
    }

    @Override
    public void onLetterChanged(String s) {
        // Cleared so that the onScroll fired by setSelection returns early and does not overwrite
        // the touched letter.
        scrolling = false;
        // Letters without a recorded position are ignored.
        if (letterPositions.get(s) != null) {
            int ind = letterPositions.get(s);
            listView.setSelection(ind);
            // Text is 40sp when the letter matches this pattern and 20sp otherwise; onScroll
            // applies the same rule.
            Pattern p = Pattern.compile("");
            Matcher matcher = p.matcher(s);
            if (matcher.matches()) {
                overlayView.setTextSize(40);
            } else {
                overlayView.setTextSize(20);
            }
            overlayView.setText(s);
            overlayView.setVisibility(View.VISIBLE);
            // Cancelling before reposting means the overlay hides 500 ms after the last change, so
            // a run of touches keeps it visible.
            handler.removeCallbacks(hideOverlayTask);
            handler.postDelayed(hideOverlayTask, 500);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only drags and flings set scrolling, so the overlay follows user scrolling but not
        // programmatic jumps.
        if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState || AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {
            //手指拖动滑动和惯性滑动
            scrolling = true;
        } else {
            //滑动停止
            scrolling = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (!scrolling) {
            return;
        }
        if (overlayEnabled) {
            // Row 0 shows the header's title; every later row shows the upper-cased first
            // character of its key, e.g. alpha gives A.
            String letter = items.get(firstVisibleItem).getTitle();
            String key = items.get(firstVisibleItem).getKey();
            if (firstVisibleItem >= 1) {
                letter = key.substring(0, 1).toUpperCase();
            }
            Pattern p = Pattern.compile("");
            Matcher matcher = p.matcher(letter);
            if (matcher.matches()) {
                overlayView.setTextSize(40);
            } else {
                overlayView.setTextSize(20);
            }
            overlayView.setText(letter);
            overlayView.setVisibility(View.VISIBLE);
            handler.removeCallbacks(hideOverlayTask);
            handler.postDelayed(hideOverlayTask, 500);
        }
    }

    /**
     * Raw comparator used by buildKeys; it orders rows by the first character of the key alone.
     */
    Comparator sortComparator = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareItems((CloudAdapter.SectionItem) lhs, (CloudAdapter.SectionItem) rhs);
        }

        public int compareItems(CloudAdapter.SectionItem lhs, CloudAdapter.SectionItem rhs) {
            String a = lhs.getKey().substring(0, 1);
            String b = rhs.getKey().substring(0, 1);

            int flag = a.compareTo(b);
            if (flag == 0) {
                return a.compareTo(b);
            } else {
                return flag;
            }
        }
    };

    /**
     * Uses GONE rather than the INVISIBLE set at creation; onLetterChanged and onScroll both make
     * it visible again.
     */
    private class ClearOverlayTask implements Runnable {

        @Override
        public void run() {
            if (overlayView != null) {
                overlayView.setVisibility(View.GONE);
            }
        }
    }

}
