/*
 * Binds the activity's view fields by looking up each resource id through the given Finder on the
 * container and casting it to the field's type. btnSend is not bound here; the activity takes it
 * from the title bar's right text view.
 */
package com.baidu.haokan.app.activity.set;

import android.widget.EditText;
import android.widget.TextView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.lorvidor.elvetor.R;

public class FeedbackActivity$$Injector implements Injector<FeedbackActivity> {
    @Override
    public void inject(FeedbackActivity target, Object container, Finder finder) {
        target.mTitleBar = (HkTitleBar) finder.findView(container, R.id.titlebar);
        target.tvCount = (TextView) finder.findView(container, R.id.feedback_text_count);
        // Kept as a plain View with no cast, because the activity only sets its background.
        target.mTitleLine = finder.findView(container, R.id.bottom_line_id);
        target.tvContent = (EditText) finder.findView(container, R.id.tvcontent);
        target.tvContact = (EditText) finder.findView(container, R.id.feedback_text_contact);
        target.hkSelf = (TextView) finder.findView(container, R.id.feedback_text_hkself);
    }
}
