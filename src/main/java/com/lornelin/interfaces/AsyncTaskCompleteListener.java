/*
 * Callback with one method that receives a finished task's result of type T.
 */
package com.lornelin.interfaces;

public interface AsyncTaskCompleteListener<T> {
    public void onTaskComplete(T result);
    
}
