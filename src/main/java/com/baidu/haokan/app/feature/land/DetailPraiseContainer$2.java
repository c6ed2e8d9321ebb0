/*
 * Animation configuration for the praise animation manager. Each query is answered either from the
 * container's live anchorPosition array or from two numbers fixed at construction.
 * initPraiseManager passes the tap's left and top as the width and height arguments.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.haokan.praiseanim.PraiseAnimConfig;
import com.baidu.rm.utils.LogUtils;

public class DetailPraiseContainer$2 implements PraiseAnimConfig {
            public final int val$width;
            public final int val$height;
            public final DetailPraiseContainer this$0;

public DetailPraiseContainer$2(DetailPraiseContainer container, int width, int height) {
            this$0 = container;
            val$width = width;
            val$height = height;
            }

@Override
public int getPraiseCount() {
            LogUtils.d("ResourceAPSManager", "getAnchorLeft:" + DetailPraiseContainer.getAnchorPosition(this$0)[0]);
            // Read at call time, so it reflects later writes such as the reset to 0 in
            // onPraiseEnd.
            return DetailPraiseContainer.getAnchorPosition(this$0)[0];
            }

@Override
public int getStartX() {
            LogUtils.d("ResourceAPSManager", "getAnchorTop:" + DetailPraiseContainer.getAnchorPosition(this$0)[1]);
            return DetailPraiseContainer.getAnchorPosition(this$0)[1];
            }

@Override
public int getStartY() {
            LogUtils.d("ResourceAPSManager", "getAnchorWidth:" + val$width);
            // This is the tap's left as captured by initPraiseManager, not a measured width.
            return val$width;
            }

@Override
public int getEndX() {
            LogUtils.d("ResourceAPSManager", "getAnchorHeight:" + val$height);
            return val$height;
            }

@Override
public String getPraiseSource() {
            return DetailPraiseContainer.getPraiseSource(this$0);
            }

@Override
public String getIconUrl() {
            LogUtils.d("ResourceAPSManager", "getPraiseId:" + DetailPraiseContainer.getPraiseIdPrefix(this$0) + DetailPraiseContainer.getPraiseId(this$0));
            // The prefix from setPrefixForPraiseId followed by the id; with the default prefix the
            // result is the id alone.
            return DetailPraiseContainer.getPraiseIdPrefix(this$0) + DetailPraiseContainer.getPraiseId(this$0);
            }
            }
