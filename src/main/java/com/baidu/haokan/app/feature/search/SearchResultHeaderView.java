/*
 * Builds a search-results header whose text row offers a spelling correction. The view inflates
 * its layout into itself when constructed and caches the container and text view; showCorrectTip
 * later fills that text with a styled message whose trailing tip part is tappable. A tap on that
 * part goes to the listener held at tap time, so setOnCorrectClickListener may be called before or
 * after showCorrectTip. Every method after the constructors first offers its call to the static
 * $ic hook and runs its own body only when the hook is null or returns null.
 */
package com.baidu.haokan.app.feature.search;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

public class SearchResultHeaderView extends RelativeLayout {
    /**
     * Static hook checked at the start of each method; while it stays null every method runs its
     * own body.
     */
    public static Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;
    public Context mContext;
    public RelativeLayout mRoot;
    public LinearLayout correctContainer;
    public TextView correctText;
    public OnCorrectClickListener correctClickListener;
    /**
     * Page context strings start empty rather than null and keep whatever was last passed to their
     * setters.
     */
    public String mPageTab = "";
    public String mPageTag = "";
    public String mPageEntry = "";
    public String mFrom = "";

    public SearchResultHeaderView(Context context) {
        this(context, null);
    }

    public SearchResultHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so mContext is set before init reads it and init
     * runs once per instance.
     */
    public SearchResultHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        Interceptable interceptable = $ic;
        // A non-null hook result replaces init, leaving mRoot, correctContainer and correctText
        // null.
        if (interceptable != null && interceptable.invokeV(65540, this) != null) {
            return;
        }
        // Passing this as root attaches the inflated layout to this view and returns this view,
        // which is why the cast to RelativeLayout holds and why the children are found under
        // mRoot.
        mRoot = (RelativeLayout) (LayoutInflater.from(mContext).inflate(R.layout.search_result_header, this));
        correctContainer = (LinearLayout) mRoot.findViewById(R.id.search_correct_container);
        correctText = (TextView) mRoot.findViewById(R.id.correct_search_text);
    }

    public void setTabTag(String tab, String tag) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048580, this, tab, tag) == null) {
            this.mPageTab = tab;
            this.mPageTag = tag;
        }
    }

    public void setPageEntry(String pageEntry) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, pageEntry) == null) {
            this.mPageEntry = pageEntry;
        }
    }

    public void setSearchFrom(String searchFrom) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048579, this, searchFrom) == null) {
            this.mFrom = searchFrom;
        }
    }

    public void showCorrectTip(String tip, final String keyword) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048576, this, tip, keyword) == null) {
            // Skin colours are reapplied on every call, so the row follows the current theme each
            // time a tip is shown.
            SkinViewUtils.setBackground(mContext, correctContainer, R.color.color_bg1);
            SkinViewUtils.setTextColor2(mContext, correctText, R.color.color_tx2);
            String startTip = getResources().getString(R.string.search_correct_start_tip);
            String endTip = getResources().getString(R.string.search_correct_end_tip);
            // Message order is start tip, keyword, end tip, correction tip; every span offset
            // below comes from these four lengths.
            final String startText = startTip + keyword + endTip + tip;
            SpannableStringBuilder style = new SpannableStringBuilder(startText);
            ForegroundColorSpan normalSpan = new ForegroundColorSpan(this.mContext.getResources().getColor(R.color.color_tx9));
            ForegroundColorSpan corrcetSearchSpan = new ForegroundColorSpan(this.mContext.getResources().getColor(R.color.search_error_sug_color));
            // For example, with lengths 3, 2 and 2 for start tip, keyword and end tip,
            // clickStartIndex is 7, so a 4-character tip gets the range 7 to 11.
            int clickStartIndex = startTip.length() + keyword.length() + endTip.length();

            style.setSpan(new ClickableSpan() {
                public transient /* synthetic */ FieldHolder $fh;

                @Override
                public void onClick(View view) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
                        // With no listener registered, the tap is ignored.
                        if (correctClickListener != null) {
                            correctClickListener.onCorrectClick();
                        }
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeL(1048577, this, ds) == null) {
                        ds.setUnderlineText(false); //去掉超链接下划线
                    }
                }
            }, clickStartIndex, startText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This colour range reaches one character before the keyword and one character after
            // it.
            style.setSpan(normalSpan, startTip.length() - 1, keyword.length() + startTip.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Uses the same range as the clickable span, so exactly the correction tip is both
            // coloured and tappable.
            style.setSpan(corrcetSearchSpan, clickStartIndex, startText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            correctText.setText(style);
            // ClickableSpan only receives taps when the TextView has LinkMovementMethod; without
            // this line onClick never fires.
            correctText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void setOnCorrectClickListener(OnCorrectClickListener listener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, listener) == null) {
            // Replaces any earlier listener; passing null makes later taps do nothing.
            correctClickListener = listener;
        }
    }

    public interface OnCorrectClickListener {
        public void onCorrectClick();
    }

}
