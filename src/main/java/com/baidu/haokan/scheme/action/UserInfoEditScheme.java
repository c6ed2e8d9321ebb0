/*
 * Opens the user info editor from a scheme, routing logged-out users through the main login first.
 * Logged out, the editor opens only from the listener's onSuccess, with a "source" extra. Logged
 * in, it opens at once with "from" set to "scheme". Both paths start it through openEditor.
 */
package com.baidu.haokan.scheme.action;

import android.content.Context;
import android.content.Intent;

import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.newhaokan.view.personalcenter.activity.UserInfoEditorActivity;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

public class UserInfoEditScheme extends BaseSchemeMatcher {
    public UserInfoEditScheme() {
    }

    @Override
    public boolean handle(final Context context, final SchemeBuilder schemeBuilder) {
        // Declared final so the anonymous login listener below can capture it.
        final String source = schemeBuilder.getExtraValue("source", "");
        if (!UserEntity.get().isLogin()) {
            LoginManager.openMainLogin(context, new ILoginListener() {
                @Override
                public void onSuccess() {
                    if (context != null) {
                        Intent intent = new Intent(context, UserInfoEditorActivity.class);
                        intent.putExtra ("source", source);
                        openEditor(context, intent);
                    }
                }

                @Override
                public void onCancel() {

                }
            });

            // Returns before login finishes; the editor opens later and only on success, and a
            // cancelled login opens nothing.
            return true;
        }

        Intent intent = new Intent(context, UserInfoEditorActivity.class);
        intent.putExtra("from", "scheme");
        openEditor(context, intent);
        return true;
    }

    /** Opens the editor; a context that is no activity starts it in a new task. */
    private void openEditor(Context context, Intent intent) {
        // Without this flag, starting an activity from a non-activity context makes Android throw
        // an exception.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
