/*
 * Provides a do-nothing callback for AsyncTaskLoader that holds one object given at construction,
 * so a subclass overrides only the hooks it needs.
 */
package com.garbevio.huy.baseads.asyntask;

public class AsyncCallBack implements IAsyncLoaderCallBack {

    Object object;

    public AsyncCallBack(Object object) {
        this.object = object;
    }

    @Override
    public void workToDo() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onCancelled(boolean isCancelled) {

    }
}
