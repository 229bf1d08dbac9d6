/*
 * Typed request callback: error receives a message and onSuccess the parsed data.
 */
package com.tellerel.sdk2.listener;

/**
 * 网络请求结果回调
 */
public interface RequestListener<T> {
    void error(String msg);

    void onSuccess(T t);
}
