/*
 * Joined-categories page: it lists the categories the user follows and falls back to a guessed
 * list under an empty hint when there are none. onCreateView creates the presenter. dismissLoading
 * asks it for the joined list, and showResults then either shows those, each marked followed, or
 * switches to guesses. Guesses are requested once and reused from cache afterwards. The retry
 * button requests guesses again after an empty guess result or a keyword change.
 */
package com.lorvidor.elvetor.bar;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.param.CategoryData;

import java.util.List;

public class JoinFragment extends BarBaseFragment implements View.OnClickListener {

    private TextView retryButton;
    protected LinearLayout emptyHintLayout;
    /**
     * Set once a non-empty guess list arrives. After that, an empty joined list reuses
     * cachedCategories instead of requesting guesses again.
     */
    private boolean hasCachedData;
    private List<CategoryData> cachedCategories;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_join_bar, container, false);
        retryButton = (TextView) rootView.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_join);
        emptyHintLayout = (LinearLayout)rootView.findViewById(R.id.join_empty);
        presenter = new BarPresenter();
        presenter.attach(this, getActivity());
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void fetchData() {
        // Only starts a load from state 0. Calls while loading (1) or loaded (2) do nothing.
        if (loadState == 0) {
            loadState = 1;
            dismissLoading();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        pageSize = 100000;
    }

    /**
     * Starts a load rather than hiding anything: it sets loadState to 1 and asks the presenter for
     * the joined list. Before the presenter exists it does nothing.
     */
    public void dismissLoading() {
        if (presenter != null) {
            loadState = 1;
            presenter.loadJoined();
        }
    }

    public void reloadIfEmpty() {
        // Reloads only while the page shows the joined list (list type 0) and that list is
        // non-null and empty, as after the last followed category is unfollowed.
        if (listType == 0 && categories != null && categories.size() <= 0) {
            dismissLoading();
        }
    }

    @Override
    public void showResults(List<CategoryData> categories) {
        // Results can arrive after the activity has gone or is finishing, and they are dropped
        // then.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (categories == null || categories.size() <= 0) {
            // When the guess list is already showing, an empty joined result changes nothing.
            if ("guessbar".equals(source)) {
                return;
            }
            emptyHintLayout.setVisibility(View.VISIBLE);
            setup(3, "guessbar");
            if (!hasCachedData) {
                loadState = 1;
                presenter.loadGuess(10);
            } else {
                onGuessLoaded(cachedCategories);
            }
            return;
        }
        loadState = 2;
        setup(0, "mybar");
        // Every joined category is followed, so the flag is set on each before the base class
        // binds them.
        for (int i = 0; i < categories.size(); i++) {
            categories.get(i).setIsFollowed(true);
        }
        super.showResults(categories);
        emptyHintLayout.setVisibility(View.GONE);
    }

    @Override
    public void onGuessLoaded(List<CategoryData> data) {
        super.onGuessLoaded(data);
        if (data == null || data.isEmpty()) {
            retryButton.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            hasCachedData = true;
            cachedCategories = data;
            retryButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Reset to 0 whether or not guesses arrived, so a later fetchData can load again.
        loadState = 0;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.retry_button) {
            presenter.loadGuess(10);
        }
    }

    @Override
    public void onKeywordChanged(String s) {
        super.onKeywordChanged(s);
        // A keyword change hides the list, offers retry and resets loadState so the next fetchData
        // reloads.
        retryButton.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        loadState = 0;
    }
}
