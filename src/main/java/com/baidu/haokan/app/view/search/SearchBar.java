/*
 * Builds a horizontal bar in code from a back icon, a single-line input, a clear icon, a voice
 * icon and a right text button. It routes their taps, the keyboard's search action and text edits
 * to listeners the page sets. Three separate callback slots and two text listeners may be set at
 * once, and each event goes to whichever of them are non-null, in a fixed order. The search action
 * goes to ActionCallback.onEnterClick when that callback is set. Otherwise search() builds a
 * keyword from the input or its hint and passes it to the SearchBarView.ActionCallback.
 * setSearchText raises a flag so text set by code does not reach onSearchTextChanged.
 */
package com.baidu.haokan.app.view.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The search bar of the search pages: a back icon, the input, a clear icon, a voice icon and a
 * right button ("search" or "cancel"). It tells its callbacks what the user does and types.
 */
public class SearchBar extends LinearLayout implements SearchBarView {

    /** Taps on the bar's icons and on the input. */
    public interface ActionCallback {
        void onLeftIconClick();

        void onEditTextClick();

        void onVoiceIconClick();

        /** The clear icon emptied the input. */
        void onLeftClearClick();

        /** The keyboard's search key or the right button was pressed; the page runs the search itself. */
        boolean onEnterClick();
    }

    /** The text of the input changed. */
    public interface TextChangedListener {
        void onTextChanged(String text);
    }

    private final ImageView leftIcon;
    private final EditText editText;
    private final ImageView clearIcon;
    private final ImageView voiceIcon;
    private final TextView rightButton;
    private SearchActionCallback searchActionCallback;
    private SearchBarView.ActionCallback searchCallback;
    private ActionCallback actionCallback;
    private TextChangedListener textChangedListener;
    private TextWatcher textWatcher;
    /**
     * True only while setSearchText writes the input. afterTextChanged reads it to keep code-set
     * text out of onSearchTextChanged, though the TextWatcher and TextChangedListener still
     * receive that text.
     */
    private boolean settingText;

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // Icons are 32 dp square, converted to pixels by the screen density; the right button's
        // side padding is a quarter of that size.
        int icon = (int) (32 * density);
        leftIcon = new ImageView(context);
        leftIcon.setImageResource(android.R.drawable.ic_menu_revert);
        addView(leftIcon, new LayoutParams(icon, icon));
        editText = new EditText(context);
        editText.setSingleLine();
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Width 0 with weight 1 lets the input take all the width that the fixed icons and the
        // button leave.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        clearIcon = new ImageView(context);
        clearIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Hidden until the input holds text; afterTextChanged switches it.
        clearIcon.setVisibility(GONE);
        addView(clearIcon, new LayoutParams(icon, icon));
        voiceIcon = new ImageView(context);
        voiceIcon.setImageResource(android.R.drawable.ic_btn_speak_now);
        addView(voiceIcon, new LayoutParams(icon, icon));
        rightButton = new TextView(context);
        rightButton.setText(android.R.string.search_go);
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setPadding(icon / 4, 0, icon / 4, 0);
        addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        bindListeners();
    }

    private void bindListeners() {
        leftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionCallback != null) {
                    actionCallback.onLeftIconClick();
                }
            }
        });
        // Tapping the input notifies both the ActionCallback and the SearchActionCallback when
        // they are set.
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionCallback != null) {
                    actionCallback.onEditTextClick();
                }
                if (searchActionCallback != null) {
                    searchActionCallback.onSearchStarted();
                }
            }
        });
        voiceIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionCallback != null) {
                    actionCallback.onVoiceIconClick();
                }
            }
        });
        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the input runs afterTextChanged first. That hides this icon and sends
                // the empty text to every text listener, including onSearchTextChanged, because
                // settingText is false. Only then do the two clear callbacks fire.
                editText.setText("");
                if (searchActionCallback != null) {
                    searchActionCallback.onClearClicked();
                }
                if (actionCallback != null) {
                    actionCallback.onLeftClearClick();
                }
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchActionCallback != null) {
                    searchActionCallback.onRightButtonClicked();
                }
                // When an ActionCallback is set it takes over the search and its boolean result is
                // ignored; without one, search() runs here.
                if (actionCallback != null) {
                    actionCallback.onEnterClick();
                } else {
                    search(v);
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Other editor actions return false so their
                // default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (actionCallback != null) {
                        actionCallback.onEnterClick();
                    } else {
                        search(v);
                    }
                    return true;
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textWatcher != null) {
                    textWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textWatcher != null) {
                    textWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility follows the raw length, so input made only of spaces still shows the
                // clear icon even though getInput trims it to empty.
                clearIcon.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
                if (textChangedListener != null) {
                    textChangedListener.onTextChanged(s.toString());
                }
                if (searchActionCallback != null && !settingText) {
                    searchActionCallback.onSearchTextChanged(s.toString(), false);
                }
            }
        });
    }

    /**
     * Falls back to the hint when the trimmed input is empty and marks the extra as hint. Example:
     * input of two spaces with the hint cats calls onSearch(view, cats, hint). With no hint, or an
     * empty one, nothing is sent.
     */
    private void search(View view) {
        String keyword = getInput();
        String extra = "";
        if (TextUtils.isEmpty(keyword) && editText.getHint() != null) {
            keyword = editText.getHint().toString();
            extra = "hint";
        }
        if (searchCallback != null && !TextUtils.isEmpty(keyword)) {
            searchCallback.onSearch(view, keyword, extra);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public View getIconSearchVoice() {
        return voiceIcon;
    }

    /** The word in the input, trimmed. */
    public String getInput() {
        return editText.getText().toString().trim();
    }

    public void setActionCallback(ActionCallback callback) {
        this.actionCallback = callback;
    }

    /**
     * The setActionCallback overloads differ only by parameter type, so passing null needs a cast
     * to choose which slot it clears.
     */
    @Override
    public void setActionCallback(SearchActionCallback callback) {
        this.searchActionCallback = callback;
    }

    @Override
    public void setActionCallback(SearchBarView.ActionCallback callback) {
        this.searchCallback = callback;
    }

    public void setTextChangedListener(TextChangedListener listener) {
        this.textChangedListener = listener;
    }

    @Override
    public void setTextChangedListener(TextWatcher watcher) {
        this.textWatcher = watcher;
    }

    @Override
    public void setRightBtnVisible(boolean show) {
        rightButton.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The flag must be raised around setText because TextWatcher callbacks run synchronously
     * inside it. The caret is then put at the end of the new text.
     */
    @Override
    public void setSearchText(String text, boolean clearEdt) {
        settingText = true;
        editText.setText(text);
        editText.setSelection(editText.getText().length());
        settingText = false;
    }

    @Override
    public void openSoftInput() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
        if (searchActionCallback != null) {
            searchActionCallback.onSearchStarted();
        }
    }

    @Override
    public void closeSoftInput() {
        // Hides the keyboard by the input's window token, drops focus and then reports
        // onSearchCancelled.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.clearFocus();
        if (searchActionCallback != null) {
            searchActionCallback.onSearchCancelled();
        }
    }

    /** Restyles the bar for the current skin. */
    public void applySkin() {
        // Only invalidates, so the bar is redrawn with its current drawables; refreshSkin does the
        // same.
        invalidate();
    }

    public void refreshSkin() {
        applySkin();
    }
}
