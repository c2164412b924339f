package com.garbevio.huy.baseads.asyntask;

/**
 * Two callbacks: the background work, told whether its task was cancelled, and completion.
 */
public interface IDoBackGround {
    void onDoBackGround(boolean isCancelled);

    void onCompleted();

}
