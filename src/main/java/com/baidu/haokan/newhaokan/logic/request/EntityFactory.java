/*
 * Maps the type string of a feed item to a new, empty instance of the matching FeedEntity
 * subclass, which the caller then fills. Several type strings share one class, and any unknown
 * type falls back to VideoDBEntity. A forwarded item is resolved through one recursive call on its
 * inner type. stableHash gives a key hash that is 0 for a null or empty key.
 */
package com.baidu.haokan.newhaokan.logic.request;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.index.entity.DoubleColumnEntity;
import com.baidu.haokan.app.feature.index.entity.FeedActivityEntity;
import com.baidu.haokan.app.feature.index.entity.FeedCollectionEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.FeedExcellentEntity;
import com.baidu.haokan.app.feature.index.entity.FeedTelevisionEntity;
import com.baidu.haokan.app.feature.index.entity.FeedTelevisionHighlightsEntity;
import com.baidu.haokan.app.feature.index.entity.GridEntity;
import com.baidu.haokan.app.feature.index.entity.InterestEntity;
import com.baidu.haokan.app.feature.index.entity.LiveFeedEntity;
import com.baidu.haokan.app.feature.index.entity.LongVideoDBEntity;
import com.baidu.haokan.app.feature.index.entity.MiniVideoListEntity;
import com.baidu.haokan.app.feature.index.entity.RecommendAnchorEntity;
import com.baidu.haokan.app.feature.index.entity.SearchHotWordsEntity;
import com.baidu.haokan.app.feature.index.entity.SubscribeEntity2;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.subscribe.author.UgcVideoEntity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeInfo;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeMyEntity;
import com.baidu.haokan.app.feature.topic.TopicEntity;
import com.baidu.haokan.newhaokan.basic.bean.DynamicForwardOtherEntity;
import com.baidu.haokan.newhaokan.basic.bean.DynamicMinVideoEntity;
import com.baidu.haokan.newhaokan.basic.bean.DynamicPicTextEntity;
import com.baidu.haokan.newhaokan.basic.bean.HotTopicEntity;
import com.baidu.haokan.newhaokan.view.subscribe.bean.SubscribeRecAuthorEntity;
import com.baidu.haokan.newhaokan.view.subscribe.bean.SubscribeRecLookEntity;
import com.baidu.haokan.newhaokan.view.subscribe.bean.SubscribeRecVideoEntity;

/**
 * Creates the feed entity matching a feed item type.
 */
public class EntityFactory {
  /**
   * type must not be null, since switching on a null String throws NullPointerException. fType is
   * read only in the forward_dynamic_pictext case and may be null otherwise.
   */
  public static FeedEntity createEntity(String type, String fType) {
    switch (type) {
      case "video":
      case "video_rec_n":
      case "feed_small_video":
      case "pay_column_video":
      case "feed_small_video_collection":
      case "second_feed_small_video":
      case "feed_small_video_recommend":
        return new VideoDBEntity();
      case "ugc_video":
        return new UgcVideoEntity();
      case "answer":
        return new FeedActivityEntity();
      case "user_interest_guide_2":
        return new InterestEntity();
      case "minivideo":
        return new MiniVideoListEntity();
      case "live":
      case "live_game":
      case "live_media":
        return new LiveFeedEntity();
      case "search_hot_words_guide":
        return new SearchHotWordsEntity();
      case "video_topic_enter_style2":
        return new FeedCollectionEntity();
      case "topic":
        return new TopicEntity();
      case "longvideo":
        return new LongVideoDBEntity();
      case "recommend_author":
        return new RecommendAnchorEntity();
      case "jingang":
        return new GridEntity();
      case "subscribe_live_author":
        return new SubscribeEntity2();
      case "subscribe":
        return new SubscribeMyEntity();
      case "subscribe_rec":
        return new SubscribeInfo();
      case "dynamic_pictext":
        return new DynamicPicTextEntity();
      case "dynamic_minivideo":
        return new DynamicMinVideoEntity();
      case "forward_other":
      case "forward_applets":
      case "forward_abnormal":
        return new DynamicForwardOtherEntity();
      case "forward_dynamic_pictext":
        // a forwarded item is built as the type it wraps
        if (!TextUtils.isEmpty(fType)) {
          // The recursion passes null as fType, so it goes at most one level deep. With type
          // forward_dynamic_pictext and fType dynamic_minivideo the result is a
          // DynamicMinVideoEntity. An fType of forward_dynamic_pictext ends in VideoDBEntity
          // again, and an fType not listed here falls to the default.
          return createEntity(fType, null);
        } else {
          // A forwarded item with no inner type is built as a plain video entity.
          return new VideoDBEntity();
        }
      case "dynamic_hot_topic":
        return new HotTopicEntity();
      case "double_column_video":
        return new DoubleColumnEntity();
      case "excellent":
        return new FeedExcellentEntity();
      case "telecastTabbar":
        return new FeedTelevisionEntity();
      case "telecastHighlights":
        return new FeedTelevisionHighlightsEntity();
      case "subscribe_rec_author":
        return new SubscribeRecAuthorEntity();
      case "subscribe_rec_look":
        return new SubscribeRecLookEntity();
      case "subscribe_rec_video":
        return new SubscribeRecVideoEntity();
      // Any unrecognized type still yields a VideoDBEntity instead of an error, so every path
      // through this method returns a new non-null entity.
      default:
        return new VideoDBEntity();
    }
  }

  /**
   * String.hashCode is defined by the Java specification from the characters alone, so the result
   * is the same on every run and device. For example, "ab" gives 97*31+98 = 3105. A null or empty
   * key returns 0 without calling hashCode.
   */
  public static int stableHash(String key) {
    return !TextUtils.isEmpty(key) ? key.hashCode() : 0;
  }
}
