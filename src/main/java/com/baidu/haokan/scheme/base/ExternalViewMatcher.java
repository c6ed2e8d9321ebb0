/*
 * Opens the builder's URI in whatever app can view it. Once the subclass's isValid check passes,
 * it builds a NEW_TASK ACTION_VIEW intent and starts it only if the package manager resolves an
 * activity. An unresolved intent or an exception both give false.
 */
package com.baidu.haokan.scheme.base;

import android.content.Context;
import android.content.Intent;

import com.baidu.haokan.scheme.builder.SchemeBuilder;

public abstract class ExternalViewMatcher extends BaseSchemeMatcher {

    public ExternalViewMatcher() {
    }

    @Override
    public boolean handle(Context context, SchemeBuilder builder) {
        if (context == null || builder == null) {
            return false;
        }
        if (!isValid(builder)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.getUri());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Checking resolution first avoids ActivityNotFoundException when no app handles the
            // URI.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Whether the scheme may be opened with an ACTION_VIEW intent.
     */
    public abstract boolean isValid(SchemeBuilder builder);
}
