/*
 * Turns a JSON shortcut list into launcher dynamic shortcuts in three stages. First it parses the
 * entries and posts a RefreshTask. Next it starts one Glide bitmap load for each entry that has
 * both a title and an icon URL. When IconStoreTask finds the shared map full, it builds
 * ShortcutInfo objects and replaces all dynamic shortcuts. The ConcurrentHashMap keyed by entry
 * index is the state shared between the loads and the publish step.
 */
package com.baidu.haokan.cache3;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.text.TextUtils;

import com.baidu.fc.devkit.VersionUtils;
import com.baidu.haokan.app.activity.splash.ShortCutMenuActivity;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.rm.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public class ShortcutUtils {

    public static void refreshShortcuts(List entries, Context context) {
        loadShortcutIcons(entries, context);
    }

    public static void onIconsLoaded(ConcurrentHashMap map, List entries, Context context) {
        publishShortcuts(map, entries, context);
    }

    public static void createShortcutsFromJson(Context context, String shortcutsJson) {
        if (shortcutsJson == null || !VersionUtils.hasNougatMR1()) {
            return;
        } else {
            List<ShortcutEntry> entries = parseShortcuts(shortcutsJson);
            // entries is null only when the string is not a JSON array; an empty array still posts
            // a RefreshTask, which then does nothing.
            if (entries == null) {
                return;
            } else {
                UiUtils.post(new RefreshTask(entries, context));
            }
        }
    }

    public static List<ShortcutEntry> parseShortcuts(String shortcutsJson) {
        List<ShortcutEntry> entries = null;
        try {
            entries = ShortcutEntry.fromJsonArray(new JSONArray(shortcutsJson));
        } catch (Exception e) {
            entries = null;
        }
        return entries;
    }

    public static void loadShortcutIcons(List<ShortcutEntry> entries, Context context) {
        ConcurrentHashMap<Integer, Bitmap> map = new ConcurrentHashMap<>();
        // Number of icons expected before the shortcuts are published
        int counter = 0;
        // Counts with the same title-and-icon test used below, so the expected total matches the
        // requests made; for example, entries [A ok, B without icon, C ok] give counter 2 and
        // loads for indices 0 and 2.
        for (ShortcutEntry entry : entries) {
            if (!TextUtils.isEmpty(entry.iconUrl) && !TextUtils.isEmpty(entry.title)) {
                counter++;
            }
        }
        for (int i = 0; i < entries.size(); i++) {
            if (!TextUtils.isEmpty(entries.get(i).iconUrl) && !TextUtils.isEmpty(entries.get(i).title)) {
                try {
                    // Each target stores its bitmap under the entry's list index, which
                    // publishShortcuts uses both to fetch the icon and as the shortcut ID.
                    HaokanGlide.with(context)
                            .asBitmap()
                            .load(entries.get(i).iconUrl)
                            .into(new IconTarget(map, i, counter, entries, context));
                } catch (Exception e) {
                }
            }
        }
    }

    public static void publishShortcuts(ConcurrentHashMap<Integer, Bitmap> map, List<ShortcutEntry> entries, Context context) {
        if (VersionUtils.hasNougatMR1()) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            List<ShortcutInfo> shortcuts = new ArrayList<>();
            // Only the first count entries are considered; for example, a limit of 4 with 6
            // entries drops entries 4 and 5.
            int count = Math.min(shortcutManager.getMaxShortcutCountPerActivity(), entries.size());
            for (int i = 0; i < count; i++) {
                if (TextUtils.isEmpty(entries.get(i).title) || TextUtils.isEmpty(entries.get(i).iconUrl)) {
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setClass(context, ShortCutMenuActivity.class);
                    intent.putExtra(ShortCutMenuActivity.SHORTCUT_URL, entries.get(i).targetUrl);
                    intent.putExtra(ShortCutMenuActivity.KPI_REPORT, entries.get(i).iconReport);

                    // The ID is the entry index, so IDs match the map keys, and skipped entries
                    // leave gaps.
                    ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, "" + i)
                            .setShortLabel(entries.get(i).title)
                            .setIcon(Icon.createWithBitmap(map.get(i)));

                    if (VersionUtils.hasOreo()) {
                        builder.setIntent(intent);
                    } else {
                        builder.setIntents(new Intent[]{intent});
                    }

                    shortcuts.add(builder.build());
                }
            }

            try {
                // Removing first makes the new list replace the previous dynamic shortcuts rather
                // than add to them; failures from either call are ignored.
                shortcutManager.removeAllDynamicShortcuts();
                shortcutManager.addDynamicShortcuts(shortcuts);
            } catch (Exception e) {
            }
        }
    }

}
