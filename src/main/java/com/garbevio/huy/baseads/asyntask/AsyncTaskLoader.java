/*
 * Runs each callback's workToDo in turn on the background thread, in the order given to execute,
 * then calls onComplete on each from onPostExecute. If the task is cancelled, the cancel hooks
 * fire on each callback instead. _params carries the callbacks from the background step to those
 * later calls.
 */
package com.garbevio.huy.baseads.asyntask;

import android.os.AsyncTask;

public class AsyncTaskLoader extends AsyncTask<AsyncCallBack, Integer, Boolean> {

    // Empty until doInBackground runs, so a task cancelled before it starts tells no callback.
    private AsyncCallBack[] _params = new AsyncCallBack[0];

    @Override
    protected Boolean doInBackground(AsyncCallBack... params) {
        _params = params;
        for (AsyncCallBack asyncCallBack : params) {
            asyncCallBack.workToDo();
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        for (AsyncCallBack asyncCallBack : _params) {
            asyncCallBack.onComplete();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        for (AsyncCallBack asyncCallBack : _params) {
            asyncCallBack.onCancelled();
        }
    }

    @Override
    protected void onCancelled(Boolean aBoolean) {
        // The framework's onCancelled(Boolean) calls onCancelled() itself, so on cancel each
        // callback gets onCancelled() first and then onCancelled(result).
        super.onCancelled(aBoolean);
        for (AsyncCallBack asyncCallBack : _params) {
            asyncCallBack.onCancelled(aBoolean);
        }
    }
}
