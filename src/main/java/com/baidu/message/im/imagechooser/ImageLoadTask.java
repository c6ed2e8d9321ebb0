/*
 * Base for background loads that report a Boolean outcome, the request path and a result object to
 * a LoadCallback in onPostExecute, unless cancel was called first.
 */
package com.baidu.message.im.imagechooser;

import android.os.AsyncTask;

public abstract class ImageLoadTask extends AsyncTask<Object, Object, Object> {
    public String path = "";

    public boolean cancelled = false;

    public Object result = null;

    public LoadCallback listener = null;

    @Override
    public void onPostExecute(Object result) {
        // Subclasses must return a Boolean from doInBackground, or this cast fails.
        notifyResult((Boolean) result);
    }

    public void notifyResult(Boolean result) {
        if (!cancelled && listener != null) {
            listener.onResult(result, path, this.result);
        }
    }
    
    public void cancel() {
        super.cancel(true);
        // notifyResult checks this flag, so a task cancelled after its work finished still
        // delivers nothing.
        cancelled = true;
    }
    
    public void setListener(LoadCallback listener) {
        this.listener = listener;
    }
    
}
