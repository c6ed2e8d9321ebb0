/*
 * Wraps WebView so that page events and page calls reach native code in one place. init turns on
 * JavaScript and installs a WebViewClient and a WebChromeClient whose callbacks feed the fire
 * methods. Those methods notify the one listener that setiLoadData stored, tried as ILoadData
 * first, then LoadDataListener, then WebViewLoadListener. Calls from the page arrive off the UI
 * thread and are posted through mainHandler before any listener sees them. Native-to-page traffic
 * goes through callHandler, which builds a script and evaluates it on the main thread.
 */
package com.lorvidor.elvetor.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's web view with its JavaScript bridge. Native objects are added under a namespace
 * (uhBridge when none is given); native code calls a page's window functions through callHandler.
 * The page's load phases, and the sign-in state that the page reports through
 * uhLogin.loginState(bool), reach the listener set with setiLoadData.
 */
public class JsBridgeWebView extends WebView {
    public static final String DEFAULT_NAMESPACE = "uhBridge";

    /** An object added to the bridge that wants to know its web view, to answer the page. */
    public interface Attachable {
        /**
         * addJavascriptObject calls this before exposing the object, so the object already holds
         * its view when the page first calls it.
         */
        void attach(JsBridgeWebView webView);
    }

    /**
     * Bound to the main looper: bridge methods run on WebView's background thread, so their
     * listener calls and any scripts sent from other threads are posted here.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Typed Object because it holds one of three unrelated listener types; each setiLoadData
     * overload overwrites it, so only the last one set is notified. A class implementing both
     * ILoadData and LoadDataListener is treated as ILoadData only.
     */
    private Object loadListener;
    private ReceiveTitleListener titleListener;

    public JsBridgeWebView(Context context) {
        super(context);
        // Every constructor runs init, so the settings, the clients and the uhLogin object are in
        // place whichever constructor the caller or inflater uses.
        init();
    }

    public JsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JsBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void init() {
        // JavaScript must be on for any bridge object or callHandler script to run.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            // Per-load flag, reset when a page starts and set by a main-frame error, because
            // WebView still calls onPageFinished after a failed load; without it a failed load
            // would report both an error and a finish.
            private boolean failed;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                failed = false;
                firePageStarted();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!failed) {
                    firePageFinished();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors from sub-resources are ignored; only the main frame, or a request WebView
                // did not supply, marks the load as failed.
                if (request == null || request.isForMainFrame()) {
                    failed = true;
                    fireError();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Reports only partial progress: 30 and 70 each fire fireProgress, while 100 does
                // not, since completion reaches listeners through onPageFinished.
                if (newProgress < 100) {
                    fireProgress();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleListener != null) {
                    titleListener.onReceiveTitle(title);
                }
            }
        });
        // Registered under its own fixed name, apart from the namespaces used by
        // addJavascriptObject, so a page can report its sign-in state whatever objects it was
        // given.
        addJavascriptInterface(new LoginState(), "uhLogin");
    }

    private final class LoginState {
        @JavascriptInterface
        public void loginState(final boolean loggedIn) {
            // The boolean arrives on the bridge thread; posting keeps listener code on the UI
            // thread.
            mainHandler.post(() -> fireLogin(loggedIn));
        }

        @JavascriptInterface
        public void loadMore() {
            mainHandler.post(() -> {
                // Only an ILoadData listener hears loadMore; the other two listener types have no
                // matching method.
                if (loadListener instanceof ILoadData) {
                    ((ILoadData) loadListener).onLoadMore();
                }
            });
        }
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptObject(Object object, Object namespace) {
        // A null object is ignored rather than registered.
        if (object == null) {
            return;
        }
        if (object instanceof Attachable) {
            ((Attachable) object).attach(this);
        }
        // A non-String namespace is turned into text, so an Integer 2 registers under "2"; null
        // falls back to DEFAULT_NAMESPACE.
        addJavascriptInterface(object, namespace == null ? DEFAULT_NAMESPACE : String.valueOf(namespace));
    }

    /**
     * Same as addJavascriptObject, as are initBridge, setup and setJsHandler below.
     */
    public void addJsInterface(Object object, Object namespace) {
        addJavascriptObject(object, namespace);
    }

    public void initBridge(Object handler, Object namespace) {
        addJavascriptObject(handler, namespace);
    }

    public void setup(Object handler, Object namespace) {
        addJavascriptObject(handler, namespace);
    }

    public void setJsHandler(Object handler, Object namespace) {
        addJavascriptObject(handler, namespace);
    }

    /** Calls window[method](args...) in the page; each argument is passed as JSON. */
    public void callHandler(String method, Object[] args) {
        // For method "keyboard_height" and args {300} this builds (function(){var
        // f=window["keyboard_height"];if(typeof f==='function'){f(300);}})(), so a page without
        // that function ignores the call instead of raising an error.
        StringBuilder script = new StringBuilder("(function(){var f=window[")
                .append(JSONObject.quote(method)).append("];if(typeof f==='function'){f(");
        // Null args yields a call with no arguments, f().
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    script.append(',');
                }
                script.append(toJs(args[i]));
            }
        }
        script.append(");}})()");
        final String js = script.toString();
        // evaluateJavascript must run on the UI thread, so calls from other threads are posted to
        // it; the result callback is null, so whatever the page function returns is dropped.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(js, null);
        } else {
            mainHandler.post(() -> evaluateJavascript(js, null));
        }
    }

    public void callHandler(String method, String arg) {
        // The single argument is always sent as a quoted string, even when it holds JSON text.
        callHandler(method, new Object[]{arg});
    }

    public void callJs(String method, Object[] args) {
        callHandler(method, args);
    }

    private static String toJs(Object value) {
        if (value == null) {
            return "null";
        }
        // These types print as valid JavaScript literals, so a JSONObject arrives as an object and
        // 5 as a number; anything else, a String included, goes through JSONObject.quote, so the
        // String true reaches the page as "true", not as a boolean.
        if (value instanceof JSONObject || value instanceof JSONArray || value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * Each overload replaces whatever listener was stored, of any of the three types; a null
     * listener stops all load callbacks.
     */
    public void setiLoadData(ILoadData listener) {
        loadListener = listener;
    }

    public void setiLoadData(LoadDataListener listener) {
        loadListener = listener;
    }

    public void setiLoadData(WebViewLoadListener listener) {
        loadListener = listener;
    }

    public void setReceiveTitle(ReceiveTitleListener listener) {
        titleListener = listener;
    }

    protected void firePageStarted() {
        Object l = loadListener;
        if (l instanceof ILoadData) {
            // An ILoadData listener hears all four start names in this order, so a screen
            // overriding more than one of them is told of the start more than once.
            ILoadData d = (ILoadData) l;
            d.onPageStart();
            d.onPageStarted();
            d.onStart();
            d.onLoadStart();
        } else if (l instanceof LoadDataListener) {
            ((LoadDataListener) l).onLoadStarted();
        } else if (l instanceof WebViewLoadListener) {
            ((WebViewLoadListener) l).loadStart();
        }
    }

    protected void fireProgress() {
        Object l = loadListener;
        // Progress reaches only an ILoadData listener, as onLoading and then onLoadProgress.
        if (l instanceof ILoadData) {
            ((ILoadData) l).onLoading();
            ((ILoadData) l).onLoadProgress();
        }
    }

    protected void firePageFinished() {
        Object l = loadListener;
        // WebViewLoadListener has no finish method, so a listener of that type is not told when
        // the page finishes.
        if (l instanceof ILoadData) {
            ILoadData d = (ILoadData) l;
            d.onPageFinished();
            d.onFinish();
            d.onLoadFinish();
            d.onLoadFinished();
        } else if (l instanceof LoadDataListener) {
            ((LoadDataListener) l).onLoadFinished();
        }
    }

    protected void fireError() {
        Object l = loadListener;
        // An error reaches ILoadData under three names in turn, or the single error method of
        // either other listener type.
        if (l instanceof ILoadData) {
            ILoadData d = (ILoadData) l;
            d.onLoadError();
            d.onError();
            d.onLoadFailed();
        } else if (l instanceof LoadDataListener) {
            ((LoadDataListener) l).onLoadError();
        } else if (l instanceof WebViewLoadListener) {
            ((WebViewLoadListener) l).loadError();
        }
    }

    /** The page told its sign-in state: signed in means its data can load. */
    protected void fireLogin(boolean loggedIn) {
        Object l = loadListener;
        // Signed in fires onLogin before onLoadData; a LoadDataListener is told nothing when the
        // page reports signed out.
        if (l instanceof ILoadData) {
            ILoadData d = (ILoadData) l;
            if (loggedIn) {
                d.onLogin();
                d.onLoadData();
            } else {
                d.onUnLogin();
            }
        } else if (l instanceof LoadDataListener) {
            if (loggedIn) {
                ((LoadDataListener) l).onLoadData();
            }
        } else if (l instanceof WebViewLoadListener) {
            if (loggedIn) {
                ((WebViewLoadListener) l).loadData();
            } else {
                ((WebViewLoadListener) l).unLogin();
            }
        }
    }

    /**
     * Every method has a no-op default, as in the other two load interfaces, so a listener
     * overrides only the phases it needs.
     */
    public interface WebViewLoadListener {
        default void loadStart() {
        }

        default void unLogin() {
        }

        default void loadData() {
        }

        default void loadError() {
        }
    }

    public interface LoadDataListener {
        default void onLoadFinished() {
        }

        default void onLoadStarted() {
        }

        default void onLoadData() {
        }

        default void onLoadError() {
        }
    }

    /**
     * Has no default, so a listener must implement onReceiveTitle; it is called for each title the
     * chrome client reports.
     */
    public interface ReceiveTitleListener {
        void onReceiveTitle(String title);
    }

    /** The load phases under the names that the screens override; each screen overrides some. */
    public interface ILoadData {
        default void onUnLogin() {
        }

        default void onPageStart() {
        }

        default void onLogin() {
        }

        default void onLoadError() {
        }

        default void onPageFinished() {
        }

        default void onPageStarted() {
        }

        default void onLoadData() {
        }

        default void onStart() {
        }

        default void onLoading() {
        }

        default void onFinish() {
        }

        default void onError() {
        }

        default void onLoadFinish() {
        }

        default void onLoadProgress() {
        }

        default void onLoadStart() {
        }

        default void onLoadFinished() {
        }

        default void onLoadMore() {
        }

        default void onLoadFailed() {
        }
    }
}
