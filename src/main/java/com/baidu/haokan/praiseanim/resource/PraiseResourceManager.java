/*
 * Finds resource theme directories under a root folder, keeps only those holding all five expected
 * subdirectories, and builds one provider per theme that reads its Lottie animations and number
 * images into memory. Builder.build creates the manager, and load then rescans the root. select
 * picks the active provider, and the drawable, animation, count and composition calls pass through
 * to it. Before any select succeeds, those calls return null or 0, or do nothing. If the root is
 * missing or cannot be listed, three stored preference values are reset. Each provider loads all
 * its files in its constructor, and low-performance devices skip number images and level
 * animations.
 */
package com.baidu.haokan.praiseanim.resource;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;

import com.airbnb.lottie.LottieComposition;
import com.baidu.haokan.praiseanim.PraiseEnvironment;
import com.baidu.haokan.praiseanim.base.ElementParams;
import com.baidu.haokan.praiseanim.base.ResourceProvider;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PreferenceUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PraiseResourceManager implements ElementParams {
    /**
     * Set only by select and reset to null by clearAll; every delegating method checks it before
     * use.
     */
    public ResourceProvider currentProvider;
    /**
     * Created lazily by addEntry. Keys are lowercased directory names, so contains and select
     * match only lowercase types.
     */
    public Map<String, SourceEntry> entries;
    public Context mContext;
    public File mResourcePath;
    /**
     * The subdirectory names a theme directory must hold. hasAllTagDirs compares its match count
     * to this array's length, and SubdirNameFilter reads it through getTags.
     */
    public String[] resourceTags = new String[]{
            "shake",
            "wave",
            "praise",
            "number",
            "exploding"
    };

    /**
     * Static bridge that lets TagDirFilter reach the private containsTag.
     */
    public static boolean matchesTags(PraiseResourceManager manager, File file, String[] tags) {
        return manager.containsTag(file, tags);
    }

    public static String[] getTags(PraiseResourceManager manager) {
        return manager.resourceTags;
    }

    /**
     * Instances come only from Builder.build. path is null when the Builder's path did not exist,
     * and loadDirectory treats that as missing.
     */
    private PraiseResourceManager(Context context, File path) {
        mContext = context;
        mResourcePath = path;
    }

    @Override
    public void load(String... tags) {
        // The old providers are released and dropped first, so a type absent from the new scan no
        // longer resolves and select must be called again.
        clearAll();
        loadDirectory(mResourcePath, tags);
    }

    @Override
    public void select(String type) {
        // An unknown type leaves the previously selected provider in place rather than clearing
        // it.
        if (entries != null && entries.size() > 0) {
            SourceEntry entry = entries.get(type);
            if (entry == null) {
                return;
            }
            currentProvider = entry.provider;
        }
    }

    @Override
    public boolean contains(String type) {
        if (entries != null && entries.size() > 0) {
            return entries.containsKey(type);
        }
        return false;
    }

    @Override
    public Drawable getDrawable(String imageName, Object... customData) {
        if (currentProvider == null) {return null;}
        return currentProvider.getDrawable(imageName, customData);
    }

    @Override
    public ResourceProvider.AnimAsset getAnimation(String animName, Object... customData) {
        if (currentProvider == null) {return null;}
        return currentProvider.getAnimation(animName, customData);
    }

    @Override
    public int getCount(String type) {
        // Returns 0 when nothing is selected, whereas a selected provider returns -1 for a type it
        // never counted.
        if (currentProvider == null) {return 0;}
        return currentProvider.getCount(type);
    }

    @Override
    public void setComposition(LottieComposition composition, String key) {
        if (currentProvider == null) {return;}
        currentProvider.setComposition(composition, key);
    }

    /**
     * Builder.build calls this on the previous manager. The body is empty, so providers are
     * released only through clearAll during load.
     */
    @Override
    public void releaseResource() {

    }

    private void clearAll() {
        if (entries != null && entries.size() > 0) {
            Iterator<Map.Entry<String, SourceEntry>> it = entries.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, SourceEntry> pair = it.next();
                // Each provider empties its own maps before the entry map is cleared.
                pair.getValue().provider.releaseResource();
            }
            entries.clear();
            currentProvider = null;
        }
    }

    private void loadDirectory(File directory, String... tags) {
        // With no root to scan, the stored praise values are reset so they no longer describe
        // resources that are not there.
        if (directory == null || !directory.exists()) {
            clearPreferences();
            return;
        }
        LogUtils.d("ResourceAPSManager", "dir: " + directory.getAbsolutePath());
        // Only subdirectories whose lowercased name contains any requested tag pass; for example,
        // tag "spring" accepts "Spring_Theme".
        File[] filteredList = directory.listFiles(new TagDirFilter(this, tags));
        // listFiles returns null when the path is not a directory or an I/O error occurs.
        if (filteredList == null) {
            LogUtils.d("ResourceAPSManager","filterPkgTags" + tags[0] + ", filteredList == null");
            clearPreferences();
            return;
        } else {
            LogUtils.d("ResourceAPSManager","filteredList.size: "+ filteredList.length);
        }
        for (File tmpFile : filteredList) {
            LogUtils.d("ResourceAPSManager","tmpFile.getName: "+ tmpFile.getName());
            // Directories lacking any of the five required subdirectories are skipped without a
            // log line.
            if (hasAllTagDirs(tmpFile)) {
                // "Spring_Theme" becomes key "spring_theme", which is also the keyPrefix of every
                // resource key its provider builds.
                String fileName = tmpFile.getName().toLowerCase();
                // Building the provider reads all its files at once, so the cost of a scan grows
                // with each accepted directory.
                addEntry(fileName, tmpFile);
            }
        }
    }

    /**
     * Empty strings and -1 are written to the three stored praise values.
     */
    private void clearPreferences() {
        PreferenceUtils2.putString("praise_resource_info", "");
        PreferenceUtils2.putString("praise_animation", "");
        PreferenceUtils2.putInt("praise_animation_enable", -1);
    }

    private boolean containsTag(File file, String... tags) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Names and tags are both lowercased, and an empty or null tag becomes "", which every
        // name contains, so such a tag matches any existing file.
        String name = TextUtils.isEmpty(file.getName()) ? "" : file.getName().toLowerCase();
        for (String tag : tags) {
            tag = TextUtils.isEmpty(tag) ? "" : tag.toLowerCase();
            if (name.contains(tag)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasAllTagDirs(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] subsets = dir.listFiles(new SubdirNameFilter(this));
        // Only subdirectories whose names equal one of resourceTags are counted, so unrelated
        // extra folders do not matter, but all five names must be present.
        if (subsets == null || subsets.length != resourceTags.length) {
            return false;
        }
        return true;
    }

    private void addEntry(String type, File dir) {
        if (entries == null) {
            entries = new HashMap<>();
        }
        // A later directory with the same lowercased name replaces the earlier entry in the map.
        entries.put(type, new SourceEntry(type, dir.getPath(),
                new DefaultResourceProvider(mContext, dir, type)));
    }


    /**
     * Serves one theme directory's resources by keys of the form keyPrefix_type or
     * keyPrefix_type_token, all read when the provider is constructed.
     */
    static class DefaultResourceProvider implements ResourceProvider {

        public Context mContext;
        public HashMap<String, Drawable> drawables;
        // key, animation
        public HashMap<String, AnimAsset> animations;
        // type, count
        public HashMap<String, Integer> counts;
        // id, Drawable
        public LruCache<Integer, Drawable> drawableCache;
        public AnimAsset lastAnimation;
        public File mResourcePath;
        /**
         * The lowercased theme directory name; every key from buildKey starts with it.
         */
        public String keyPrefix;
        public String key;
        /**
         * True on LEVEL_1 devices. Number images and level animations are then never loaded, so
         * those lookups return null and their counts return -1.
         */
        public boolean lowPerformance = false;

        public DefaultResourceProvider(Context context, File resourcePath, String keyPrefix) {
            this.mContext = context;
            this.mResourcePath = resourcePath;
            this.keyPrefix = keyPrefix;
            drawables = new HashMap<>();
            animations = new HashMap<>();
            counts = new HashMap<>();
            drawableCache = new LruCache<>(4);
            if (PraiseEnvironment.Performance.LEVEL_1 == PraiseEnvironment.getPerformance()) {
                lowPerformance = true;
            }
            // Runs inside the constructor, so all files are read before addEntry stores the
            // provider.
            prepareResources();
        }

        @Override
        public Drawable getDrawable(String imageName, Object... customData) {
            if (mContext == null) { return null; }
            // Only "number" is served; any other name yields null.
            switch (imageName) {
                case "number":
                    return getNumberDrawable(customData);
            }
            return null;
        }

        @Override
        public AnimAsset getAnimation(String animName, Object... customData) {
            if (mContext == null) { return null; }
            // "shake" and "wave" need no extra data, while "level" and "eruption" take one Integer
            // index in customData; any other name yields null.
            switch (animName) {
                case "shake":
                case "wave":
                    return animations.get(buildKey(animName));
                case "level":
                    return getLevelAnimation(customData);
                case "eruption":
                    return getEruptionAnimation(customData);
            }
            return null;
        }

        @Override
        public int getCount(String type) {
            // -1 marks a type with nothing loaded.
            if (!counts.containsKey(type)) {return -1;}
            return counts.get(type);
        }

        @Override
        public void releaseResource() {
            // After this, every lookup returns null and every count returns -1 until a new
            // provider is built.
            counts.clear();
            drawables.clear();
            animations.clear();
            drawableCache.evictAll();
        }

        private void prepareResources() {
            ResourceProvider.AnimAsset.register(this);
            LogUtils.d("ResourceAPSManager","prepareResource-mResourcePath: "+ mResourcePath.getAbsolutePath());
            // An empty suffix makes loadAnimations look for ".json".
            loadAnimations(new File(mResourcePath, "shake"), "", buildKey("shake"));
            loadAnimations(new File(mResourcePath, "wave"), "", buildKey("wave"));
            if(!lowPerformance) {
                loadNumbers(new File(mResourcePath, "number"));
            }
            if(!lowPerformance) {
                loadLevels(new File(mResourcePath, "praise"));
            }
            // Eruptions are loaded whatever the performance level.
            loadEruptions(new File(mResourcePath, "exploding"));
        }

        private void loadAnimations(File typeDir, final String suffix, String key) {
            if (typeDir == null) {return;}
            String targetSuffix = TextUtils.isEmpty(suffix) ? ".json" : suffix;
            File[] files = listFilesMatching(typeDir, targetSuffix, true);
            if (files == null || files.length <= 0) {return;}
            // Only the first matching file in listing order is used. File.listFiles gives no
            // ordering, so with several .json files the choice can vary.
            addAnimation(key, files[0]);
        }

        private void loadNumbers(File typeDir) {
            if (typeDir == null) {return;}
            File[] files = listFilesMatching(typeDir, ".png", true);
            if (files == null) {return;}
            for (File tmpFile : files) {
                int index = tmpFile.getName().toLowerCase().indexOf(".png");
                if (index != -1) {
                    // For example, "7.png" gives "7" and key "<prefix>_number_7", while "Star.PNG"
                    // gives "star", which getNumberDrawable never asks for.
                    String number = tmpFile.getName().toLowerCase().substring(0, index).trim();
                    loadDrawable(buildKey("number", number), tmpFile);
                }
            }
        }

        private void loadLevels(File typeDir) {
            if (typeDir == null) {return;}
            // Takes subdirectories whose lowercased name contains "l", such as "l3". The whole
            // name becomes the token, giving key "<prefix>_level_l3", which getAnimationByIndex
            // finds for index 3.
            File[] files = listFilesMatching(typeDir, "l", false);
            if (files == null) {return;}
            for (File tmpFile : files) {
                String level = tmpFile.getName().toLowerCase().trim();
                loadAnimations(tmpFile, ".json", buildKey("level", level));
            }
        }

        private void loadEruptions(File typeDir) {
            if (typeDir == null) {return;}
            // Every subdirectory is taken and numbered 0, 1, 2… in listing order, so eruption
            // indices depend on that order.
            File[] files = listFilesMatching(typeDir, "", false);
            if (files == null) {return;}
            int index = 0;
            try {
                for (File tmpFile : files) {
                    loadAnimations(tmpFile, ".json", buildKey("eruption", index + ""));
                    index++;
                }
            } catch (Exception e) {e.printStackTrace();}
        }

        private void addAnimation(String key, File animFile) {
            AnimAsset anim = AnimAsset.create(mContext, animFile, key);
            lastAnimation = anim;
            // this.key always names the animation added last. setComposition uses its own key
            // argument.
            this.key = key;
            animations.put(key, anim);
            // Every added animation raises the count of its type, so getCount reports how many
            // were loaded.
            incrementCount(key);
        }

        @Override
        public void setComposition(LottieComposition composition, String key) {
            LogUtils.d("ResourceAPSManager","ResourceCount- key: " + this.key);
            if (composition != null) {
                AnimAsset animAsset = animations.get(key);
                if (animAsset == null) {return;}
                // A composition is replaced only for an asset that already holds one; a null
                // composition or an unknown key changes nothing.
                if (animAsset.composition == null) {return;}
                animAsset.composition = composition;
            }
        }

        private void loadDrawable(String key, File file) {
            InputStream is = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Marks source images as 480 dpi, so createFromResourceStream scales them to the
                // screen density; on a 240 dpi screen a 96 px image decodes to 48 px.
                options.inDensity = 480;
                is = new FileInputStream(file);
                Drawable drawable = Drawable.createFromResourceStream(mContext.getResources(), null,
                        is, file.getName(), options);

                if (drawable != null) {
                    drawables.put(key, drawable);
                    // Only images that decode are stored and counted.
                    incrementCount(key);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in finally, so it is released whether or not decoding
                // succeeds.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // filesOnly: true lists plain files, false lists directories
        private File[] listFilesMatching(File dir, final String tag, final boolean filesOnly) {
            // A null dir gives null, and listFiles also gives null for a missing directory; each
            // caller treats null as nothing to load.
            if (dir == null) { return null; }
            File[] files = new File[0];
            try {
                files = dir.listFiles(new ResourceFileFilter(this, filesOnly, tag));
            } catch (Exception ignore) {}
            return files;
        }

        private void incrementCount(String key) {
            if (counts != null && !TextUtils.isEmpty(key)) {
                String type = "";
                // The checks run over the whole key, prefix included, and the first match wins;
                // for example, "theme_level_l2" counts as "level".
                if (key.contains("level")) {
                    type = "level";
                } else if (key.contains("number")) {
                    type = "number";
                } else if (key.contains("eruption")) {
                    type = "eruption";
                } else if (key.contains("wave")) {
                    type = "wave";
                } else if (key.contains("shake")) {
                    type = "shake";
                }
                int count = 0;
                if (counts.containsKey(type)) {
                    count = counts.get(type);
                }
                counts.put(type, count + 1);
            }
        }

        /**
         * Returns "" for any other type; the three indexed types need tokens[0].
         */
        private String buildKey(String type, String... tokens) {
            String key = "";
            switch (type) {
                case "shake":
                case "wave":
                    key = keyPrefix + "_" + type;
                    break;
                case "number":
                case "level":
                case "eruption":
                    key = keyPrefix + "_" + type + "_" + tokens[0];
                    break;
            }
            return key;
        }

        private Drawable getNumberDrawable(Object... customData) {
            // Expects exactly (digit, width, height), all as Integers.
            if (customData == null || customData.length != 3) { return null; }
            if (!(customData[0] instanceof Integer) ||
                    !(customData[1] instanceof Integer) ||
                    !(customData[2] instanceof Integer)) {
                return null;
            }
            int number = (int) customData[0];
            int width = (int) customData[1];
            int height = (int) customData[2];
            if (number < 0 || number > 9) {return null;}
            Drawable drawable = drawables.get(buildKey("number", number + ""));
            // The same stored Drawable is returned on every call, so setBounds also changes it for
            // earlier holders; (7, 40, 60) gives bounds 0,0,40,60.
            if (drawable != null) { drawable.setBounds(0, 0, width, height); }
            return drawable;
        }

        private AnimAsset getLevelAnimation(Object... levels) {
            return getAnimationByIndex("level", levels);
        }

        private AnimAsset getEruptionAnimation(Object... eruptions) {
            return getAnimationByIndex("eruption", eruptions);
        }

        private AnimAsset getAnimationByIndex(String type, Object... datas) {
            if (datas == null || datas.length != 1) {return null;}
            if (!(datas[0] instanceof Integer)) {return null;}
            int index = (int) datas[0];
            if (index < 0) {return null;}
            // Level keys carry the directory's "l" prefix, so index 2 maps to "<prefix>_level_l2",
            // while eruption index 2 maps to "<prefix>_eruption_2".
            if (TextUtils.equals(type, "level")) {
                return animations.get(buildKey(type, "l" + index));
            }
            return animations.get(buildKey(type, index + ""));
        }

    }

    public static class Builder {
        public File mProcessedResPath;
        public PraiseResourceManager manager;
        public Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * A path that does not exist is stored as null, and load on the built manager then only
         * resets preferences.
         */
        public Builder setResourcePath(String path) {
            mProcessedResPath = new File(path);
            if (!mProcessedResPath.exists()) {
                mProcessedResPath = null;
            }
            return this;
        }

        private void releaseProvider() {
            if (manager == null) {return;}
            manager.releaseResource();
        }

        /**
         * The caller must call load and then select on the new manager before any resource
         * resolves.
         */
        public ElementParams build() {
            releaseProvider();
            manager = new PraiseResourceManager(mContext, mProcessedResPath);
            return manager;
        }

    }

}
