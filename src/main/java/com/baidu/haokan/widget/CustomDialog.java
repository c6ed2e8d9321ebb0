/*
 * Builds a modal AlertDialog whose window content is replaced by an app layout with a title, a
 * message and left and right buttons. It exposes chainable setters that fill those views. A
 * constructor shows the dialog at once and caches the views it finds. Each setter then checks its
 * view for null and returns the same instance, so chains are harmless when nothing was built.
 * Message text passes through applyHtml, which swaps each HTML link for a WebLinkSpan, and button
 * clicks reach the caller through LeftButtonClickListener and RightButtonClickListener. The dialog
 * closes only when dismiss is called.
 */
package com.baidu.haokan.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class CustomDialog {
    public transient FieldHolder $fh;

    /**
     * When set, each constructor and method here first hands its call to this Interceptable. A
     * non-null result, or in a constructor bit 1 of the returned flag, replaces the body that
     * follows. When it is null, the bodies run as written.
     */
    public static Interceptable $ic;
    /**
     * Null when the context was not an unfinished Activity. In that case every view field below is
     * null too, and all setters return without effect.
     */
    public AlertDialog dialog;
    public TextView leftBtn;
    public Context mContext;
    public TextView messageView;
    public TextView rightBtn;
    public View bottomView;
    public View line;
    public TextView titleView;

    /**
     * Receives the owning dialog and the clicked view. The dialog stays open unless the listener
     * calls dismiss on it.
     */
    public interface OnDialogButtonClickListener {
        void onClick(CustomDialog customDialog, View view);
    }

    public CustomDialog(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{context};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            // With bit 1 set, the Interceptable runs the constructor body itself and the setup
            // below is skipped, leaving mContext and every view field null.
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.mContext = context;
        // Only an Activity that is not finishing gets a dialog. Any other context leaves dialog
        // and all view fields null, so later setters return early.
        if ((context instanceof Activity) && context != null && !((Activity) context).isFinishing()) {
            this.dialog = new AlertDialog.Builder(this.mContext).create();
            this.dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(false);
            // show() comes before setContentView because AlertDialog installs its own layout the
            // first time it is shown, which would replace any content set earlier.
            this.dialog.show();
            // Only this constructor sets the shared showing flag. Dismiss clears it for dialogs
            // from either constructor.
            DialogUtils.isDialogShowing = true;
            Window window = this.dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setContentView(R.layout.view_dialog);
            this.titleView = (TextView) window.findViewById(R.id.view_dialog_title);
            this.messageView = (TextView) window.findViewById(R.id.view_dialog_message);
            this.leftBtn = (TextView) window.findViewById(R.id.view_dialog_left);
            this.rightBtn = (TextView) window.findViewById(R.id.view_dialog_right);
            this.bottomView = window.findViewById(R.id.dialog_parent);
            this.line = window.findViewById(R.id.line);
            window.setGravity(17);
            // Night mode restyles the views found above, so this call must come after every
            // findViewById.
            if (SkinManager.getInstance().isNightMode()) {
                fixDarkMode();
            }
        }
    }

    /**
     * Shows a dialog whose window attributes get width and height -1, filled with the caller's
     * layout. That layout is searched for message, buttons, bottom_view and line. No title is
     * looked up, so setTitle does nothing on dialogs built here.
     */
    public CustomDialog(Context context, int layoutResId) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{context, Integer.valueOf(layoutResId)};
            interceptable.invokeUnInit(65537, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65537, newInitContext);
                return;
            }
        }
        this.mContext = context;
        if ((context instanceof Activity) && context != null && !((Activity) context).isFinishing()) {
            this.dialog = new AlertDialog.Builder(this.mContext).create();
            this.dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.show();
            Window window = this.dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            // setNavigationBarColor exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setNavigationBarColor(this.mContext.getResources().getColor(R.color.color_bg1));
            }
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = -1;
            attributes.height = -1;
            window.setAttributes(attributes);
            // Any id missing from layoutResId makes findViewById return null, and each setter
            // skips a null view.
            window.setContentView(layoutResId);
            this.messageView = (TextView) window.findViewById(R.id.view_dialog_message);
            this.leftBtn = (TextView) window.findViewById(R.id.view_dialog_left);
            this.rightBtn = (TextView) window.findViewById(R.id.view_dialog_right);
            this.bottomView = window.findViewById(R.id.bottom_view);
            this.line = window.findViewById(R.id.line);
            if (SkinManager.getInstance().isNightMode()) {
                fixDarkMode();
            }
        }
    }

    /**
     * Applies night-mode colors and backgrounds to each cached view that is non-null. Any
     * exception from a resource lookup is swallowed, so a failure part way leaves earlier views
     * restyled and later ones unchanged.
     */
    public void fixDarkMode() {
        Interceptable interceptable = $ic;
        // The body runs only when no Interceptable is installed or it returns null for this call.
        if (interceptable == null || interceptable.invokeV(1048581, this) == null) {
            try {
                if (this.bottomView != null) {
                    this.bottomView.setBackground(this.mContext.getResources().getDrawable(R.drawable.custom_dialog_bg));
                }
                if (this.titleView != null) {
                    this.titleView.setTextColor(this.mContext.getResources().getColor(R.color.color_tx2));
                }
                if (this.messageView != null) {
                    this.messageView.setTextColor(this.mContext.getResources().getColor(R.color.color_tx4));
                }
                if (this.leftBtn != null) {
                    this.leftBtn.setTextColor(this.mContext.getResources().getColor(R.color.color_tx2));
                    this.leftBtn.setBackground(this.mContext.getResources().getDrawable(R.drawable.bg_custom_dialog_bottom_left_btn));
                }
                if (this.rightBtn != null) {
                    this.rightBtn.setTextColor(this.mContext.getResources().getColor(R.color.color_tx2));
                    this.rightBtn.setBackground(this.mContext.getResources().getDrawable(R.drawable.bg_custom_dialog_bottom_right_btn));
                }
                if (this.line != null) {
                    this.line.setBackgroundColor(this.mContext.getResources().getColor(R.color.color_li2));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sets the left label and routes its clicks to the listener through LeftButtonClickListener,
     * replacing any earlier click listener. A null listener leaves a button whose clicks do
     * nothing.
     */
    public CustomDialog setLeftButton(String text, OnDialogButtonClickListener onDialogButtonClickListener) {
        InterceptResult invokeLL;
        Interceptable interceptable = $ic;
        // A non-null InterceptResult supplies the returned object and skips the body.
        if (interceptable != null && (invokeLL = interceptable.invokeLL(1048576, this, text, onDialogButtonClickListener)) != null) {
            return (CustomDialog) invokeLL.objValue;
        }
        if (this.leftBtn == null) {
            return this;
        }
        // String concatenation turns a null text into the word null instead of clearing the label.
        this.leftBtn.setText("" + text);
        this.leftBtn.setOnClickListener(new LeftButtonClickListener(this, onDialogButtonClickListener));
        return this;
    }

    public CustomDialog setMessageRes(int resId) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048583, this, resId)) != null) {
            return (CustomDialog) invokeI.objValue;
        }
        if (this.messageView == null) {
            return this;
        }
        // setText resolves the resource. Reading it back as a String lets applyHtml parse it as
        // HTML and replace it with the version carrying WebLinkSpan links.
        this.messageView.setText(resId);
        applyHtml(this.messageView.getText().toString(), this.messageView);
        return this;
    }

    public CustomDialog setMessageGravity(int gravity) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048584, this, gravity)) != null) {
            return (CustomDialog) invokeI.objValue;
        }
        if (this.messageView == null) {
            return this;
        }
        this.messageView.setGravity(gravity);
        return this;
    }

    /**
     * Rebuilds html as HTML in which each link opens the in-app web page. clearSpans drops all
     * other HTML styling (bold, italics and so on), so only link text keeps any formatting.
     */
    public void applyHtml(String html, final TextView textView) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048577, this, html, textView) == null) {
            // The link start and end indexes read below line up with the builder's text because
            // both the text view's copy and the builder hold the same characters from this
            // Spanned.
            Spanned fromHtml = Html.fromHtml(html);
            textView.setText(fromHtml);
            // With LinkMovementMethod set, the TextView keeps its text as a Spannable, which the
            // cast on the next line relies on. This call also makes taps on link spans reach their
            // onClick.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            Spannable spannable = (Spannable) textView.getText();
            // Links are read from the text view's copy because the builder below has all its spans
            // cleared before the loop.
            URLSpan[] uRLSpanArr = spannable.getSpans(0, spannable.length(), URLSpan.class);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fromHtml);
            spannableStringBuilder.clearSpans();
            // Replace each link with one that opens the in-app web page, shown in link color
            for (URLSpan uRLSpan : uRLSpanArr) {
                int spanFlags = spannableStringBuilder.getSpanFlags(uRLSpan);
                String url = uRLSpan.getURL();
                spannableStringBuilder.setSpan(new WebLinkSpan(this, this.mContext, url, url), spannable.getSpanStart(uRLSpan), spannable.getSpanEnd(uRLSpan), spanFlags);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#337BD6")), spannable.getSpanStart(uRLSpan), spannable.getSpanEnd(uRLSpan), spanFlags);
                spannableStringBuilder.removeSpan(uRLSpan);
            }
            textView.setText(spannableStringBuilder);
            // Sets the color drawn behind a link while it is being pressed.
            textView.setHighlightColor(this.mContext.getResources().getColor(17170445));
        }
    }

    /**
     * Mirrors setLeftButton for the right button, wiring clicks through RightButtonClickListener.
     */
    public CustomDialog setRightButton(String text, OnDialogButtonClickListener onDialogButtonClickListener) {
        InterceptResult invokeLL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLL = interceptable.invokeLL(1048579, this, text, onDialogButtonClickListener)) != null) {
            return (CustomDialog) invokeLL.objValue;
        }
        if (this.rightBtn == null) {
            return this;
        }
        this.rightBtn.setText("" + text);
        this.rightBtn.setOnClickListener(new RightButtonClickListener(this, onDialogButtonClickListener));
        return this;
    }

    /**
     * Moves the dialog window itself, unlike setMessageGravity, which aligns text inside the
     * message view. The value goes straight to Window.setGravity.
     */
    public CustomDialog setGravity2(int gravity) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048585, this, gravity)) != null) {
            return (CustomDialog) invokeI.objValue;
        }
        if (this.dialog == null) {
            return this;
        }
        this.dialog.getWindow().setGravity(gravity);
        return this;
    }

    public CustomDialog setRightTextColor(int color) {
        InterceptResult invokeI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeI = interceptable.invokeI(1048582, this, color)) != null) {
            return (CustomDialog) invokeI.objValue;
        }
        if (this.rightBtn == null) {
            return this;
        }
        this.rightBtn.setTextColor(color);
        return this;
    }

    /**
     * Hides the left button and gives the right one the single-button background. It does nothing
     * unless both buttons were found. In night mode this replaces the background fixDarkMode gave
     * the right button.
     */
    public CustomDialog setSingleButton() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048578, this)) != null) {
            return (CustomDialog) invokeV.objValue;
        }
        if (this.leftBtn != null && this.rightBtn != null) {
            this.leftBtn.setVisibility(View.GONE);
            this.rightBtn.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.custom_dialog_single_btn));
        }
        return this;
    }

    /**
     * An empty or null title hides the title view; any other title shows it again, so repeated
     * calls switch it back and forth.
     */
    public CustomDialog setTitle(String title) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048586, this, title)) != null) {
            return (CustomDialog) invokeL.objValue;
        }
        if (this.titleView == null) {
            return this;
        }
        if (TextUtils.isEmpty(title)) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(title);
        }
        return this;
    }

    public CustomDialog setMessage(String message) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048587, this, message)) != null) {
            return (CustomDialog) invokeL.objValue;
        }
        if (this.messageView == null) {
            return this;
        }
        // Visibility follows whether the message is empty. The plain text set next is then
        // replaced by applyHtml's linked version.
        this.messageView.setVisibility(TextUtils.isEmpty(message) ? 8 : 0);
        this.messageView.setText(message);
        applyHtml(message, this.messageView);
        return this;
    }

    /**
     * Dismisses only if a dialog was built and then clears the shared showing flag. With no
     * dialog, the flag is left as it was.
     */
    public void dismiss() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048580, this) == null) {
            if (this.dialog == null) {
                return;
            }
            this.dialog.dismiss();
            DialogUtils.isDialogShowing = false;
        }
    }

    /**
     * Returns an unshown builder whose view is the view_dialog layout filled with the given texts
     * and listeners. Unlike the constructors, it always applies fixDarkMode's colors without
     * checking SkinManager. The listeners are plain click listeners, so closing the dialog is up
     * to them, and the caller must create and show it.
     */
    public static AlertDialog.Builder createDialogBuilder(Activity activity, String title, String message, String leftText, View.OnClickListener leftListener, String rightText, View.OnClickListener rightListener) {
        InterceptResult invokeCommon;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeCommon = interceptable.invokeCommon(65538, null, new Object[]{activity, title, message, leftText, leftListener, rightText, rightListener})) != null) {
            return (AlertDialog.Builder) invokeCommon.objValue;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.view_dialog, null, false);
        inflate.setBackgroundDrawable(new ColorDrawable(0));
        builder.setView(inflate);
        TextView titleText = (TextView) inflate.findViewById(R.id.view_dialog_title);
        TextView messageText = (TextView) inflate.findViewById(R.id.view_dialog_message);
        TextView leftButton = (TextView) inflate.findViewById(R.id.view_dialog_left);
        TextView rightButton = (TextView) inflate.findViewById(R.id.view_dialog_right);
        View parentView = inflate.findViewById(R.id.dialog_parent);
        View lineView = inflate.findViewById(R.id.line);
        titleText.setText(title);
        messageText.setText(message);
        leftButton.setText(leftText);
        leftButton.setOnClickListener(leftListener);
        rightButton.setText(rightText);
        rightButton.setOnClickListener(rightListener);
        // Styling runs only when the parent, title, message and left button views were all found.
        // Any exception during it is swallowed, which can leave the colors partly applied.
        if (!(parentView == null || titleText == null || messageText == null || leftButton == null)) {
            try {
                parentView.setBackground(activity.getResources().getDrawable(R.drawable.custom_dialog_bg));
                titleText.setTextColor(activity.getResources().getColor(R.color.color_tx2));
                messageText.setTextColor(activity.getResources().getColor(R.color.color_tx4));
                leftButton.setTextColor(activity.getResources().getColor(R.color.color_tx2));
                rightButton.setTextColor(activity.getResources().getColor(R.color.color_tx2));
                leftButton.setBackground(activity.getResources().getDrawable(R.drawable.bg_custom_dialog_bottom_left_btn));
                rightButton.setBackground(activity.getResources().getDrawable(R.drawable.bg_custom_dialog_bottom_right_btn));
                lineView.setBackgroundColor(activity.getResources().getColor(R.color.color_li2));
            } catch (Exception e) {
            }
        }
        return builder;
    }
}
