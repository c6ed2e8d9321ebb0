package com.baidu.haokan.app.feature.video.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.act.BaseAct;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.adapter.VideoDetailImmersiveAdapter;
import com.baidu.haokan.app.feature.video.detail.uiutils.DetailDataCache;
import com.baidu.haokan.newhaokan.view.index.widget.CustomVRecyclerView;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The page of the immersive video detail screens (VideoDetailImmersiveActivity and its bbq twin):
 * the list that the opener put in DetailDataCache under the data key, one video a screen in a
 * vertical pager (VideoDetailImmersiveAdapter), opened at the given position. Each time another
 * item settles the index callback is told; when the shown video is deleted (event 14000) the
 * delete callback is told.
 */
public class VideoDetailImmersiveAct extends BaseAct {
    public static final String PARAM_FROM = "from";
    public static final String PARAM_DATA_KEY = "data_key";
    public static final String PARAM_POSITION = "position";
    public static final String PARAM_HAS_MORE = "has_more";

    public CustomVRecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public VideoDetailImmersiveAdapter adapter;
    public List<FeedEntity> dataList = new ArrayList<>();
    public String from;
    public String dataKey;
    public int currentIndex = -1;
    public boolean hasMore;
    public IndexCallback indexCallback;
    public DetailDeleteCallBack deleteCallBack;

    public static VideoDetailImmersiveAct newInstance(Bundle bundle, DetailDeleteCallBack deleteCallBack) {
        VideoDetailImmersiveAct act = new VideoDetailImmersiveAct();
        act.setBundle(bundle);
        act.deleteCallBack = deleteCallBack;
        return act;
    }

    public static VideoDetailImmersiveAct newInstance(Bundle bundle, IndexCallback indexCallback) {
        VideoDetailImmersiveAct act = new VideoDetailImmersiveAct();
        act.setBundle(bundle);
        act.indexCallback = indexCallback;
        return act;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.act_video_detail_immersive, container, false);
    }

    @Override
    public void onQueryArguments() {
        super.onQueryArguments();
        Bundle bundle = getBundle();
        if (bundle == null) {
            return;
        }
        from = bundle.getString(PARAM_FROM);
        dataKey = bundle.getString(PARAM_DATA_KEY);
        currentIndex = bundle.getInt(PARAM_POSITION, 0);
        hasMore = bundle.getBoolean(PARAM_HAS_MORE, false);
        List<FeedEntity> cached = DetailDataCache.getInstance().getList(dataKey);
        if (cached != null) {
            dataList = cached;
        }
    }

    @Override
    public void onFindView(View view) {
        super.onFindView(view);
        recyclerView = (CustomVRecyclerView) view.findViewById(R.id.immersive_detail_list);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    selectIndex(layoutManager.findFirstCompletelyVisibleItemPosition());
                }
            }
        });
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        adapter = new VideoDetailImmersiveAdapter(mContext, dataList, dataKey);
        adapter.setVerticalRecyclerView(recyclerView);
        adapter.setContainerView((ViewGroup) getContentView());
        recyclerView.setAdapter(adapter);
        int start = currentIndex >= 0 && currentIndex < dataList.size() ? currentIndex : 0;
        currentIndex = -1;
        if (!dataList.isEmpty()) {
            recyclerView.scrollToPosition(start);
            selectIndex(start);
        }
    }

    /** The item at index is the one shown now: the index callback hears of each change. */
    public void selectIndex(int index) {
        if (index < 0 || index >= dataList.size() || index == currentIndex) {
            return;
        }
        currentIndex = index;
        if (indexCallback != null) {
            indexCallback.onIndexChanged(index);
        }
    }

    /** The video shown now, or null. */
    public VideoEntity getCurrentVideo() {
        if (currentIndex < 0 || currentIndex >= dataList.size()) {
            return null;
        }
        FeedEntity entity = dataList.get(currentIndex);
        return entity instanceof VideoDBEntity ? ((VideoDBEntity) entity).vEntity : null;
    }

    @Subscribe
    @Override
    public void onEventMainThread(TabParamBuilder param) {
        super.onEventMainThread(param);
        // 14000: a video was deleted; the page hands it on when it is the one shown.
        if (param.type == 14000 && param.obj instanceof VideoEntity) {
            VideoEntity deleted = (VideoEntity) param.obj;
            VideoEntity current = getCurrentVideo();
            if (current != null && deleted.vid != null && deleted.vid.equals(current.vid) && deleteCallBack != null) {
                deleteCallBack.deleteVideo(deleted);
            }
        }
    }

    /** The page keeps no panel of its own open, so back goes to the screen. */
    public boolean handleBackPressed() {
        return false;
    }

    /** True while an item follows the shown one, or the opener said more pages exist. */
    public boolean hasNextData() {
        return currentIndex < dataList.size() - 1 || hasMore;
    }
}
