/*
 * Maps ad template names to two strategies: one parses a JSON ad into a model, the other creates
 * the view holder that shows it. TEMPLATES holds a fixed table of entries built through create,
 * each wrapped in a SimpleTemplate that stamps the template name onto every parsed model and its
 * error. Inside an entry, the int type argument chooses among model and view classes. Some entries
 * also consult shared state such as PlayerState or LoadState. isVideo recognizes the numbers that
 * the video entries pass as the first model constructor argument.
 */
package com.baidu.fc.sdk;

import android.content.Context;

import com.baidu.fc.sdk.business.AdTypeRegistry;
import com.baidu.fc.sdk.immersive.model.AdImmersiveModel;
import com.baidu.fc.sdk.mini.AdFeedMiniImageView;
import com.baidu.fc.sdk.mini.AdMiniVideoDetailModel;
import com.baidu.fc.sdk.mini.AdMiniVideoModel;
import com.baidu.fc.sdk.mini.ImageAd;

import org.json.JSONObject;

public abstract class AdTemplate implements AdModelParser, ViewFactory {
    /**
     * 按模版名注册的广告模型解析器与视图工厂
     */
    public static final AdTemplate[] TEMPLATES = new AdTemplate[] {
            create("ad_big_image",
            new AdModelParser() {
                public AdBaseModel parseModel(int type, JSONObject json, String bduss, String devId) {
                    // Type 6 gives ImageAd, type 14 gives ImageAd2, and any other type gives
                    // ImageAdModel; all are built with 1.
                    if (type == 6) {
                        return new ImageAd(1, json, bduss, devId);
                    } else if (type == 14) {
                        return new ImageAd2(1, json, bduss, devId);
                    }
                    return new ImageAdModel(1, json, bduss, devId);
                }
            },
                    new ViewFactory() {
                        @Override
                        public AdViewHolder2<AdBaseModel> createView(int type, Context context) {
                            // Follows the parser's type split, so type 6 and type 14 models get
                            // their matching views.
                            if (type == 6) {
                                return new AdFeedMiniImageView(context);
                            } else if (type == 14) {
                                return new AdCommentBigImageView(context);
                            }
                            // 沉浸页大图广告样式
                            PlayerState playerState = PlayerState.instance.get();
                            // The shared PlayerState may be empty, hence the null check; only a
                            // fullscreen player switches to the immersive view, otherwise
                            // AdBigImageView is used.
                            if (playerState != null && playerState.isFullscreen()) {
                                return new AdImmersiveBigImageView(context);
                            }
                            return new AdBigImageView(context);
                        }
                    }),
            create("ad_small_image",
                    new AdModelParser() {
                        public AdBaseModel parseModel(int type, JSONObject json, String bduss, String devId) {
                            // mini的类型是6
                            if (type == 6) {
                                return new ImageAd(2, json, bduss, devId);
                            }

                            // Every type other than 6 gives VideoImageContent.
                            return new VideoImageContent(2, json, bduss, devId);
                        }
                    },
                    new ViewFactory() {
                        @Override
                        public AdViewHolder2<AdBaseModel> createView(int type, Context context) {
                            // Mirrors the parser: type 6 gets the mini image view, everything else
                            // AdSmallPictureView.
                            if (type == 6) {
                                return new AdFeedMiniImageView(context);
                            }
                            return new AdSmallPictureView(context);
                        }
                    }),
            create("ad_video_attach_image",
                    new AdModelParser() {
                        public AdBaseModel parseModel(int type, JSONObject json, String bduss, String devId) {
                            // The type is ignored; every attach image ad becomes ImageAd built
                            // with 3.
                            return new ImageAd(3, json, bduss, devId);
                        }
                    },
                    new ViewFactory() {
                        @Override
                        public AdViewHolder2 createView(int type, Context context) {
                            return new AdAttachBigImageView(context);
                        }
                    }),
            create("ad_video_attach_video",
                    new AdModelParser() {
                        public AdBaseModel parseModel(int type, JSONObject json, String bduss, String devId) {
                            return new VideoContent(4, json, bduss, devId);
                        }
                    },
                    new ViewFactory() {
                        @Override
                        public AdViewHolder2 createView(int type, Context context) {
                            // The view choice is left to AdTypeRegistry, called with the type and
                            // -1.
                            return AdTypeRegistry.createView(type, -1, context);
                        }
                    }),
            create("ad_video",
                    new AdModelParser() {
                        // Order matters: types 6, 7 and 17 are checked before LoadState, so the
                        // loading state only affects other types; for example, type 7 while
                        // loading still gives AdMiniVideoDetailModel.
                        public AdBaseModel parseModel(int type, JSONObject json, String bduss, String devId) {
                            // mini视频类型
                            if (type == 6) {
                                return new AdMiniVideoModel(5, json, bduss, devId);

                            }
                            // mini视频详情页类型
                            if (type == 7) {
                                return new AdMiniVideoDetailModel(5, json, bduss, devId);
                            }
                            // 沉浸页类型
                            if (type == 17) {
                                return new AdImmersiveModel(5, json, bduss, devId);
                            }
                            // LoadState.instance.get() is dereferenced with no null check, so the
                            // holder must already be set when this parser runs.
                            if (LoadState.instance.get().isLoading()) {
                                return new AdImmersiveModel(5, json, bduss, devId);
                            }
                            return new AdFeedVideoModel(5, json, bduss, devId);
                        }
                    },
                    new ViewFactory() {
                        @Override
                        public AdViewHolder2 createView(int type, Context context) {
                            // Every type goes to the ViewProvider held in its shared instance;
                            // this entry adds no branching of its own.
                            return ViewProvider.instance.get().createView(type, context);
                        }
                    }),
            create("ad_three_image",
                    new AdModelParser() {
                        public AdBaseModel parseModel(int type, JSONObject json, String bduss, String devId) {
                            // Same split as ad_big_image: 6 gives ImageAd, 14 gives ThreeImageAd,
                            // any other type ThreeImageContent, all built with 6.
                            if (type == 6) {
                                return new ImageAd(6, json, bduss, devId);
                            } else if (type == 14) {
                                return new ThreeImageAd(6, json, bduss, devId);
                            }
                            return new ThreeImageContent(6, json, bduss, devId);
                        }
                    },
                    new ViewFactory() {
                        @Override
                        public AdViewHolder2<AdBaseModel> createView(int type, Context context) {
                            // Mirrors the parser's split on 6 and 14.
                            if (type == 6) {
                                return new AdFeedMiniImageView(context);
                            } else if (type == 14) {
                                return new AdCommentThreeImageView(context);
                            }
                            return new AdThreeImageView(context);
                        }
                    }),
            create("ad_image",
                    new AdModelParser() {
                        public AdBaseModel parseModel(int type, JSONObject json, String bduss, String devId) {
                            // mini大图类型是6
                            if (type == 6) {
                                // All non-6 types fall through to ImageAdModel, built with 7 like
                                // the mini case.
                                return new ImageAd(7, json, bduss, devId);
                            }
                            return new ImageAdModel(7, json, bduss, devId);
                        }
                    },
                    new ViewFactory() {
                        @Override
                        public AdViewHolder2<AdBaseModel> createView(int type, Context context) {
                            if (type == 6) {
                                // Type 6 gets the mini image view; everything else uses the same
                                // AdBigImageView as the big image entry.
                                return new AdFeedMiniImageView(context);
                            }
                            return new AdBigImageView(context);
                        }
                    }),
            create("ad_pause_image",
                    new AdModelParser() {
                        public AdBaseModel parseModel(int type, JSONObject json, String bduss, String devId) {
                            // The type is ignored, so every pause ad parses to RawAdModel built
                            // with 8.
                            return createPauseModel(type, json, bduss, devId);
                        }

                        public RawAdModel createPauseModel(int type, JSONObject json, String bduss, String devId) {
                            return new RawAdModel(8, json, bduss, devId);
                        }
                    },
                    new ViewFactory() {
                        @Override
                        public AdViewHolder2<AdBaseModel> createView(int type, Context context) {
                            return new AdVideoPauseFrameView(context);
                        }
                    }),

            create("ad_hook_image",
                    new AdModelParser() {
                        // As in the pause entry, the type is handed to createHookModel but not
                        // used there; every hook ad becomes AdVideoHookModel built with 9.
                        public AdBaseModel parseModel(final int type, JSONObject json, String bduss, String devId) {
                            return createHookModel(type, json, bduss, devId);
                        }

                        public AdVideoHookModel createHookModel(final int type, JSONObject json, String bduss, String devId) {
                            return new AdVideoHookModel(9, json, bduss, devId);
                        }
                    },
                    new ViewFactory() {
                        @Override
                        public AdViewHolder2<AdBaseModel> createView(int type, Context context) {
                            return new AdVideoHookSingleView(context);
                        }
                    }),
            create("ad_front_attach_video",
            new AdModelParser() {
                public AdBaseModel parseModel(int type, JSONObject json, String bduss, String devId) {
                    // The type is ignored; every front attach video ad becomes VideoContent built
                    // with 10.
                    return new VideoContent(10, json, bduss, devId);
                }
            },
                    new ViewFactory() {
                        @Override
                        public AdViewHolder2 createView(int type, Context context) {
                            // Same delegation to AdTypeRegistry as the attach video entry.
                            return AdTypeRegistry.createView(type, -1, context);
                        }
                    }),
            create("ad_front_attach_image",
                    new AdModelParser() {
                        public AdBaseModel parseModel(int type, JSONObject json, String bduss, String devId) {
                            // The type is ignored; every front attach image ad becomes ImageAd
                            // built with 11.
                            return new ImageAd(11, json, bduss, devId);
                        }
                    },
                    new ViewFactory() {
                        @Override
                        public AdViewHolder2 createView(int type, Context context) {
                            return AdTypeRegistry.createView(type, -1, context);
                        }
                    }),
            create("ad_recommend_big_image",
                    new AdModelParser() {
                        @Override
                        public AdBaseModel parseModel(int type, JSONObject json, String bduss, String devId) {
                            // The type is ignored; the model is always ImageContentAd built with
                            // 12.
                            return new ImageContentAd(12, json, bduss, devId);
                        }
                    },
                    new ViewFactory() {
                        @Override
                        public AdViewHolder2 createView(int type, Context context) {
                            return new AdRecommendFoldImageView(context);
                        }
                    }),
            create("ad_soft_video",
                    new AdModelParser() {
                        public AdBaseModel parseModel(
                                final int type, final JSONObject json,
                                final String bduss, final String devId) {
                            // While LoadState reports loading, an AdImmersiveModel built with 14
                            // is returned; otherwise an AdFeedVideoModel built with 13.
                            if (LoadState.instance.get().isLoading()) {
                                return new AdImmersiveModel(14, json, bduss, devId);
                            } else {
                                return new AdFeedVideoModel(13, json, bduss, devId);
                            }
                        }
                    },
                    new ViewFactory() {
                        public AdViewHolder2 createView(final int type, final Context context) {
                            // The type is not used; only the context reaches ViewCreatorProvider.
                            return ViewCreatorProvider.instance.get().createView(context);
                        }
                    }),
            create("ad_vertical_video",
                    new AdModelParser() {
                        public AdBaseModel parseModel(
                                final int type, final JSONObject json,
                                final String bduss, final String devId) {
                            // Loading or not, the model is built with 14; only its class changes.
                            if (LoadState.instance.get().isLoading()) {
                                return new AdImmersiveModel(14, json, bduss, devId);
                            } else {
                                return new AdFeedVideoModel(14, json, bduss, devId);
                            }
                        }
                    },
                    new ViewFactory() {
                        public AdViewHolder2 createView(final int type, final Context context) {
                            // The view comes from the shared RendererProvider, which receives the
                            // type.
                            return RendererProvider.instance.get().createRenderer(type, context);
                        }
                    }),
            create("ad_vertical_video_top",
                    new AdModelParser() {
                        public AdBaseModel parseModel(
                                final int type, final JSONObject json,
                                final String bduss, final String devId) {
                            // Always AdImmersiveModel built with 15, whatever the type or loading
                            // state.
                            return new AdImmersiveModel(15,
                                    json, bduss, devId);
                        }
                    },
                    new ViewFactory() {
                        public AdViewHolder2 createView(final int type, final Context context) {
                            return RendererProvider.instance.get().createRenderer(type, context);
                        }
                    }),
            create("ad_video_top",
                    new AdModelParser() {
                        public AdBaseModel parseModel(
                                final int type, final JSONObject json,
                                final String bduss, final String devId) {
                            // Always AdImmersiveModel built with 16, whatever the type or loading
                            // state.
                            return new AdImmersiveModel(16, json, bduss, devId);
                        }
                    },
                    new ViewFactory() {
                        public AdViewHolder2 createView(final int type, final Context context) {
                            return RendererProvider.instance.get().createRenderer(type, context);
                        }
                    })
    };

    /**
     * Static factory used to build every TEMPLATES entry; it wraps the three arguments in a
     * SimpleTemplate.
     */
    public static AdTemplate create(final String tplName, final AdModelParser modelParser,
                             final ViewFactory viewFactory) {
        return new SimpleTemplate(tplName, modelParser, viewFactory);
    }

    public abstract String getTplName();

    /**
     * Forwards both interfaces to the parser and factory it holds, adding only the name stamping
     * in parseModel.
     */
    private static final class SimpleTemplate extends AdTemplate {
        public final String tplName;
        public final AdModelParser modelFactory;
        public final ViewFactory viewFactory;

        public SimpleTemplate(final String tplName, final AdModelParser modelParser,
                       final ViewFactory viewFactory) {
            this.tplName = tplName;
            this.modelFactory = modelParser;
            this.viewFactory = viewFactory;
        }

        @Override
        public String getTplName() {
            return tplName;
        }

        @Override
        public AdViewHolder2<AdBaseModel> createView(int type, Context context) {
            return viewFactory.createView(type, context);
        }

        @Override
        public AdBaseModel parseModel(int type, JSONObject json, String bduss, String devId) {
            // A null model is returned unchanged; otherwise mTplName is set on the model and also
            // on its error when one exists.
            final AdBaseModel model = modelFactory.parseModel(type, json, bduss, devId);
            if (model != null) {
                model.mTplName = tplName;
                if (model.error != null) {
                    model.error.mTplName = tplName;
                }
            }
            return model;
        }
    }

    /**
     * True only for 5, 13, 14, 15 and 16, the first constructor arguments used by ad_video,
     * ad_soft_video, ad_vertical_video, ad_vertical_video_top and ad_video_top; 4 and 10, used by
     * the attach and front video entries, give false.
     */
    public static boolean isVideo(final int type) {
        return type == 5
                || type == 13
                || type == 14
                || type == 15
                || type == 16;
    }
}
