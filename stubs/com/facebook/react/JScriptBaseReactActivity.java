// Stands in for the maker's JavaScript-engine React activity, a fork class that React Native does
// not have: a plain ReactActivity that shows the React component named by the intent's
// "moduleName" extra, as the app's own React screens do.
package com.facebook.react;

public class JScriptBaseReactActivity extends ReactActivity {
    @Override
    protected String getMainComponentName() {
        return getIntent() == null ? null : getIntent().getStringExtra("moduleName");
    }
}
