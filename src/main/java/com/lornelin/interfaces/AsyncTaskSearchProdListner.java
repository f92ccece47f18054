/*
 * Single-method callback that receives a completed task's result of type T.
 */
package com.lornelin.interfaces;

public interface AsyncTaskSearchProdListner<T> {
    public void onTaskComplete(T result);
}
