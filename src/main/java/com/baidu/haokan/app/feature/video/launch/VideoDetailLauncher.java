/*
 * Entry points for opening long-video detail screens, posting a chosen video on the default
 * EventBus, and mapping video types to detail-page names. The launch methods differ only in the
 * flag and the from, last-page and last-tab values they pass to VideoDetailActivity. Every post
 * goes through sendVideoEvent as a VideoSelectedEvent; TV-series items are first converted to
 * VideoEntity. The lookup helpers scan lists linearly and return -1 when the list is null or has
 * no match.
 */
package com.baidu.haokan.app.feature.video.launch;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.feature.video.longdetail.TvSeriesVideoEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoDetailLauncher {

    public static void launchLongVideoDetail(Context context, String vid, String type) {
        VideoDetailActivity.startLongVideoDetailActivity(context, vid,type, true,
                "", "", null);
    }

    public static void launchLongVideoDetailWithExtras(Context context, String vid,String type,
                                                       String from, String lastPage, String lastTab) {
        VideoDetailActivity.startLongVideoDetailActivity(context, vid,type, false,
                from, lastPage, lastTab);
    }


    public static void launchLongVideoDetailAlt(Context context, String vid, String type) {
        VideoDetailActivity.startLongVideoDetailActivity(context, vid,type, false,
                "", "", null);
    }


    public static void postVideoEvent(Context context, VideoEntity entity, int sourceType, boolean autoPlay) {
        sendVideoEvent(entity, sourceType, autoPlay);
    }


    public static void postDefaultVideoEvent(VideoEntity entity) {
        // Source type 0 is matched by any target in VideoSelectedEvent.matchesSourceType, and
        // autoPlay is true.
        sendVideoEvent(entity, 0, true);
    }

    public static void sendVideoEvent(VideoEntity entity, int sourceType, boolean autoPlay) {
        EventBus.getDefault().post(new VideoSelectedEvent(entity, sourceType, autoPlay));
    }

    public static boolean isLongVideoType(String type) {
        // Null or unknown types return false; these five types are the ones getDetailPage maps to
        // a non-default page.
        return "movie".equals(type) || "show".equals(type) || "tv".equals(type)
                || "anime".equals(type) || "documentary".equals(type);
    }

    public static void postTvSeriesEvent(TvSeriesVideoEntity entity) {
        // Series items are posted with source type 0 and autoPlay false, unlike
        // postDefaultVideoEvent.
        sendVideoEvent(toVideoEntity(entity), 0, false);
    }

    public static VideoEntity toVideoEntity(TvSeriesVideoEntity entity) {
        VideoEntity ve = new VideoEntity();
        // vid fills both url and vid, and coverSrc fills both cover_src and icon; other
        // VideoEntity fields keep their defaults.
        ve.url = entity.vid;
        ve.type = entity.type;
        ve.vid = entity.vid;
        ve.cover_src = entity.coverSrc;
        ve.icon = entity.coverSrc;
        ve.video_src = entity.videoSrc;
        ve.title = entity.title;
        return ve;
    }

    public static int findTvSeriesIndex(String vid, List<TvSeriesVideoEntity> list) {
        if (list != null) {
            for (TvSeriesVideoEntity entity : list) {
                if (entity.vid.equals(vid)) {
                    // Returns the entity's own index field, not its list position;
                    // findTvSeriesPosition gives the position. The first match wins for duplicate
                    // vids, and an entry with a null vid throws NullPointerException.
                    return entity.index;
                }
            }
        }
        return -1;
    }

    public static int findTvSeriesPosition(String vid, List<TvSeriesVideoEntity> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).vid.equals(vid)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static int findVideoPosition(String vid, List<VideoEntity> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // A null vid argument never matches, since equals(null) is false, so the result is
                // -1.
                if (list.get(i).vid.equals(vid)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static String getDetailPage(String type) {
        if ("movie".equals(type)) {
            return "dianying_detail";
        } else if ("tv".equals(type)) {
            return "dianshijv_detail";
        } else if ("show".equals(type)) {
            return "zongyi_detail";
        } else if ("anime".equals(type)) {
            // tv, anime and documentary share one page name; anything else, including null, maps
            // to "detail".
            return "dianshijv_detail";
        } else if ("documentary".equals(type)) {
            return "dianshijv_detail";
        } else {
            return "detail";
        }
    }

    public static boolean isDetailPage(String lastPage) {
        // Only the three long-video page names count; the default "detail" page returns false.
        if ("dianying_detail".equals(lastPage)) {
            return true;
        } else if ("dianshijv_detail".equals(lastPage)) {
            return true;
        } else if ("zongyi_detail".equals(lastPage)) {
            return true;
        }
        return false;
    }

    /** The page is a long video's (movie, tv, show), whose video plays as a full-screen type. */
    public static boolean isFullScreenVideoType(String page) {
        return isDetailPage(page);
    }

    public static String getDetailPageOrDefault(String type) {
        // Gives the same result as getDetailPage for null and empty input, since that also falls
        // through to "detail".
        if (TextUtils.isEmpty(type)) {
            return "detail";
        } else {
            return getDetailPage(type);
        }
    }
}
