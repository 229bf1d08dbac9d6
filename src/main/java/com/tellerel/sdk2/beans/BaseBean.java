package com.tellerel.sdk2.beans;

/**
 * 网关统一返回: code 1 成功, 0 失败(原因在 message), 100 token 失效
 */
public class BaseBean<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
