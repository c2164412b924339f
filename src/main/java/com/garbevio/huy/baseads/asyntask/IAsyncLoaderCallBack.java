/*
 * Declares the hooks AsyncTaskLoader calls: background work, then completion or cancellation.
 */
package com.garbevio.huy.baseads.asyntask;

public interface IAsyncLoaderCallBack {

    void workToDo();

    void onComplete();

    void onCancelled();

    void onCancelled(boolean isCancelled);
}
