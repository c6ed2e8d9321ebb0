/*
 * Parses a scheme link, given as a string or Uri, into scheme, host, path and a Bundle of string
 * extras. It then carries request options until handle(Context) passes the builder to the
 * SchemeDispatcher singleton. Each constructor resets the defaults and calls parse or setUri.
 * setUri brackets parseUri with the dispatcher's onStart and onSuccess, and dispatch reports the
 * outcome through onFinish. Every method except setResultCallback first offers the call to the
 * static $ic and returns its non-null result instead of running the local body. destroy releases
 * the callback and handler once the request is done.
 */
package com.baidu.haokan.scheme.builder;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.scheme.dispatch.ResultCallback;
import com.baidu.haokan.scheme.dispatch.SchemeDispatcher;
import com.baidu.haokan.scheme.base.SchemeHandler;
import com.baidu.haokan.scheme.util.SchemeLog;
import com.baidu.haokan.scheme.util.SchemeUtils2;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class SchemeBuilder {
    /**
     * Starting value of from in every constructor; nothing in this class assigns it, so it stays 0
     * unless other code sets it.
     */
    public static int FROM_DEFAULT;

    // Titan hotfix interceptor; when set, it may take over any method below
    public static Interceptable $ic;

    public transient FieldHolder $fh;

    /**
     * Source link, or null when parse got an empty or unparsable string; handle returns false
     * while it is null.
     */
    public Uri mUri;

    /**
     * Scheme, host and path below are filled only by parseUri, so they keep earlier values when
     * setUri later receives null.
     */
    public String mScheme;

    public String mHost;

    /**
     * Path with one trailing slash removed, e.g. "/detail/" becomes "/detail" and "/" becomes "".
     */
    public String mPath;

    /**
     * String extras from the query, created on first need; putExtras may install the caller's own
     * Bundle here by reference, so later writes land in that object.
     */
    public Bundle mExtra;

    /**
     * -1 means unset; this class has no setter for it, so it stays -1 unless the public field is
     * written directly.
     */
    public int mRequestCode;

    /**
     * Same -1 "unset" convention as the request code, with no setter in this class.
     */
    public int mFlags;

    /**
     * Both -1 until setAnim supplies animation values.
     */
    public int mEnterAnim, mExitAnim;

    public boolean keepOpen;

    /**
     * True only when parseUri finished without throwing; stays false if no Uri was ever set.
     */
    public boolean parsed;

    public int from;

    public ResultCallback callback;

    public Object tag;

    /**
     * Set only by the two-argument constructor; otherwise null.
     */
    public Object argument;

    /**
     * Owned by this builder: destroy calls its destroy and then drops it.
     */
    public SchemeHandler handler;

    static {
        // At class load, a registered class-init interceptor may install $ic; flag bit 1 asks for
        // the post-init callback once that is done.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(-1513430158, "Lcom/baidu/haokan/scheme/b/a;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(-1513430158, "Lcom/baidu/haokan/scheme/b/a;");
                }
            }
        }
    }

    public SchemeBuilder(String uri) {
        // If the interceptor's init context returns with flag bit 1, it runs the body itself and
        // none of the defaults or parsing below happen.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{uri};
            interceptable.invokeUnInit(65538, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65538, context);
                return;
            }
        }
        // Defaults must be set before parse, because parse hands this builder to the dispatcher's
        // onStart and onSuccess.
        mRequestCode = -1;
        mFlags = -1;
        mEnterAnim = -1;
        mExitAnim = -1;
        keepOpen = false;
        parsed = false;
        from = FROM_DEFAULT;
        parse(uri);
    }

    /**
     * Takes the Uri as given, skipping string parsing; a null Uri leaves the builder unparsed.
     */
    public SchemeBuilder(Uri uri) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{uri};
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
        mRequestCode = -1;
        mFlags = -1;
        mEnterAnim = -1;
        mExitAnim = -1;
        keepOpen = false;
        parsed = false;
        from = FROM_DEFAULT;
        setUri(uri);
    }

    public SchemeBuilder(String uri, Object argument) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{uri, argument};
            interceptable.invokeUnInit(65539, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65539, context);
                return;
            }
        }
        mRequestCode = -1;
        mFlags = -1;
        mEnterAnim = -1;
        mExitAnim = -1;
        keepOpen = false;
        parsed = false;
        from = FROM_DEFAULT;
        // Stored before parse so the argument is already visible through getArgument when setUri
        // hands this builder to the dispatcher.
        this.argument = argument;
        parse(uri);
    }

    /**
     * Turns a string into a Uri and forwards it to setUri; returns this for chaining.
     */
    public SchemeBuilder parse(String uri) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048603, this, uri);
            if (result != null) {
                return (SchemeBuilder) result.objValue;
            }
        }
        Uri uri1 = null;
        try {
            // A null or empty string is not parsed, so setUri receives null and clears mUri.
            if (!TextUtils.isEmpty(uri)) {
                uri1 = Uri.parse(uri);
            }
        } catch (Throwable e) {
            if (SchemeLog.DEBUG) {
                SchemeLog.error(SchemeUtils2.TAG, "builder uri e = " + e.toString());
            }
        }
        return setUri(uri1);
    }

    /**
     * Stores the Uri and, when it is non-null, runs the dispatcher start and success hooks around
     * parseUri.
     */
    public SchemeBuilder setUri(Uri uri) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048602, this, uri);
            if (result != null) {
                return (SchemeBuilder) result.objValue;
            }
        }
        this.mUri = uri;
        if (mUri != null) {
            if (SchemeLog.DEBUG) {
                SchemeLog.info(SchemeUtils2.TAG, "builder uri = " + mUri);
            }
            // onSuccess runs after parseUri even when parsing failed; callers must check isParsed
            // to tell the cases apart.
            SchemeDispatcher.getInstance().onStart(this);
            // Extras from an earlier parse stay in mExtra, because parseUri only adds keys and
            // never clears them.
            parsed = parseUri();
            SchemeDispatcher.getInstance().onSuccess(this);
        } else {
            if (SchemeLog.DEBUG) {
                SchemeLog.info(SchemeUtils2.TAG, "builder uri = null");
            }
        }
        return this;
    }

    private boolean parseUri() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65540, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        try {
            mScheme = mUri.getScheme();
            mHost = mUri.getHost();
            mPath = mUri.getPath();
            // Only one trailing slash is trimmed; "/x//" becomes "/x/".
            if (!TextUtils.isEmpty(mPath) && mPath.endsWith("/")) {
                mPath = mPath.substring(0, mPath.length() - 1);
            }
            // Android throws UnsupportedOperationException here for opaque links such as
            // "mailto:x"; the outer catch then returns false, with scheme, host and path already
            // set.
            Set<String> query_name = mUri.getQueryParameterNames();
            if (query_name != null && !query_name.isEmpty()) {
                if (mExtra == null) {
                    mExtra = new Bundle();
                }
                for (String name : query_name) {
                    // For a repeated name only the first value is kept.
                    String value = mUri.getQueryParameter(name);
                    mExtra.putString(name, value);
                    // a "params" query holds a JSON object whose entries are added as extras too
                    if (TextUtils.equals(name, "params") && !TextUtils.isEmpty(value)) {
                        try {
                            // JSON keys are written into the same Bundle as query names, so a
                            // clash is settled by whichever is written last; non-string JSON
                            // values are stored in their string form.
                            JSONObject obj = new JSONObject(value);
                            Iterator<String> it = obj.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                String extra_value = obj.optString(key, "");
                                mExtra.putString(key, extra_value);
                            }
                        } catch (Exception e) {
                            if (SchemeLog.DEBUG) {
                                SchemeLog.error(SchemeUtils2.TAG, "builder parseUri e = " + e.toString());
                            }
                        }
                    }
                }
            }
            return true;
        } catch (Throwable te) {
            if (SchemeLog.DEBUG) {
                SchemeLog.error(SchemeUtils2.TAG, "builder parseUri te = " + te.toString());
            }
            return false;
        }
    }

    public void setHandler(SchemeHandler handler) {
        Interceptable interceptable = $ic;
        // The assignment is skipped only when an interceptor is present and returns a non-null
        // result.
        if (interceptable == null || interceptable.invokeL(1048577, this, handler) == null) {
            this.handler = handler;
        }
    }

    public SchemeHandler getHandler() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048579, this);
            if (result != null) {
                return (SchemeHandler) result.objValue;
            }
        }
        return this.handler;
    }

    /**
     * Replaces any earlier callback; destroy later sets it back to null.
     */
    public <T> SchemeBuilder setCallback(ResultCallback<T> callback) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048576, this, callback);
            if (result != null) {
                return (SchemeBuilder) result.objValue;
            }
        }
        this.callback = callback;
        return this;
    }

    /** The web pages' name for setCallback. */
    public <T> SchemeBuilder setResultCallback(ResultCallback<T> callback) {
        return setCallback(callback);
    }

    /**
     * Merges extras into the builder and returns this for chaining.
     */
    public SchemeBuilder putExtras(Bundle extras) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048604, this, extras);
            if (result != null) {
                return (SchemeBuilder) result.objValue;
            }
        }
        // With existing extras, putAll overwrites keys of the same name and a null argument is
        // ignored; with none, the given Bundle, possibly null, is adopted as is.
        if (mExtra != null) {
            if (extras != null) {
                mExtra.putAll(extras);
            }
        } else {
            mExtra = extras;
        }
        return this;
    }

    /**
     * Values are stored as given; -1 stays the "not set" marker.
     */
    public SchemeBuilder setAnim(int enter, int exit) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeII(1048578, this, enter, exit);
            if (result != null) {
                return (SchemeBuilder) result.objValue;
            }
        }
        mEnterAnim = enter;
        mExitAnim = exit;
        return this;
    }

    public SchemeBuilder setKeepOpen(boolean keepOpen) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeZ(1048599, this, keepOpen);
            if (result != null) {
                return (SchemeBuilder) result.objValue;
            }
        }
        this.keepOpen = keepOpen;
        return this;
    }

    /**
     * Overrides the FROM_DEFAULT value the constructors set.
     */
    public SchemeBuilder setFrom(int from) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeI(1048601, this, from);
            if (result != null) {
                return (SchemeBuilder) result.objValue;
            }
        }
        this.from = from;
        return this;
    }

    public int getFrom() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048600, this);
            if (result != null) {
                return result.intValue;
            }
        }
        return from;
    }

    public void setTag(Object tag) {
        Interceptable interceptable = $ic;
        // As in setHandler, a non-null interceptor result leaves the tag untouched.
        if (interceptable == null || interceptable.invokeL(1048587, this, tag) == null) {
            this.tag = tag;
        }
    }

    public Object getTag() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048580, this);
            if (result != null) {
                return result.objValue;
            }
        }
        return this.tag;
    }

    public Object getArgument() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048581, this);
            if (result != null) {
                return result.objValue;
            }
        }
        return this.argument;
    }

    public Uri getUri() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048598, this);
            if (result != null) {
                return (Uri) result.objValue;
            }
        }
        return this.mUri;
    }

    public ResultCallback getCallback() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048582, this);
            if (result != null) {
                return (ResultCallback) result.objValue;
            }
        }
        return this.callback;
    }

    /**
     * Never returns null: creates and keeps an empty Bundle, so callers may write extras into the
     * returned object.
     */
    public Bundle getExtra() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048590, this);
            if (result != null) {
                return (Bundle) result.objValue;
            }
        }
        if (mExtra == null) {
            mExtra = new Bundle();
        }
        return mExtra;
    }

    public int getRequestCode() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048596, this);
            if (result != null) {
                return result.intValue;
            }
        }
        return mRequestCode;
    }

    public int getFlags() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048593, this);
            if (result != null) {
                return result.intValue;
            }
        }
        return mFlags;
    }

    /**
     * Returns defalut when there are no extras, the key is missing, or the key maps to a null or
     * non-string value.
     */
    public String getExtraValue(String name, String defalut) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(1048592, this, name, defalut);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        if (mExtra == null) {
            return defalut;
        }
        return mExtra.getString(name, defalut);
    }

    /**
     * Same lookup with null as the default.
     */
    public String getExtraValue(String name) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048591, this, name);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return getExtraValue(name, null);
    }

    public int getEnterAnim() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048583, this);
            if (result != null) {
                return result.intValue;
            }
        }
        return mEnterAnim;
    }

    public int getExitAnim() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048584, this);
            if (result != null) {
                return result.intValue;
            }
        }
        return mExitAnim;
    }

    public boolean isKeepOpen() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048585, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return keepOpen;
    }

    public String getScheme() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048597, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return mScheme;
    }

    public String getHost() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048594, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return mHost;
    }

    public String getPath() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048595, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return mPath;
    }

    /**
     * Sends the builder through the dispatcher and reports the outcome; returns false without
     * calling onFinish on either early exit.
     */
    private boolean dispatch(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65541, this, context);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Checks the Uri through getUri rather than the field, so an interceptor on the getter
        // affects this check.
        if (context == null || getUri() == null) {
            if (SchemeLog.DEBUG) {
                SchemeLog.error(SchemeUtils2.TAG, "builder handle params is null");
            }
            return false;
        }
        SchemeDispatcher dispatcher = SchemeDispatcher.getInstance();
        if (dispatcher == null) {
            if (SchemeLog.DEBUG) {
                SchemeLog.error(SchemeUtils2.TAG, "builder handle dispatcher is null");
            }
            return false;
        }
        boolean ok = dispatcher.dispatch(context, this);
        // onFinish always follows a real dispatch attempt and gets its result, so the dispatcher
        // sees each started request closed.
        dispatcher.onFinish(this,ok);
        return ok;
    }

    /**
     * Distinguishes a successful parse from a null or failed one; getters for scheme, host and
     * path may still return values when this is false.
     */
    public boolean isParsed() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048586, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return parsed;
    }

    /**
     * Main entry for callers: returns false at once when no Uri was set, without contacting the
     * dispatcher.
     */
    public boolean handle(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048589, this, context);
            if (result != null) {
                return result.booleanValue;
            }
        }
        if (mUri == null) {
            return false;
        }
        else {
            return dispatch(context);
        }
    }

    /**
     * Clears the callback and destroys the handler; the tag, argument, Uri and extras are kept.
     */
    public void destroy() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048588, this) == null) {
            callback = null;
            if(handler != null) {
                handler.destroy();
                // Nulling the handler after destroying it keeps a second destroy call from
                // destroying it again.
                handler = null;
            }
        }
    }
}
