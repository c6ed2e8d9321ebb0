/*
 * Shows a directory's entries in a ListView, sorted by total size, with folders in brackets,
 * starting at RootFile. Tapping a folder shows it in place. Back climbs to the parent that
 * FileSizeIndex reports, or else the real parent, until the root is reached and the activity
 * closes. mChildren holds the shown files in the same order as the adapter rows, so a row position
 * picks its file.
 */
package com.baidu.haokan.debugtools.diskcache;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.haokan.debugtools.diskcache.file.FileSizeIndex;
import com.baidu.haokan.debugtools.diskcache.file.RootFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Debug screen: the app's disk use as a tree, from its code, data and caches (RootFile) down to each
 * folder and file, largest first, with their sizes. A folder opens on a tap; back goes up a level.
 */
public class FileActivity extends Activity {
    public ListView mListView;
    public ArrayAdapter<String> mAdapter;
    public File mCurrent;
    public final List<File> mChildren = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File f = mChildren.get(position);
                if (f.isDirectory()) {
                    show(f);
                }
            }
        });
        setContentView(mListView);
        show(new RootFile());
    }

    public void show(File dir) {
        mCurrent = dir;
        setTitle(dir.getPath());
        mChildren.clear();
        // listFiles gives null for a non-directory or an unreadable one; the list then stays
        // empty.
        File[] list = dir.listFiles();
        if (list != null) {
            mChildren.addAll(Arrays.asList(list));
        }
        // Sizes are computed once per entry before sorting. sizeOf walks the whole subtree, and
        // the comparator would otherwise repeat that walk on every comparison.
        final java.util.Map<File, Long> sizes = new java.util.HashMap<>();
        for (File f : mChildren) {
            sizes.put(f, sizeOf(f));
        }
        // Largest first, because b is compared to a.
        mChildren.sort((a, b) -> Long.compare(sizes.get(b), sizes.get(a)));
        mAdapter.clear();
        for (File f : mChildren) {
            mAdapter.add((f.isDirectory() ? "[" + f.getName() + "]" : f.getName()) + "  "
                    + Formatter.formatFileSize(this, sizes.get(f)));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A file reports its length. A folder reports the sum of its contents, or its own length when
     * it cannot be listed. Example: a folder holding files of 3 and 5 bytes gives 8.
     */
    private long sizeOf(File f) {
        if (f.isFile()) {
            return f.length();
        }
        File[] list = f.listFiles();
        long len = f.length();
        if (list == null) {
            return len;
        }
        long sum = 0;
        for (File c : list) {
            sum += sizeOf(c);
        }
        return sum;
    }

    @Override
    public void onBackPressed() {
        // A folder listed under a virtual node goes back to that node, not its real parent.
        File parent = mCurrent != null ? FileSizeIndex.getParent(mCurrent) : null;
        if (parent == null && mCurrent != null) {
            parent = mCurrent.getParentFile();
        }
        // The root always leaves the activity, even if a parent is known for it.
        if (parent != null && !(mCurrent instanceof RootFile)) {
            show(parent);
        } else {
            super.onBackPressed();
        }
    }
}
