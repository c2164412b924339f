/*
 * Declares a single callback, doWork, with no arguments or result.
 */
package com.garbevio.huy.baseads.asyntask;

public interface IHandlerDelay {
    void doWork();
}
