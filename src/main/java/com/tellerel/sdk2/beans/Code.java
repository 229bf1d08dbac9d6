package com.tellerel.sdk2.beans;

/**
 * data 为字符串的返回(验证码 sessionid、订单号、加密数据等)
 */
public class Code extends BaseBean<String> {
}
