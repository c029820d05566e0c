/*
 * Callback contract for a load: it receives the loaded string or the failing source, and can be
 * given an error handler that gets the Loader and exception.
 */
package com.cysano.common.callback;

import com.cysano.common.load.core.Loader;

/**
 * 加载回调
 */
public interface LoadCallback {

    void setFailureCallback(FailureCallback failureCallback);

    void onLoaded(String data);

    /**
     * 加载失败回调
     *
     * @param from
     */
    void onFailed(String from);

    public interface FailureCallback {
        void onError(Loader loader, Exception e);
    }
}
