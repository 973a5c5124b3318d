/*
 * Reports an async outcome: data to onSuccess, or the exception to onFailure.
 */
package com.cyrorex.common;

public interface Callback<T> {
    void onSuccess(T data);

    void onFailure(Exception e);
}
