/*
 * Builds a full-screen medal award popup. The constructor inflates the layout into a styled Dialog
 * and stores its views as fields. createMedalToast fills the badge image and award text, and
 * setAuthors can supply a horizontal list of author icons. setAuthors has to run before show,
 * because show sets the author panel's visibility from whether an adapter was created. The close
 * icon's DismissListener reaches the Dialog through getDialog.
 */
package com.baidu.haokan.newhaokan.view.halo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.newhaokan.view.halo.entity.HaloIcon;
import com.baidu.haokan.utils.HaokanGlide;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

public class MedalToastDialog {
    /**
     * This is non-null only after setAuthors got a non-empty list; show uses it to decide whether
     * the author panel is visible.
     */
    public RecyclerView.Adapter mAdapter = null;
    public ArrayList<HaloIcon> authors = null;
    public Dialog mDialog;
    public Context mContext;
    public TextView textOne;
    public TextView textTwo;
    public ImageView permImage;
    public View permView;
    public RecyclerView mRecyclerView;
    public View closeIcon;

    /**
     * Static accessor that DismissListener uses to reach the wrapped Dialog.
     */
    public static Dialog getDialog(MedalToastDialog medalToastDialog) {
        return medalToastDialog.mDialog;
    }

    /**
     * Starts the badge image load from url, then sets the second text line to the title wrapped in
     * the award phrase; for example, title Star gives 获得"Star"勋章. The dialog comes back unshown,
     * so callers can chain setAuthors and then call show.
     */
    public static MedalToastDialog createMedalToast(Context context, String url, String title) {
        MedalToastDialog dialog = new MedalToastDialog(context);
        dialog.loadImage(context, url);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("获得\"");
        ssb.append(title);
        ssb.append("\"勋章");
        dialog.textTwo.setText(ssb);
        return dialog;
    }

    /**
     * Binds permImage to the given url through HaokanGlide, decoding it as a bitmap.
     */
    private void loadImage(Context context, String url) {
        HaokanGlide.with(context).asBitmap().load(url).into(permImage);
    }

    public MedalToastDialog(Context context) {
        this.mDialog = new Dialog(context, R.style.medal_toast);
        this.mContext = context;

        // The window is stretched to fill the screen, and the content view is added with
        // MATCH_PARENT params so the layout covers it edge to edge.
        Window window = this.mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        View view = LayoutInflater.from(context).inflate(R.layout.medal_toast, null, false);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mDialog.addContentView(view, params);

        // These attributes take effect through setAttributes below, so BOTTOM replaces the CENTER
        // gravity set earlier on the window.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        // Clearing the decor view's padding lets the content reach the window edges.
        window.getDecorView().setPadding(0, 0, 0,0);
        window.setAttributes(layoutParams);

        textOne = view.findViewById(R.id.medal_toast_text_one);
        textTwo = view.findViewById(R.id.medal_toast_text_two);
        permImage = view.findViewById(R.id.perm_toast_img);
        permView = view.findViewById(R.id.perm_model);
        mRecyclerView = view.findViewById(R.id.author_recyclerview);
        closeIcon = view.findViewById(R.id.close_icon);

        // Author items are laid out in one horizontal row.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL, false));

        closeIcon.setOnClickListener(new DismissListener(this));
    }

    /**
     * Stores the list and builds an adapter only when it has at least one entry. A null or empty
     * list leaves mAdapter null, and show then hides permView. Returns this for chaining.
     */
    public MedalToastDialog setAuthors(Context context, ArrayList<HaloIcon> data) {
        this.authors = data;
        if (data != null && data.size() > 0) {
            mAdapter = new AuthorAdapter(context, authors);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter = null;
        }
        return this;
    }

    /**
     * Keeps the same list reference that setAuthors passed in, so the item count follows that
     * list's current size.
     */
    class AuthorAdapter extends RecyclerView.Adapter {
        public LayoutInflater mLayoutInflater;
        public ArrayList<HaloIcon> authors;
        public Context mContext;

        public AuthorAdapter(Context context, ArrayList<HaloIcon> authors) {
            mLayoutInflater = LayoutInflater.from(context);
            this.mContext = context;
            this.authors = authors;
        }

        public AuthorViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return new AuthorViewHolder(mLayoutInflater.inflate(R.layout.author_item, parent, false));
        }

        /**
         * Fills one row with the label and icon of the author at this position.
         */
        public void bindItem(AuthorViewHolder holder, int position) {
            HaloIcon haloIcon = this.authors.get(position);
            holder.mTextView.setText(haloIcon.getLabel());
            String url = haloIcon.getIconUrl();
            HaokanGlide.with(this.mContext).asBitmap().load(url).into(holder.avatarIcon);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((AuthorViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return this.authors.size();
        }
    }

    class AuthorViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView avatarIcon;

        public AuthorViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.author_desc);
            avatarIcon = (ImageView) view.findViewById(R.id.author_icon);
        }
    }

    /**
     * The dialog appears only when the context is an Activity that is not finishing; any other
     * context returns without showing anything. Just before showing, permView's visibility is set
     * from whether setAuthors created an adapter. Outside taps are set not to cancel the dialog,
     * so it stays open until it is dismissed some other way, such as the close icon.
     */
    public void show() {
        if (mContext instanceof Activity) {
            if (((Activity)mContext).isFinishing()) {
                return;
            }
            if (mDialog == null) {
                return;
            }
            if (mAdapter == null) {
                permView.setVisibility(View.GONE);
            } else {
                permView.setVisibility(View.VISIBLE);
            }
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
    }
}
