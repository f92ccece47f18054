/*
 * Single-method callback that hands a completed task's result of type T to its listener.
 */
package com.lornelin.interfaces;

public interface AsyncTaskPriceFilterListner<T> {
    public void onTaskComplete(T result);
}
