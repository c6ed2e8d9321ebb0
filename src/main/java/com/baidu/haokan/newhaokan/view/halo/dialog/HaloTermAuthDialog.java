/*
 * Bottom sheet inviting the user to earn a named medal, with go and cancel buttons. The
 * constructor stores the quoted name, scheme URL, xid and vid. onCreateContentView reads the
 * quoted name, so the values must exist before the view is built. It inflates the layout, routes
 * both buttons to onClick and highlights the name inside the message. Go sends an access log
 * carrying xid and vid, opens the scheme URL and dismisses. Cancel only dismisses.
 */
package com.baidu.haokan.newhaokan.view.halo.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.fragment.BaseBottomSheetDialogFragment;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.lorvidor.elvetor.R;

import org.json.JSONException;
import org.json.JSONObject;

public class HaloTermAuthDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    public TextView contentView;
    public TextView goView;
    public TextView cancelView;

    public String schemeUrl;
    public String quotedName;
    public String xid;
    public String mVid;

    public HaloTermAuthDialog(String name, String schemeUrl, String xid, String vid) {
        // The quotes belong to quotedName, so they fall inside the highlighted span; a null name
        // becomes the text "\"null\"" through string concatenation.
        this.quotedName = "\"" + name + "\"";
        this.schemeUrl = schemeUrl;
        this.xid = xid;
        this.mVid = vid;
    }

    @Override
    public int getSheetHeight() {
        return 464;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The local contentView is the inflated root and shadows the field, which is assigned the
        // description TextView just below.
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View contentView = layoutInflater.inflate(R.layout.dialog_halo_term_auth, container, false);

        this.contentView = contentView.findViewById(R.id.dialog_term_content_desc);
        this.goView = contentView.findViewById(R.id.dialog_term_go);
        this.cancelView = contentView.findViewById(R.id.dialog_term_cancel);

        goView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("还可以获得");
        builder.append(quotedName);
        builder.append("勋章哦");
        // the name follows the five-character leading text
        int startIndex = 5;
        AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(18, true);
        // With name "AB", quotedName is four characters long and the span covers indices 5 to 9,
        // quotes included; EXCLUSIVE_INCLUSIVE lets text appended at the span's end take on its
        // style.
        builder.setSpan(textSizeSpan, startIndex, startIndex + quotedName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan textColorSpan = new ForegroundColorSpan(Color.parseColor("#FF4141"));
        builder.setSpan(textColorSpan, startIndex, startIndex + quotedName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        this.contentView.setText(builder);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_term_cancel:
                dismiss();
                break;

            case R.id.dialog_term_go:
                // The log payload holds xid and vid; if a put throws, the log is still sent with
                // whatever fields were added.
                JSONObject data = new JSONObject();
                try {
                    data.put("xid", xid);
                    data.put("vid", mVid);
                } catch (JSONException e) {
                }
                KPILog.sendAccessLog("guangquan_question", "", "", data);

                // Logging happens before navigation, and the sheet is dismissed only after the
                // scheme is handled.
                SchemeBuilder builder = new SchemeBuilder(schemeUrl);
                builder.handle(getContext());
                dismiss();
                break;

        }
    }
}
