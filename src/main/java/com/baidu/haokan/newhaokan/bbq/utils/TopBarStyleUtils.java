/*
 * Restyles the home top bar while the immersive feed scrolls in mode B. A backing view behind the
 * bar fades between white and transparent. The tab strip and right-side entry icons switch between
 * a dark style 1 for short-video items and a light style 2 for mini-video, live and mini-ad items.
 * updateTopBarOnScroll classifies the first and last visible holders and passes a style and an
 * alpha to applyTopBarStyle. That method swaps colors and icons only when the style changes or
 * init is set, but updates alpha on every call.
 */
package com.baidu.haokan.newhaokan.bbq.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.newhaokan.bbq.holder.live.BbqHorizontalLiveHolder;
import com.baidu.haokan.newhaokan.bbq.holder.live.BbqPortritLiveHolder;
import com.baidu.haokan.newhaokan.bbq.holder.minvideo.ImmersiveMiniVideoHolder;
import com.baidu.haokan.newhaokan.bbq.holder.shortvideo.white.BbqShortVideoHolder;
import com.baidu.haokan.newhaokan.bbq.index.IndexViewHost;
import com.baidu.haokan.newhaokan.view.index.holder.IndexImmersiveMiniCollectionBaseVideoHolder;
import com.baidu.haokan.newhaokan.view.index.holder.bbqstyle.AdImmersiveMiniVideoHolder;
import com.baidu.haokan.newhaokan.view.index.holder.bbqstyle.AdImmersiveShortVideoHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.ufosdk.R;

public class TopBarStyleUtils {

    public static void updateTopBarOnScroll(boolean init, IndexViewHost indexViewHost, Context context, boolean isSelected){
        // Runs only when the host's list exists, mode B is active and this tab is selected;
        // otherwise the bar keeps its current look.
        if(null != indexViewHost.getRecyclerView() && IndexImmersiveMode.isModeBActive() && isSelected)
        {
            RecyclerView.LayoutManager layoutManager = indexViewHost.getRecyclerView().getLayoutManager();
            if(layoutManager == null)
            {
                return;
            }
            // The first and last visible items; the same holder means one item fills the screen,
            // two holders mean lastView is the item entering from below.
            View firstView = layoutManager.findViewByPosition(indexViewHost.getLayoutManager().findFirstVisibleItemPosition());
            View lastView = layoutManager.findViewByPosition(indexViewHost.getLayoutManager().findLastVisibleItemPosition());

            // A null view means that position is not laid out, so the bar keeps its last style.
            if(firstView == null || lastView == null)
            {
                return;
            }else
            {
                Object firstHolder = firstView.getTag();
                Object lastHolder = lastView.getTag();
                if(null == firstHolder || null == lastHolder)
                {
                    return;
                }
                // Resolves the backing view from the activity's top bar on first use, so context
                // must be a HomeActivity. The lines below call getEmptyView() directly and rely on
                // this lookup.
                if(null == indexViewHost.getEmptyView())
                {
                    indexViewHost.findChildView(((HomeActivity)context).getTopBar());
                }
                if(firstHolder ==lastHolder)
                {
                    // When one item fills the screen, a short video gets a white backing with the
                    // full-opacity dark style, and a mini video gets a transparent backing with
                    // the full-opacity light style. Any other holder type leaves the bar
                    // unchanged.
                    if(isShortVideoHolder(firstHolder))
                    {
                        indexViewHost.getEmptyView().setBackgroundColor(context.getResources().getColor(R.color.white));
                        applyTopBarStyle(indexViewHost,context,init,1,1);
                    }else if(isMiniVideoHolder(firstHolder))
                    {
                        indexViewHost.getEmptyView().setBackgroundColor(context.getResources().getColor(com.baidu.crius.R.color.transparent));
                        applyTopBarStyle(indexViewHost,context,init,2,1);
                    }
                }else if(firstHolder!=lastHolder)
                {
                    // Both directions use the white base color; only the alpha decides how opaque
                    // it is.
                    int color = context.getResources().getColor(R.color.white);
                    int alph = 255;
                    // Alpha follows lastView's top within the bar height: top 0 gives 0 and top equal
                    // to the height gives 255. With height 200 and top 50, alph is 63. Above the
                    // bar height it stays 255.
                    if(lastView.getTop()<=indexViewHost.getEmptyView().getHeight())
                    {
                        alph = (int)((float)Math.abs(lastView.getTop())/( indexViewHost.getEmptyView().getHeight())*255f);
                    }
                    // Short video above and mini video rising: the white backing fades out as the
                    // mini item nears the top, because alph falls toward 0 as its top shrinks.
                    if(isShortVideoHolder(firstHolder)&&isMiniVideoHolder(lastHolder))
                    {
                        int color_static = Color.argb(alph,Color.red(color),Color.green(color),Color.blue(color));
                        indexViewHost.getEmptyView().setBackgroundColor(color_static);
                        // Bar alpha goes from 1 to 0 and back to 1 across the crossing. With top
                        // at half the bar height or less, the light style uses (255-2*alph)/255,
                        // so alph 63 gives about 0.51. Between half and full height, the dark
                        // style uses (2*alph-255)/255, so alph 200 gives about 0.57. With top
                        // above the bar height, the style is left as it is.
                        if(lastView.getTop()<=indexViewHost.getEmptyView().getHeight()/2)
                        {
                            applyTopBarStyle(indexViewHost,context,init,2,(255-alph*2)/255f );
                        }else if(lastView.getTop()<=indexViewHost.getEmptyView().getHeight())
                        {
                            applyTopBarStyle(indexViewHost,context,init,1,(alph*2-255)/255f);
                        }
                    }else if(isMiniVideoHolder(firstHolder)&&isShortVideoHolder(lastHolder))
                    {
                        // The reverse direction uses 255-alph, so the white backing fades in as
                        // the short-video item rises, and the two styles swap places.
                        int color_static = Color.argb(255-alph,Color.red(color),Color.green(color),Color.blue(color));
                        indexViewHost.getEmptyView().setBackgroundColor(color_static);
                        if(lastView.getTop()<=indexViewHost.getEmptyView().getHeight()/2)
                        {
                            applyTopBarStyle(indexViewHost,context,init,1,(255-alph*2)/255f );
                        }else if(lastView.getTop()<=indexViewHost.getEmptyView().getHeight())
                        {
                            applyTopBarStyle(indexViewHost,context,init,2,(alph*2-255)/255f);
                        }
                    }
                }
            }
        }

    }

    /**
     * These holders take the dark style 1; a holder that is in neither list causes no style
     * change.
     */
    public static boolean isShortVideoHolder(Object holder)
    {
        return holder instanceof IndexImmersiveMiniCollectionBaseVideoHolder||
                holder instanceof BbqShortVideoHolder||holder instanceof AdImmersiveShortVideoHolder;
    }

    /**
     * Mini-video, both live holders and the mini ad holder take the light style 2.
     */
    public static boolean isMiniVideoHolder(Object holder)
    {
        return holder instanceof ImmersiveMiniVideoHolder||holder instanceof BbqHorizontalLiveHolder||
                holder instanceof BbqPortritLiveHolder||holder instanceof AdImmersiveMiniVideoHolder;
    }

    public static void applyTopBarStyle(IndexViewHost indexViewHost,Context context,boolean init,int position,float alph )
    {

        // Colors and icons are rebuilt only on init, when the host has no current position yet
        // (-1), or when the requested style differs from the current one. This avoids resetting
        // resources on every scroll frame.
        if(init||indexViewHost.getCurrentPosition()==-1||indexViewHost.getCurrentPosition()!=position)
        {
            indexViewHost.getItemOffset(position);
            int indicatorColor = context.getResources().getColor(com.lorvidor.elvetor.R.color.color_666666);
            int selectTabColor = context.getResources().getColor(com.baidu.spswitch.R.color.black);
            int cameraImageRes = com.lorvidor.elvetor.R.drawable.feed_right_camera_entry_black;
            int searchImageRes = com.lorvidor.elvetor.R.drawable.feed_right_search_entry_black;
            // Colors follow getCurrentPosition() as read after getItemOffset(position), not the
            // position argument; any other value keeps the dark defaults.
            if(indexViewHost.getCurrentPosition() ==1)
            {
                indicatorColor = context.getResources().getColor(com.lorvidor.elvetor.R.color.color_666666);
                selectTabColor = context.getResources().getColor(com.baidu.spswitch.R.color.black);
            }else if(indexViewHost.getCurrentPosition() ==2)
            {
                indicatorColor = context.getResources().getColor(com.lorvidor.elvetor.R.color.color_white_30);
                selectTabColor = context.getResources().getColor(R.color.white);
                cameraImageRes = com.lorvidor.elvetor.R.drawable.feed_right_camera_entry;
                searchImageRes = com.lorvidor.elvetor.R.drawable.feed_right_search_entry;
            }
            // The tab strip and the right entry layout may each be absent, and each is styled only
            // when present.
            if(null != indexViewHost.getTabStrip())
            {
                indexViewHost.getTabStrip().setTextColor(indicatorColor);
                indexViewHost.getTabStrip().setSelectedTextColor(selectTabColor);
                indexViewHost.getTabStrip().setIndicatorColor(selectTabColor);
            }
            if(null !=indexViewHost.getRightEntryLayout()) {
                indexViewHost.getRightEntryLayout().setCameraImageResource(cameraImageRes);
                indexViewHost.getRightEntryLayout().setSearchImageResource(searchImageRes);

            }
        }
        // Alpha is written only when it differs from the view's current value, so repeated scroll
        // callbacks with the same value do not touch the views.
        if(null!= indexViewHost.getTabStrip()&&indexViewHost.getTabStrip().getAlpha()!=alph)
        {
            indexViewHost.getTabStrip().setAlpha(alph);
        }
        if(null!=indexViewHost.getRightEntryLayout()&&indexViewHost.getRightEntryLayout().getAlpha()!=alph)
        {
            indexViewHost.getRightEntryLayout().setAlpha(alph);
        }

    }
}
