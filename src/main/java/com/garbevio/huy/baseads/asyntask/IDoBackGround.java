package com.garbevio.huy.baseads.asyntask;

/**
 * Two callbacks: a success flag from background work, and completion.
 */
public interface IDoBackGround {
    void onDoBackGround(boolean isSuccess);

    void onCompleted();

}
