/*
 * Success and failure callbacks, each taking any arguments.
 */
package com.quicksdk;

/** Stand-in for the channel SDK's generic callback. */
public interface BaseCallBack {
    void onSuccess(Object... args);

    void onFailed(Object... args);
}
