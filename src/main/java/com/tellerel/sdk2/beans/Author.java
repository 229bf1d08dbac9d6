/*
 * Plain holder with two public string fields, app_android and url.
 */
package com.tellerel.sdk2.beans;

/**
 * 远程地址查询的返回
 */
public class Author {
    public String app_android;
    public String url;
}
