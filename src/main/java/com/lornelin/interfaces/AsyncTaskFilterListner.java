/*
 * Single-method callback for a result of type T; BrandedProductsDisp implements it with String
 * responses.
 */
package com.lornelin.interfaces;

public interface AsyncTaskFilterListner<T> {
    public void onTaskComplete(T result);
}
