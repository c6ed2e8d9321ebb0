/*
 * Browsable menu of UI kit samples built from slash-separated paths. At creation CATEGORY_PATHS is
 * folded into a tree of CategoryNode, and the "path" intent extra picks a node whose sorted child
 * names fill a RecyclerView. Tapping a row starts the sample activity mapped to that full path in
 * ACTIVITY_BY_PATH, or, when there is none, reopens this activity with the child path. The back
 * key and the title bar go to the parent path the same way. These reopenings use
 * FLAG_ACTIVITY_SINGLE_TOP, so when this screen is on top they arrive through onNewIntent and swap
 * the list in place.
 */
package com.lorvidor.elvetor.uikit.samples;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.uikit.R;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.widget.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class UiKitCategoryActivity extends BaseActivity {
    /**
     * Intermediate nodes such as "/Graphic" and "/Widget" have no entry in ACTIVITY_BY_PATH, so
     * they act as folders that open another level.
     */
    private static String[] CATEGORY_PATHS = {
            "/Dialog",
            "/Graphic",
            "/Graphic/Skeleton",
            "/Graphic/Drawable",
            "/Widget",
            "/Widget/TabLayout",
            "/Widget/Toast",
            "/Widget/DefaultView",
            "/Widget/RoundLayout",
            "/Widget/LoadingView",
            "/Widget/RefreshLayout",
            "/Widget/Popup",
            "/Widget/EllipsizeTextView"
    };
    /**
     * Keys are full paths spelled exactly as in CATEGORY_PATHS. A tapped path missing here is
     * treated as a folder rather than a sample.
     */
    private static HashMap<String, Class> ACTIVITY_BY_PATH = new HashMap<>();

    static {
        ACTIVITY_BY_PATH.put("/Dialog", DialogSampleActivity.class);
        ACTIVITY_BY_PATH.put("/Graphic/Skeleton", SkeletonSampleActivity.class);
        ACTIVITY_BY_PATH.put("/Graphic/Drawable", DrawableSampleActivity.class);
        ACTIVITY_BY_PATH.put("/Widget/TabLayout", TabLayoutSampleActivity.class);
        ACTIVITY_BY_PATH.put("/Widget/Toast", ToastSampleActivity.class);
        ACTIVITY_BY_PATH.put("/Widget/DefaultView", DefaultViewSampleActivity.class);
        ACTIVITY_BY_PATH.put("/Widget/RoundLayout", RoundLayoutSampleActivity.class);
        ACTIVITY_BY_PATH.put("/Widget/RefreshLayout", RefreshLayoutSampleActivity.class);
        ACTIVITY_BY_PATH.put("/Widget/LoadingView", LoadingViewSampleActivity.class);
        ACTIVITY_BY_PATH.put("/Widget/Popup", PopupSampleActivity.class);
        ACTIVITY_BY_PATH.put("/Widget/EllipsizeTextView", EllipsizeTextViewSampleActivity.class);
    }

    private CategoryNode root;
    private RecyclerView recyclerView;
    /**
     * Either "/" for the root or a path with a leading slash and no trailing one, such as
     * "/Widget"; pathAt and navigateUp rely on this form.
     */
    private String currentPath;

    /**
     * Always opens at the root path "/".
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UiKitCategoryActivity.class);
        intent.putExtra("path", "/");
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStatusBarTransparent(true);
        setContentView(R.layout.activity_uikit_category);

        // initViews must run before showCategory because showCategory uses recyclerView. initRoot
        // must too, because collectChildNames walks root.
        initViews();
        initRoot();

        // Precondition: the launching intent must carry a "path" extra, as start() and the
        // in-screen navigation do; otherwise currentPath is null and the split in
        // collectChildNames fails.
        currentPath = getIntent().getStringExtra("path");
        showCategory(currentPath);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The tree built in onCreate is kept; only the current path and the list change.
        currentPath = intent.getStringExtra("path");
        showCategory(currentPath);
    }

    /**
     * Each call installs a fresh adapter and layout manager, then fills the adapter with the
     * sorted child names of path.
     */
    private void showCategory(String path) {
        String[] childNames = collectChildNames(path);
        CategoryAdapter adapter = new CategoryAdapter();
        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // setPaths must run before the first layout pass because getItemCount reads paths; here it
        // runs in the same call as setAdapter.
        adapter.setPaths(childNames);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down half of a back press is handled. Below the root it navigates to the
        // parent and consumes the event; at "/" the default handling runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (!currentPath.equals("/")) {
                navigateUp();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        // onBackClick reacts only when the view passed in has the id R.id.back.
        titleBar.setOnClickListener(this::onBackClick);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(new ColorDrawable(getResources().getColor(R.color.divider_light)));
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    private void onBackClick(View v) {
        if (v.getId() == R.id.back) {
            navigateUp();
        }
    }

    private void navigateUp() {
        if (currentPath.equals("/")) {
            finish();
            return;
        }

        // For example, "/Widget/Toast" has its last slash at 7, giving "/Widget". For "/Widget"
        // the index is 0, which maps to "/".
        int parentIndex = currentPath.lastIndexOf('/');
        String parentPath = parentIndex == 0 ? "/" : currentPath.substring(0, parentIndex);

        Intent intent = new Intent(this, UiKitCategoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("path", parentPath);
        startActivity(intent);
    }

    private void initRoot() {
        root = buildTree();
    }

    /**
     * "/Widget" splits into "" and "Widget"; the empty piece is skipped, and "/" splits into no
     * pieces, so the root itself is used. The path must name an existing node that has children,
     * since the walk and node.children are not null-checked.
     */
    private String[] collectChildNames(String path) {
        String[] components = path.split("/");

        CategoryNode node  = root;
        for (String string : components) {
            if (!TextUtils.isEmpty(string)) {
                node = node.findChild(string);
            }
        }

        String[] names = new String[node.children.size()];
        int index = 0;
        for (CategoryNode child : node.children) {
            names[index++] = child.name;
        }
        // Sorted alphabetically, so display order does not follow CATEGORY_PATHS; the root shows
        // Dialog, Graphic, Widget.
        Arrays.sort(names);
        return names;
    }

    private CategoryNode buildTree() {
        // Also assigns the field, so root is set even before initRoot stores the return value.
        root = new CategoryNode("/");
        for (String path : CATEGORY_PATHS) {
            addPath(root, path);
        }
        return root;
    }

    /**
     * The root parameter shadows the field and serves as a cursor moved one level down per
     * component. Missing intermediate nodes are created, and existing ones are reused, so
     * duplicate prefixes share nodes.
     */
    private void addPath(CategoryNode root, String point) {
        String[] components = point.split("/");
        for (String string : components) {
            if (!TextUtils.isEmpty(string)) {
                // children is created lazily, so a node that never gets a child keeps a null list.
                if (root.children == null) {
                    root.children = new ArrayList<>();
                }

                CategoryNode child = root.findChild(string);
                if (child == null) {
                    child = new CategoryNode(string);
                    root.children.add(child);
                }

                root = child;
            }
        }
    }

    static class CategoryNode {
        String name;
        List<CategoryNode> children;

        CategoryNode(String name) {
            this.name = name;
        }

        /**
         * Linear search by exact name; returns null both when there are no children and when
         * nothing matches.
         */
        CategoryNode findChild(String name) {
            if (children == null) {
                return null;
            }

            for (CategoryNode node : children)
                if (node.name.equals(name)) {
                    return node;
                }

            return null;
        }
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        CategoryViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.text);
        }
    }

    class CategoryAdapter extends RecyclerView.Adapter {

        /**
         * Holds bare child names, not full paths; pathAt joins them with currentPath.
         */
        String[] paths;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((CategoryViewHolder) holder, position);
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        void setPaths(String[] strings) {
            paths = strings;
            notifyDataSetChanged();
        }

        @NonNull
        public CategoryViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_uikit_category, parent, false);
            return new CategoryViewHolder(view);
        }

        public void bindItem(@NonNull CategoryViewHolder holder, int position) {
            // The full path is computed at bind time from currentPath; each showCategory builds a
            // new adapter, so rows always pair with the path they were listed under.
            String path = pathAt(position);

            holder.titleView.setText(paths[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Class clz = ACTIVITY_BY_PATH.get(path);

                    Context context = UiKitCategoryActivity.this;
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    // No sample is mapped, so the row is a folder: this activity is reopened with
                    // the child path, reaching onNewIntent through SINGLE_TOP. Sample activities
                    // receive no extras.
                    if (clz == null) {
                        clz = UiKitCategoryActivity.class;
                        intent.setClass(context, UiKitCategoryActivity.class);
                        intent.putExtra("path", path);
                    }
                    intent.setClass(context, clz);
                    startActivity(intent);
                }
            });
        }

        /**
         * Avoids a double slash at the root: "/" plus "Widget" gives "/Widget", while "/Widget"
         * plus "Toast" gives "/Widget/Toast".
         */
        private String pathAt(int position) {
            if (currentPath.equals("/"))
                return "/" + paths[position];
            return currentPath + "/" + paths[position];
        }

        @Override
        public int getItemCount() {
            return paths.length;
        }
    }
}
