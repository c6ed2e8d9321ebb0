package com.lorvidor.elvetor.ui.feed.presenter;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.feed.api.FeedTopSheetService;

/**
 * The home page's top sheet on its page view: it registers with the top-sheet service, which
 * shows, hides and refreshes it, and restores its expanded state.
 */
public class FeedSheetPresenter extends FeedSheetController {
    private static final String KEY_EXPANDED = "feed_sheet_expanded";

    private final FragmentActivity activity;
    private final boolean restoreExpanded;

    public FeedSheetPresenter(View root, Bundle state, FragmentActivity activity) {
        // The sheet is the coordinator of the home's layout, not the whole page: hiding it on the
        // other pages must leave them on screen.
        this.sheetView = root.findViewById(com.lorvidor.elvetor.R.id.coordinator);
        this.activity = activity;
        this.restoreExpanded = state != null && state.getBoolean(KEY_EXPANDED, false);
    }

    /** Hands the sheet to the top-sheet service, and expands it again if it was expanded. */
    public void initSheet() {
        FeedTopSheetService service = (FeedTopSheetService) Router.get("/feed/sheet/top");
        if (service != null) {
            service.setPresenter(this);
        }
        if (restoreExpanded) {
            expand();
        }
    }

    public void saveState(Bundle out) {
        out.putBoolean(KEY_EXPANDED, isExpanded());
    }
}
