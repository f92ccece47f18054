/*
 * Callback whose only method receives a result of type T when work completes.
 */
package com.lornelin.interfaces;

public interface ClearCartListner<T> {
    public void onCompleteCallBack(T result);
}
