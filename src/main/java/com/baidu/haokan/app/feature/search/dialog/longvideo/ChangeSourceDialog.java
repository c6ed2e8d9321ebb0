/*
 * Shows a bottom-sheet dialog that lists search sites as tappable rows and reports the choice
 * through a listener. show copies the caller's list and position into the fragment and then adds
 * it synchronously. onCreateView builds the content through createContentView and, once the view
 * is attached, sets the sheet's peek height. onViewCreated then gives the copied list to the
 * adapter and wires the cancel button. A row tap reports that row's entity, a cancel tap reports a
 * new entity holding the button text, and a back key press dismisses the sheet.
 */
package com.baidu.haokan.app.feature.search.dialog.longvideo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.search.entity.SearchSiteEntity;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.widget.recyclerview.multilayout.BaseMultipleAdapter;
import com.baidu.haokan.widget.recyclerview.multilayout.ItemDelegate;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.ufosdk.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class ChangeSourceDialog extends BottomSheetDialogFragment {
    public RecyclerView mRecyclerView;

    public TextView mCancelButton;

    public BaseMultipleAdapter<SearchSiteEntity> adapter;

    /**
     * Owned by the dialog: show clears it and adds the caller's items, so the caller's list object
     * itself is not kept.
     */
    public List<SearchSiteEntity> sources = new ArrayList<>();

    public SourceSelectListener listener;

    /**
     * Set by show and passed unchanged to every row tap; it is not the row's index in the adapter.
     */
    public int position;

    public ChangeSourceDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // In this class createBottomSheet returns null, so the dialog normally comes from the
        // superclass.
        Dialog dialog = createBottomSheet();
        if (dialog == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        }

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN reacts once per press rather than also on release;
                // returning true consumes the key so the dialog's own back handling does not run
                // as well.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    ChangeSourceDialog.this.dismissAllowingStateLoss();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    // Returning null falls back to the default dialog.
    public BottomSheetDialog createBottomSheet() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createContentView(inflater, container, savedInstanceState);
        if (view == null) {
            view = super.onCreateView(inflater, container, savedInstanceState);
        }

        if (view != null && getActivity() != null) {
            final View contentView = view;
            // Posting defers the work until the view has a parent: the bottom-sheet container
            // whose CoordinatorLayout layout params hold the behavior. Before attachment,
            // getParent would return null.
            view.post(new Runnable() {
                          @Override
                          public void run() {
                              View parent = (View) contentView.getParent();
                              CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) (parent.getLayoutParams())).getBehavior();
                              if (behavior instanceof BottomSheetBehavior) {
                                  BottomSheetBehavior<View> bottomSheetBehavior = (BottomSheetBehavior<View>) ((BottomSheetBehavior) (behavior));
                                  // Two thirds of the reported screen height (1920 gives 1280).
                                  // That pixel value is used directly as the peek height.
                                  int screenHeight = (int) (ScreenManager.get().getScreenHeight() / 3f * 2);
                                  bottomSheetBehavior.setPeekHeight(screenHeight);
                              }
                              // Makes the container see-through so the content view's own
                              // background is what shows.
                              parent.setBackgroundColor(Color.TRANSPARENT);
                          }
                      }
            );
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any missing piece (dialog, activity, sheet view or window) ends the call with the window
        // left unchanged.
        if (getDialog() == null || getActivity() == null) {
            return;
        }
        View bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Darkens whatever lies behind the dialog window by 60 percent.
        params.dimAmount = 0.6f;
        window.setAttributes(params);
        // Pans the window when the soft keyboard opens instead of resizing it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Nullable
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container for its layout params but not attached; onCreateView
        // returns it and only falls back to the superclass if this returns null.
        View view = LayoutInflater.from(getActivity()).inflate(com.lorvidor.elvetor.R.layout.layout_search_change_source, container, false);

        mCancelButton = view.findViewById(com.lorvidor.elvetor.R.id.btn_cancel);
        mRecyclerView = view.findViewById(com.lorvidor.elvetor.R.id.recycler_view);

        adapter = new BaseMultipleAdapter<>(getActivity());
        // Only a default delegate is set, so every item is drawn by SourceAdapter.
        adapter.setDefaultDelegate(new SourceAdapter());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);

        view.setBackground(getActivity().getResources().getDrawable(com.lorvidor.elvetor.R.drawable.bg_bottom_popup));
        mCancelButton.setBackgroundColor(getActivity().getResources().getColor(com.lorvidor.elvetor.R.color.color_bg2));
        mCancelButton.setTextColor(getActivity().getResources().getColor(com.lorvidor.elvetor.R.color.color_tx2));

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is read here, so show must fill sources before the view is created; show does
        // this before calling showNow.
        adapter.setData(sources);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel path builds a new entity whose siteName is the button text, and
                // passes -10 instead of a position. This code does not dismiss the dialog here.
                SearchSiteEntity site = new SearchSiteEntity();
                site.siteName = mCancelButton.getText().toString();
                if (listener != null) {
                    listener.onSourceSelected(site, -10);
                }
            }
        });
    }

    public void show(Context context, List<SearchSiteEntity> data, int position) {
        this.sources.clear();
        this.sources.addAll(data);
        this.position = position;
        // Any other kind of context, or a finishing activity, leaves the dialog unshown.
        if (context instanceof FragmentActivity) {
            if (((FragmentActivity) context).isFinishing()) {
                return;
            }
            try {
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                Fragment oldFragment = fragmentManager.findFragmentByTag("ChangeSourceDialog");
                // Skips the call when a fragment with this tag is already added and this instance
                // is added too, so a second tap does not stack another sheet.
                if (oldFragment != null && oldFragment.isAdded() && isAdded()) {
                    return;
                }
                // Removing this fragment synchronously first lets showNow add it again without an
                // "already added" error. Any exception from either transaction ends the call
                // without showing.
                fragmentManager.beginTransaction().remove(this).commitNow();
                super.showNow(fragmentManager, "ChangeSourceDialog");
            } catch (Exception e) {
            }
        }
    }

    public void setListener(SourceSelectListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        // False before the dialog is created or after it is hidden.
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * Gets either a row's entity with the dialog's stored position, or the cancel entity with -10.
     */
    public interface SourceSelectListener {
        void onSourceSelected(SearchSiteEntity siteEntity, int position);
    }

    /**
     * Inner, not static, so it can reach listener and the dialog's position when a row is tapped.
     */
    class SourceAdapter extends ItemDelegate<SearchSiteEntity, SourceViewHolder> {
        private SourceAdapter() {
        }

        @Override
        public SourceViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // Rows are plain TextViews built in code; the holder uses the view itself as its text.
            TextView item = createItemView(inflater);
            return new SourceViewHolder(item);
        }

        @Override
        public void bindViewHolder(SourceViewHolder holder, SearchSiteEntity data, int position) {
            holder.sourceText.setText(data.siteName);
            // Set on every bind because holders are reused for other rows, and the listener must
            // point at the current data.
            holder.sourceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the position given to show, not the position argument of this
                        // method.
                        listener.onSourceSelected(data, ChangeSourceDialog.this.position);
                    }
                }
            });
        }

        private TextView createItemView(LayoutInflater inflater) {
            TextView textView = new TextView(inflater.getContext());
            textView.setBackgroundResource(com.lorvidor.elvetor.R.drawable.bg_search_change_source_item_selector);
            // Full width, with a fixed height of 53 dp converted to pixels for this context.
            textView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dip2pix(inflater.getContext(), 53)));
            textView.setGravity(Gravity.CENTER);
            // TextView treats this value as scaled pixels, so it follows the user's font-size
            // setting.
            textView.setTextSize(16);
            textView.setTextColor(inflater.getContext().getResources().getColor(com.lorvidor.elvetor.R.color.color_tx2));
            return textView;
        }
    }

    class SourceViewHolder extends RecyclerView.ViewHolder {
        public TextView sourceText;

        public SourceViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast holds because createViewHolder always passes a TextView.
            this.sourceText = (TextView) itemView;
        }
    }
}
