/*
 * Single notice detail response whose data holds just the content string.
 */
package com.tellerel.sdk2.beans;

/**
 * 公告详情
 */
public class NoticeInfoBean extends BaseBean<NoticeInfoBean.Data> {
    public static class Data {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
